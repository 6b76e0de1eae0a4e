// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

public class ClearCredentialStateRequest {
}
