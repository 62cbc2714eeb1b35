/*
 * Opens the back camera once the surface exists and the screen is resumed. It sends preview frames
 * one at a time to a ScanDecodeThread and returns the first decoded text to the caller. startScan
 * creates the camera and the decode thread together, and stopScan, run on pause and when the
 * surface is destroyed, tears both down. DecodeHandler calls back into requestFrame after a failed
 * frame and into handleDecode after a successful one. The decoded flag stops further frames and
 * any second result.
 */
package com.almeza.piano.module.scan;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;

import app.toast.ToastUtils2;

import java.io.IOException;

/**
 * 扫一扫: shows the back camera and decodes its preview frames on a ScanDecodeThread until a code
 * is read; the text goes back to the caller as the extra "result" with RESULT_OK.
 */
public class ScanCaptureActivity extends BaseVActivity implements SurfaceHolder.Callback {
    private Camera camera;
    /**
     * This size is read once for each opened camera and is sent as the width and height of every
     * frame.
     */
    private Camera.Size previewSize;
    private ScanDecodeThread decodeThread;
    private SurfaceHolder surfaceHolder;
    /**
     * This flag is never reset. Once a result is taken, requestFrame does nothing.
     */
    private boolean decoded;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_capture;
    }

    @Override
    public void initViews() {
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        SurfaceView surfaceView = findViewById(R.id.surface_view);
        surfaceView.getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On first launch the surface is not ready yet, so surfaceCreated starts the scan. After a
        // pause that kept the surface, this call restarts it.
        if (surfaceHolder != null) {
            startScan(surfaceHolder);
        }
    }

    @Override
    protected void onPause() {
        stopScan();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        startScan(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceHolder = null;
        stopScan();
    }

    private void startScan(SurfaceHolder holder) {
        // onResume and surfaceCreated can both call this, and the guard stops a second open.
        if (camera != null) {
            return;
        }
        try {
            camera = Camera.open();
            // Camera.open returns null when there is no back-facing camera. That case becomes an
            // IOException so it shares the catch below.
            if (camera == null) {
                throw new IOException("no back camera");
            }
            Camera.Parameters parameters = camera.getParameters();
            // Continuous-picture focus is set only when the camera supports it. Otherwise the
            // default focus mode stays.
            if (parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                camera.setParameters(parameters);
            }
            // The size is read after setParameters, so it is the preview size the camera actually
            // uses.
            previewSize = camera.getParameters().getPreviewSize();
            // The 90-degree turn affects only the on-screen preview. Callback frames keep the
            // sensor's orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            // Any failure releases a half-opened camera, and returning here means the decode
            // thread is never started.
            releaseCamera();
            ToastUtils2.showShort("无法打开摄像头，请检查摄像头权限");
            return;
        }
        decodeThread = new ScanDecodeThread(this, null, "utf-8", point -> {
            // Candidate points are not drawn on this screen.
        });
        decodeThread.start();
        // The first request starts the loop. Each later request comes from DecodeHandler after a
        // frame without a code.
        requestFrame();
    }

    /** Sends the next preview frame to the decode thread. */
    void requestFrame() {
        if (camera == null || decodeThread == null || decoded) {
            return;
        }
        // A one-shot callback delivers a single frame and then clears itself, so frames never pile
        // up faster than they are decoded.
        camera.setOneShotPreviewCallback((data, cam) -> {
            // This is checked again because stopScan may clear the thread before the frame
            // arrives.
            if (decodeThread != null) {
                decodeThread.getHandler()
                        .obtainMessage(DecodeHandler.MSG_DECODE, previewSize.width, previewSize.height, data)
                        .sendToTarget();
            }
        });
    }

    void handleDecode(String text) {
        if (decoded) {
            return;
        }
        decoded = true;
        // The caller reads the text from the extra "result".
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }

    private void stopScan() {
        if (decodeThread != null) {
            // The looper quits when it handles MSG_QUIT. The field is cleared at once so a frame
            // still in flight sends nothing.
            decodeThread.getHandler().sendEmptyMessage(DecodeHandler.MSG_QUIT);
            decodeThread = null;
        }
        releaseCamera();
    }

    private void releaseCamera() {
        if (camera != null) {
            // The callback is cleared before release so no frame is delivered for a released
            // camera.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
}
