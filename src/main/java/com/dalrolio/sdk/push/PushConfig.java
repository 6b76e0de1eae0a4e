/*
 * Empty base type; a push channel's own config subclass adds its settings.
 */
package com.dalrolio.sdk.push;

/**
 * Base of the config each push channel receives in initPush.
 */
public class PushConfig {

    public PushConfig() {
    }
}
