package com.dalrevex.sdk.bean;

import com.dalrevex.sdk.base.event.SDKEventBody;
import com.dalrevex.sdk.event.SDKSpecialEvent;

import java.util.HashMap;
import java.util.TreeMap;

/**
 * The SDK configuration the server gives: customer-service and web-pay URLs, whether web recharge
 * is open, the events each tracker takes and the special revenue events by tier.
 */
public class UnionConfig {
    private String csUrl;
    private String gtPyUrl;
    private boolean canRecharge;
    private SDKEventBody events;
    private TreeMap<String, HashMap<String, SDKSpecialEvent>> specialEvents;

    public String getCsUrl() {
        return csUrl;
    }

    public String getGtPyUrl() {
        return gtPyUrl;
    }

    public boolean isCanRecharge() {
        return canRecharge;
    }

    public SDKEventBody getEvents() {
        return events;
    }

    public TreeMap<String, HashMap<String, SDKSpecialEvent>> getSpecialEvents() {
        return specialEvents;
    }
}
