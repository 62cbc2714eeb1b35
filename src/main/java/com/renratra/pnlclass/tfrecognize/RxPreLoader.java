/*
 * Starts a source Observable on the io scheduler as soon as the loader is built and keeps its
 * latest value in a BehaviorSubject, so a later subscriber gets that value at once instead of
 * waiting. subscribeSource copies values and errors into the subject. dispose clears every tracked
 * disposable and drops the subject, after which source events are ignored. subscribe observes the
 * subject on the chosen scheduler, the main thread by default, and tracks that subscription too.
 */
package com.renratra.pnlclass.tfrecognize;

import androidx.lifecycle.LifecycleObserver;

import io.reactivex.disposables.CompositeDisposable;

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
    private CompositeDisposable disposables = new CompositeDisposable();
    private io.reactivex.subjects.BehaviorSubject<T> subject;
    private Disposable subscription;

    private RxPreLoader(Observable<T> source) {
        this.source = source;
        // Going through Observable.create runs subscribeSource on an io thread instead of the
        // constructor's thread.
        this.subject = io.reactivex.subjects.BehaviorSubject.create();
        // 提前订阅数据源，数据转发给 subject
        Observable.<T>create(emitter -> subscribeSource())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(subject);
    }

    /**
     * Values and errors go straight into subject; completion is never forwarded.
     */
    private void subscribeSource() {
        Disposable sourceDisposable = source.subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(value -> {
                    // Reads the field again on each event; after dispose it is null and the value
                    // is dropped.
                    io.reactivex.subjects.BehaviorSubject<T> subject = this.subject;
                    if (subject != null) subject.onNext(value);
                }, error -> {
                    // Forwarded, so that a subscriber's error handler (startRecognition's fallback) runs.
                    io.reactivex.subjects.BehaviorSubject<T> subject = this.subject;
                    if (subject != null) subject.onError(error);
                });
        // If dispose already ran, nothing tracks this subscription anymore, so it is disposed at
        // once.
        CompositeDisposable disposables = this.disposables;
        if (disposables != null) disposables.add(sourceDisposable);
        else sourceDisposable.dispose();
    }

    public void dispose() {
        if (disposables != null) disposables.clear();
        disposables = null;
        subject = null;
    }

    public static <R> RxPreLoader<R> create(Observable<R> source) {
        return new RxPreLoader<>(source);
    }

    public Disposable subscribe(Consumer<T> onNext, Consumer<Throwable> onError) {
        return subscribe(AndroidSchedulers.mainThread(), onNext, onError);
    }

    /**
     * Each call overwrites the subscription field, but every returned disposable stays in
     * disposables until dispose clears them together.
     */
    public Disposable subscribe(Scheduler scheduler, Consumer<T> onNext, Consumer<Throwable> onError) {
        subscription = subject.observeOn(scheduler).subscribe(onNext, onError);
        if (disposables == null || disposables.isDisposed()) disposables = new CompositeDisposable();
        disposables.add(subscription);
        return subscription;
    }
}
