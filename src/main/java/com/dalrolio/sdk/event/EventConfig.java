package com.dalrolio.sdk.event;

/**
 * Base configuration handed to an event channel in onDeferInit. Channels that need no settings of
 * their own receive a plain instance; EPAdjustConfig and EPAnalyticsConfig extend it.
 */
public class EventConfig {
}
