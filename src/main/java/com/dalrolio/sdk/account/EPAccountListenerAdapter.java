/*
 * Implements both the global and the China listener with empty bodies. One instance can therefore
 * be passed wherever either listener is wanted, and every result from login through recover is
 * dropped.
 */
package com.dalrolio.sdk.account;

import com.dalrolio.sdk.EPResult;

/**
 * Listener that ignores every result, for calls whose answer nobody waits for. Subclasses
 * override only the results they need.
 */
public class EPAccountListenerAdapter implements GlobalAccountListener, ChinaAccountListener {

    @Override
    public void onLoginFinish(EPResult<EPUser> result) {
    }

    @Override
    public void onSwitchAccountFinish(EPResult<EPUser> result) {
    }

    @Override
    public void onLogoutFinish(EPResult<EPUser> result) {
    }

    /**
     * The only result here typed with Object data; every other one carries EPUser, so overrides
     * must match that.
     */
    @Override
    public void onExitFinish(EPResult<Object> result) {
    }

    @Override
    public void onResetFinish(EPResult<EPUser> result) {
    }

    @Override
    public void onBindFinish(EPResult<EPUser> result) {
    }

    @Override
    public void onUnbindFinish(EPResult<EPUser> result) {
    }

    /**
     * Delete and recover keep names without Finish, as in GlobalAccountListener, and overrides
     * must use those exact names.
     */
    @Override
    public void onDeleteAccount(EPResult<EPUser> result) {
    }

    @Override
    public void onRecoverAccount(EPResult<EPUser> result) {
    }
}
