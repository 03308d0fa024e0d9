/** Working replacement for RxLife's ObservableLife (not served by any registry here): an Observable
 *  whose subscriptions are held by a BaseScope until they end; nothing is delivered once the scope ends. */
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public final class ObservableLife<T> {

    private final Observable<T> upstream;
    private final BaseScope scope;

    ObservableLife(Observable<T> upstream, BaseScope scope) {
        this.upstream = upstream;
        this.scope = scope;
    }

    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new Observer<T>() {
            private Disposable d;

            @Override
            public void onSubscribe(Disposable d) {
                this.d = d;
                scope.add(d);
                if (!scope.isDisposed()) {
                    observer.onSubscribe(d);
                }
            }

            @Override
            public void onNext(T t) {
                if (!scope.isDisposed()) {
                    observer.onNext(t);
                }
            }

            @Override
            public void onError(Throwable e) {
                scope.remove(d);
                if (!scope.isDisposed()) {
                    observer.onError(e);
                }
            }

            @Override
            public void onComplete() {
                scope.remove(d);
                if (!scope.isDisposed()) {
                    observer.onComplete();
                }
            }
        });
    }
}
