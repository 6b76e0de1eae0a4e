// Stand-in for AIHelp's customer service SDK: the user identity, tags and custom data handed to it.
package net.aihelp.config;

/**
 * Carries the user id, name, server id, tags and custom data set on its builder; any not set stays
 * null.
 */
public class UserConfig {

    public final String userId;
    public final String userName;
    public final String serverId;
    public final String userTags;
    public final String customData;

    private UserConfig(Builder builder) {
        this.userId = builder.userId;
        this.userName = builder.userName;
        this.serverId = builder.serverId;
        this.userTags = builder.userTags;
        this.customData = builder.customData;
    }

    public static class Builder {
        private String userId;
        private String userName;
        private String serverId;
        private String userTags;
        private String customData;

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            this.userName = userName;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setUserTags(String userTags) {
            this.userTags = userTags;
            return this;
        }

        public Builder setCustomData(String customData) {
            this.customData = customData;
            return this;
        }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
