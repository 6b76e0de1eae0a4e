/*
 * Receives one account operation's result, tagged with the EPResultType naming that operation.
 */
package com.dalrolio.sdk.account.ui;

import com.dalrolio.sdk.EPResult;

public interface EPAccountUICallback<T> {
    void onComplete(@EPResultType String type, EPResult<T> result);
}
