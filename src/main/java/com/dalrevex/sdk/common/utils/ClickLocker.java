package com.dalrevex.sdk.common.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops repeated calls of one action that come within the interval of the last allowed one.
 */
public class ClickLocker {
    private final int interval;
    private final Map<String, Long> lastClicks = new HashMap<>();

    public ClickLocker(int interval) {
        this.interval = interval;
    }

    public synchronized boolean allowClick(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < interval) {
            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
