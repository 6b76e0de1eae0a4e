/*
 * Checks that consent given to EPPlatform before SDKInit is only kept, and that after init each
 * channel is driven first by startup and then by the privacy screen's answer. The single test must
 * run in order: set consent, init, open the privacy dialog, reject everything, then hand the
 * rejection back through setConsentData. The checks read the static consent state on
 * FirebaseAnalytics, FacebookSdk and Adjust, so they depend on no earlier init in this class.
 */
package com.dalrolio.sdk;

import static com.dalrolio.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.adjust.sdk.Adjust;
import com.dalrolio.sdk.event.ConsentData;
import com.facebook.FacebookSdk;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

/** Consent before and after SDKInit, and the privacy screen; a class of its own so SDKInit comes after. */
@RunWith(RobolectricTestRunner.class)
public class EPConsentTest {

    @Test
    public void consentReachesTheChannelsOnlyAfterInitAndThePrivacyScreenAnswersThePlayersChoice() throws Exception {
        EPPlatform platform = EPPlatform.getInstance();
        ConsentData denied = new ConsentData();
        // before init it is only kept: the privacy plugin's consent screen decides at startup
        platform.setConsentData(RuntimeEnvironment.getApplication(), denied);
        // Empty consent state on both channels shows that nothing was forwarded while the SDK was
        // not yet initialised.
        assertTrue(FirebaseAnalytics.consent.isEmpty());
        assertTrue(Adjust.thirdPartySharings.isEmpty());
        SdkTestSupport.init();
        // Although the kept data was a fresh ConsentData, after init Firebase has analytics
        // storage granted and Facebook's limit flag is false, so the kept value is not what the
        // channels get at startup.
        assertEquals(FirebaseAnalytics.ConsentStatus.GRANTED, FirebaseAnalytics.consent.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE));
        assertEquals(Boolean.FALSE, FacebookSdk.limitEventAndDataUsage);

        // the player opens the privacy screen again: the accepted choices are checked; they reject all
        Activity activity = SdkTestSupport.activity;
        List<ConsentData> answers = new ArrayList<>();
        // The callback only collects the data from each result, so the test can wait on the list
        // filling.
        platform.openPrivacy(activity, result -> answers.add(result.getData()));
        // The dialog is shown asynchronously, so the test polls until the latest AlertDialog
        // exists and is showing.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The list item at position 3 is checked, reflecting the choices accepted at startup.
        assertTrue(dialog.getListView().isItemChecked(3));
        // The negative button is the reject-all answer; its result is checked below to have all
        // four flags false.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> !answers.isEmpty());
        ConsentData rejected = answers.get(0);
        // Rejection must clear all four consent flags, not just some of them.
        assertFalse(rejected.analyticsStorage || rejected.adStorage || rejected.adUserData || rejected.adPersonalization);

        // the game hands the answer on: after init every channel gets it
        platform.setConsentData(activity, rejected);
        // Now that init has happened, setConsentData reaches the channels directly, turning
        // Firebase's analytics storage from granted to denied.
        assertEquals(FirebaseAnalytics.ConsentStatus.DENIED, FirebaseAnalytics.consent.get(FirebaseAnalytics.ConsentType.ANALYTICS_STORAGE));
        assertEquals(Boolean.TRUE, FacebookSdk.limitEventAndDataUsage);
        // Adjust gets a new third-party-sharing entry, so only the last one is read; its
        // google_dma options carry ad_personalization as the string "0".
        assertEquals("0", Adjust.thirdPartySharings.get(Adjust.thirdPartySharings.size() - 1)
                .granularOptions.get("google_dma").get("ad_personalization"));
    }
}
