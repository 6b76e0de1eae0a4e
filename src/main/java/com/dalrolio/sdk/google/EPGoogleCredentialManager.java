/*
 * Runs Sign in with Google through Android's Credential Manager and reports the outcome to a
 * SocialAuthListener. init must be called first, since login and GoogleLoginOut use the
 * CredentialManager it creates. login starts an asynchronous request whose result lands in
 * handleSignIn or handleFailure. Those end in handleAccount, handleCancel or handleError, and each
 * of these clears the shared in-progress flag before notifying the listener. Logout clears the
 * stored credential state and only logs its outcome.
 */
package com.dalrolio.sdk.google;

import android.app.Activity;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;

import androidx.credentials.ClearCredentialStateRequest;
import androidx.credentials.Credential;
import androidx.credentials.CredentialManager;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialRequest;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.ClearCredentialException;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;

import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.data.ECode;
import com.dalrolio.sdk.social.SocialAuthListener;
import com.dalrolio.sdk.social.SocialUser;
import com.dalrolio.sdk.utils.Logger;
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

public class EPGoogleCredentialManager {
    public static final String TAG = "google_auth";
    /**
     * Static, so at most one login is in flight across all instances. login sets it, and the three
     * terminal handlers clear it.
     */
    private static final AtomicBoolean isGoogleLoginProcess = new AtomicBoolean(false);

    private CredentialManager credentialManager;
    private String mWebClientId;
    private SocialAuthListener mGoogleLoginListener;
    /**
     * One thread for every login and logout of this manager.
     */
    private final Executor mExecutor = Executors.newSingleThreadExecutor();

    public void init(Activity activity, String webClientId) {
        this.mWebClientId = webClientId;
        credentialManager = CredentialManager.create(activity);
    }

    public void login(Activity activity, SocialAuthListener callback) {
        // The listener is replaced before the busy check. A call rejected because a login is
        // already running still becomes the listener that receives that running login's result.
        mGoogleLoginListener = callback;

        // compareAndSet lets exactly one caller claim the flag; a second call made while the flag
        // is held returns without any callback.
        if (!isGoogleLoginProcess.compareAndSet(false, true)) {
            Log.i(TAG, "Google login in is processing, please try again later !");
            return;
        }

        GetSignInWithGoogleOption googleIdOption =
                new GetSignInWithGoogleOption.Builder(mWebClientId).build();

        GetCredentialRequest request = new GetCredentialRequest.Builder().addCredentialOption(googleIdOption).build();

        //CancellationSignal
        CancellationSignal cancellationSignal = new CancellationSignal();
        // If this signal is cancelled, the attempt ends as a cancel result and frees the flag.
        cancellationSignal.setOnCancelListener(() -> {
            Logger.d(TAG, "Google login cancel !");
            handleCancel();
        });

        // The callbacks below, and so the SocialAuthListener, run on the manager's single-thread
        // executor rather than the calling one.
        credentialManager.getCredentialAsync(
                activity,
                request,
                cancellationSignal,
                mExecutor,
                new CredentialManagerCallback<GetCredentialResponse, GetCredentialException>() {

                    @Override
                    public void onResult(GetCredentialResponse result) {
                        handleSignIn(result);
                    }

                    @Override
                    public void onError(GetCredentialException e) {
                        handleFailure(e);
                    }
                }
        );
    }

    /**
     * Accepts only a CustomCredential of the Google ID token type and parses its data bundle into
     * a GoogleIdTokenCredential. Any other credential ends as a SOCIAL_AUTH_FAILED result, which
     * also releases the login flag.
     */
    public void handleSignIn(GetCredentialResponse result) {
        // Handle the successfully returned credential.
        Credential credential = result.getCredential();
        Logger.d(TAG, "handleSignIn credential=" + credential);
        // Check if credential is of type Google ID
        if (credential instanceof CustomCredential) {
            if (GoogleIdTokenCredential.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL.equals(credential.getType())) {
                // Create Google ID Token
                Bundle credentialData = credential.getData();
                GoogleIdTokenCredential googleIdTokenCredential = GoogleIdTokenCredential.createFrom(credentialData);

                handleAccount(googleIdTokenCredential);
            } else {
                // Catch any unrecognized credential type here.
                Logger.e(TAG, "Google Unexpected type of credential");
                handleError(new Exception("Google Unexpected type of credential"));
            }
        } else {
            // Catch any unrecognized credential type here.
            Logger.e(TAG, "Google Unexpected type of credential");
            handleError(new Exception("Google Unexpected type of credential"));
        }
    }

    private void handleFailure(GetCredentialException e) {
        Logger.e(TAG, "Google login exception: " + e);

        // A cancellation exception, such as the user dismissing the account picker, is reported as
        // SOCIAL_AUTH_CANCEL. Every other exception becomes SOCIAL_AUTH_FAILED carrying its
        // message.
        if (e instanceof GetCredentialCancellationException) {
            handleCancel();
        } else {
            handleError(e);
        }
    }

    /**
     * Clears the credential state kept for this app, running on the same executor as login. No
     * listener is told of the result; both outcomes are only logged.
     */
    public void GoogleLoginOut() {
        ClearCredentialStateRequest clearRequest = new ClearCredentialStateRequest();
        CancellationSignal cancellationSignal = new CancellationSignal();
        cancellationSignal.setOnCancelListener(() -> {
            Logger.w(TAG, "Google logout cancel.");
        });
        credentialManager.clearCredentialStateAsync(
                clearRequest,
                cancellationSignal,
                mExecutor,
                new CredentialManagerCallback<Void, ClearCredentialException>() {
                    @Override
                    public void onResult(Void result) {
                        Logger.e(TAG, "Google logout success");
                    }

                    @Override
                    public void onError(ClearCredentialException e) {
                        Logger.e(TAG, "Google logout exception:" + e);
                    }
                }
        );
    }

    /**
     * The credential's getId() value is stored as the email and its ID token as the access token.
     * The id is left empty, and a missing profile picture becomes the text "null" through
     * String.valueOf.
     */
    private void handleAccount(GoogleIdTokenCredential signInAccount) {
        SocialUser socialUser = new SocialUser();
        socialUser.email = signInAccount.getId();
        socialUser.accessToken = signInAccount.getIdToken();
        socialUser.id = "";
        socialUser.name = signInAccount.getDisplayName();
        socialUser.avatar = String.valueOf(signInAccount.getProfilePictureUri());
        Logger.d(TAG, "Google login info: " + socialUser);
        // The flag is released before the listener runs, so the listener can start a new login
        // from inside its callback.
        isGoogleLoginProcess.set(false);
        if (null != mGoogleLoginListener) {
            mGoogleLoginListener.onAuthFinish(new EPResult<>(0, "Google Auth success !", socialUser));
        }
    }

    private void handleCancel() {
        isGoogleLoginProcess.set(false);
        if (null != mGoogleLoginListener) {
            mGoogleLoginListener.onAuthFinish(new EPResult<>(ECode.SOCIAL_AUTH_CANCEL, "Google login cancel"));
        }
    }

    /**
     * The failure message comes from the throwable's getMessage(), which may be null.
     */
    private void handleError(Throwable throwable) {
        isGoogleLoginProcess.set(false);
        if (null != mGoogleLoginListener) {
            mGoogleLoginListener.onAuthFinish(new EPResult<>(ECode.SOCIAL_AUTH_FAILED, throwable.getMessage()));
        }
    }
}
