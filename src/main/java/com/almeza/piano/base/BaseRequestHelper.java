/*
 * Wraps RxJava requests so callers supply only an Observable factory and two callbacks. Each
 * request subscribes on the io scheduler, delivers on the main thread, may retry through
 * RetryWithDelay, and ends in onSuccess or in onError with a text message. One pair of overloads
 * unwraps a BaseResponse and treats a non-success response as an error. The other pair passes the
 * emitted value through and treats null as an error. When a Lifecycle is given, the subscription
 * is made on the main thread and disposed at ON_DESTROY; without one, it lasts until the stream
 * ends.
 */
package com.almeza.piano.base;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;

import com.renratra.pnlclass.tflitetools.throwable.ThrowableUtils;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetryWithDelay;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.ObservableSubscribeProxy;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

public class BaseRequestHelper
{
    /**
     * Bound to the main looper so runOnMainThread can post from any thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());


    @FunctionalInterface
    public interface ObservableProvider<T>
    {
        Observable<T> createObservable();
    }

    @FunctionalInterface
    public interface ResponseObservableProvider<T>
    {
        Observable<BaseResponse<T>> createResponseObservable();
    }

    @FunctionalInterface
    public interface SuccessCallback<T>
    {
        void onSuccess(T result);
    }

    @FunctionalInterface
    public interface ErrorCallback
    {
        void onError(String msg);
    }

    /**
     * 标准的返回
     */
    protected final <T> void request(@Nullable Lifecycle lifecycle,
                                     @NonNull ResponseObservableProvider<T> responseProvider,
                                     @NonNull SuccessCallback<T> successCallback,
                                     @NonNull ErrorCallback errorCallback)
    {
        // A retryCount of 0 means no retry operator is added.
        request(lifecycle, 0, responseProvider, successCallback, errorCallback);
    }

    //带有重试次数retryCount
    protected final <T> void request(@Nullable Lifecycle lifecycle, int retryCount,
                                     @NonNull ResponseObservableProvider<T> responseProvider,
                                     @NonNull SuccessCallback<T> successCallback,
                                     @NonNull ErrorCallback errorCallback)
    {
        // A null provider fails at once on the caller's thread rather than inside the stream.
        if (responseProvider == null)
        {
            throw new IllegalArgumentException("request is null");
        }

        // 构建基础的Observable流
        Observable<BaseResponse<T>> observable = responseProvider.createResponseObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 指定请求在子线程执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());  // 指定结果在主线程回调

        // 如果需要重试，添加RetryWithDelay操作符
        if (retryCount > 0)
        {
            // Errors go to RetryWithDelay with the count and a 1000 ms delay before reaching
            // errorConsumer; each retry resubscribes and repeats the request upstream.
            observable = observable.retryWhen(new RetryWithDelay(retryCount, 1000));
        }

        // 定义成功回调
        Consumer<BaseResponse<T>> successConsumer = response -> {
            // 服务器返回业务成功
            if (response != null && response.isSuccess())
            {
                if (successCallback != null)
                {
                    successCallback.onSuccess(response.getResult());
                }
            }
            // 服务器返回业务失败
            else if (errorCallback != null)
            {
                errorCallback.onError("response code != 200");
            }
        };
        // 定义错误回调
        Consumer<Throwable> errorConsumer = (Throwable throwable) ->
        {
            // Transport and parse failures are reported with ThrowableUtils.describeRootCause
            // text, which keeps them apart from the fixed business-failure message.
            throwable.printStackTrace();
            if (errorCallback != null)
            {
                // 请求/解析异常回调
                errorCallback.onError(ThrowableUtils.describeRootCause(throwable));
            }
        };

        if (lifecycle != null)
        {
            // 随生命周期在ON_DESTROY时解除订阅
            Observable<BaseResponse<T>> boundObservable = observable;
            // AutoDispose's Android lifecycle scope expects the main thread, hence
            // runOnMainThread; the raw ObservableSubscribeProxy cast lets the typed consumers be
            // passed to subscribe.
            runOnMainThread(() -> ((ObservableSubscribeProxy) boundObservable.as(AutoDispose.autoDisposable(
                    com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY))
            )).subscribe(successConsumer, errorConsumer));
        }
        else
        {
            //不需要生命周期管理，则直接订阅
            observable.subscribe(successConsumer, errorConsumer);
        }
    }

    /**
     * 直接返回实体类
     */
    protected final <T> void request(@Nullable Lifecycle lifecycle,
                                     @NonNull ObservableProvider<T> provider,
                                     @NonNull SuccessCallback<T> successCallback,
                                     @NonNull ErrorCallback errorCallback)
    {
        // Same as the response variant, with no retries.
        request(lifecycle, 0, provider, successCallback, errorCallback);
    }

    protected final <T> void request(@Nullable Lifecycle lifecycle,
                                     int retryCount,
                                     @NonNull ObservableProvider<T> provider,
                                     @NonNull SuccessCallback<T> successCallback,
                                     @NonNull ErrorCallback errorCallback)
    {
        if (provider == null)
        {
            throw new IllegalArgumentException("request is null");
        }

        // 构建基础的Observable流
        Observable<T> observable = provider.createObservable()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()) // 指定请求在子线程执行
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());  // 指定结果在主线程回调

        // 如果需要重试，添加RetryWithDelay操作符
        if (retryCount > 0)
        {
            observable = observable.retryWhen(new RetryWithDelay(retryCount, 1000));
        }

        // 定义成功回调
        Consumer<T> successConsumer = (T result) -> {
            // 结果不为空
            if (result != null)
            {
                if (successCallback != null)
                {
                    successCallback.onSuccess(result);
                }
            }
            // 结果为空
            else if (errorCallback != null)
            {
                errorCallback.onError("response code != 200");
            }
        };
        // 定义错误回调
        Consumer<Throwable> errorConsumer = (Throwable throwable) ->
        {
            throwable.printStackTrace();
            if (errorCallback != null)
            {
                // 请求/解析异常回调
                errorCallback.onError(ThrowableUtils.describeRootCause(throwable));
            }
        };

        if (lifecycle != null)
        {
            // 随生命周期在ON_DESTROY时解除订阅
            Observable<T> boundObservable = observable;
            // Bound to the lifecycle on the main thread, as in the BaseResponse overload, so the
            // subscription ends at ON_DESTROY.
            runOnMainThread(() -> ((ObservableSubscribeProxy) boundObservable.as(AutoDispose.autoDisposable(
                    com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY))
            )).subscribe(successConsumer, errorConsumer));
        }
        else
        {
            //不需要生命周期管理，则直接订阅
            observable.subscribe(successConsumer, errorConsumer);
        }
    }


    protected final void runOnMainThread(Runnable runnable)
    {
        // On the main thread the runnable runs at once; from any other thread it is queued and
        // runs after request has returned.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            runnable.run();
        }
        else
        {
            mainHandler.post(runnable);
        }
    }
}
