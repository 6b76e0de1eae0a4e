/*
 * Source-only int constants naming the two verification channels, phone and email.
 */
package com.dalrolio.sdk.verify;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * @Description : sdk 验证方式
 */
@Retention(RetentionPolicy.SOURCE)
public @interface EPVerifyType {
    int TYPE_PHONE = 11;
    int TYPE_EMAIL = 12;
}
