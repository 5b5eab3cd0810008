package com.dalrevex.sdk.store;

import android.app.Activity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

public class StoreKit {

    public void googleReview(Activity activity, Dispatcher<None> dispatcher) {
    }

    public void gotoMarket(Activity activity, String packageName) {
    }

    public void openStoreSubscriptions(Activity activity, String subscription) {
    }
}
