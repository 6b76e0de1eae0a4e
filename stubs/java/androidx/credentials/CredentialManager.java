// Stand-in for androidx.credentials (Credential Manager): Google sign-in cannot be reached here.
package androidx.credentials;

import android.content.Context;
import android.os.CancellationSignal;

import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The system's credential picker. It hands out the credential a test names (setCredential) and
 * answers cancel when none is named, on the executor it was given. The requests it got and how
 * often the state was cleared stay readable.
 */
public class CredentialManager {
    private static Credential credential;
    /** Every request asked for, oldest first. */
    public static final List<GetCredentialRequest> requests = new ArrayList<>();
    /** How often the credential state was cleared. */
    public static int clearCount;

    private CredentialManager() {
    }

    public static CredentialManager create(Context context) {
        return new CredentialManager();
    }

    /**
     * Names the credential the user picks next; null names none (the picker is cancelled).
     */
    public static synchronized void setCredential(Credential named) {
        credential = named;
    }

    private static synchronized Credential namedCredential() {
        return credential;
    }

    /**
     * Context, options and cancellationSignal are ignored here: no picker is shown, so cancelling
     * does nothing and the named credential comes back whatever was asked, unlike Credential
     * Manager.
     */
    public void getCredentialAsync(Context context, GetCredentialRequest request, CancellationSignal cancellationSignal,
                                   Executor executor,
                                   CredentialManagerCallback<GetCredentialResponse, GetCredentialException> callback) {
        synchronized (requests) {
            requests.add(request);
        }
        Credential picked = namedCredential();
        executor.execute(() -> {
            if (picked != null) {
                callback.onResult(new GetCredentialResponse(picked));
            } else {
                callback.onError(new GetCredentialCancellationException("No credential was picked."));
            }
        });
    }

    /**
     * Always succeeds here, where Credential Manager asks providers to clear their state and can
     * fail with ClearCredentialException.
     */
    public void clearCredentialStateAsync(ClearCredentialStateRequest request, CancellationSignal cancellationSignal,
                                          Executor executor,
                                          CredentialManagerCallback<Void, ClearCredentialException> callback) {
        synchronized (requests) {
            clearCount++;
        }
        executor.execute(() -> callback.onResult(null));
    }
}
