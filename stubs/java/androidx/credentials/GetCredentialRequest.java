// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

import java.util.ArrayList;
import java.util.List;

public class GetCredentialRequest {
    private final List<CredentialOption> credentialOptions;

    private GetCredentialRequest(List<CredentialOption> credentialOptions) {
        this.credentialOptions = credentialOptions;
    }

    public List<CredentialOption> getCredentialOptions() {
        return credentialOptions;
    }

    public static class Builder {
        private final List<CredentialOption> credentialOptions = new ArrayList<>();

        public Builder addCredentialOption(CredentialOption credentialOption) {
            credentialOptions.add(credentialOption);
            return this;
        }

        /**
         * Builds with no options here; androidx.credentials throws IllegalArgumentException for an
         * empty option list.
         */
        public GetCredentialRequest build() {
            return new GetCredentialRequest(new ArrayList<>(credentialOptions));
        }
    }
}
