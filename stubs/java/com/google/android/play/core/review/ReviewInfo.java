// Stand-in for Google Play in-app review (ReviewInfo): the handle of one requested review flow.
package com.google.android.play.core.review;

public class ReviewInfo {

    ReviewInfo() {
    }
}
