// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

import android.os.Bundle;

/**
 * A credential the user chose: its type and its data.
 */
public abstract class Credential {
    private final String type;
    private final Bundle data;

    protected Credential(String type, Bundle data) {
        this.type = type;
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public Bundle getData() {
        return data;
    }
}
