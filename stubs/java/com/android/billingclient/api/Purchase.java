// Stand-in for Google Play Billing (com.android.billingclient.api), which no registry here serves.
// A purchase the stand-in's Play account owns, described by its original JSON.
package com.android.billingclient.api;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.List;

public class Purchase {
    private final String originalJson;
    private final JsonObject json;
    final String productType;
    boolean acknowledged;

    Purchase(String originalJson, String productType) {
        this.originalJson = originalJson;
        this.productType = productType;
        this.json = JsonParser.parseString(originalJson).getAsJsonObject();
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getOrderId() {
        return json.get("orderId").getAsString();
    }

    public String getPurchaseToken() {
        return json.get("purchaseToken").getAsString();
    }

    public List<String> getProducts() {
        return Collections.singletonList(json.get("productId").getAsString());
    }

    public long getPurchaseTime() {
        return json.get("purchaseTime").getAsLong();
    }

    /** The stand-in has no pending payments: whatever it owns is paid. */
    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /** The ids the app attached to the purchase flow; null when it attached none. */
    public AccountIdentifiers getAccountIdentifiers() {
        String account = json.get("obfuscatedAccountId").getAsString();
        String profile = json.get("obfuscatedProfileId").getAsString();
        return account.isEmpty() && profile.isEmpty() ? null : new AccountIdentifiers(account, profile);
    }

    public static final class PurchaseState {
        public static final int UNSPECIFIED_STATE = 0;
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;
    }
}
