/*
 * Immutable snapshot of the game's player, assembled with a fluent Builder. newBuilder gives an
 * empty builder, each setter stores one field and returns the same builder for chaining, and build
 * copies the fields into a new EPPlayer. Every field is a String, the levels included, and any
 * field never set stays null.
 */
package com.dalrolio.sdk;

/**
 * 游戏角色信息，进入游戏（enterGame）和角色信息变化（updatePlayerInfo）时由游戏传入
 */
public class EPPlayer {

    private final String playerId;
    private final String serverId;
    private final String playerName;
    private final String language;
    private final String level;
    private final String vipLevel;
    private final String castleLevel;

    /**
     * Copies each value out of the builder, so setter calls made on the same builder after build
     * do not change this player.
     */
    private EPPlayer(Builder builder) {
        playerId = builder.playerId;
        serverId = builder.serverId;
        playerName = builder.playerName;
        language = builder.language;
        level = builder.level;
        vipLevel = builder.vipLevel;
        castleLevel = builder.castleLevel;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getServerId() {
        return serverId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getLanguage() {
        return language;
    }

    public String getLevel() {
        return level;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public String getCastleLevel() {
        return castleLevel;
    }

    @Override
    public String toString() {
        // PlatformMonitor logs players through this text, so every field appears in its enterGame
        // and updatePlayerInfo lines.
        return "EPPlayer{playerId='" + playerId + '\'' + ", serverId='" + serverId + '\'' + ", playerName='" + playerName
                + '\'' + ", language='" + language + '\'' + ", level='" + level + '\'' + ", vipLevel='" + vipLevel + '\''
                + ", castleLevel='" + castleLevel + '\'' + '}';
    }

    /**
     * The only way to get a builder, since the Builder constructor is private.
     */
    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Not thread-safe: each setter writes a plain field, so one builder should be filled from one
     * thread.
     */
    public static final class Builder {
        private String playerId;
        private String serverId;
        private String playerName;
        private String language;
        private String level;
        private String vipLevel;
        private String castleLevel;

        private Builder() {
        }

        public Builder setPlayerId(String playerId) {
            this.playerId = playerId;
            return this;
        }

        public Builder setServerId(String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Builder setPlayerName(String playerName) {
            this.playerName = playerName;
            return this;
        }

        public Builder setLanguage(String language) {
            this.language = language;
            return this;
        }

        public Builder setLevel(String level) {
            this.level = level;
            return this;
        }

        public Builder setVipLevel(String vipLevel) {
            this.vipLevel = vipLevel;
            return this;
        }

        public Builder setCastleLevel(String castleLevel) {
            this.castleLevel = castleLevel;
            return this;
        }

        /**
         * Each call makes a new player, so one builder can produce several players that differ
         * only in the fields set between builds.
         */
        public EPPlayer build() {
            return new EPPlayer(this);
        }
    }
}
