/*
 * Single process-wide SDK entry point that builds on UnionSDKBase and routes each public call to a
 * client, activity or service. Sign-in takes the Play Games path when the plugin is enabled. That
 * path asks the server whether the user is new, then tries the plugin's auto-login or interactive
 * login, and binds the resulting code through signInWithBindThird. Purchase and subscribe store
 * the caller's callback on a singleton client before starting their activity with a GPPay extra.
 * Several entry points pass through the inherited locker first, and a refused call returns without
 * touching the callback.
 */
package com.dalrevex.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.dalrevex.sdk.auth.AuthManager;
import com.dalrevex.sdk.base.api.UnionSDKBase;
import com.dalrevex.sdk.base.event.SDKTrackManager;
import com.dalrevex.sdk.base.plugin.PluginPlayGames;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionPay;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.bean.UnionSku;
import com.dalrevex.sdk.bean.UnionUser;
import com.dalrevex.sdk.billing.UnionOOAPService;
import com.dalrevex.sdk.billing.UnionPayActivity;
import com.dalrevex.sdk.billing.UnionPreRegisterService;
import com.dalrevex.sdk.billing.UnionReissueRewardService;
import com.dalrevex.sdk.billing.UnionSubscriptionActivity;
import com.dalrevex.sdk.billing.bean.GPPay;
import com.dalrevex.sdk.billing.clients.PreReissuedClient;
import com.dalrevex.sdk.billing.clients.PurchaseClient;
import com.dalrevex.sdk.billing.clients.QueryClient;
import com.dalrevex.sdk.billing.clients.SubscriptionClient;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.Then;
import com.dalrevex.sdk.common.utils.GsonUtils;
import com.dalrevex.sdk.common.utils.LifecycleCallback;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.callback.DispatcherWithLoading;
import com.dalrevex.sdk.http.request.LoginWithBindThird;
import com.dalrevex.sdk.store.StoreApi;
import com.dalrevex.sdk.store.StoreKit;
import com.dalrevex.sdk.webview.WebDispatcher;
import com.dalrevex.sdk.webview.WebViewDialogManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UnionSDK extends UnionSDKBase implements StoreApi {

    /**
     * Private so that getInstance is the only way to obtain the object.
     */
    private UnionSDK() {}

    /**
     * Volatile so that a thread taking the unlocked fast path in getInstance sees a fully
     * constructed instance.
     */
    private static volatile UnionSDK INSTANCE;

    public static UnionSDK getInstance() {
        if (INSTANCE == null) {
            synchronized (UnionSDK.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (INSTANCE == null) {
                    INSTANCE = new UnionSDK();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    public void initSDK(Application application, Activity activity) {
        // Base initialisation runs first, then the web-view JS dispatcher is installed.
        super.initSDK(application, activity);
        // set JSIDispatcher
        WebViewDialogManager.getInstance().setJsIDispatcher(new WebDispatcher() {

            @Override
            public void jsAskConsume(String orderRound) {
                // When no current activity is tracked, the consume request produces no toast.
                // Otherwise the toast is posted with runOnUiThread so it shows on the UI thread
                // whatever thread the callback runs on.
                final Activity act = LifecycleCallback.CREATE.getCurrentActivity();
                if (null != act) {
                    act.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(act.getApplicationContext(), "Successfully", Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });
    }

    @Override
    public void getProductIdDetails(Activity activity, List<String> productIdList, Dispatcher<Map<String, UnionSku>> callback) {
        // The query client is initialised with the application on every call, before the query
        // uses it.
        QueryClient.getInstance().initSDK(activity.getApplication());
        QueryClient.getInstance().querySkuDetails(activity, productIdList, callback);
    }

    @Override
    public void signIn(final Activity activity, final Dispatcher<UnionUser> callback) {
        if (PluginPlayGames.getInstance().enable(activity)) {
            playGamesSign(activity, callback);
        } else {
            super.signIn(activity, callback);
        }
    }

    /**
     * Sync PlayGamesService user to us
     */
    private void playGamesSign(final Activity activity, final Dispatcher<UnionUser> dispatcher) {
        DispatcherCallback<JsonObject> iDispatcher = new Then<JsonObject>(dispatcher) {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // A server flag of "new" true sends the user to Play Games auto-login. Existing
                // users go through the base sign-in.
                if (data.get("new").getAsBoolean()) {
                    checkPGSAutoLoginState(activity, dispatcher);
                } else {
                    // UnionSDK.super is required here because a plain super inside the anonymous
                    // Then would refer to Then, not to UnionSDKBase.
                    UnionSDK.super.signIn(activity, dispatcher);
                }
            }
        };
        // The TypeToken supplies the full generic type Resp<JsonObject>, which erasure would
        // otherwise lose, so the response can be parsed. The loading wrapper sits around the
        // callback.
        UnionHttpApi.isNewUser(activity, new DispatcherWithLoading<>(activity, iDispatcher), new TypeToken<Resp<JsonObject>>() {});
    }

    private void checkPGSAutoLoginState(Activity activity, Dispatcher<UnionUser> iDispatcherCallback) {
        PluginPlayGames.getInstance().setAutoLoginStateCallback(activity, new DispatcherCallback<String>() {
            @Override
            public void onSuccess(String message, String code) {
                Log.e("TAG", "onSuccess: " + message);
                // reset unionUser to clear its token
                UnionUser unionUser = AuthManager.currentLoginUser(activity);
                unionUser.setToken("");
                AuthManager.persistedUnionUser(activity, unionUser);
                // auto sign
                LoginWithBindThird bindThirdObj = new LoginWithBindThird("pgs", "{\"code\":\"" + code + "\"}");
                UnionHttpApi.signInWithBindThird(activity,
                        bindThirdObj,
                        new DispatcherWithLoading<>(activity, iDispatcherCallback),
                        new TypeToken<Resp<UnionUser>>() {});
            }

            @Override
            public void onFailure(int errorCode, String message) {
                // Error code 3 is passed straight to the caller. Every other failure, and any
                // exception below, falls back to the interactive Play Games login in toSignPGS.
                if (errorCode == 3) {
                    DispatcherManager.getInstance().onFailure(iDispatcherCallback, errorCode, message);
                } else {
                    toSignPGS(activity, iDispatcherCallback);
                }
            }

            @Override
            public void onError(Exception exception) {
                toSignPGS(activity, iDispatcherCallback);
            }
        });
    }

    private void toSignPGS(Activity activity, Dispatcher<UnionUser> iDispatcherCallback) {
        DispatcherCallback<JsonObject> playDispatcher = new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String message, JsonObject data) {
                // The login code comes from the "code" field of the plugin's result and is bound
                // the same way as in the auto-login path.
                String code = data.get("code").getAsString();
                LoginWithBindThird bindThirdObj = new LoginWithBindThird("pgs", "{\"code\":\"" + code + "\"}");
                UnionHttpApi.signInWithBindThird(activity,
                        bindThirdObj,
                        new DispatcherWithLoading<>(activity, iDispatcherCallback),
                        new TypeToken<Resp<UnionUser>>() {});
            }

            @Override
            public void onFailure(int errorCode, String message) {
                Log.v("UnionSDK", "toSignPGS errCode: " + errorCode + " to -2");
                // Whatever code the plugin reports, the caller receives -2 with the plugin's
                // message. For example, a plugin failure 7 reaches the caller as -2.
                DispatcherManager.getInstance().onFailure(iDispatcherCallback, -2, message);
            }

            @Override
            public void onError(Exception exception) {
                DispatcherManager.getInstance().onError(iDispatcherCallback, exception);
            }

        };
        // Starts the plugin login; its outcome arrives in playDispatcher above.
        PluginPlayGames.getInstance().toLogin(activity, playDispatcher);
    }

    /**
     * Starts the reissue reward service silently; failures are only logged.
     *
     * @param activity the Activity Object
     */
    @Override
    public void reissueRewardsSilently(Activity activity) {
        try {
            // The lifecycle tracker is initialised before the service starts. Any exception is
            // only logged, so the caller is never interrupted.
            LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
            UnionReissueRewardService.getInstance(activity).initToStart();
        } catch (Exception e) {
            Log.e("TAG", "reissueRewardsSilently: " + e.getMessage());
        }
    }

    @Override
    public void purchase(Activity activityRef, UnionPay unionPay, Dispatcher<JsonObject> callback) {
        // When the locker refuses "pay", nothing happens: no tracking, no activity, and the
        // callback is never called.
        if (locker.allowClick("pay")) {
            // Tracking sits in its own try, so a serialisation or tracking failure does not stop
            // the purchase.
            try {
                HashMap<String, Object> params = new HashMap<>();
                params.put("gpPay", GsonUtils.toJson(unionPay));
                SDKTrackManager.getInstance().trackParamOnlyLog(activityRef.getApplicationContext(), "sdk_purchase_call", params);
            } catch (Exception e) {
                Log.i("TAG", "Catch purchase Exception");
            }

            // set purchase callback
            PurchaseClient purchaseClient = PurchaseClient.getInstance(activityRef.getApplication());
            // The callback is stored on the singleton client before the activity starts, and it
            // replaces any callback set by an earlier purchase.
            purchaseClient.setPayCallback(callback);

            UnionUser unionUser = AuthManager.currentLoginUser(activityRef);
            // The request carries the current user's id together with the caller's pay data into
            // UnionPayActivity under the "pay" extra.
            GPPay gpPay = new GPPay(unionUser.getUserId(), unionPay);
            Intent intent = new Intent(activityRef, UnionPayActivity.class);
            intent.putExtra("pay", gpPay);
            activityRef.startActivity(intent);
        }
    }

    @Override
    public void subscribe(Activity activity, UnionPay unionPay, Dispatcher<JsonObject> callback) {
        if (locker.allowClick("subscribe")) {
            SubscriptionClient subscriptionClient = SubscriptionClient.getInstance(activity.getApplication());
            // set purchase callback
            subscriptionClient.setPurchaseCallback(callback);
            UnionUser unionUser = AuthManager.currentLoginUser(activity);
            GPPay gpPay = new GPPay(unionUser.getUserId(), unionPay);
            Intent intent = new Intent(activity, UnionSubscriptionActivity.class);
            intent.putExtra("pay", gpPay);
            activity.startActivity(intent);
        }
    }

    @Override
    public void startStore(Activity activity, String storeName, Dispatcher<None> callback) {
        if (locker.allowClick("startStore")) {
            // Only "review" and "google" do anything. The "google" branch never uses the callback,
            // and other names are ignored without a reply.
            if (storeName.equals("review")) {
                new StoreKit().googleReview(activity, callback);
            } else if (storeName.equals("google")) {
                new StoreKit().gotoMarket(activity, activity.getPackageName());
            }
        }
    }

    @Override
    public void openStoreSubscriptions(Activity activity, String subscription) {
        if (locker.allowClick("openStoreSubscriptions")) {
            new StoreKit().openStoreSubscriptions(activity, subscription);
        }
    }

    /**
     * Restarts the PreRegister service for the given role.
     *
     * @param activity   the Activity Object.
     * @param unionRole  the UnionRole object passed to the PreRegister service.
     * @param onCallback the callback of PreRegister Result.
     */
    @Override
    public void preRegister(Activity activity, UnionRole unionRole, Dispatcher<JsonObject> onCallback) {
        try {
            // A running pre-register service is stopped first, so the start below delivers the new
            // role. A failure to stop is only logged.
            Intent unionPreRegisterIntent = new Intent(activity, UnionPreRegisterService.class);
            activity.stopService(unionPreRegisterIntent);
        } catch (Exception e) {
            Log.i("TAG", "Catch preRegister Exception");
        }

        // The callback is set on the client before the service is started.
        PreReissuedClient.getInstance(activity.getApplication()).setPurchaseCallback(onCallback);
        Intent intent = new Intent(activity, UnionPreRegisterService.class);
        intent.putExtra("unionRole", unionRole);
        activity.startService(intent);
    }

    @Override
    public void getOOAPShopList(Activity activity, Dispatcher<List<GooglePurchase>> callback) {
        LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
        // The same service instance is reused, so each call replaces the callback. The action
        // string selects the work: "queryPurchase" passes no role or keys.
        UnionOOAPService.getInstance(activity).setCallback(callback);
        UnionOOAPService.getInstance(activity).initToStart("queryPurchase", null, null);
    }

    @Override
    public void doOOAPConsume(Activity activity, UnionRole unionRole, List<GooglePurchase> ooapPurchaseKey, Dispatcher<List<GooglePurchase>> callback) {
        LifecycleCallback.CREATE.init(activity, activity.getApplicationContext());
        UnionOOAPService.getInstance(activity).setCallback(callback);
        // The "consume" action passes the role and the purchases to consume to the same service,
        // whose callback was just replaced.
        UnionOOAPService.getInstance(activity).initToStart("consume", unionRole, ooapPurchaseKey);
    }

    // The version name of the SDK
    @Override
    public String getSdkVersion() {
        return "3.0.37";
    }
}
