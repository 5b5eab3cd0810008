package com.dalrevex.sdk.store;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.OnCompleteListener;
import com.google.android.play.core.tasks.Task;

/**
 * Google Play's pages: the in-app review, the app's store page and the subscription page.
 */
public class StoreKit {
    private static final String TAG = "StoreKit";
    private static final String WEB_DETAILS = "https://play.google.com/store/apps/details?id=";

    /**
     * Asks for the in-app review card and shows it; where no review can be asked for (no Play
     * Store), the app's store page opens instead. The dispatcher hears when the flow ends: Play
     * never says whether the user reviewed.
     */
    public void googleReview(final Activity activity, final Dispatcher<None> dispatcher) {
        final ReviewManager manager = ReviewManagerFactory.create(activity);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> request) {
                if (!request.isSuccessful()) {
                    Logger.print(TAG, "requestReviewFlow", String.valueOf(request.getException()));
                    gotoMarket(activity, activity.getPackageName());
                    DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", new None());
                    return;
                }
                manager.launchReviewFlow(activity, request.getResult()).addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(Task<Void> flow) {
                        DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", new None());
                    }
                });
            }
        });
    }

    /** The package's page in a store app, or on the Play web site when no store app can show it. */
    public void gotoMarket(Activity activity, String packageName) {
        Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        if (market.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(market);
        } else {
            open(activity, WEB_DETAILS + packageName);
        }
    }

    /** Play's subscription page: the given subscription's, or the list of all when none is given. */
    public void openStoreSubscriptions(Activity activity, String subscription) {
        String url = "https://play.google.com/store/account/subscriptions";
        if (!TextUtils.isEmpty(subscription)) {
            url += "?sku=" + Uri.encode(subscription) + "&package=" + activity.getPackageName();
        }
        open(activity, url);
    }

    private void open(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            Logger.print(TAG, "no app opens " + url);
        }
    }
}
