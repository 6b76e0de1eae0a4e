/*
 * Callback with one method per outcome of the dialog: success with the request id and recipients,
 * cancel, or an error message.
 */
package com.dalrolio.sdk.facebook;

import java.util.List;

/**
 * Result of a Facebook game request or invite dialog.
 */
public interface GameRequestListener {

    /**
     * @param requestId  id of the request Facebook created
     * @param recipients ids of the users the request went to
     */
    void onSuccess(String requestId, List<String> recipients);

    void onCancel();

    void onError(String message);
}
