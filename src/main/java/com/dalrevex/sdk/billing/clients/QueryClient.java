/*
 * Answers product-detail requests for a list of SKU ids. It serves them from ProductDetailsStorage
 * when nothing needs querying, and otherwise asks the store. initSDK builds the shared
 * BillingClient and must run before querySkuDetails, which reads that field whenever a store query
 * is needed. A store query connects, runs queryProductDetails once per product type (at most
 * twice), writes the results into the storage, and then reports the whole requested list from the
 * storage. The loading view shown for a store query is dismissed when it ends, on success or
 * failure. Results reach the caller through DispatcherManager, posted on the UI thread for store
 * queries.
 */
package com.dalrevex.sdk.billing.clients;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.billing.storage.ProductDetailsStorage;
import com.dalrevex.sdk.billing.utils.SkuUtils;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.utils.Toaster;
import com.dalrevex.sdk.views.ViewManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Queries product details through the latest BillingClient, opening a connection for each query
 * that still needs the store. Each query keeps the client it started with to the end.
 */
public class QueryClient {
    public static final String TAG = "QueryClient";

    /**
     * volatile so the double-checked lock in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile QueryClient INSTANCE;

    /**
     * Null until initSDK runs; querySkuDetails reads it when a store query is needed, so initSDK
     * must come first.
     */
    private BillingClient billingClient;

    private QueryClient() {
    }

    /**
     * Lazily creates the single instance; the second null check inside the lock stops two threads
     * that both saw null from building two instances.
     */
    public static QueryClient getInstance() {

        if (INSTANCE == null) {
            synchronized (QueryClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new QueryClient();
                }
            }
        }

        return INSTANCE;
    }

    /**
     * Each call builds a new client and replaces the field; only queries started after the call
     * use the new client.
     */
    public void initSDK(Application app) {
        Log.d(TAG, "ON_CREATE");
        billingClient = BillingClient.newBuilder(app)
                .setListener(new PurchasesUpdatedListener() {
                    @Override
                    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {

                    }
                })
                .enablePendingPurchases()
                .build();
    }

    /**
     * Returns results through callback. Three outcomes are possible: no callback for empty input,
     * an immediate success when nothing needs querying, or a store connection followed by success
     * or failure.
     */
    public void querySkuDetails(
            Activity activity, final List<String> skuIds,
            final Dispatcher<Map<String, UnionSku>> callback) {

        // Null or empty input shows a toast and returns without invoking the callback, so the
        // caller gets neither success nor failure.
        if (skuIds == null || skuIds.size() == 0) {
            Toaster.show(activity, "SKU must be set.");
            return;
        }

        // Only the ids this storage call returns are sent to the store; the success result still
        // covers every id in skuIds.
        final List<String> querySkuIds = ProductDetailsStorage.getDetailsIsNullProductIdList(skuIds);

        // When nothing needs querying, success is dispatched at once on the calling thread, with
        // no connection and no loading view.
        if (querySkuIds.size() == 0) {
            Logger.print("QueryClient - querySkuDetails");
            DispatcherManager.getInstance().onSuccess(callback, "Successfully", SkuUtils.skuDetails2UnionSku(ProductDetailsStorage.getDetailsMap(skuIds)));
            return;
        }

        ViewManager.showLoading(activity);

        final BillingClient client = billingClient;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                int responseCode = billingResult.getResponseCode();
                String debugMessage = billingResult.getDebugMessage();

                Log.d(TAG, "onBillingSetupFinished: " + responseCode + " " + debugMessage);

                // Only an OK setup goes on to query; any other code is passed to the caller as the
                // failure code, with the message formed as code, a space and the debug message.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    queryProductDetails(activity, client, skuIds, querySkuIds, callback);
                } else {
                    ViewManager.dismissLoading();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DispatcherManager.getInstance().onFailure(callback, responseCode, responseCode + " " + debugMessage);
                        }
                    });
                }
            }

            // If the connection drops at any stage of the query, the loading view is closed and
            // failure code 1 is posted to the UI thread.
            @Override
            public void onBillingServiceDisconnected() {
                ViewManager.dismissLoading();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DispatcherManager.getInstance().onFailure(callback, 1, "Service disconnected");
                    }
                });

            }
        });
    }

    /**
     * 通过 SKU 列表获取对应 SKU 商品列表
     *
     * @param activity        调用方的 activity
     * @param client          本次查询连接的 BillingClient
     * @param skuIds          调用方要的 SKU 列表
     * @param querySkuIds     用于查询用的 SKU 列表
     * @param callback        查询回调
     */
    private void queryProductDetails(
            Activity activity, final BillingClient client, final List<String> skuIds,
            final List<String> querySkuIds, final Dispatcher<Map<String, UnionSku>> callback) {

        // 构造 SKU 列表
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // The product type comes from the id suffix: "vip.sub" is queried as SUBS, and "gem100" as
        // INAPP. The store takes one type per query, so ids of the other type than the first id's
        // are queried next.
        final boolean subs = querySkuIds.get(0).endsWith(".sub");
        // querySkuIds is never empty here: querySkuDetails returns early on an empty list, and the
        // recursive call passes otherTypeIds only when it has entries.
        final List<String> otherTypeIds = new ArrayList<>();
        // For ["gem100", "vip.sub", "gem200"] the first round sends gem100 and gem200 as INAPP and
        // keeps ["vip.sub"]. All ids of the second round share one type, so its otherTypeIds stays
        // empty and there are never more than two rounds.
        for (String sku : querySkuIds) {
            if (sku.endsWith(".sub") != subs) {
                otherTypeIds.add(sku);
                continue;
            }
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(sku)
                    .setProductType(subs
                            ? BillingClient.ProductType.SUBS
                            : BillingClient.ProductType.INAPP)
                    .build());
        }

        try {
            // An exception while building the params or starting the query goes to the catch
            // below, which ends the connection itself.
            QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                    .setProductList(productList)
                    .build();

            client.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
                @Override
                public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                    int responseCode = billingResult.getResponseCode();
                    String debugMessage = billingResult.getDebugMessage();

                    // The connection is ended first, so every last response releases it whatever
                    // the result.
                    if (responseCode != BillingClient.BillingResponseCode.OK || otherTypeIds.isEmpty()) {
                        client.endConnection();
                        ViewManager.dismissLoading();
                    }

                    if (responseCode == BillingClient.BillingResponseCode.OK) {
                        Log.i(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

                        // 将查询到的 productDetail 加入缓存
                        for (ProductDetails item : list) {

                            // An INAPP detail is stored only if the id has no entry yet, so an
                            // earlier cached INAPP entry is kept; details of any other type
                            // overwrite.
                            if (TextUtils.equals(item.getProductType(), BillingClient.ProductType.INAPP)) {
                                if (ProductDetailsStorage.getDetailsMap().get(item.getProductId()) == null) {
                                    ProductDetailsStorage.getDetailsMap().put(item.getProductId(), item);
                                }
                            } else {
                                ProductDetailsStorage.getDetailsMap().put(item.getProductId(), item);
                            }
                        }
                        // The next round reuses the same open client; the connection and loading
                        // view stay up until that round's response ends them.
                        if (!otherTypeIds.isEmpty()) {
                            queryProductDetails(activity, client, skuIds, otherTypeIds, callback);
                            return;
                        }
                        // 回调成功
                        doSuccessCallback(activity, skuIds, callback);
                    } else {
                        // 回调失败
                        doFailureCallback(activity, callback, responseCode, debugMessage);
                    }
                }
            });
        } catch (Exception e) {
            // Any exception is reported as failure code -1 with the exception's message, after the
            // connection is ended and loading dismissed.
            Log.e(TAG, "onBillingSetupFinished: " + e.getMessage());
            client.endConnection();
            ViewManager.dismissLoading();

            doFailureCallback(activity, callback, -1, e.getMessage());
        }
    }

    /**
     * 回调成功结果
     *
     * @param activity    Android Activity
     * @param skuIds      调用方要的 SKU 列表
     * @param callback    接口回调
     */
    private void doSuccessCallback(Activity activity,
                                   List<String> skuIds,
                                   Dispatcher<Map<String, UnionSku>> callback) {
        // With a null activity nothing is posted, so the success callback never fires.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The result covers every id asked for, cached before or queried in this round.
                    DispatcherManager.getInstance().onSuccess(callback, "Successfully", SkuUtils.skuDetails2UnionSku(ProductDetailsStorage.getDetailsMap(skuIds)));
                }
            });
        }
    }

    /**
     * 回调失败结果
     *
     * @param activity      Android Activity
     * @param callback      接口回调
     * @param responseCode  错误码
     * @param debugMessage  错误信息
     */
    private void doFailureCallback(Activity activity,
                                   Dispatcher<Map<String, UnionSku>> callback,
                                   int responseCode,
                                   String debugMessage) {
        // Logs, then posts the failure; with a null activity the callback is skipped. The caller
        // receives responseCode, a space and debugMessage joined as one message.
        Log.d(TAG, "onSkuDetailsResponse: " + responseCode + " " + debugMessage);

        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DispatcherManager.getInstance().onFailure(callback, responseCode, responseCode + " " + debugMessage);
                }
            });
        }
    }
}
