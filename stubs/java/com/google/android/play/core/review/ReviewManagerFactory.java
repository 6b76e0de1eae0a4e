// Stand-in for Google Play in-app review (ReviewManagerFactory): makes the stand-in ReviewManager.
package com.google.android.play.core.review;

import android.content.Context;

public class ReviewManagerFactory {

    private ReviewManagerFactory() {
    }

    public static ReviewManager create(Context context) {
        return new ReviewManager();
    }
}
