package com.dalrevex.sdk.billing;

import android.app.Activity;

public class UnionReissueRewardService {
    private static UnionReissueRewardService INSTANCE;

    public static UnionReissueRewardService getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new UnionReissueRewardService();
        }
        return INSTANCE;
    }

    public void initToStart() {
    }
}
