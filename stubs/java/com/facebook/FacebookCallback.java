// Stand-in for the Facebook SDK's result callback (com.facebook), which no registry here serves.
package com.facebook;

public interface FacebookCallback<T> {
    void onSuccess(T result);

    void onCancel();

    void onError(Exception error);
}
