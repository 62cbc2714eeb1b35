/*
 * Process-wide event bus: post pushes any object into one PublishSubject, and observe returns only
 * the events of a given type, subclasses included. Subscribers see only events posted after they
 * subscribe.
 */
package com.almeza.piano.rx;

import io.reactivex.subjects.Subject;
import io.reactivex.Observable;

import java.util.concurrent.ConcurrentHashMap;

/**
 * RxJava实现事件总线
 *
 */
public class RxBus {
    private static volatile RxBus instance;
    /**
     * toSerialized lets post be called from several threads without overlapping onNext calls.
     */
    private final Subject<Object> subject = io.reactivex.subjects.PublishSubject.create().toSerialized();

    public RxBus() {
        new ConcurrentHashMap<>();
    }

    public static RxBus getInstance() {
        if (instance == null) {
            synchronized (RxBus.class) {
                if (instance == null) {
                    instance = new RxBus();
                }
            }
        }
        return instance;
    }
    /**
     * 发送消息
     */
    public void post(Object object) {
        subject.onNext(object);
    }
    /**
     * 接收消息
     *
     * @param eventType 事件类型
     */
    public <T> Observable<T> observe(Class<T> eventType) {
        Observable<T> observable = subject.ofType(eventType);
        return observable;
    }
}
