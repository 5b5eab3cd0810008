package com.dalrevex.sdk.bean;

/**
 * A store product as the game sees it.
 */
public class UnionSku {
    public String productId;
    public String title;
    public String price;
    public String currency;
}
