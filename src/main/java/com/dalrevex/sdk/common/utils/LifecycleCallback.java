/*
 * Holds, as a single-value enum, the application context and a weak reference to the activity last
 * created, started or resumed. init must run before getApplicationContext returns anything but
 * null. The activity callbacks, which something else must call, keep the reference current. A
 * destroy clears the reference only when the destroyed activity is the one held, so a background
 * activity being destroyed leaves the front activity in place.
 */
package com.dalrevex.sdk.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.lang.ref.WeakReference;

/**
 * Knows the application and the activity in front.
 */
public enum LifecycleCallback {
    CREATE;

    private Context applicationContext;
    /**
     * Starts as an empty reference so that getCurrentActivity returns null, rather than throwing,
     * before init. It is weak so that the held activity can still be garbage-collected.
     */
    private WeakReference<Activity> currentActivity = new WeakReference<>(null);

    public void init(Activity activity, Context context) {
        applicationContext = context.getApplicationContext();
        setCurrentActivity(activity);
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public Activity getCurrentActivity() {
        return currentActivity.get();
    }

    private void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        setCurrentActivity(activity);
    }

    public void onActivityStarted(Activity activity) {
        setCurrentActivity(activity);
    }

    public void onActivityResumed(Activity activity) {
        setCurrentActivity(activity);
    }

    public void onActivityStopped(Activity activity) {
    }

    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    public void onActivityDestroyed(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<>(null);
        }
    }
}
