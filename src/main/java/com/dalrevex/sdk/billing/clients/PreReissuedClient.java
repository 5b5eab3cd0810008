package com.dalrevex.sdk.billing.clients;

import android.app.Application;

import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.google.gson.JsonObject;

public class PreReissuedClient {
    private static PreReissuedClient INSTANCE;

    public static PreReissuedClient getInstance(Application application) {
        if (INSTANCE == null) {
            INSTANCE = new PreReissuedClient();
        }
        return INSTANCE;
    }

    public void setPurchaseCallback(Dispatcher<JsonObject> callback) {
    }
}
