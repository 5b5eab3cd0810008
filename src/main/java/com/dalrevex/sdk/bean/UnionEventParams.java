package com.dalrevex.sdk.bean;

/**
 * Base of event parameters. Every declared field, superclasses included, becomes an event
 * parameter (GsonUtils.class2Map).
 */
public class UnionEventParams {
}
