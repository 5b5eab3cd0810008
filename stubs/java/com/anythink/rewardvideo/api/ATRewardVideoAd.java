// Stand-in for TopOn (AnyThink) rewarded video ads (com.anythink.rewardvideo.api), which no
// registry here serves: a placement loads and plays its ad as a plain dialog (stubs.AdScreen);
// after a show it must load again.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import stubs.AdScreen;

public class ATRewardVideoAd {
    private static final String TAG = "TopOn";
    private final String placementId;
    private Listener listener;
    private boolean ready;
    private String userId = "";

    public interface Listener {
        void onLoaded();

        void onLoadFailed(int code, String message);

        void onPlayStart();

        void onReward();

        void onClosed();

        void onPlayFailed(int code, String message);
    }

    public ATRewardVideoAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Who is rewarded, for the server-side reward check. */
    public void setUserId(String userId) {
        // The user id is only logged here, and no server-side reward check is made.
        this.userId = userId;
    }

    /**
     * Loads here fail only for an empty placement id and make no network request, unlike a real ad
     * load, which can also fail, for instance for lack of an ad to fill.
     */
    public void load() {
        Handler main = new Handler(Looper.getMainLooper());
        if (TextUtils.isEmpty(placementId)) {
            main.post(() -> listener.onLoadFailed(2001, "Placement id is empty"));
            return;
        }
        Log.i(TAG, "loading " + placementId);
        main.post(() -> {
            ready = true;
            listener.onLoaded();
        });
    }

    public boolean isReady() {
        return ready;
    }

    public void show(Activity activity) {
        if (!ready) {
            listener.onPlayFailed(2002, "No ad is ready");
            return;
        }
        ready = false;
        Log.i(TAG, "show " + placementId + " for " + userId);
        AdScreen.play(activity, TAG, placementId, new AdScreen.Events() {
            public void onShown() {
                listener.onPlayStart();
            }

            public void onRewarded() {
                listener.onReward();
            }

            public void onClosed() {
                listener.onClosed();
            }

            public void onFailed(int code, String msg) {
                listener.onPlayFailed(code, msg);
            }
        });
    }
}
