/*
 * Source-only annotation holding the int type codes for event channels; the values are not
 * contiguous, with one run from 200 to 205 and a separate value of 20.
 */
package com.dalrolio.sdk.event;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EPEventChannel {
    int TYPE_APPSFLYER = 200;
    int TYPE_ADJUST = 201;
    int TYPE_FIREBASE = 202;
    int TYPE_BI = 203;
    int TYPE_HUGE_ENGINE = 204;
    int TYPE_GDT = 205;

    int TYPE_FACEBOOK = 20;
}
