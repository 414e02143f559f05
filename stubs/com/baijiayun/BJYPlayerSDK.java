/*
 * Stand-in for the Baijiayun replay player SDK (com.baijiayun): its set-up builder. build() keeps
 * the settings as the current configuration (lastBuilt), which PBRoomUI records with each replay.
 */
package com.baijiayun;

import android.app.Application;

public class BJYPlayerSDK {

    /** The configuration last built, or null. */
    public static BJYPlayerSDK lastBuilt;

    public final Application application;
    public final boolean developMode;
    public final String customDomain;
    public final boolean encrypt;

    private BJYPlayerSDK(Builder builder) {
        application = builder.application;
        developMode = builder.developMode;
        customDomain = builder.customDomain;
        encrypt = builder.encrypt;
    }

    public static class Builder {
        private final Application application;
        private boolean developMode;
        private String customDomain;
        private boolean encrypt;

        public Builder(Application application) {
            this.application = application;
        }

        public Builder setDevelopMode(boolean developMode) {
            this.developMode = developMode;
            return this;
        }

        public Builder setCustomDomain(String customDomain) {
            this.customDomain = customDomain;
            return this;
        }

        public Builder setEncrypt(boolean encrypt) {
            this.encrypt = encrypt;
            return this;
        }

        public BJYPlayerSDK build() {
            lastBuilt = new BJYPlayerSDK(this);
            return lastBuilt;
        }
    }
}
