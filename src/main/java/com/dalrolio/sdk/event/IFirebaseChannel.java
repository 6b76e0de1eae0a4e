/*
 * Widens IEventChannel, keeping its config type parameter, with the user property and session
 * timeout setters.
 */
package com.dalrolio.sdk.event;

import java.util.Map;

/**
 * Event channel that also takes user properties and the session timeout (Firebase Analytics).
 */
public interface IFirebaseChannel<T extends EventConfig> extends IEventChannel<T> {

    void setUserProperties(Map<String, Object> params);

    void setSessionTimeoutDuration(long milliseconds);
}
