// Stand-in for the Getui GTC SDK's GtcManager: there is no Getui module to load, so nothing is done.
package com.getui.gtc.api;

public class GtcManager {
    private static final GtcManager INSTANCE = new GtcManager();

    public static GtcManager getInstance() {
        return INSTANCE;
    }

    public void loadSdk(SdkInfo sdkInfo) {
    }
}
