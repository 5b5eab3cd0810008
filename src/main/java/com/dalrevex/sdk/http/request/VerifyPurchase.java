package com.dalrevex.sdk.http.request;

/**
 * A store purchase as the store gave it, for the server to check against its order.
 */
public class VerifyPurchase extends UnionReqBody {
    public final String orderId;
    public final String productType;
    public final String originalJson;

    public VerifyPurchase(String orderId, String productType, String originalJson) {
        this.orderId = orderId;
        this.productType = productType;
        this.originalJson = originalJson;
    }
}
