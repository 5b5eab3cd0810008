package com.dalrevex.sdk.bean;

/**
 * Event parameters that are reported the revenue way, with their amount and currency.
 */
public class UnionEventWithPriceParams extends UnionEventParams {
    public double amount;
    public String currency;
}
