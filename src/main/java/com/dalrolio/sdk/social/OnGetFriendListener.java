/*
 * Callback that receives the outcome of a friend list request once it finishes.
 */
package com.dalrolio.sdk.social;

import com.dalrolio.sdk.EPResult;

import java.util.List;

/**
 * Result of a friend list request: code 0 carries the friends (id, name and avatar), any other
 * code the reason it failed.
 */
public interface OnGetFriendListener {

    void onGetFriendFinish(EPResult<List<SocialUser>> result);
}
