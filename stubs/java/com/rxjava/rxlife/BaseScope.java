/** Working replacement for RxLife's BaseScope (not served by any registry here): holds the
 *  subscriptions made through RxLife.as(scope) and disposes them when the owner is destroyed. */
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseScope implements LifecycleEventObserver {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseScope(LifecycleOwner owner) {
        // Lifecycle observers may only be added on the main thread.
        Runnable bind = () -> {
            if (owner.getLifecycle().getCurrentState() == Lifecycle.State.DESTROYED) {
                disposables.dispose();
            } else {
                owner.getLifecycle().addObserver(this);
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            bind.run();
        } else {
            new Handler(Looper.getMainLooper()).post(bind);
        }
    }

    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            source.getLifecycle().removeObserver(this);
            disposables.dispose();
        }
    }

    /** Once the scope has ended, an added subscription is disposed at once. */
    void add(Disposable d) {
        disposables.add(d);
    }

    boolean isDisposed() {
        return disposables.isDisposed();
    }

    void remove(Disposable d) {
        disposables.delete(d);
    }
}
