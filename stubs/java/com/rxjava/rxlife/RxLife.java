/** Working replacement for RxLife (not served by any registry here): binds an RxJava2 subscription
 *  to a lifecycle, disposing it when the owner is destroyed. */
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.ObservableConverter;

public final class RxLife {

    private RxLife() {
    }

    /** For {@code observable.as(RxLife.as(owner)).subscribe(observer)}. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(LifecycleOwner owner) {
        return as(new BaseScope(owner));
    }

    public static <T> ObservableConverter<T, ObservableLife<T>> as(BaseScope scope) {
        return upstream -> new ObservableLife<>(upstream, scope);
    }
}
