// Stand-in for the Facebook SDK (facebook-core/-login/-share): Facebook cannot be reached here.
package com.facebook;

import android.content.Intent;

/**
 * Hands activity results to the Facebook dialog waiting for them. The stand-in's dialogs answer at
 * once, so no result is ever pending here.
 */
public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            // Never claims a result, unlike the SDK's manager.
            return (requestCode, resultCode, data) -> false;
        }
    }
}
