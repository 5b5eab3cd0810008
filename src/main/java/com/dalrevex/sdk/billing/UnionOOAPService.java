package com.dalrevex.sdk.billing;

import android.app.Activity;

import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

import java.util.List;

public class UnionOOAPService {
    private static UnionOOAPService INSTANCE;

    public static UnionOOAPService getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new UnionOOAPService();
        }
        return INSTANCE;
    }

    public void setCallback(Dispatcher<List<GooglePurchase>> callback) {
    }

    public void initToStart(String action, UnionRole role, List<GooglePurchase> purchases) {
    }
}
