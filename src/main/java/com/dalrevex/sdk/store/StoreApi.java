package com.dalrevex.sdk.store;

import android.app.Activity;

import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.common.interfaces.Dispatcher;

import java.util.List;
import java.util.Map;

/**
 * The store calls: in-app review and store page, the store's subscription page, product details,
 * purchases made outside the app (OOAP) and the silent reissue of undelivered purchases.
 */
public interface StoreApi {

    void startStore(Activity activity, String storeName, Dispatcher<None> dispatcher);

    void openStoreSubscriptions(Activity activity, String subscription);

    void getProductIdDetails(Activity activity, List<String> skuIds, Dispatcher<Map<String, UnionSku>> dispatcher);

    void getOOAPShopList(Activity activity, Dispatcher<List<GooglePurchase>> dispatcher);

    void doOOAPConsume(Activity activity, UnionRole role, List<GooglePurchase> purchases, Dispatcher<List<GooglePurchase>> dispatcher);

    void reissueRewardsSilently(Activity activity);
}
