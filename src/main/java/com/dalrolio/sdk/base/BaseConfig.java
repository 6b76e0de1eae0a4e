/*
 * Holds a game id, environment code and channel as public mutable fields set by the constructor.
 */
package com.dalrolio.sdk.base;

public class BaseConfig {
    public int gameId;
    public int env;
    public String channel;

    public BaseConfig(int gameId, int env, String channel) {
        this.gameId = gameId;
        this.env = env;
        this.channel = channel;
    }
}
