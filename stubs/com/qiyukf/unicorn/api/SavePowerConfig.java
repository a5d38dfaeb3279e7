// Stand-in for the Qiyu chat SDK's SavePowerConfig (background polling settings; no server here).
package com.qiyukf.unicorn.api;

public class SavePowerConfig {
    public String deviceIdentifier;

    public SavePowerConfig(boolean activeDelay, long checkInterval, long pollInterval) {
    }
}
