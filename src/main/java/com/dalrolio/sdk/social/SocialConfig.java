package com.dalrolio.sdk.social;

/**
 * Base of the configuration each social channel receives in init; channels without settings of
 * their own get a plain instance.
 */
public class SocialConfig {
}
