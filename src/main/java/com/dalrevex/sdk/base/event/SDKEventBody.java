package com.dalrevex.sdk.base.event;

import java.util.Map;

/**
 * The events each tracker takes, keyed by the SDK's event name; the value is that tracker's name
 * or token for the event.
 */
public class SDKEventBody {
    public Map<String, String> adjust;
    public Map<String, String> facebook;
    public Map<String, String> firebase;
    public Map<String, String> appsflyer;
}
