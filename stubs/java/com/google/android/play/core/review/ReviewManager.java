// Stand-in for the Play In-App Review library (com.google.android.play.core), which no registry here serves.
// A review can be asked for only where the Play Store is installed. The review card shows nothing
// here, and, as in Play, the app never learns whether the user reviewed: the flow just completes.
package com.google.android.play.core.review;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.google.android.play.core.tasks.Task;

public class ReviewManager {
    private final Context context;

    ReviewManager(Context context) {
        this.context = context;
    }

    public Task<ReviewInfo> requestReviewFlow() {
        try {
            context.getPackageManager().getPackageInfo("com.android.vending", 0);
            return Task.succeeded(new ReviewInfo(context.getPackageName()));
        } catch (PackageManager.NameNotFoundException e) {
            return Task.failed(new IllegalStateException("The Play Store is not installed"));
        }
    }

    public Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo) {
        if (reviewInfo == null || !reviewInfo.packageName.equals(activity.getPackageName())) {
            return Task.failed(new IllegalArgumentException("The review info is not this app's"));
        }
        return Task.succeeded(null);
    }
}
