/*
 * Loads and shows AdMob rewarded ads, keeping at most one loaded ad per scene name in the loaded
 * map. loadAd stores an ad when its load succeeds, and showAd removes it before showing, so each
 * loaded ad is shown at most once and every show needs a fresh load. Ad events reach the caller's
 * listener tagged with the scene name.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.utils.Clazz;
import com.google.android.gms.ads.rewarded.RewardedAd;

import java.util.HashMap;
import java.util.Map;

/**
 * AdMob rewarded ads; the scene name is the ad unit. A loaded ad waits for its scene's show.
 */
public class PluginAdmob {
    private static PluginAdmob INSTANCE;
    /**
     * Checked once per instance; without AdMob, loads fail at once and shows find nothing.
     */
    private final boolean present = Clazz.isDependency("com.google.android.gms.ads.rewarded.RewardedAd");
    private final Map<String, RewardedAd> loaded = new HashMap<>();

    public static PluginAdmob getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginAdmob();
        }
        return INSTANCE;
    }

    public void loadAd(Activity activity, final String sceneName, UnionRole role, final AdLoadListener listener) {
        if (!present) {
            // Code -1 marks a missing AdMob library; the listener is called before loadAd returns.
            listener.onAdLoadFailed(sceneName, -1, "AdMob is not available");
            return;
        }
        RewardedAd.load(activity, sceneName, new RewardedAd.LoadListener() {
            @Override
            public void onLoaded(RewardedAd ad) {
                // Loading the same scene again replaces an ad still waiting there.
                loaded.put(sceneName, ad);
                listener.onAdLoaded(sceneName);
            }

            @Override
            public void onFailed(int code, String message) {
                listener.onAdLoadFailed(sceneName, code, message);
            }
        });
    }

    public void showAd(Activity activity, final String sceneName, UnionRole role, final AdListener listener) {
        // Taking the ad out of the map before showing keeps it from being shown twice; no waiting
        // ad gives code -2.
        RewardedAd ad = present ? loaded.remove(sceneName) : null;
        if (ad == null) {
            listener.onAdShowFailed(sceneName, -2, "No ad loaded for " + sceneName);
            return;
        }
        Logger.print("PluginAdmob - showAd", sceneName);
        if (role != null) {
            // For a role on server "75" with role id "r1", the ad's user id is "75_r1".
            ad.setUserId(role.getServerId() + "_" + role.getRoleId());
        }
        ad.show(activity, new RewardedAd.ShowListener() {
            @Override
            public void onShown() {
                listener.onAdShow(sceneName);
            }

            @Override
            public void onRewarded(String type, int amount) {
                // The reward type and amount are not passed on; the listener only learns the
                // scene.
                listener.onAdReward(sceneName);
            }

            @Override
            public void onDismissed() {
                listener.onAdClose(sceneName);
            }

            @Override
            public void onFailedToShow(int code, String message) {
                listener.onAdShowFailed(sceneName, code, message);
            }
        });
    }
}
