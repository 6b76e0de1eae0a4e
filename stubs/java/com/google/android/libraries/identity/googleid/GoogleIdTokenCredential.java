// Stand-in for Sign in with Google (com.google.android.libraries.identity.googleid): Google sign-in cannot be reached here.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;

import androidx.credentials.CustomCredential;

/**
 * A Google ID token credential. A test makes one for the account it signs in
 * (new GoogleIdTokenCredential(...)) and names it with CredentialManager.setCredential; the app
 * reads it back from the credential's data with createFrom.
 */
public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL =
            "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";

    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "idToken";
    private static final String KEY_DISPLAY_NAME = "displayName";
    private static final String KEY_PICTURE = "profilePictureUri";

    /**
     * @param id                the account's e-mail address
     * @param profilePictureUri may be null
     */
    public GoogleIdTokenCredential(String id, String idToken, String displayName, Uri profilePictureUri) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, toBundle(id, idToken, displayName, profilePictureUri));
    }

    private static Bundle toBundle(String id, String idToken, String displayName, Uri profilePictureUri) {
        Bundle data = new Bundle();
        data.putString(KEY_ID, id);
        data.putString(KEY_ID_TOKEN, idToken);
        data.putString(KEY_DISPLAY_NAME, displayName);
        data.putParcelable(KEY_PICTURE, profilePictureUri);
        return data;
    }

    /**
     * Builds a credential even when the bundle lacks keys, giving null fields, where the library
     * throws GoogleIdTokenParsingException on data it cannot parse.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data.getString(KEY_ID), data.getString(KEY_ID_TOKEN),
                data.getString(KEY_DISPLAY_NAME), data.getParcelable(KEY_PICTURE));
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }

    public Uri getProfilePictureUri() {
        return getData().getParcelable(KEY_PICTURE);
    }
}
