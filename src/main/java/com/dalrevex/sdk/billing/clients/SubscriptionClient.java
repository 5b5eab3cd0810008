package com.dalrevex.sdk.billing.clients;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

/**
 * Subscriptions: the flow UnionSubscriptionActivity runs; each is acknowledged once the server
 * has delivered it. The game's callback is held here, not carried in the Intent.
 */
public class SubscriptionClient extends StoreClient {
    private static volatile SubscriptionClient INSTANCE;

    private Dispatcher<JsonObject> callback;

    private SubscriptionClient(Application application) {
        super(application);
    }

    public static SubscriptionClient getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (SubscriptionClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new SubscriptionClient(application);
                }
            }
        }
        return INSTANCE;
    }

    public void setPurchaseCallback(Dispatcher<JsonObject> callback) {
        this.callback = callback;
    }

    /** Runs the flow for the pay data; the activity finishes when it ends. */
    public void startSubscribe(Activity activity, GPPay gpPay) {
        pay(activity, gpPay, BillingClient.ProductType.SUBS, callback);
    }
}
