/*
 * Runs barcode decoding on its own looper thread. The constructor builds the ZXing decode hints,
 * and run() creates a DecodeHandler for the capture activity with those hints. getHandler() lets
 * other threads wait until that handler exists, so start() must be called before getHandler(), or
 * the wait never ends.
 */
package com.almeza.piano.module.scan;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.ResultPointCallback;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/** 解码线程 */
public class ScanDecodeThread extends Thread {
    private final ScanCaptureActivity captureActivity;
    private final Hashtable<com.google.zxing.DecodeHintType, Object> decodeHints;
    private final CountDownLatch readyLatch;
    private Handler handler;

    ScanDecodeThread(ScanCaptureActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet, ResultPointCallback resultPointCallback) {
        this.captureActivity = activity;
        readyLatch = new CountDownLatch(1);
        decodeHints = new Hashtable<com.google.zxing.DecodeHintType, Object>(3);

        // When no formats are given, decoding covers the 1D, QR and Data Matrix sets together.
        if (decodeFormats == null || decodeFormats.isEmpty()) {
            decodeFormats = new Vector<BarcodeFormat>();
            decodeFormats.addAll(BarcodeFormats.ONE_D_FORMATS);
            decodeFormats.addAll(BarcodeFormats.QR_CODE_FORMATS);
            decodeFormats.addAll(BarcodeFormats.DATA_MATRIX_FORMATS);
        }

        // 设置解码格式
        decodeHints.put(com.google.zxing.DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        if (characterSet != null) {
            decodeHints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, characterSet);
        }
        // Hashtable rejects null values, so a null resultPointCallback throws NullPointerException
        // here.
        decodeHints.put(com.google.zxing.DecodeHintType.NEED_RESULT_POINT_CALLBACK, resultPointCallback);
    }

    Handler getHandler() {
        try {
            // Blocks until run() has created the handler. An interrupt ends the wait early, and
            // whatever the field holds at that moment is returned.
            readyLatch.await();
        } catch (InterruptedException e1) {
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        // 将解码器与Activity关联
        handler = new DecodeHandler(captureActivity, decodeHints);
        readyLatch.countDown();
        Looper.loop();
    }
}
