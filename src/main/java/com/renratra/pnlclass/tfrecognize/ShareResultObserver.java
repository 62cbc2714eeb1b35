/*
 * On a successful share request, posts a classroom share-back event on RxBus; the response content
 * is not read.
 */
package com.renratra.pnlclass.tfrecognize;

import com.almeza.piano.bean.EventBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.rx.RxBus;

class ShareResultObserver extends ApiDisposableObserver<BaseResponse> {
    ShareResultObserver(RecognizeWebViewActivity recognizeWebViewActivity) {

    }

    @Override
    public void onResult(BaseResponse baseResponse) {
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_CLASSROOM_SHARE_BACK, "分享"));
    }
}
