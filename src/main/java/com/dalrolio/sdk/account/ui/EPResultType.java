/*
 * String constants that tag which account operation a callback result belongs to. The StringDef
 * annotation, kept only in source, lets lint flag other strings passed where EPResultType is
 * required; at runtime these are plain strings.
 */
package com.dalrolio.sdk.account.ui;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
@StringDef({
        EPResultType.RESULT_SWITCH,
        EPResultType.RESULT_LOGIN,
        EPResultType.RESULT_LOGOUT,
        EPResultType.RESULT_BIND,
        EPResultType.RESULT_UNBIND,
        EPResultType.RESULT_EXIT,
        EPResultType.RESULT_RESET,
        EPResultType.RESULT_DELETE,
        EPResultType.RESULT_RECOVER
})
public @interface EPResultType {
    // Values must stay distinct: handleGlobalCallback switches on them, and duplicate case labels
    // would not compile.
    String RESULT_SWITCH = "result_switch";
    String RESULT_LOGIN = "result_login";
    String RESULT_LOGOUT = "result_logout";
    String RESULT_BIND = "result_bind";
    String RESULT_UNBIND = "result_unbind";
    String RESULT_EXIT = "result_exit";
    String RESULT_RESET = "result_rest";
    String RESULT_DELETE = "result_delete";
    String RESULT_RECOVER = "result_recover";
}
