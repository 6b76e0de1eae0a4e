// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials.exceptions;

public class ClearCredentialException extends Exception {

    public ClearCredentialException(String message) {
        super(message);
    }
}
