// Stand-in for the Getui GTC SDK's SdkInfo (what GtcManager.loadSdk is told; nothing is loaded here).
package com.getui.gtc.api;

public class SdkInfo {
    public static class Builder {
        public Builder appid(String appId) {
            return this;
        }

        public Builder cid(String cid) {
            return this;
        }

        public Builder moduleName(String moduleName) {
            return this;
        }

        public Builder version(String version) {
            return this;
        }

        public SdkInfo build() {
            return new SdkInfo();
        }
    }
}
