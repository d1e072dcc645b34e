// Stand-in for Play Core tasks: an already finished result; listeners are posted on the main thread.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

public class Task<T> {
    private final boolean ok;
    private final T result;

    /**
     * Tasks are built already finished, so they are never pending, unlike Play Core's.
     */
    public Task(boolean ok, T result) { this.ok = ok; this.result = result; }

    public boolean isSuccessful() { return ok; }

    public T getResult() {
        if (!ok) throw new IllegalStateException("Task failed");
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> l) {
        new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> l) {
        if (ok) new Handler(Looper.getMainLooper()).post(() -> l.onSuccess(result));
        return this;
    }
}
