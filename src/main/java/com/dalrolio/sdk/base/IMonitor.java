/*
 * Both hooks take the EPPlayer snapshot; PlatformMonitor logs each and forwards it to Analyze.
 */
package com.dalrolio.sdk.base;

import com.dalrolio.sdk.EPPlayer;

/**
 * Player events every monitor receives: the player entering the game and later changes to the
 * player's data.
 */
public interface IMonitor {

    void enterGame(EPPlayer player);

    void updatePlayerInfo(EPPlayer player);
}
