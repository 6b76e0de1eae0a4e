/*
 * Server environment constants 0 to 2. Because the IntDef is source-retained, lint checks them but
 * nothing enforces them at runtime.
 */
package com.dalrolio.sdk;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        EPEnv.PRODUCTION,
        EPEnv.SANDBOX,
        EPEnv.DEVELOP
})
@Retention(RetentionPolicy.SOURCE)
public @interface EPEnv {
    int PRODUCTION = 0;
    int SANDBOX = 1;
    int DEVELOP = 2;
}
