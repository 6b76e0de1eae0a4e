/*
 * Base result interface that the China and the global account listeners both extend, so every
 * account listener receives these three results.
 */
package com.dalrolio.sdk.account;

import com.dalrolio.sdk.EPResult;

/**
 * Results of the account operations every platform has: login, switch and logout. Each result
 * carries the current EPUser on success.
 */
public interface AccountListener {

    void onLoginFinish(EPResult<EPUser> result);

    void onSwitchAccountFinish(EPResult<EPUser> result);

    void onLogoutFinish(EPResult<EPUser> result);
}
