/*
 * Runs Play Billing purchases for the SDK. pay asks the server for an order, connects the
 * BillingClient, gets the product's details (cached in ProductDetailsStorage) and launches the
 * store's flow with the user id and order id attached. The store answers through
 * onPurchasesUpdated, which finds the purchase for the pending Flow's order, has the server verify
 * it, tracks revenue, and then consumes or acknowledges it before reporting success. The outcomes
 * of pay go through one done dispatcher, which ends the connection, rebuilds the client, hides the
 * loading view and finishes the activity. The flow field holds one pending flow at a time.
 */
package com.dalrevex.sdk.billing.clients;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.billing.bean.OrderInfo;
import com.dalrevex.sdk.billing.storage.ProductDetailsStorage;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.Then;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.CreateOrder;
import com.dalrevex.sdk.http.request.VerifyPurchase;
import com.dalrevex.sdk.http.service.BillingService;
import com.dalrevex.sdk.http.utils.RetrofitUtils;
import com.dalrevex.sdk.views.ViewManager;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One BillingClient and the steps the billing flows share: connecting, the purchase flow with its
 * order, listing owned purchases, consuming or acknowledging them, and revenue tracking.
 */
public class StoreClient implements PurchasesUpdatedListener {
    /**
     * Tag passed to Logger.print for every line this class logs.
     */
    public static final String TAG = "StoreClient";
    /** The server's answer to a purchase it has already delivered: it may be consumed. */
    public static final int ALREADY_DELIVERED = 2005;

    /**
     * Used to build each BillingClient and for the server calls and revenue tracking.
     */
    protected final Application app;
    /**
     * Not final because end replaces it after each flow; subclasses share the same instance.
     */
    protected BillingClient billingClient;

    /** The purchase flow waiting for the store's answer. */
    private Flow flow;

    /**
     * What onPurchasesUpdated needs once the store answers. The order is matched against the
     * purchase's profile id and gives the revenue values. unionPay is the role data passed to
     * tracking. productType chooses consume or acknowledge. done ends the activity and reports to
     * the game.
     */
    private static class Flow {
        final OrderInfo order;
        final UnionPay unionPay;
        final String productType;
        final Dispatcher<JsonObject> done;

        Flow(OrderInfo order, UnionPay unionPay, String productType, Dispatcher<JsonObject> done) {
            this.order = order;
            this.unionPay = unionPay;
            this.productType = productType;
            this.done = done;
        }
    }

    /**
     * Registers this object as the purchases listener, so the store's answers for any flow arrive
     * at onPurchasesUpdated.
     */
    protected StoreClient(Application app) {
        this.app = app;
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
    }

    /**
     * The service for the order and verification endpoints, fetched from RetrofitUtils on each
     * call.
     */
    static BillingService service(Context context) {
        return RetrofitUtils.getService(context, BillingService.class);
    }

    /**
     * Connects, then runs onReady; a failed setup or a lost connection reaches the dispatcher.
     */
    protected void connect(final Runnable onReady, final Dispatcher<?> dispatcher) {
        // startConnection is asynchronous, so onReady runs later from the billing callback, not
        // before connect returns.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only OK goes on. Any other setup code is passed on as the failure code, with
                // that code and the debug message as the text.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    onReady.run();
                } else {
                    DispatcherManager.getInstance().onFailure(dispatcher, billingResult.getResponseCode(),
                            billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                // A disconnect is reported as SERVICE_DISCONNECTED, and no reconnect is tried
                // here.
                DispatcherManager.getInstance().onFailure(dispatcher, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED, "Service disconnected");
            }
        });
    }

    /**
     * The purchase flow: an order from the server, the store's flow for its product with the user
     * and the order attached, the server's verification, then consume (in-app) or acknowledge
     * (subscription) and revenue tracking. The activity finishes whatever the result; the result
     * reaches the callback.
     */
    protected void pay(final Activity activity, final GPPay gpPay, final String productType, final Dispatcher<JsonObject> callback) {
        // The single exit of pay. Each outcome first calls end, which tears down the client and
        // finishes the activity, and then forwards the same message, data, code or exception to
        // the game's callback.
        final Dispatcher<JsonObject> done = new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                end(activity);
                DispatcherManager.getInstance().onSuccess(callback, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.print(TAG, "pay failed", String.valueOf(code), msg);
                end(activity);
                DispatcherManager.getInstance().onFailure(callback, code, msg);
            }

            @Override
            public void onError(Exception e) {
                Logger.print(TAG, "pay error", String.valueOf(e));
                end(activity);
                DispatcherManager.getInstance().onError(callback, e);
            }
        };
        // Missing pay data and a missing skuId both fail at once with DEVELOPER_ERROR, before any
        // loading view or network call. They still go through done, so the activity is finished.
        final UnionPay unionPay = gpPay == null ? null : gpPay.getUnionPay();
        if (unionPay == null || TextUtils.isEmpty(unionPay.getSkuId())) {
            DispatcherManager.getInstance().onFailure(done, BillingClient.BillingResponseCode.DEVELOPER_ERROR, "The pay data needs a skuId");
            return;
        }
        // Stays on screen until end dismisses it, whichever way the flow ends.
        ViewManager.showLoading(activity);
        // The order request carries the user id, product type and role data. From here on the
        // server's OrderInfo supplies the skuId, order id, amount and currency, not the requested
        // skuId. Then passes any order failure straight to done.
        UnionHttpApi.enqueue(app, service(app).createOrder(UnionHttpApi.headers(app), UnionHttpApi.body(new CreateOrder(gpPay.userId, productType, unionPay))),
                new Then<OrderInfo>(done) {
                    @Override
                    public void onSuccess(String msg, final OrderInfo order) {
                        // The connection is made only once the order exists, on the client built
                        // by the constructor or by the last end.
                        connect(new Runnable() {
                            @Override
                            public void run() {
                                // The lookup uses the order's skuId. A failure to find details
                                // reaches done through Then.
                                productDetails(order.skuId, productType, new Then<ProductDetails>(done) {
                                    @Override
                                    public void onSuccess(String msg, ProductDetails details) {
                                        // The Flow is built only here, so onPurchasesUpdated can
                                        // reach done only for a flow that got this far.
                                        launch(activity, details, gpPay.userId, new Flow(order, unionPay, productType, done));
                                    }
                                });
                            }
                        }, done);
                    }
                }, new TypeToken<Resp<OrderInfo>>() {
                }, null);
    }

    /** The product's details from the cache, or from the store (then cached). */
    private void productDetails(final String productId, final String productType, final Dispatcher<ProductDetails> dispatcher) {
        // The cache is keyed by product id alone, so the type is checked before a cached entry is
        // used.
        ProductDetails cached = ProductDetailsStorage.getDetailsMap().get(productId);
        // A cached entry of the other type, for example an in-app entry when SUBS is asked for, is
        // ignored, and the store is queried instead.
        if (cached != null && TextUtils.equals(cached.getProductType(), productType)) {
            DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", cached);
            return;
        }
        // Asks the store for exactly one product, of the requested type.
        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(productId).setProductType(productType).build()))
                .build();
        billingClient.queryProductDetailsAsync(params, new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // Any non-OK answer keeps the store's response code and debug message.
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    DispatcherManager.getInstance().onFailure(dispatcher, billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                // A matching entry is cached for later flows before success is reported, and the
                // first match wins.
                for (ProductDetails item : list) {
                    if (TextUtils.equals(item.getProductId(), productId)) {
                        ProductDetailsStorage.getDetailsMap().put(productId, item);
                        DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", item);
                        return;
                    }
                }
                // An OK answer that lacks the product, such as an empty list, becomes
                // ITEM_UNAVAILABLE.
                DispatcherManager.getInstance().onFailure(dispatcher, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, "No such product: " + productId);
            }
        });
    }

    private void launch(Activity activity, ProductDetails details, String userId, Flow pending) {
        BillingFlowParams.ProductDetailsParams.Builder item = BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details);
        // Subscriptions need an offer token, and the first offer is the one used. In-app products
        // have no subscription offers, so no token is set for them.
        if (details.getSubscriptionOfferDetails() != null && !details.getSubscriptionOfferDetails().isEmpty()) {
            item.setOfferToken(details.getSubscriptionOfferDetails().get(0).getOfferToken());
        }
        // The user id becomes the account id and the order id becomes the profile id. orderIdOf
        // later reads the profile id back to tie the store's purchase to this order.
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(item.build()))
                .setObfuscatedAccountId(userId)
                .setObfuscatedProfileId(pending.order.orderId)
                .build();
        // Set before launching, so the flow is in place whenever the store answers. It is cleared
        // again if the launch is refused.
        flow = pending;
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            // A refused launch is reported here, with its code and debug message, and the flow is
            // dropped.
            flow = null;
            DispatcherManager.getInstance().onFailure(pending.done, result.getResponseCode(), result.getResponseCode() + " " + result.getDebugMessage());
        }
    }

    /** The store's answer to the purchase flow: only the purchase made for the flow's order counts. */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // The flow is taken and cleared first, so each answer serves at most one flow. An answer
        // with no flow, such as one outside pay, is only logged.
        final Flow current = flow;
        flow = null;
        if (current == null) {
            Logger.print(TAG, "onPurchasesUpdated without a flow", String.valueOf(billingResult.getResponseCode()));
            return;
        }
        int code = billingResult.getResponseCode();
        // An OK code with a null list is reported as ERROR. USER_CANCELED gets its own message,
        // and other codes keep the code plus the debug message.
        if (code != BillingClient.BillingResponseCode.OK || list == null) {
            DispatcherManager.getInstance().onFailure(current.done, code == BillingClient.BillingResponseCode.OK ? BillingClient.BillingResponseCode.ERROR : code,
                    code == BillingClient.BillingResponseCode.USER_CANCELED ? "Purchase canceled" : code + " " + billingResult.getDebugMessage());
            return;
        }
        for (final Purchase purchase : list) {
            // Purchases tied to other orders in the list are skipped. Matching compares the flow's
            // order id with the profile id attached at launch.
            if (!TextUtils.equals(current.order.orderId, orderIdOf(purchase))) {
                continue;
            }
            // A matching purchase that is not yet PURCHASED, such as a pending one, ends the flow
            // as a failure and is neither verified nor consumed.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                DispatcherManager.getInstance().onFailure(current.done, BillingClient.BillingResponseCode.ERROR, "Purchase pending");
                return;
            }
            // Verification comes before consume or acknowledge, so a purchase the server rejects
            // stays owned. A verify failure reaches done through Then.
            verify(purchase, current.order.orderId, current.productType, new Then<JsonObject>(current.done) {
                @Override
                public void onSuccess(final String msg, final JsonObject data) {
                    // Revenue uses the server order's sku, amount and currency, not the store's
                    // price.
                    trackRevenue(current.unionPay, current.order.skuId, current.order.amount, current.order.currency);
                    // Success is reported only after the consume or acknowledge call has answered,
                    // whatever its result.
                    finishPurchase(purchase, current.productType, new Runnable() {
                        @Override
                        public void run() {
                            DispatcherManager.getInstance().onSuccess(current.done, msg, data);
                        }
                    });
                }
            });
            // Only the first matching purchase is handled.
            return;
        }
        // The store answered OK, but no purchase carries this flow's order id.
        DispatcherManager.getInstance().onFailure(current.done, BillingClient.BillingResponseCode.ERROR, "No purchase for order " + current.order.orderId);
    }

    /** Has the server check the purchase against its order and deliver it. */
    protected void verify(Purchase purchase, String orderId, String productType, Dispatcher<JsonObject> dispatcher) {
        // Sends the store's original purchase JSON, with the order id and product type, for the
        // server to check.
        VerifyPurchase request = new VerifyPurchase(orderId, productType, purchase.getOriginalJson());
        UnionHttpApi.enqueue(app, service(app).verifyPurchase(UnionHttpApi.headers(app), UnionHttpApi.body(request)),
                dispatcher, new TypeToken<Resp<JsonObject>>() {
                }, null);
    }

    /** The order id attached to a purchase, or "" for a purchase made without an order. */
    protected static String orderIdOf(Purchase purchase) {
        // A purchase with no account identifiers or no profile id yields an empty id.
        AccountIdentifiers ids = purchase.getAccountIdentifiers();
        return ids == null || ids.getObfuscatedProfileId() == null ? "" : ids.getObfuscatedProfileId();
    }

    /** The owned, paid purchases of one product type. */
    protected void queryOwned(String productType, final Dispatcher<List<Purchase>> dispatcher) {
        // Pending purchases are filtered out, so callers get only PURCHASED ones. A non-OK answer
        // keeps the store's code and message.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(productType).build(), new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    DispatcherManager.getInstance().onFailure(dispatcher, billingResult.getResponseCode(), billingResult.getDebugMessage());
                    return;
                }
                List<Purchase> paid = new ArrayList<>();
                for (Purchase purchase : purchases) {
                    if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                        paid.add(purchase);
                    }
                }
                DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", paid);
            }
        });
    }

    /**
     * Consumes an in-app purchase or acknowledges a subscription, then runs next; a store failure
     * is only logged, since the purchase stays owned and is taken up again later.
     */
    protected void finishPurchase(final Purchase purchase, String productType, final Runnable next) {
        // Subscriptions are acknowledged; every other type is consumed.
        if (BillingClient.ProductType.SUBS.equals(productType)) {
            // An already acknowledged subscription skips the store call and goes straight on.
            if (purchase.isAcknowledged()) {
                next.run();
                return;
            }
            billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new AcknowledgePurchaseResponseListener() {
                        @Override
                        public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                            Logger.print(TAG, "acknowledged", purchase.getPurchaseToken(), String.valueOf(billingResult.getResponseCode()));
                            next.run();
                        }
                    });
        } else {
            // Consuming lets an in-app product be bought again.
            billingClient.consumeAsync(ConsumeParams.newBuilder().setPurchaseToken(purchase.getPurchaseToken()).build(),
                    new ConsumeResponseListener() {
                        @Override
                        public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                            Logger.print(TAG, "consumed", purchaseToken, String.valueOf(billingResult.getResponseCode()));
                            next.run();
                        }
                    });
        }
    }

    /** Consumes each purchase in turn, then runs next. */
    protected void consumeAll(final List<Purchase> purchases, final Runnable next) {
        // Recursion on subList: each purchase's callback starts the next, so consumes run one at a
        // time in list order. For example, three purchases give three chained consumes and then
        // next. An empty list runs next at once.
        if (purchases.isEmpty()) {
            next.run();
            return;
        }
        // Each purchase is treated as INAPP, so each one is consumed.
        finishPurchase(purchases.get(0), BillingClient.ProductType.INAPP, new Runnable() {
            @Override
            public void run() {
                consumeAll(purchases.subList(1, purchases.size()), next);
            }
        });
    }

    /** Reports a delivered payment to the trackers; a tracking failure never stops a purchase. */
    protected void trackRevenue(UnionPay role, String skuId, double amount, String currency) {
        try {
            // With a role given, its own object gets the sku, amount and currency written into it.
            // A null role gets a fresh UnionPay.
            UnionPay revenue = role == null ? new UnionPay() : role;
            revenue.setSkuId(skuId);
            revenue.setAmount(amount);
            revenue.setCurrency(currency);
            SDKTrackManager.getInstance().trackRevenueEvent(app, revenue);
        } catch (Exception e) {
            Logger.print(TAG, "trackRevenue", String.valueOf(e));
        }
    }

    private void end(Activity activity) {
        // Ends the current connection before it is replaced.
        billingClient.endConnection();
        // An ended client can't connect again, so the next flow gets a new one.
        billingClient = BillingClient.newBuilder(app).setListener(this).enablePendingPurchases().build();
        // Pairs with showLoading in pay.
        ViewManager.dismissLoading();
        // Finishes only an activity that is not already finishing, so a second end does not finish
        // it again.
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }
}
