// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

public interface CredentialManagerCallback<R, E extends Throwable> {

    void onResult(R result);

    void onError(E e);
}
