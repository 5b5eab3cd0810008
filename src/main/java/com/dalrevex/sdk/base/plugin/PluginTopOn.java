/*
 * Loads and shows TopOn rewarded videos, keyed by scene name. loadAd builds a fresh ad for the
 * scene and registers one listener. That listener routes load events to the load listener and
 * playback events to whichever show listener showAd stores later. showAd looks the placement up in
 * a shared map and plays it only if the ad reports ready. A later loadAd for the same scene
 * replaces the earlier placement.
 */
package com.dalrevex.sdk.base.plugin;

import android.app.Activity;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.AdListener;
import com.dalrevex.sdk.common.interfaces.AdLoadListener;
import com.dalrevex.sdk.common.utils.Clazz;
import com.dalrevex.sdk.common.utils.MetaData;

import java.util.HashMap;
import java.util.Map;

/**
 * TopOn rewarded videos, on when TopOn is packaged and UNION_TOPON is "true"; the scene name is
 * the placement.
 */
public class PluginTopOn {
    private static PluginTopOn INSTANCE;
    private final boolean present = Clazz.isDependency("com.anythink.rewardvideo.api.ATRewardVideoAd");
    /**
     * Maps each scene name to its most recent placement; later loads replace entries, and none are
     * removed here.
     */
    private final Map<String, Placement> placements = new HashMap<>();

    /** A placement's ad and who hears its load and its show. */
    private static class Placement {
        ATRewardVideoAd ad;
        AdLoadListener loadListener;
        AdListener showListener;
    }

    public static PluginTopOn getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new PluginTopOn();
        }
        return INSTANCE;
    }

    public boolean enable(Activity activity) {
        return present && "true".equalsIgnoreCase(MetaData.getInstance(activity).getValue(MetaData.MetaDataKey.UNION_TOPON));
    }

    public void loadAd(Activity activity, final String sceneName, UnionRole role, AdLoadListener listener) {
        if (!present) {
            listener.onAdLoadFailed(sceneName, -1, "TopOn is not available");
            return;
        }
        // The listener reads this holder's fields when each callback fires, so a show listener
        // assigned later by showAd is the one that hears playback.
        final Placement placement = new Placement();
        placement.loadListener = listener;
        ATRewardVideoAd ad = new ATRewardVideoAd(activity, sceneName);
        placement.ad = ad;
        if (role != null) {
            // Tags the ad with serverId_roleId: server "s1" and role "42" give "s1_42". Without a
            // role, no user id is set.
            ad.setUserId(role.getServerId() + "_" + role.getRoleId());
        }
        ad.setListener(new ATRewardVideoAd.Listener() {
            @Override
            public void onLoaded() {
                placement.loadListener.onAdLoaded(sceneName);
            }

            @Override
            public void onLoadFailed(int code, String message) {
                placement.loadListener.onAdLoadFailed(sceneName, code, message);
            }

            @Override
            public void onPlayStart() {
                placement.showListener.onAdShow(sceneName);
            }

            @Override
            public void onReward() {
                placement.showListener.onAdReward(sceneName);
            }

            @Override
            public void onClosed() {
                placement.showListener.onAdClose(sceneName);
            }

            @Override
            public void onPlayFailed(int code, String message) {
                placement.showListener.onAdShowFailed(sceneName, code, message);
            }
        });
        // Stored before load() starts, so the placement can be found while loading; showAd still
        // refuses it until isReady is true.
        placements.put(sceneName, placement);
        ad.load();
    }

    public void showAd(Activity activity, String sceneName, UnionRole role, AdListener listener) {
        Placement placement = placements.get(sceneName);
        // -2 covers both a scene that was never loaded and one that is not ready yet. A missing
        // library also ends here, because loadAd then stores no placement.
        if (placement == null || !placement.ad.isReady()) {
            listener.onAdShowFailed(sceneName, -2, "No ad loaded for " + sceneName);
            return;
        }
        // Replaces any earlier show listener for this placement before showing, so this play's
        // callbacks reach the new caller.
        placement.showListener = listener;
        placement.ad.show(activity);
    }
}
