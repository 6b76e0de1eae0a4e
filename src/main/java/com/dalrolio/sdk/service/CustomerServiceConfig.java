/*
 * Empty base type that customer service channels subclass to carry their own init settings.
 */
package com.dalrolio.sdk.service;

/**
 * Base of the config each customer service channel receives in init (AIHelp: EPAIHelpConfig).
 * Channels without settings get a plain instance.
 */
public class CustomerServiceConfig {

    public CustomerServiceConfig() {
    }
}
