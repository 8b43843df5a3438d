/*
 * Fluent builder whose settings build copies into a ZBConfig; each build makes a fresh snapshot,
 * so changing the builder afterwards leaves earlier configs untouched.
 */
package com.galrilio.external;

public class ConfigBuilder {
    private boolean antiSpoofEnable = false;
    private boolean cryptoRevoke = false;
    private boolean logEnable = false;
    /**
     * Default used when setSessionDuration is never called; no range is enforced here.
     */
    private int sessionDuration = 5;
    private boolean embedded = false;
    /**
     * Stays null unless setDefaultLocale is called.
     */
    private String defaultLocale;

    public ZBConfig build(){
        return new ZBConfig(this);
    }

    public String getDefaultLocale() {
        return defaultLocale;
    }

    public int getSessionDuration() {
        return sessionDuration;
    }

    public boolean isAntiSpoofEnable() {
        return antiSpoofEnable;
    }

    public boolean isCryptoRevoke() {
        return cryptoRevoke;
    }

    public boolean isEmbedded() {
        return embedded;
    }

    public boolean isLogEnable() {
        return logEnable;
    }

    public ConfigBuilder setAntiSpoofEnable(boolean antiSpoofEnable) {
        this.antiSpoofEnable = antiSpoofEnable;
        return this;
    }

    /**
     * Returns void, unlike the other setters, so it cannot sit inside a chain and must be called
     * as its own statement.
     */
    public void setCryptoRevoke(boolean cryptoRevoke) {
        this.cryptoRevoke = cryptoRevoke;
    }

    public ConfigBuilder setDefaultLocale(String defaultLocale) {
        this.defaultLocale = defaultLocale;
        return this;
    }

    public ConfigBuilder setEmbedded(boolean embedded) {
        this.embedded = embedded;
        return this;
    }

    public ConfigBuilder setLogEnable(boolean logEnable) {
        this.logEnable = logEnable;
        return this;
    }

    public ConfigBuilder setSessionDuration(int sessionDuration) {
        this.sessionDuration = sessionDuration;
        return this;
    }
}
