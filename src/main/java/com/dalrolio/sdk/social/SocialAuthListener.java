/*
 * Callback a social channel calls once when its sign-in finishes.
 */
package com.dalrolio.sdk.social;

import com.dalrolio.sdk.EPResult;

/**
 * Result of a social channel's sign-in: code 0 carries the signed-in SocialUser.
 */
public interface SocialAuthListener {

    void onAuthFinish(EPResult<SocialUser> result);
}
