/*
 * Request body for a new order, built from the caller's user id and product type plus the SKU,
 * price, currency, server and role fields read out of a UnionPay. Each value is read once, in the
 * constructor. Later changes to that UnionPay therefore do not reach a body already built.
 */
package com.dalrevex.sdk.http.request;

import com.dalrevex.sdk.bean.UnionPay;

/**
 * Asks the server for an order before the store's purchase flow starts.
 */
public class CreateOrder extends UnionReqBody {
    public final String userId;
    public final String productType;
    public final String skuId;
    public final String skuDesc;
    public final double amount;
    public final String currency;
    public final String serverId;
    public final String serverName;
    public final String roleId;
    public final String roleName;
    public final int roleLevel;

    /**
     * pay must not be null, since each of its getters is called here; amount and roleLevel are
     * copied as primitives.
     */
    public CreateOrder(String userId, String productType, UnionPay pay) {
        this.userId = userId;
        this.productType = productType;
        this.skuId = pay.getSkuId();
        this.skuDesc = pay.getSkuDesc();
        this.amount = pay.getAmount();
        this.currency = pay.getCurrency();
        this.serverId = pay.getServerId();
        this.serverName = pay.getServerName();
        this.roleId = pay.getRoleId();
        this.roleName = pay.getRoleName();
        this.roleLevel = pay.getRoleLevel();
    }
}
