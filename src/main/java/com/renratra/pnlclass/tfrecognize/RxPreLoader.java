package com.renratra.pnlclass.tfrecognize;

import androidx.lifecycle.LifecycleObserver;

import h.b.y.a;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

/**
 * Rx数据预加载器
 *
 * @param <T> 数据类型
 */
public class RxPreLoader<T> implements LifecycleObserver {

    private Observable<T> source;
    private a disposables = new a();
    private h.b.g0.a<T> subject;
    private Disposable subscription;

    /**
     * The source is subscribed at construction on a background scheduler, so loading starts before
     * any subscribe call.
     */
    private RxPreLoader(Observable<T> source) {
        this.source = source;
        this.subject = h.b.g0.a.c();
        // 提前订阅数据源，数据转发给 subject
        Observable.<T>create(emitter -> subscribeSource())
                .subscribeOn(h.b.f0.a.b())
                .subscribe(subject);
    }

    /**
     * Values go straight into subject; source errors are only printed and completion is never
     * forwarded.
     */
    private void subscribeSource() {
        source.subscribeOn(h.b.f0.a.b())
                .subscribe(value -> {
                    // Local copy, so a concurrent dispose cannot null subject between the check
                    // and onNext.
                    h.b.g0.a<T> subject = this.subject;
                    if (subject != null) subject.onNext(value);
                }, error -> error.printStackTrace());
    }

    /**
     * After this, subscribe throws NullPointerException because subject is null.
     */
    public void dispose() {
        if (disposables != null) disposables.a();
        disposables = null;
        subject = null;
    }

    public static <R> RxPreLoader<R> create(Observable<R> source) {
        return new RxPreLoader<>(source);
    }

    /**
     * Delivers values on the Android main thread.
     */
    public Disposable subscribe(Consumer<T> onNext, Consumer<Throwable> onError) {
        return subscribe(AndroidSchedulers.mainThread(), onNext, onError);
    }

    public Disposable subscribe(Scheduler scheduler, Consumer<T> onNext, Consumer<Throwable> onError) {
        subscription = subject.observeOn(scheduler).subscribe(onNext, onError);
        if (disposables == null || disposables.isDisposed()) disposables = new a();
        // Tracked so dispose cancels it.
        disposables.b(subscription);
        return subscription;
    }
}
