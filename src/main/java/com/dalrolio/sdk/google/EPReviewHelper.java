/*
 * Opens a review path for the app on Google Play. storeReview tries the in-app review flow first
 * and falls back to Utils.storeReview when the flow cannot be requested. storeDetails goes
 * straight to that fallback.
 */
package com.dalrolio.sdk.google;

import android.app.Activity;

import com.dalrolio.sdk.utils.Logger;
import com.dalrolio.sdk.utils.Utils;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

/**
 * 商店评价：Google Play 应用内评价，不可用时打开商店页
 */
public class EPReviewHelper {
    private static final String TAG = "EPReviewHelper";

    /**
     * Shows Google Play's in-app review. Play decides whether the dialog appears and never says
     * whether the user rated, so nothing is reported back. When the flow cannot be requested,
     * the app's store page opens instead.
     */
    public static void storeReview(Activity activity) {
        ReviewManager manager = ReviewManagerFactory.create(activity);
        // When the asynchronous request completes, the same activity is used to launch the flow or
        // to open the store page.
        manager.requestReviewFlow().addOnCompleteListener(task -> {
            if (task.isSuccessful()) {
                // The flow's outcome is only logged; a failed launch does not trigger the store
                // fallback.
                manager.launchReviewFlow(activity, task.getResult())
                        .addOnCompleteListener(flow -> Logger.d(TAG, "In-app review flow finished."));
            } else {
                Logger.e(TAG, "Request in-app review failed ! " + task.getException());
                Utils.storeReview(activity);
            }
        });
    }

    /**
     * Opens the app's page in the store.
     */
    public static void storeDetails(Activity activity) {
        Utils.storeReview(activity);
    }
}
