/*
 * Gives the UI tests the player's side of the account screens: build the AccountActivity the game
 * started, find showing dialog fragments by class and views by id, read the user center's rows,
 * and click only what can be seen. Most helpers idle the main looper before or after acting, so
 * posted work such as activity starts, fragment transactions and click handlers has run before the
 * next lookup. The sign-in helpers set the Google credential the SDK reads, and `tip` waits for
 * the next MessageTipDialog the SDK shows after a server answer.
 */
package com.dalrolio.sdk.account.ui;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.credentials.CredentialManager;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrolio.sdk.EPPlatform;
import com.dalrolio.sdk.PassportConfig;
import com.dalrolio.sdk.SdkTestSupport;
import com.dalrolio.sdk.account.ui.dialog.AccountManagerDialogFragment;
import com.dalrolio.sdk.widget.MessageTipDialog;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/**
 * The player's side of the account screens: the AccountActivity the SDK starts, its dialog
 * fragments and tip dialogs, looked up by the bindings' ids. The SDK keeps the activity it was
 * initialised with, so each test class here holds one test (a JVM and a Robolectric application).
 */
final class AccountScreens {

    /**
     * Only static helpers; not meant to be instantiated.
     */
    private AccountScreens() {
    }

    /** Builds the AccountActivity that {@code from} started last. */
    static AccountActivity started(Activity from) {
        // Idles first so an activity start that is still posted is recorded before it is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(AccountActivity.class.getName(), intent.getComponent().getClassName());
        // setup() runs the activity to the resumed state; the looper is idled again so its dialog
        // fragments are shown before lookups.
        AccountActivity host = Robolectric.buildActivity(AccountActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return host;
    }

    /** The showing dialog fragment of that class in the host. */
    static <F extends DialogFragment> F dialog(AccountActivity host, Class<F> cls) {
        ShadowLooper.idleMainLooper();
        // Only the host's own fragments are searched, and the first showing one of the class is
        // returned.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f) && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing()) {
                return cls.cast(f);
            }
        }
        throw new AssertionError("no " + cls.getSimpleName() + " showing");
    }

    static View view(DialogFragment f, int id) {
        return f.requireDialog().findViewById(id);
    }

    static String text(View v) {
        return ((TextView) v).getText().toString();
    }

    /** Each row as "name:action". */
    static List<String> rows(AccountManagerDialogFragment center) {
        // Reads only the rows that are child views of the list, in their display order.
        ViewGroup list = (ViewGroup) view(center, R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(text(row.findViewById(R.id.tv_name)) + ":" + text(row.findViewById(R.id.tv_action)));
        }
        return rows;
    }

    static View action(AccountManagerDialogFragment center, String name) {
        ViewGroup list = (ViewGroup) view(center, R.id.recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches a row by the exact text of its name view; the first match wins.
            if (name.equals(text(row.findViewById(R.id.tv_name)))) {
                return row.findViewById(R.id.tv_action);
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** The Google account the player picks next. */
    static void signInGoogle() {
        // Replaces whatever credential was set before; the next Google pick returns this account.
        CredentialManager.setCredential(new GoogleIdTokenCredential("player@mail.example", "id-token", "Player", null));
    }

    /** The game's first login: the player signs in with Google (type 21); the user's id. */
    static long firstLoginWithGoogle(EPPlatform platform) throws InterruptedException {
        signInGoogle();
        // Relies on the listener having no logins yet, since it waits for exactly one and reads
        // the first.
        platform.login(SdkTestSupport.activity, 21);
        waitFor(() -> SdkTestSupport.listener.logins.size() == 1);
        return SdkTestSupport.listener.logins.get(0).getData().getUserId();
    }

    /** Clicks a view the player can see. */
    static void click(View v) {
        // isShown needs the view and all its ancestors to be visible, so a hidden row or button
        // fails here instead of being clicked.
        assertTrue("not shown: " + v, v.isShown());
        v.performClick();
        ShadowLooper.idleMainLooper();
    }

    /** The passport type of the passport login window this intent opens. */
    static int passportWindow(Intent intent) {
        assertTrue(intent.getStringExtra("fragment_name").endsWith(".LoginMainDialog"));
        // The passport type comes from the PassportConfig parcelable inside the intent's "bundle"
        // extra.
        return ((PassportConfig) intent.getBundleExtra("bundle").getParcelable("passportConfig")).passportType;
    }

    /** The tip dialog that shows next (after the server's answer). */
    static MessageTipDialog tip() throws InterruptedException {
        // Only the latest dialog is checked, so an older tip still showing does not satisfy the
        // wait.
        SdkTestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MessageTipDialog
                && ShadowDialog.getLatestDialog().isShowing());
        return (MessageTipDialog) ShadowDialog.getLatestDialog();
    }
}
