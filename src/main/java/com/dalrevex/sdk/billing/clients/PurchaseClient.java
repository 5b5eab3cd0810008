package com.dalrevex.sdk.billing.clients;

import android.app.Application;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

public class PurchaseClient {
    private static PurchaseClient INSTANCE;

    public static PurchaseClient getInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new PurchaseClient();
        }
        return INSTANCE;
    }

    public void setPayCallback(Dispatcher<JsonObject> callback) {
    }
}
