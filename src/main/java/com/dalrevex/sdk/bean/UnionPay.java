/*
 * Carries one payment request from the game through plain getters and setters. It holds the price
 * (amount and currency), the product (sku id and description) and the paying role with its server.
 * GPPay keeps it as JSON text to pass it through an intent extra.
 */
package com.dalrevex.sdk.bean;

/**
 * What the game asks to pay for: the product, its price and the paying role.
 */
public class UnionPay {
    /**
     * Price in units of the given currency as a double; nothing here checks its sign, scale or
     * whether the currency is set.
     */
    private double amount;
    private String currency;
    private String skuId;
    private String skuDesc;
    private String serverId;
    private String serverName;
    private String roleId;
    private String roleName;
    /**
     * An int that stays 0 when never set, since no default is assigned.
     */
    private int roleLevel;

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public String getSkuId() {
        return skuId;
    }

    public void setSkuId(String skuId) {
        this.skuId = skuId;
    }

    public String getSkuDesc() {
        return skuDesc;
    }

    public void setSkuDesc(String skuDesc) {
        this.skuDesc = skuDesc;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(int roleLevel) {
        this.roleLevel = roleLevel;
    }
}
