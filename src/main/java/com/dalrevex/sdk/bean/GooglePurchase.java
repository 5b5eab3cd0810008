package com.dalrevex.sdk.bean;

/**
 * A Google Play purchase that is owned and not yet consumed.
 */
public class GooglePurchase {
    public String productId;
    public String orderId;
    public String purchaseToken;
    public long purchaseTime;
}
