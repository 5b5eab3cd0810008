/*
 * Routes out-of-app purchase actions from the game to PreReissuedClient. A single instance, built
 * from the first caller's Application, keeps the callback given to setCallback. initToStart reads
 * that field at call time and passes it on, so setCallback has to come before initToStart for
 * results to reach the intended callback.
 */
package com.dalrevex.sdk.billing;

import android.app.Activity;
import android.app.Application;

import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.billing.clients.PreReissuedClient;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;

import java.util.List;

/**
 * Purchases made outside the app (OOAP): lists those still owned ("queryPurchase"), or has the
 * server deliver the chosen ones to a role and consumes them ("consume").
 */
public class UnionOOAPService {
    private static UnionOOAPService INSTANCE;

    private final Application app;
    private Dispatcher<List<GooglePurchase>> callback;

    private UnionOOAPService(Application app) {
        this.app = app;
    }

    /**
     * Synchronized so concurrent first calls build only one instance; activities passed in later
     * calls are not used.
     */
    public static synchronized UnionOOAPService getInstance(Activity activity) {
        if (INSTANCE == null) {
            INSTANCE = new UnionOOAPService(activity.getApplication());
        }
        return INSTANCE;
    }

    public void setCallback(Dispatcher<List<GooglePurchase>> callback) {
        this.callback = callback;
    }

    public void initToStart(String action, UnionRole role, List<GooglePurchase> purchases) {
        Logger.print("UnionOOAPService", action);
        if ("queryPurchase".equals(action)) {
            PreReissuedClient.getInstance(app).queryOOAP(callback);
        } else if ("consume".equals(action)) {
            PreReissuedClient.getInstance(app).deliverOOAP(role, purchases, callback);
        } else {
            // Any other action string fails with -1 and names the action; the comparison is
            // case-sensitive, so "Consume" lands here.
            DispatcherManager.getInstance().onFailure(callback, -1, "Unknown action: " + action);
        }
    }
}
