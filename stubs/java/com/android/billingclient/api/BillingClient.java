// Stand-in for Google Play Billing's BillingClient (com.android.billingclient.api), which no registry
// here serves. It sells the products of a small catalogue (stubs/resources/billing/catalogue.json)
// and keeps what the device's Play account owns in static state, so every client sees the same
// purchases. Every purchase flow is answered unpaid (USER_CANCELED): only a test's own call to
// payNextFlow() makes the next flow complete, and ownOutsideApp() stands for a product bought in the
// Play Store or granted for pre-registration. Purchases stay owned until consumed (acknowledged
// subscriptions stay owned). Answers reach the listeners on the main thread. As in the real library, a
// client whose connection was ended can't connect again.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;


public class BillingClient {
    private static final Map<String, JsonObject> CATALOGUE = new LinkedHashMap<>();
    private static final Map<String, Purchase> OWNED = new LinkedHashMap<>();
    private static boolean payNext;

    static {
        JsonObject data = JsonParser.parseReader(new InputStreamReader(
                BillingClient.class.getResourceAsStream("/billing/catalogue.json"), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement product : data.getAsJsonArray("products")) {
            CATALOGUE.put(product.getAsJsonObject().get("productId").getAsString(), product.getAsJsonObject());
        }
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final PurchasesUpdatedListener listener;
    private boolean ready;
    private boolean closed;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    /** Test-only switch, called by no main code: the next purchase flow is paid. */
    public static synchronized void payNextFlow() {
        payNext = true;
    }

    /** Test-only: the Play account gets the product outside the app (a store purchase or a pre-registration reward). */
    public static synchronized Purchase ownOutsideApp(String productId) {
        return own(CATALOGUE.get(productId), "", "");
    }

    /** Test-only view of what the Play account owns. */
    public static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(OWNED.values());
    }

    /**
     * The context argument is ignored here, unlike the real library, whose builder needs a valid
     * Context to bind to the Play service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public boolean isReady() {
        return ready;
    }

    public void startConnection(final BillingClientStateListener stateListener) {
        ready = !closed;
        final BillingResult result = closed
                ? result(BillingResponseCode.DEVELOPER_ERROR, "This client was closed; build a new one")
                : result(BillingResponseCode.OK, "");
        // This stub never calls onBillingServiceDisconnected, unlike the real library, which calls
        // it when the connection to Google Play is lost.
        main.post(() -> stateListener.onBillingSetupFinished(result));
    }

    public void endConnection() {
        ready = false;
        closed = true;
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, final ProductDetailsResponseListener responseListener) {
        final List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            JsonObject item = CATALOGUE.get(product.productId);
            if (item != null && item.get("type").getAsString().equals(product.productType)) {
                found.add(new ProductDetails(item));
            }
        }
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<ProductDetails> answer = ready ? found : new ArrayList<ProductDetails>();
        main.post(() -> responseListener.onProductDetailsResponse(result, answer));
    }

    /** Shows no store screen: reports the flow's answer through the PurchasesUpdatedListener. */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return disconnected();
        }
        BillingFlowParams.ProductDetailsParams wanted = params.productDetailsParamsList.get(0);
        ProductDetails details = wanted.productDetails;
        if (ProductType.SUBS.equals(details.getProductType())
                && (wanted.offerToken == null || !wanted.offerToken.equals(details.getSubscriptionOfferDetails().get(0).getOfferToken()))) {
            return result(BillingResponseCode.DEVELOPER_ERROR, "A subscription needs its offer token");
        }
        final BillingResult answer;
        final List<Purchase> bought = new ArrayList<>();
        synchronized (BillingClient.class) {
            if (owns(details.getProductId())) {
                answer = result(BillingResponseCode.ITEM_ALREADY_OWNED, "Item already owned");
            } else if (payNext) {
                payNext = false;
                bought.add(own(CATALOGUE.get(details.getProductId()), params.obfuscatedAccountId, params.obfuscatedProfileId));
                answer = result(BillingResponseCode.OK, "");
            } else {
                answer = result(BillingResponseCode.USER_CANCELED, "The user didn't pay");
            }
        }
        main.post(() -> listener.onPurchasesUpdated(answer, bought.isEmpty() ? null : bought));
        return result(BillingResponseCode.OK, "");
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, final PurchasesResponseListener responseListener) {
        final List<Purchase> found = new ArrayList<>();
        synchronized (BillingClient.class) {
            for (Purchase purchase : OWNED.values()) {
                if (purchase.productType.equals(params.productType)) {
                    found.add(purchase);
                }
            }
        }
        final BillingResult result = ready ? result(BillingResponseCode.OK, "") : disconnected();
        final List<Purchase> answer = ready ? found : new ArrayList<Purchase>();
        main.post(() -> responseListener.onQueryPurchasesResponse(result, answer));
    }

    public void consumeAsync(final ConsumeParams params, final ConsumeResponseListener responseListener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = OWNED.get(params.purchaseToken);
            if (!ready) {
                result = disconnected();
            } else if (purchase == null || !ProductType.INAPP.equals(purchase.productType)) {
                result = result(BillingResponseCode.ITEM_NOT_OWNED, "Not an owned in-app product");
            } else {
                OWNED.remove(params.purchaseToken);
                result = result(BillingResponseCode.OK, "");
            }
        }
        main.post(() -> responseListener.onConsumeResponse(result, params.purchaseToken));
    }

    /**
     * Unacknowledged purchases stay owned here indefinitely, unlike Google Play, which refunds and
     * revokes a purchase left unacknowledged for three days.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, final AcknowledgePurchaseResponseListener responseListener) {
        final BillingResult result;
        synchronized (BillingClient.class) {
            Purchase purchase = OWNED.get(params.purchaseToken);
            if (!ready) {
                result = disconnected();
            } else if (purchase == null) {
                result = result(BillingResponseCode.ITEM_NOT_OWNED, "Not owned");
            } else {
                purchase.acknowledged = true;
                result = result(BillingResponseCode.OK, "");
            }
        }
        main.post(() -> responseListener.onAcknowledgePurchaseResponse(result));
    }

    private static boolean owns(String productId) {
        for (Purchase purchase : OWNED.values()) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    private static synchronized Purchase own(JsonObject item, String accountId, String profileId) {
        JsonObject json = new JsonObject();
        json.addProperty("orderId", "GPA." + UUID.randomUUID().toString().substring(0, 18));
        json.addProperty("productId", item.get("productId").getAsString());
        json.addProperty("purchaseTime", System.currentTimeMillis());
        json.addProperty("purchaseToken", UUID.randomUUID().toString().replace("-", ""));
        json.addProperty("obfuscatedAccountId", accountId == null ? "" : accountId);
        json.addProperty("obfuscatedProfileId", profileId == null ? "" : profileId);
        String original = json.toString();
        Purchase purchase = new Purchase(original, item.get("type").getAsString());
        OWNED.put(purchase.getPurchaseToken(), purchase);
        return purchase;
    }

    private static BillingResult disconnected() {
        return result(BillingResponseCode.SERVICE_DISCONNECTED, "Not connected; call startConnection first");
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;
        private boolean pendingPurchases;

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            pendingPurchases = true;
            return this;
        }

        public BillingClient build() {
            if (listener == null || !pendingPurchases) {
                throw new IllegalArgumentException("A purchases listener and pending purchases are required");
            }
            return new BillingClient(listener);
        }
    }

    /**
     * This stub defines only some of the real codes: it lacks BILLING_UNAVAILABLE (3),
     * FEATURE_NOT_SUPPORTED (-2) and NETWORK_ERROR (12), which the real class defines.
     */
    public static final class BillingResponseCode {
        public static final int SERVICE_DISCONNECTED = -1;
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int SERVICE_UNAVAILABLE = 2;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int DEVELOPER_ERROR = 5;
        public static final int ERROR = 6;
        public static final int ITEM_ALREADY_OWNED = 7;
        public static final int ITEM_NOT_OWNED = 8;
    }

    public static final class ProductType {
        public static final String INAPP = "inapp";
        public static final String SUBS = "subs";
    }
}
