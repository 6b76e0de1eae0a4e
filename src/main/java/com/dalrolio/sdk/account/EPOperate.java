/*
 * Groups string identifiers for account operations such as login, bind, switch, guest reset,
 * safe-code checks, and account deletion or recovery. Retention is source-only, so it is a
 * compile-time grouping of constants and carries no runtime metadata.
 */
package com.dalrolio.sdk.account;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EPOperate {

    String SOCIAL_LOGIN = "social_login";
    String GUEST_LOGIN = "guest";
    String TOKEN_LOGIN = "token_login";
    String SWITCH_ACCOUNT = "switch";
    String SWITCH_ACCOUNT_AUTO = "switch_auto";
    String BIND_ACCOUNT = "bind";
    String UNBIND_ACCOUNT = "unbind";
    String UPDATE_BIND = "update_bind";
    String RESET_GUEST = "reset_guest";
    String SEND_EMAIL_SAFE_CODE = "send_email_safe_code";
    String SEND_PHONE_SAFE_CODE = "send_phone_safe_code";
    String VERIFY_SAFE_CODE = "verify_safe_code";
    String DELETE_ACCOUNT = "delete_account";
    /**
     * The string value is "revoke_deletion", not the constant's name, so anything matching on the
     * text must use that value.
     */
    String RECOVER_ACCOUNT = "revoke_deletion";

}
