// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials.exceptions;

public class GetCredentialException extends Exception {

    public GetCredentialException(String message) {
        super(message);
    }
}
