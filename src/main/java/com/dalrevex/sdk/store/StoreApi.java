package com.dalrevex.sdk.store;

import android.app.Activity;

import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

/**
 * The store calls: in-app review and store page, and the store's subscription page.
 */
public interface StoreApi {

    void startStore(Activity activity, String storeName, Dispatcher<None> dispatcher);

    void openStoreSubscriptions(Activity activity, String subscription);
}
