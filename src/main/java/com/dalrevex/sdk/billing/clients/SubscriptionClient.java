package com.dalrevex.sdk.billing.clients;

import android.app.Application;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

public class SubscriptionClient {
    private static SubscriptionClient INSTANCE;

    public static SubscriptionClient getInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new SubscriptionClient();
        }
        return INSTANCE;
    }

    public void setPurchaseCallback(Dispatcher<JsonObject> callback) {
    }
}
