/*
 * Settings object filled once from a ConfigBuilder; the builder's logEnable flag becomes
 * storeIOLogs here. Four flags can be changed afterwards through setters, while session duration
 * and default locale are fixed at construction because they have no setters.
 */
package com.galrilio.external;

public class ZBConfig {
    private boolean antispoof;
    private boolean cryptoRevoke;
    private boolean storeIOLogs;
    private boolean embedded;
    private int sessionDuration;
    private String defaultLocale;

    /**
     * Reads each builder getter only at this moment, so later edits to the builder are not seen; a
     * null builder throws NullPointerException.
     */
    public ZBConfig(ConfigBuilder configBuilder) {
        this.antispoof = configBuilder.isAntiSpoofEnable();
        this.cryptoRevoke = configBuilder.isCryptoRevoke();
        this.storeIOLogs = configBuilder.isLogEnable();
        this.embedded = configBuilder.isEmbedded();
        this.sessionDuration = configBuilder.getSessionDuration();
        this.defaultLocale = configBuilder.getDefaultLocale();
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    public boolean isAntispoof() {
        return antispoof;
    }

    public boolean isCryptoRevoke() {
        return cryptoRevoke;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isStoreIOLogs() {
        return storeIOLogs;
    }

    public void setAntispoof(boolean antispoof) {
        this.antispoof = antispoof;
    }

    public void setCryptoRevoke(boolean cryptoRevoke) {
        this.cryptoRevoke = cryptoRevoke;
    }

    public void setEmbedded(boolean embedded) {
        this.embedded = embedded;
    }

    public void setStoreIOLogs(boolean storeIOLogs) {
        this.storeIOLogs = storeIOLogs;
    }
}
