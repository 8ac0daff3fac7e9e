/*
 * Wraps an Observable source so that a callback runs on the first item only, before that item is
 * passed downstream. subscribeActual subscribes the source with a DoOnFirstOrEmptyObserver. That
 * observer forwards events to the real observer and is also the Disposable handed to it. The
 * observer keeps two flags: done stops forwarding once a terminal event has been seen, and
 * hasCalled records that the callback returned normally. If the callback throws, the upstream is
 * disposed and the error takes the place of the item.
 */
package com.cynenix.msp.book;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.exceptions.Exceptions;
import io.reactivex.functions.Consumer;
import io.reactivex.internal.disposables.DisposableHelper;
import io.reactivex.plugins.RxJavaPlugins;

public final class ObservableDoOnFirst<T> extends Observable<T> {

    public final ObservableSource<T> source;
    public final Consumer<T> doOnFirst;

    public ObservableDoOnFirst(ObservableSource<T> source, Consumer<T> doOnFirst) {
        this.source = source;
        this.doOnFirst = doOnFirst;
    }

    @Override
    public void subscribeActual(Observer<? super T> observer) {
        source.subscribe(new DoOnFirstOrEmptyObserver<T>(observer, doOnFirst));
    }

    public static final class DoOnFirstOrEmptyObserver<T> implements Observer<T>, Disposable {

        public final Observer<? super T> actual;
        public final Consumer<T> doOnFirst;

        public Disposable disposable;

        public boolean done;
        /**
         * Set only after doOnFirst returns normally, so a callback that throws leaves it false.
         */
        public boolean hasCalled;

        public DoOnFirstOrEmptyObserver(Observer<? super T> actual, Consumer<T> doOnFirst) {
            this.actual = actual;
            this.doOnFirst = doOnFirst;
        }

        @Override
        public void dispose() {
            disposable.dispose();
        }

        @Override
        public boolean isDisposed() {
            return disposable.isDisposed();
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            actual.onComplete();
        }

        @Override
        public void onError(Throwable e) {
            if (done) {
                // A second terminal event cannot reach downstream, so it goes to the global RxJava
                // error handler instead of being lost.
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            actual.onError(e);
        }

        @Override
        public void onNext(T value) {
            if (done) {
                return;
            }
            try {
                if (!hasCalled) {
                    doOnFirst.accept(value);
                    hasCalled = true;
                }
            } catch (Throwable exc) {
                Exceptions.throwIfFatal(exc);
                // Upstream is cut first so it stops emitting. Then onError sets done and reports
                // the callback's exception, and the item that triggered it is never delivered.
                disposable.dispose();
                onError(exc);
                return;
            }
            actual.onNext(value);
        }

        @Override
        public void onSubscribe(Disposable disposable) {
            // validate rejects a second onSubscribe while a Disposable is already set. Only the
            // first is kept, and this wrapper is passed on as the downstream's handle.
            if (DisposableHelper.validate(this.disposable, disposable)) {
                this.disposable = disposable;

                actual.onSubscribe(this);
            }
        }
    }
}
