// Stand-in for Google Play services tasks (no Play services here): a finished task holding its result.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final T result;

    public Task(T result) { this.result = result; }

    public Task<T> addOnSuccessListener(Activity a, OnSuccessListener<? super T> l) {
        new Handler(Looper.getMainLooper()).post(() -> { if (!a.isDestroyed()) l.onSuccess(result); });
        return this;
    }
}
