// Stand-in for Google Play in-app review (ReviewManager): the Play Store is not reachable here.
// requestReviewFlow answers a ReviewInfo while playStoreAvailable is true (a test may set false to
// make it fail), and launchReviewFlow keeps each activity it was handed in launchedFlows.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReviewManager {

    public static volatile boolean playStoreAvailable = true;
    public static volatile int requestCount;
    /** Activities a review flow was launched on, oldest first. */
    public static final List<Activity> launchedFlows = Collections.synchronizedList(new ArrayList<>());

    ReviewManager() {
    }

    public Task<ReviewInfo> requestReviewFlow() {
        requestCount++;
        if (!playStoreAvailable) {
            return Task.forException(new IllegalStateException("Play Store not available"));
        }
        return Task.forResult(new ReviewInfo());
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        launchedFlows.add(activity);
        return Task.forResult(null);
    }
}
