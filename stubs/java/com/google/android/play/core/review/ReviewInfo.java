// Stand-in for the Play In-App Review library (com.google.android.play.core), which no registry here serves.
package com.google.android.play.core.review;

/** What a review flow needs; one per request. */
public final class ReviewInfo {
    final String packageName;

    ReviewInfo(String packageName) {
        this.packageName = packageName;
    }
}
