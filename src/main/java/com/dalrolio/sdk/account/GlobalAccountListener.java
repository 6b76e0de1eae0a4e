/*
 * Extends AccountListener with the global account's extra results, each an EPUser result.
 * EPSDKListener inherits them, so the game's listener must answer all of these too.
 */
package com.dalrolio.sdk.account;

import com.dalrolio.sdk.EPResult;

/**
 * Results of the operations only the global account has: guest reset, bind, unbind, delete and
 * recover.
 */
public interface GlobalAccountListener extends AccountListener {

    void onResetFinish(EPResult<EPUser> result);

    void onBindFinish(EPResult<EPUser> result);

    void onUnbindFinish(EPResult<EPUser> result);

    void onDeleteAccount(EPResult<EPUser> result);

    void onRecoverAccount(EPResult<EPUser> result);
}
