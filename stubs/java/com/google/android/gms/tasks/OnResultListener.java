// Stand-in for the result callback of Google Play services' tasks (com.google.android.gms.tasks),
// which no registry here serves.
package com.google.android.gms.tasks;

public interface OnResultListener<T> {
    void onSuccess(T result);

    /** code: the service's status code, e.g. 4 = the person must sign in. */
    void onFailure(int code, String message);
}
