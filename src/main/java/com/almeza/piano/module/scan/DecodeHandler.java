/*
 * Turns each preview frame message into one zxing decode and posts the outcome to
 * ScanCaptureActivity on the UI thread. A decoded text goes to handleDecode. A frame with no code
 * leads to requestFrame, so a new frame is asked for only after the last one was tried. MSG_QUIT
 * stops the looper of the thread this handler runs on.
 */
package com.almeza.piano.module.scan;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Hashtable;

/**
 * Runs on the decode thread: decodes one camera preview frame (NV21, width in arg1, height in
 * arg2) and hands the text to the capture screen, or asks it for the next frame.
 */
final class DecodeHandler extends Handler {
    static final int MSG_DECODE = 1;
    static final int MSG_QUIT = 2;

    private final ScanCaptureActivity activity;
    /**
     * One reader is reused for every frame. Its hints are set once, in the constructor.
     */
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(ScanCaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
        this.activity = activity;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == MSG_DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == MSG_QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                // quit ends the loop, and any messages still queued are dropped without being
                // handled.
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            // The crop is the whole frame: left 0, top 0, full width and height, not mirrored.
            // Only the first width*height bytes are read, which in NV21 is the luminance plane.
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            // IllegalArgumentException from the source, for example when width and height don't
            // fit the data, is caught and the frame is treated as one without a code.
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException ignored) {
            // No code in this frame.
        } finally {
            // reset sits in finally so every frame starts from a cleared reader, whether the
            // decode succeeded or threw.
            reader.reset();
        }
        // The text is copied into a final local so the UI-thread lambda can use it.
        String text = result == null ? null : result.getText();
        activity.runOnUiThread(() -> {
            if (text != null) {
                activity.handleDecode(text);
            } else {
                activity.requestFrame();
            }
        });
    }
}
