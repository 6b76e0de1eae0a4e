/*
 * Start-up parameters for the SDK, built by chaining Builder setters and calling build. The
 * private constructor copies every builder field, so later builder changes do not affect a built
 * instance. No setters exist, so values are read-only after construction, and toString lists all
 * of them for logging.
 */
package com.dalrolio.sdk;

public class EPInitParams {

    private boolean debug;

    private int env;

    /**
     * Stays 0 when setGameId is never called; no value is checked here.
     */
    private final int gameId;

    private final String region;

    private final String language;

    private final String channel;

    private final String pkgId;

    private boolean keepGuest;

    private final String userProtocol;

    private final String privacyPolicy;
    /**
     * Base URL that replaces every SDK server host (passport, account, payment, switch, push,
     * upload, BI), e.g. a server on this machine. Null keeps the hosts chosen by env and region.
     */
    private final String serverUrl;

    /**
     * Only Builder.build can create instances, because this constructor is private.
     */
    private EPInitParams(Builder builder) {
        this.debug = builder.debug;
        env = builder.env;
        gameId = builder.gameId;
        region = builder.region;
        language = builder.language;
        channel = builder.channel;
        pkgId = builder.pkgId;
        keepGuest = builder.keepGuest;
        userProtocol = builder.userProtocol;
        privacyPolicy = builder.privacyPolicy;
        serverUrl = builder.serverUrl;
    }

    public boolean isDebug() {
        return debug;
    }

    public int getEnv() {
        return env;
    }

    public int getGameId() {
        return gameId;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getChannel() {
        return channel;
    }

    public String getPkgId() {
        return pkgId;
    }

    public boolean isKeepGuest() {
        return keepGuest;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public String getPrivacyPolicy() {
        return privacyPolicy;
    }

    @Override
    public String toString() {
        // String fields are single-quoted, so a null value prints as 'null'.
        return "EPInitParams{" +
                "debug=" + debug +
                ", env=" + env +
                ", gameId=" + gameId +
                ", region='" + region + '\'' +
                ", language='" + language + '\'' +
                ", channel='" + channel + '\'' +
                ", pkgId='" + pkgId + '\'' +
                ", keepGuest=" + keepGuest +
                ", userProtocol='" + userProtocol + '\'' +
                ", privacyPolicy='" + privacyPolicy + '\'' +
                ", serverUrl='" + serverUrl + '\'' +
                '}';
    }

    /**
     * Each call returns a fresh builder holding the defaults below.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * Defaults: debug off, production environment, guest kept. Every string stays null until
         * it is set.
         */
        private boolean debug = false;
        private int env = EPEnv.PRODUCTION;
        private int gameId;
        private String region;
        private String language;
        private String channel;
        private String pkgId;
        private boolean keepGuest = true;
        private String userProtocol;
        private String privacyPolicy;
        private String serverUrl;

        private Builder() {
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setEnv(int env) {
            // Any int is accepted; no check limits it to the EPEnv values 0 to 2.
            this.env = env;
            return this;
        }

        public Builder setGameId(int gameId) {
            this.gameId = gameId;
            return this;
        }

        public Builder setRegion(String region) {
            this.region = region;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        public Builder setPkgId(String pkgId) {
            this.pkgId = pkgId;
            return this;
        }

        public Builder setKeepGuest(boolean keepGuest) {
            this.keepGuest = keepGuest;
            return this;
        }

        public Builder setUserProtocol(String userProtocol) {
            this.userProtocol = userProtocol;
            return this;
        }

        public Builder setPrivacyPolicy(String privacyPolicy) {
            this.privacyPolicy = privacyPolicy;
            return this;
        }

        public Builder setServerUrl(String serverUrl) {
            this.serverUrl = serverUrl;
            return this;
        }

        /**
         * Each call creates a new instance from the builder's current state, so one builder can
         * produce several parameter sets.
         */
        public EPInitParams build() {
            return new EPInitParams(this);
        }
    }
}
