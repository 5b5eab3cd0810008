/*
 * Plain data holder for one order: its currency, order id, SKU id and amount.
 */
package com.dalrevex.sdk.billing.bean;

public class OrderInfo {
    public String currency;
    public String orderId;
    public String skuId;
    public double amount;
}
