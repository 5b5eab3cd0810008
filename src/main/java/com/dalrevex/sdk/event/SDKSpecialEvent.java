package com.dalrevex.sdk.event;

/**
 * A tracker's event for a special revenue tier, sent executeTimes times.
 */
public class SDKSpecialEvent {
    public String eventName;
    public String eventValue;
    public int executeTimes;

    @Override
    public String toString() {
        return "SDKSpecialEvent{eventName='" + eventName + "', eventValue='" + eventValue + "', executeTimes=" + executeTimes + "}";
    }
}
