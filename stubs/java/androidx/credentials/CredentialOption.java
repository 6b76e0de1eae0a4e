// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

/**
 * One kind of credential a GetCredentialRequest asks for.
 */
public abstract class CredentialOption {
}
