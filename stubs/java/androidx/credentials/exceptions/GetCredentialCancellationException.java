// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials.exceptions;

/**
 * The user closed the picker without choosing.
 */
public class GetCredentialCancellationException extends GetCredentialException {

    public GetCredentialCancellationException(String message) {
        super(message);
    }
}
