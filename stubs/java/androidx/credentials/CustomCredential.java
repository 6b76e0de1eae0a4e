// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

import android.os.Bundle;

/**
 * A credential of a provider's own type, such as a Google ID token.
 */
public class CustomCredential extends Credential {

    public CustomCredential(String type, Bundle data) {
        super(type, data);
    }
}
