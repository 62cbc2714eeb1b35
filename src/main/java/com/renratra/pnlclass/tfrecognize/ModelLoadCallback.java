/*
 * Bridges a TFLite buffer load into an RxJava emitter. A non-null buffer is emitted and the stream
 * completed, then a RecognizeResult of type 5 carrying the model path and type is posted on RxBus.
 * A null buffer or a load error ends the stream with an error.
 */
package com.renratra.pnlclass.tfrecognize;

import com.renratra.pnlclass.tflitetools.loader.ByteBufferInfo;
import com.renratra.pnlclass.tflitetools.loader.TFLiteLoader;
import com.almeza.piano.rx.RxBus;

import io.reactivex.ObservableEmitter;

class ModelLoadCallback implements TFLiteLoader.BufferLoadCallback {
    final ObservableEmitter emitter;

    ModelLoadCallback(RecognizePresenter recognizePresenter, ObservableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onBufferLoaded(ByteBufferInfo tfLiteByteBufferInfo) {
        if (tfLiteByteBufferInfo != null) {
            emitter.onNext(tfLiteByteBufferInfo);
            emitter.onComplete();
            RecognizeResult micData = new RecognizeResult(5);
            micData.setText(tfLiteByteBufferInfo.getPath());
            micData.setCode(tfLiteByteBufferInfo.getType());
            RxBus.getInstance().post(micData);
        } else {
            // Turning null into an error sends subscribers to their error handler instead of
            // handing them a null item.
            emitter.onError(new NullPointerException("tfLiteByteBufferInfo is null"));
        }
    }

    @Override
    public void onError(String msg) {
        emitter.onError(new RuntimeException(msg));
    }
}
