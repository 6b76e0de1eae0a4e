// Stand-in for AIHelp's customer service SDK: the entrance (and welcome message) a show call opens.
package net.aihelp.config;

/**
 * Carries the builder's entrance id and welcome message; unset ones stay null.
 */
public class ApiConfig {

    public final String entranceId;
    public final String welcomeMessage;

    private ApiConfig(Builder builder) {
        this.entranceId = builder.entranceId;
        this.welcomeMessage = builder.welcomeMessage;
    }

    public static class Builder {
        private String entranceId;
        private String welcomeMessage;

        public Builder setEntranceId(String entranceId) {
            this.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            this.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return new ApiConfig(this);
        }
    }
}
