/*
 * Int ids for passport types, kept as a typedef checked only at compile time.
 */
package com.dalrolio.sdk;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface EPPassportType {

    int TYPE_ELEX_PHONE = 1;
    int TYPE_ELEX_EMAIL = 2;
    int TYPE_ELEX_AUDIT = 3;
}
