/*
 * Immutable holder of a game package's identity: game id, env, region, language, channel and
 * package id. All six are set once through the constructor and only read back through getters.
 * toString prints every field for logging, with the strings in single quotes.
 */
package com.dalrolio.sdk;

/**
 * 游戏包信息，读取自配置文件的 base 字段
 */
public class EPPackageInfo {

    private final int gameId;
    private final int env;
    private final String region;
    private final String language;
    private final String channel;
    private final String pkgId;

    public EPPackageInfo(int gameId, int env, String region, String language, String channel, String pkgId) {
        this.gameId = gameId;
        this.env = env;
        this.region = region;
        this.language = language;
        this.channel = channel;
        this.pkgId = pkgId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getEnv() {
        return env;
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

    @Override
    public String toString() {
        // A null string field prints as 'null' inside the quotes.
        return "EPPackageInfo{gameId=" + gameId + ", env=" + env + ", region='" + region + '\'' + ", language='" + language
                + '\'' + ", channel='" + channel + '\'' + ", pkgId='" + pkgId + '\'' + '}';
    }
}
