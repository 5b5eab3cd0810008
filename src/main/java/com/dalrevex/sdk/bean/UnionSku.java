package com.dalrevex.sdk.bean;

/**
 * A store product as the game sees it; price is the store's formatted price, priceAmount the
 * same in currency units.
 */
public class UnionSku {
    public String productId;
    public String productType;
    public String title;
    public String description;
    public String price;
    public double priceAmount;
    public String currency;
}
