// Stand-in for Play Core's Task: a result that its maker sets later. Tasks of this stand-in never
// fail, so failure listeners are never called.
package com.google.android.play.core.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnSuccessListener<? super T>> successListeners = new ArrayList<>();
    private boolean complete;
    private T result;

    /** A listener added after completion is called on the main looper. */
    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        if (complete) {
            handler.post(() -> listener.onSuccess(result));
        } else {
            successListeners.add(listener);
        }
        return this;
    }

    /**
     * Ignored; Play Core's Task calls it on failure.
     */
    public Task<T> addOnFailureListener(OnFailureListener listener) {
        return this;
    }

    /** Completes the task and calls the success listeners added so far. */
    public void setResult(T result) {
        this.result = result;
        complete = true;
        // Called on setResult's thread; Play Core calls listeners on the main thread.
        for (OnSuccessListener<? super T> listener : successListeners) {
            listener.onSuccess(result);
        }
        successListeners.clear();
    }
}
