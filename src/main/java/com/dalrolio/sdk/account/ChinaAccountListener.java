/*
 * Adds the exit result to AccountListener; its data is a plain Object, not an EPUser.
 */
package com.dalrolio.sdk.account;

import com.dalrolio.sdk.EPResult;

/**
 * Results of the operations only a China channel has: the channel's exit.
 */
public interface ChinaAccountListener extends AccountListener {

    void onExitFinish(EPResult<Object> result);
}
