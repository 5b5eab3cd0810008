/*
 * Handles owned Play purchases that no live purchase flow is finishing, using the connection and
 * query helpers inherited from StoreClient. Purchases without an order id go to the server for a
 * role: preRegister and deliverOOAP both call deliver. deliver filters those purchases with
 * withoutOrder, posts their original JSON and consumes only the ones the server lists back by
 * token. Unacknowledged purchases with an order id go to reissue, which verifies each again and
 * finishes it on success or when the server reports it was already delivered.
 */
package com.dalrevex.sdk.billing.clients;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.dalrevex.sdk.Logger;
import com.dalrevex.sdk.bean.GooglePurchase;
import com.dalrevex.sdk.bean.None;
import com.dalrevex.sdk.bean.UnionRole;
import com.dalrevex.sdk.common.interfaces.Dispatcher;
import com.dalrevex.sdk.common.interfaces.DispatcherCallback;
import com.dalrevex.sdk.common.interfaces.DispatcherManager;
import com.dalrevex.sdk.common.interfaces.Then;
import com.dalrevex.sdk.http.UnionHttpApi;
import com.dalrevex.sdk.http.bean.Resp;
import com.dalrevex.sdk.http.request.DeliverPurchases;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Owned purchases that no purchase flow finished: pre-registration rewards and purchases made in
 * the store (OOAP), which the server delivers to a role, and paid orders whose delivery was cut
 * short, which are verified again (reissue). The connection stays open, as the flows may overlap.
 */
public class PreReissuedClient extends StoreClient {
    private static volatile PreReissuedClient INSTANCE;

    /**
     * Set by setPurchaseCallback and read only by preRegister; the other flows take their
     * dispatcher as a parameter.
     */
    private Dispatcher<JsonObject> callback;

    private PreReissuedClient(Application application) {
        super(application);
    }

    public static PreReissuedClient getInstance(Application application) {
        if (INSTANCE == null) {
            synchronized (PreReissuedClient.class) {
                if (INSTANCE == null) {
                    INSTANCE = new PreReissuedClient(application);
                }
            }
        }
        return INSTANCE;
    }

    /** The callback of preRegister. */
    public void setPurchaseCallback(Dispatcher<JsonObject> callback) {
        this.callback = callback;
    }

    /**
     * Has the server grant the owned pre-registration rewards to the role, consumes what it
     * granted and reports {roleId, products: the granted product ids}; then runs onDone.
     */
    public void preRegister(final UnionRole role, final Runnable onDone) {
        // Captured when the call starts, so replacing the callback later does not redirect a run
        // already under way.
        final Dispatcher<JsonObject> target = callback;
        // Runs onDone before forwarding each outcome, so the calling service stops itself on
        // success, failure or error alike.
        final Dispatcher<JsonObject> done = new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                onDone.run();
                DispatcherManager.getInstance().onSuccess(target, msg, data);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.print(TAG, "preRegister failed", String.valueOf(code), msg);
                onDone.run();
                DispatcherManager.getInstance().onFailure(target, code, msg);
            }

            @Override
            public void onError(Exception e) {
                onDone.run();
                DispatcherManager.getInstance().onError(target, e);
            }
        };
        // A missing role still goes through done, so onDone runs and the service stops.
        if (role == null) {
            DispatcherManager.getInstance().onFailure(done, -1, "unionRole is required");
            return;
        }
        // null tokens takes every owned purchase without an order; false selects the
        // pre-registration endpoint.
        deliver(role, null, false, new Then<List<Purchase>>(done) {
            @Override
            public void onSuccess(String msg, List<Purchase> granted) {
                JsonObject data = new JsonObject();
                data.addProperty("roleId", role.getRoleId());
                JsonArray products = new JsonArray();
                for (Purchase purchase : granted) {
                    // Only the first product id of each purchase is listed; two granted rewards
                    // give a products array of their two ids.
                    products.add(purchase.getProducts().get(0));
                }
                data.add("products", products);
                DispatcherManager.getInstance().onSuccess(done, msg, data);
            }
        });
    }

    /** The owned purchases made without an order, as the game sees them. */
    public void queryOOAP(final Dispatcher<List<GooglePurchase>> dispatcher) {
        // Read-only: nothing is sent to the server or consumed on this path.
        withoutOrder(null, new Then<List<Purchase>>(dispatcher) {
            @Override
            public void onSuccess(String msg, List<Purchase> purchases) {
                DispatcherManager.getInstance().onSuccess(dispatcher, "Successfully", toGooglePurchases(purchases));
            }
        });
    }

    /**
     * Has the server deliver the chosen purchases (those still owned and made without an order) to
     * the role, consumes what it delivered and reports those.
     */
    public void deliverOOAP(UnionRole role, List<GooglePurchase> chosen, final Dispatcher<List<GooglePurchase>> dispatcher) {
        // Fails with -1 before any connection is made.
        if (role == null || chosen == null) {
            DispatcherManager.getInstance().onFailure(dispatcher, -1, "unionRole and the purchases are required");
            return;
        }
        // Only tokens matter: duplicates collapse, and withoutOrder drops chosen purchases that
        // are no longer owned or that carry an order id.
        Set<String> tokens = new HashSet<>();
        for (GooglePurchase purchase : chosen) {
            tokens.add(purchase.purchaseToken);
        }
        // true selects the OOAP delivery endpoint instead of the pre-registration one.
        deliver(role, tokens, true, new Then<List<Purchase>>(dispatcher) {
            @Override
            public void onSuccess(String msg, List<Purchase> delivered) {
                DispatcherManager.getInstance().onSuccess(dispatcher, msg, toGooglePurchases(delivered));
            }
        });
    }

    /** The owned in-app purchases made without an order; only those with the given tokens, if any. */
    private void withoutOrder(final Set<String> tokens, final Dispatcher<List<Purchase>> dispatcher) {
        connect(new Runnable() {
            @Override
            public void run() {
                queryOwned(BillingClient.ProductType.INAPP, new Then<List<Purchase>>(dispatcher) {
                    @Override
                    public void onSuccess(String msg, List<Purchase> purchases) {
                        List<Purchase> found = new ArrayList<>();
                        for (Purchase purchase : purchases) {
                            // Keeps a purchase only when orderIdOf gives an empty string and, if a
                            // token set was given, its token is in that set.
                            if (orderIdOf(purchase).isEmpty() && (tokens == null || tokens.contains(purchase.getPurchaseToken()))) {
                                found.add(purchase);
                            }
                        }
                        DispatcherManager.getInstance().onSuccess(dispatcher, msg, found);
                    }
                });
            }
        }, dispatcher);
    }

    /**
     * Sends the owned purchases made without an order to the server for the role (the
     * pre-registration grant or the OOAP delivery), consumes what the server delivered and reports
     * those purchases.
     */
    private void deliver(final UnionRole role, Set<String> tokens, final boolean ooap, final Dispatcher<List<Purchase>> dispatcher) {
        withoutOrder(tokens, new Then<List<Purchase>>(dispatcher) {
            @Override
            public void onSuccess(String msg, final List<Purchase> owned) {
                // With nothing owned, the flow ends early with success and an empty list and sends
                // no request; preRegister then reports an empty products array.
                if (owned.isEmpty()) {
                    DispatcherManager.getInstance().onSuccess(dispatcher, "Nothing to deliver", owned);
                    return;
                }
                DeliverPurchases request = new DeliverPurchases(role);
                for (Purchase purchase : owned) {
                    // The request carries each purchase's original JSON as the store returned it,
                    // one entry per purchase.
                    request.purchases.add(purchase.getOriginalJson());
                }
                UnionHttpApi.enqueue(app, ooap
                                ? service(app).deliverOOAP(UnionHttpApi.headers(app), UnionHttpApi.body(request))
                                : service(app).grantPreRegistration(UnionHttpApi.headers(app), UnionHttpApi.body(request)),
                        new Then<JsonObject>(dispatcher) {
                            @Override
                            public void onSuccess(final String msg, JsonObject data) {
                                Set<String> deliveredTokens = new HashSet<>();
                                // The server names what it delivered by purchaseToken, and only
                                // owned purchases with a listed token are consumed. With three
                                // owned and two listed, two are consumed and one stays owned for a
                                // later run.
                                for (JsonElement product : data.getAsJsonArray("products")) {
                                    deliveredTokens.add(product.getAsJsonObject().get("purchaseToken").getAsString());
                                }
                                final List<Purchase> delivered = new ArrayList<>();
                                for (Purchase purchase : owned) {
                                    if (deliveredTokens.contains(purchase.getPurchaseToken())) {
                                        delivered.add(purchase);
                                    }
                                }
                                // The dispatcher hears of success only from consumeAll's
                                // completion runnable, and the list it gets is the delivered
                                // subset.
                                consumeAll(delivered, new Runnable() {
                                    @Override
                                    public void run() {
                                        DispatcherManager.getInstance().onSuccess(dispatcher, msg, delivered);
                                    }
                                });
                            }
                        }, new TypeToken<Resp<JsonObject>>() {
                        }, null);
            }
        });
    }

    /**
     * Keeps the order and size of the input, taking the first product id of each purchase.
     */
    private static List<GooglePurchase> toGooglePurchases(List<Purchase> purchases) {
        List<GooglePurchase> list = new ArrayList<>();
        for (Purchase purchase : purchases) {
            GooglePurchase item = new GooglePurchase();
            item.productId = purchase.getProducts().get(0);
            item.orderId = purchase.getOrderId();
            item.purchaseToken = purchase.getPurchaseToken();
            item.purchaseTime = purchase.getPurchaseTime();
            list.add(item);
        }
        return list;
    }

    /**
     * Verifies again every owned purchase made for an order and not yet consumed or acknowledged,
     * and consumes (acknowledges) what the server delivers now or had delivered; silent: results
     * are only logged.
     */
    public void reissue() {
        // The two product types run independently, each with its own connect call and log
        // dispatcher; neither waits for the other.
        reissueType(BillingClient.ProductType.INAPP);
        reissueType(BillingClient.ProductType.SUBS);
    }

    private void reissueType(final String productType) {
        // Nobody waits on this flow, so failures and errors are only logged and success does
        // nothing.
        final Dispatcher<None> log = new DispatcherCallback<None>() {
            @Override
            public void onSuccess(String msg, None data) {
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.print(TAG, "reissue " + productType, String.valueOf(code), msg);
            }

            @Override
            public void onError(Exception e) {
                Logger.print(TAG, "reissue " + productType, String.valueOf(e));
            }
        };
        connect(new Runnable() {
            @Override
            public void run() {
                queryOwned(productType, new Then<List<Purchase>>(log) {
                    @Override
                    public void onSuccess(String msg, List<Purchase> purchases) {
                        for (Purchase purchase : purchases) {
                            // Skips purchases without an order id, which belong to the
                            // pre-registration and OOAP paths, and purchases already acknowledged.
                            if (!orderIdOf(purchase).isEmpty() && !purchase.isAcknowledged()) {
                                reissueOne(purchase, productType);
                            }
                        }
                    }
                });
            }
        }, log);
    }

    /**
     * Shared no-op completion for finishPurchase, because the reissue flow has no caller to
     * notify.
     */
    private static final Runnable NOTHING = new Runnable() {
        @Override
        public void run() {
        }
    };

    private void reissueOne(final Purchase purchase, final String productType) {
        verify(purchase, orderIdOf(purchase), productType, new DispatcherCallback<JsonObject>() {
            @Override
            public void onSuccess(String msg, JsonObject data) {
                Logger.print(TAG, "reissued", orderIdOf(purchase));
                // Revenue is tracked with the server's amount and currency rather than the store
                // price, and with no role.
                trackRevenue(null, purchase.getProducts().get(0), data.get("amount").getAsDouble(), data.get("currency").getAsString());
                finishPurchase(purchase, productType, NOTHING);
            }

            @Override
            public void onFailure(int code, String msg) {
                Logger.print(TAG, "reissue " + orderIdOf(purchase), String.valueOf(code), msg);
                // A purchase the server had already delivered is finished too, so it does not come
                // back on every reissue; other failures leave it owned for the next run.
                if (code == ALREADY_DELIVERED) {
                    finishPurchase(purchase, productType, NOTHING);
                }
            }

            @Override
            public void onError(Exception e) {
                // Errors are only logged, and the purchase is left as it is.
                Logger.print(TAG, "reissue " + orderIdOf(purchase), String.valueOf(e));
            }
        });
    }
}
