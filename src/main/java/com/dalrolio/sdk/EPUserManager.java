/*
 * Process-wide holder for the current account user and game player, exposing their ids as strings
 * that are empty when nothing is set.
 */
package com.dalrolio.sdk;

import com.dalrolio.sdk.account.EPUser;

public class EPUserManager {

    /**
     * Static, so every caller shares whatever was last set through the singleton.
     */
    private static EPUser mUser;
    private static EPPlayer mPlayer;

    /**
     * The holder class delays creating the instance until getInstance first runs, and class
     * initialisation makes that happen once.
     */
    private static class EPUserManagerHolder {
        private static final EPUserManager INSTANCE = new EPUserManager();
    }

    public static EPUserManager getInstance() {
        return EPUserManagerHolder.INSTANCE;
    }

    public void updateUserInfo(EPUser user) {
        mUser = user;
    }

    public void updatePlayer(EPPlayer player) {
        mPlayer = player;
    }

    public static EPUser getUser() {
        return mUser;
    }

    public static EPPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * A userId of 0 counts as no user and gives an empty string.
     */
    public String getUserId() {
        if (mUser == null || mUser.getUserId() == 0) {
            return "";
        }

        return String.valueOf(mUser.getUserId());
    }

    public String getPlayerId() {
        if (mPlayer == null || mPlayer.getPlayerId() == null) {
            return "";
        }

        return mPlayer.getPlayerId();
    }

    public String getServerId() {
        if (mPlayer == null || mPlayer.getServerId() == null) {
            return "";
        }

        return mPlayer.getServerId();
    }
}
