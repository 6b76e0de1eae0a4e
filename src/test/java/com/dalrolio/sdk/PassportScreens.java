/*
 * Drives the passport UI the way a player would, for the passport tests. `open` waits for the SDK
 * to start `ContainerActivity` and builds that activity from the intent. `dialog` then waits until
 * a named dialog fragment is on screen, and `view`, `type`, `click` and `text` act on its views,
 * with every wait going through `SdkTestSupport.waitFor` so the main looper keeps running. The
 * rest seeds state: `account` and `token` register users and tokens on the test server, `remember`
 * writes a passport into the SDK database as a login would, and `forgetAll` clears that database.
 */
package com.dalrolio.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dalrolio.sdk.db.DBManager;
import com.dalrolio.sdk.db.PassportInfo;
import com.dalrolio.sdk.encrypt.EPEncrypt;
import com.dalrolio.sdk.ui.ContainerActivity;
import com.dalrolio.sdkserver.PassportEndpoints;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The passport screens as a player sees them: the host activity, its dialogs, their views. */
final class PassportScreens {

    private PassportScreens() {
    }

    /** The passport screen the SDK started last, launched as Android would. */
    static ContainerActivity open() throws InterruptedException {
        // A one-element array lets the polling lambda hand back the intent it found.
        Intent[] started = new Intent[1];
        SdkTestSupport.waitFor(() -> {
            // `getNextStartedActivity` removes each intent it returns, so intents for other
            // activities are consumed and skipped until the `ContainerActivity` one appears.
            Intent next = shadowOf(SdkTestSupport.activity).getNextStartedActivity();
            if (next != null && ContainerActivity.class.getName().equals(next.getComponent().getClassName())) {
                started[0] = next;
            }
            return started[0] != null;
        });
        // the intent crosses to the new activity through a parcel, as on a device
        Parcel parcel = Parcel.obtain();
        started[0].writeToParcel(parcel, 0);
        // The parcel is rewound to the start before it is read back.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // Extras are only read back when first accessed; this loader lets SDK classes carried in
        // them be resolved then.
        delivered.setExtrasClassLoader(ContainerActivity.class.getClassLoader());
        // `setup` takes the activity through create, start and resume, so its first dialog can be
        // shown.
        return Robolectric.buildActivity(ContainerActivity.class, delivered).setup().get();
    }

    /** The dialog shown under this name, once it is on screen. */
    static DialogFragment dialog(ContainerActivity host, String name) throws InterruptedException {
        // A fragment found by tag is not enough: the check also waits until its view exists and
        // its dialog is showing, so callers can touch views at once.
        SdkTestSupport.waitFor(() -> {
            Fragment f = host.getSupportFragmentManager().findFragmentByTag(name);
            return f instanceof DialogFragment && f.getView() != null && ((DialogFragment) f).getDialog() != null
                    && ((DialogFragment) f).getDialog().isShowing();
        });
        return (DialogFragment) host.getSupportFragmentManager().findFragmentByTag(name);
    }

    @SuppressWarnings("unchecked")
    static <V extends View> V view(DialogFragment dialog, int id) {
        // The cast is unchecked, so a wrong view type only fails where the caller uses the result.
        // `requireView` throws if the dialog has no view yet.
        return (V) dialog.requireView().findViewById(id);
    }

    static void type(DialogFragment dialog, int id, String text) {
        ((TextView) view(dialog, id)).setText(text);
    }

    /** Taps the view, which the player can only do while it is shown and enabled. */
    static void click(DialogFragment dialog, int id) throws InterruptedException {
        View view = view(dialog, id);
        // Fails the test for a hidden or disabled view, so a test cannot tap what a player could
        // not.
        assertTrue(view.isShown() && view.isEnabled());
        view.performClick();
        // The condition is already true, so this only idles the main looper once, running what the
        // click posted.
        SdkTestSupport.waitFor(() -> true);
    }

    /** Taps "get code" and returns the code the server sent, read once the countdown runs. */
    static String getCode(DialogFragment dialog, int id, String passport) throws InterruptedException {
        // The old code for this passport is dropped first, so the code read afterwards comes from
        // this tap.
        SdkTestSupport.server.passport.codes.remove(passport);
        click(dialog, id);
        // The button turns disabled once the countdown starts, which marks the code as sent.
        SdkTestSupport.waitFor(() -> !view(dialog, id).isEnabled());
        return SdkTestSupport.server.passport.lastCode(passport);
    }

    static String text(DialogFragment dialog, int id) {
        return ((TextView) view(dialog, id)).getText().toString();
    }

    /** Waits for the toast with this text. */
    static void toast(String text) throws InterruptedException {
        try {
            SdkTestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
        } catch (AssertionError e) {
            // On a timeout the message names the toast actually shown last, or null if there was
            // none.
            throw new AssertionError("toast: " + ShadowToast.getTextOfLatestToast(), e);
        }
    }

    /** A passport signed up on the server earlier, with this password (null: none). */
    static PassportEndpoints.User account(int type, String passport, String password) {
        PassportEndpoints.User user = SdkTestSupport.server.passport.newUser(type, passport);
        // The server keeps only the MD5 of the password; a null password leaves the account
        // without one.
        user.passwordMd5 = password == null ? null : EPEncrypt.md5(password);
        return user;
    }

    /** A login token the server handed this user earlier. */
    static String token(PassportEndpoints.User user) {
        // Built from the user id, for example user 7 gets "token7", and registered in the server's
        // token map so the server will accept it.
        String token = "token" + user.userId;
        SdkTestSupport.server.passport.tokens.put(token, user);
        return token;
    }

    /** The device remembers this passport (as a login leaves it) with this token. */
    static void remember(Context context, PassportEndpoints.User user, String token) {
        EPSuperUser superUser = new EPSuperUser();
        superUser.setUserId(user.userId);
        superUser.setUserName(user.userName);
        superUser.setAreaCode(user.areaCode);
        superUser.setPhoneNumber(user.phoneNumber);
        superUser.setEmail(user.email);
        superUser.setToken(token);
        // Insert-or-update means remembering a passport twice keeps one row with the newer token.
        DBManager.getInstance().insertOrUpdate(context, superUser);
    }

    /** A device that remembers no passport (the SDK's database outlives a test method). */
    static void forgetAll(Context context) {
        // Deletes every remembered passport, one row per call, by its passport text.
        for (PassportInfo info : DBManager.getInstance().queryAllPassportInfo(context)) {
            DBManager.getInstance().delete(context, info.getPassport());
        }
    }
}
