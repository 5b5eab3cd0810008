package com.dalrevex.sdk.billing;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.sdk.billing.clients.PreReissuedClient;

/**
 * Silently takes up paid orders whose delivery was cut short: the server verifies them again, and
 * what it delivers is consumed (acknowledged).
 */
public class UnionReissueRewardService {
    private static UnionReissueRewardService INSTANCE;

    private final Application app;

    private UnionReissueRewardService(Application app) {
        this.app = app;
    }

    public static synchronized UnionReissueRewardService getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new UnionReissueRewardService(activity.getApplication());
        }
        return INSTANCE;
    }

    public void initToStart() {
        PreReissuedClient.getInstance(app).reissue();
    }
}
