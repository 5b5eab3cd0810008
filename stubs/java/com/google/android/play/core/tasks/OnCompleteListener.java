// Stand-in for the Play In-App Review library (com.google.android.play.core), which no registry here serves.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
