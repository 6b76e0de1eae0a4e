// Stand-in for Sign in with Google (com.google.android.libraries.identity.googleid): Google sign-in cannot be reached here.
package com.google.android.libraries.identity.googleid;

import androidx.credentials.CredentialOption;

/**
 * Asks the credential picker for a Google ID token for the given server client id.
 */
public class GetSignInWithGoogleOption extends CredentialOption {
    private final String serverClientId;

    private GetSignInWithGoogleOption(String serverClientId) {
        this.serverClientId = serverClientId;
    }

    public String getServerClientId() {
        return serverClientId;
    }

    public static class Builder {
        private final String serverClientId;

        public Builder(String serverClientId) {
            this.serverClientId = serverClientId;
        }

        public GetSignInWithGoogleOption build() {
            return new GetSignInWithGoogleOption(serverClientId);
        }
    }
}
