package com.dalrevex.sdk.billing.clients;

import android.app.Activity;
import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

/**
 * In-app purchases: the flow UnionPayActivity runs; each is consumed once the server has
 * delivered it. The game's callback is held here, not carried in the Intent.
 */
public class PurchaseClient extends StoreClient {
    private static volatile PurchaseClient INSTANCE;

    private Dispatcher<JsonObject> callback;

    private PurchaseClient(Application application) {
        super(application);
    }

    public static PurchaseClient getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (PurchaseClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PurchaseClient(application);
                }
            }
        }
        return INSTANCE;
    }

    public void setPayCallback(Dispatcher<JsonObject> callback) {
        this.callback = callback;
    }

    /** Runs the flow for the pay data; the activity finishes when it ends. */
    public void startPay(Activity activity, GPPay gpPay) {
        pay(activity, gpPay, BillingClient.ProductType.INAPP, callback);
    }
}
