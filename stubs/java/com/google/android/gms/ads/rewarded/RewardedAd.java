// Stand-in for Google AdMob rewarded ads (com.google.android.gms.ads), which no registry here
// serves: an ad loads for any ad unit id and plays as a plain dialog (stubs.AdScreen); each
// loaded ad shows once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import stubs.AdScreen;

public class RewardedAd {
    private static final String TAG = "AdMob";
    private final String adUnitId;
    private String userId = "";
    private boolean shown;

    public interface LoadListener {
        void onLoaded(RewardedAd ad);

        void onFailed(int code, String message);
    }

    public interface ShowListener {
        void onShown();

        void onRewarded(String type, int amount);

        void onDismissed();

        void onFailedToShow(int code, String message);
    }

    private RewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public static void load(Context context, final String adUnitId, final LoadListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(adUnitId)) {
            main.post(() -> listener.onFailed(1, "Invalid ad unit id"));
            return;
        }
        Log.i(TAG, "loading " + adUnitId);
        main.post(() -> listener.onLoaded(new RewardedAd(adUnitId)));
    }

    /** Who is rewarded, for the server-side reward check. */
    public void setUserId(String userId) {
        // The id is only logged in show; this stub makes no server-side reward check.
        this.userId = userId;
    }

    public void show(Activity activity, final ShowListener listener) {
        if (shown) {
            listener.onFailedToShow(1, "The ad was already shown");
            return;
        }
        shown = true;
        Log.i(TAG, "show " + adUnitId + " for " + userId);
        AdScreen.play(activity, TAG, adUnitId, new AdScreen.Events() {
            public void onShown() {
                listener.onShown();
            }

            public void onRewarded() {
                // The reward here is always the fixed type "coins" and amount 1, unlike AdMob,
                // where the reward item's type and amount come from the ad unit's settings.
                listener.onRewarded("coins", 1);
            }

            public void onClosed() {
                listener.onDismissed();
            }

            public void onFailed(int code, String msg) {
                listener.onFailedToShow(code, msg);
            }
        });
    }
}
