/*
 * Widens IEventChannel, keeping its config type parameter, by one player-info method.
 */
package com.dalrolio.sdk.event;

import com.dalrolio.sdk.EPPlayer;

/**
 * Event channel that also follows player info changes after enterGame (the BI channel).
 */
public interface IAnalyticsChannel<T extends EventConfig> extends IEventChannel<T> {

    void updatePlayerInfo(EPPlayer player);
}
