/*
 * Asks the user for four consent flags and keeps them in preferences. init answers from
 * preferences when a choice was saved before; otherwise it goes through show. show opens a dialog
 * prefilled by load, and each of its three buttons ends in finish. finish writes the four flags
 * and the saved marker, then passes a ConsentData to the callback. load and finish share the same
 * preference keys and the index order of ITEMS.
 */
package com.dalrolio.sdk.privacy;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.dalrolio.sdk.EPCallback;
import com.dalrolio.sdk.EPResult;
import com.dalrolio.sdk.event.ConsentData;
import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.SPUtil;

/**
 * Consent screen of the privacy plugin. The user's choice is saved in preferences and handed back
 * as ConsentData; nothing is granted until the user chooses.
 */
public class EPPrivacyHelper {
    private static final String TAG = "EPPrivacyHelper";

    /**
     * Written last in finish. While it is false, init shows the dialog even if some of the flag
     * keys already exist.
     */
    private static final String KEY_SAVED = "privacy_consent_saved";
    private static final String KEY_ANALYTICS_STORAGE = "privacy_analytics_storage";
    private static final String KEY_AD_STORAGE = "privacy_ad_storage";
    private static final String KEY_AD_USER_DATA = "privacy_ad_user_data";
    private static final String KEY_AD_PERSONALIZATION = "privacy_ad_personalization";

    /**
     * In the order of the ConsentData flags.
     */
    private static final String[] ITEMS = {
            "Analytics storage",
            "Ad storage",
            "Ad user data",
            "Ad personalization"
    };

    private static final class EPPrivacyHolder {
        private static final EPPrivacyHelper INSTANCE = new EPPrivacyHelper();
    }

    private EPPrivacyHelper() {
    }

    public static EPPrivacyHelper getInstance() {
        return EPPrivacyHolder.INSTANCE;
    }

    /**
     * At SDK start: a consent saved earlier is answered at once, otherwise the consent dialog asks
     * for it first.
     */
    public void init(Activity activity, EPCallback<ConsentData> callback) {
        // Only the marker decides here. A saved choice of all false still counts as answered and
        // skips the dialog.
        if (SPUtil.getBoolean(activity, KEY_SAVED, false)) {
            ConsentData consentData = load(activity);
            Logger.d(TAG, "Consent already saved, consentData=" + consentData);
            callback.onComplete(new EPResult<>(0, "Consent already saved.", consentData));
        } else {
            show(activity, callback);
        }
    }

    /**
     * Opens the consent dialog with the saved choices checked. The dialog can only be closed by
     * one of its buttons; the answer is saved and handed to the callback on the UI thread.
     */
    public void show(Activity activity, EPCallback<ConsentData> callback) {
        activity.runOnUiThread(() -> {
            // Flags that were never saved read as false, so the first dialog starts with every box
            // unchecked.
            ConsentData saved = load(activity);
            // Index i of this array matches ITEMS[i] and granted[i] in finish: 0 is analytics, 1
            // ad storage, 2 ad user data and 3 ad personalization.
            boolean[] checked = {saved.analyticsStorage, saved.adStorage, saved.adUserData, saved.adPersonalization};
            new AlertDialog.Builder(activity)
                    .setTitle("Privacy settings")
                    .setMultiChoiceItems(ITEMS, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                    .setPositiveButton("Accept all", (dialog, which) ->
                            finish(activity, callback, new boolean[]{true, true, true, true}))
                    .setNeutralButton("Save choices", (dialog, which) -> finish(activity, callback, checked))
                    .setNegativeButton("Reject all", (dialog, which) ->
                            finish(activity, callback, new boolean[]{false, false, false, false}))
                    .setCancelable(false)
                    .show();
        });
    }

    /**
     * Reads granted[0] to granted[3] in ITEMS order, so the array needs at least four entries.
     */
    private void finish(Context context, EPCallback<ConsentData> callback, boolean[] granted) {
        ConsentData consentData = new ConsentData();
        consentData.analyticsStorage = granted[0];
        consentData.adStorage = granted[1];
        consentData.adUserData = granted[2];
        consentData.adPersonalization = granted[3];
        SPUtil.putBoolean(context, KEY_ANALYTICS_STORAGE, consentData.analyticsStorage);
        SPUtil.putBoolean(context, KEY_AD_STORAGE, consentData.adStorage);
        SPUtil.putBoolean(context, KEY_AD_USER_DATA, consentData.adUserData);
        SPUtil.putBoolean(context, KEY_AD_PERSONALIZATION, consentData.adPersonalization);
        // Written only after the four flag values.
        SPUtil.putBoolean(context, KEY_SAVED, true);
        Logger.d(TAG, "Consent saved, consentData=" + consentData);
        // With a null callback the choice is still saved.
        if (callback != null) {
            callback.onComplete(new EPResult<>(0, "Consent saved.", consentData));
        }
    }

    private ConsentData load(Context context) {
        ConsentData consentData = new ConsentData();
        consentData.analyticsStorage = SPUtil.getBoolean(context, KEY_ANALYTICS_STORAGE, false);
        consentData.adStorage = SPUtil.getBoolean(context, KEY_AD_STORAGE, false);
        consentData.adUserData = SPUtil.getBoolean(context, KEY_AD_USER_DATA, false);
        consentData.adPersonalization = SPUtil.getBoolean(context, KEY_AD_PERSONALIZATION, false);
        return consentData;
    }
}
