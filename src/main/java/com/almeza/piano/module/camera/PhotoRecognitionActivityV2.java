/*
 * Runs a back-camera screen that feeds each preview frame to an on-device classifier, shows a tip
 * for each result and hands a photo to PhotoEditActivity. CameraX is bound only once both
 * permissions are granted. Each analysis frame then goes from the analyzer in bindCamera through
 * handleFrame and recognizeFrame on the single camera thread, and its result is posted to
 * showResult on the UI thread. The shared stopAnalyzer flag gates that analyzer: a shutter press,
 * leaving the screen or a failed frame sets it, a capture error clears it, and a CameraBean from
 * RxBus overwrites it. With the checkbox checked, a result code of 3 makes showResult call
 * takePhoto on its own, while the gallery button opens the editor with a picked image instead.
 */
package com.almeza.piano.module.camera;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.camera.core.AspectRatio;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.ImageCapture;
import androidx.camera.core.ImageCaptureException;
import androidx.camera.core.ImageProxy;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.common.util.concurrent.ListenableFuture;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.BitmapUtils;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.CameraBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.DeviceUtils;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.ImageConvertUtils;
import com.almeza.piano.utils.ImageDecodeUtils;
import com.almeza.piano.utils.OrientationHelper;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.utils.ViewUtils;
import com.almeza.piano.widget.dialog.CameraSkillDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.tensorflow.lite.d.a.a.a;
import org.tensorflow.lite.d.a.a.b;
import app.toast.ToastUtils2;

public class PhotoRecognitionActivityV2 extends BaseVActivity {

    @BindView(R.id.mPreviewView)
    PreviewView mPreviewView;
    ImageCapture imageCapture;
    boolean flashOn;
    @BindView(R.id.btnFlash)
    ImageView btnFlash;
    @BindView(R.id.btnTakePhoto)
    ImageView btnTakePhoto;
    /**
     * One thread runs both the analyzer callbacks and the capture-saved callback, so frames are
     * processed one after another and the shared bitmap and pixels buffers are filled by one frame
     * at a time.
     */
    private final ExecutorService cameraExecutor = Executors.newSingleThreadExecutor();
    private OrientationHelper orientationListener;//屏幕方向监听
    @BindView(R.id.tvTip)
    TextView tvTip;
    @BindView(R.id.mainLayout)
    ConstraintLayout mainLayout;
    @BindView(R.id.points_view)
    PointsView points_view;
    /**
     * Both must be granted before startCamera runs; 1001 is the request code that
     * onRequestPermissionsResult checks.
     */
    private final String[] requiredPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private TipDialog loadingDialog2;
    private a classifier;
    CheckBox toggleCheckBox;
    /**
     * Mirrors the toggle; when true, recognizeFrame shows the return value of classifier.b and a
     * result code of 3 can trigger an automatic capture.
     */
    private boolean checkboxChecked = false;
    /**
     * Written from the UI thread, the camera thread and the RxBus observer, and read by the
     * analyzer on every frame; while true, frames are closed without being processed.
     */
    private boolean stopAnalyzer = false;
    private final Handler mainHandler = new Handler();
    /**
     * Size of the most recent analysis frame; handleFrame sets it before recognizeFrame uses it as
     * the row stride and the pixel area.
     */
    protected int imageWidth = 0;
    protected int imageHeight = 0;
    /**
     * Allocated once from the first frame's size in handleFrame and reused for every later frame.
     */
    private Bitmap bitmap = null;
    private int[] pixels = null;
    /**
     * Replaced on each frame so that it converts that frame's copied YUV bytes into pixels;
     * getPixels runs it.
     */
    private Runnable pixelRunnable;
    private Disposable resultDisposable;
    CameraSkillDialog skillDialog;
    /**
     * Kept by showResult; openPhotoEdit sends its field a as "checkResult", or 0 when it is null.
     */
    private b lastResult;
    private b processedResult;
    /**
     * 90 minus the display rotation, passed to the classifier with each frame: 90 in portrait, 0
     * when the display reports ROTATION_90.
     */
    private Integer rotation;
    /**
     * Set in bindCamera from the preview width with a 4:3 height; takePhoto decodes the saved
     * photo at this size.
     */
    private int previewWidth, previewHeight;

    /**
     * Returns false at the first permission that is not granted, and true only when every entry is
     * granted.
     */
    private boolean hasPermissions() {
        for (String permission : requiredPermissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void observeCameraBean() {
        // Beans arrive on the main thread, and AutoDispose ends the stream at ON_DESTROY; the
        // disposable is also registered with SubscriptionUtils so onDestroy can remove it.
        resultDisposable = RxBus.getInstance().observe(CameraBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(cameraBean -> {
                    if (cameraBean != null) {
                        stopAnalyzer = cameraBean.isStopAnalyzer;
                    }
                });
        SubscriptionUtils.add(resultDisposable);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        // Analysis stops first so that no queued frame can start a second automatic capture; after
        // a successful save the flag stays set, and only onError clears it.
        stopAnalyzer = true;
        // With no bound capture (before bindCamera or after a failed bind), the method returns
        // with analysis already stopped.
        if (imageCapture == null) {
            return;
        }
        if (!loadingDialog2.isShowing()) {
            loadingDialog2.setMessage(getString(R.string.loading_save_picture));
            loadingDialog2.show();
        }
        String photoPath = FileUtils.getPhotoPath(this);
        String photoUrl = photoPath + "/recognitionImg_" + System.currentTimeMillis() + ".jpg";
        //创建输出文件
        File file = new File(photoUrl);
        ImageCapture.OutputFileOptions outputFileOptions = new ImageCapture.OutputFileOptions.Builder(file).build();
        // Orientation is read at the shutter press, because the listener keeps updating the field
        // while the save runs.
        int mDegree = orientationDegrees;
        imageCapture.takePicture(outputFileOptions, cameraExecutor, new ImageCapture.OnImageSavedCallback() {
            //保存结果确认
            @Override
            public void onImageSaved(@NonNull ImageCapture.OutputFileResults outputFileResults) {
                // Runs on cameraExecutor. The sensor angle and the EXIF angle are summed and
                // brought into 0–359, e.g. 270 + 90 + 360 = 720, and 720 % 360 = 0, so no rotation
                // is applied.
                int readPictureDegree = BitmapUtils.readPictureDegree(PhotoRecognitionActivityV2.this, photoUrl);
                int rotateDegree = (mDegree + readPictureDegree + 360) % 360;
                try {
                    // Decoding is sampled down to about the preview size rather than the full
                    // capture resolution.
                    Bitmap bitmap = ImageDecodeUtils.decodeSampledBitmap(new File(photoUrl), previewWidth, previewHeight);
                    boolean isTargetModel = DeviceUtils.isNotTargetModel(Build.MODEL);
                    String msg = "拍照后bitmap width= " + bitmap.getWidth() + " height=" + bitmap.getHeight();
                    // The bitmap is rotated and written back over the same file only when
                    // DeviceUtils.isNotTargetModel returns true and the angle is non-zero.
                    if (isTargetModel && rotateDegree != 0) {
                        Bitmap mRotateBmp = BitmapUtils.rotatingImage(bitmap, rotateDegree);
                        PhotoEditActivity.saveBitmapFile(mRotateBmp, photoUrl);
                        msg = "旋转后bitmap width= " + mRotateBmp.getWidth() + " height=" + mRotateBmp.getHeight();
                    }
                    // The callback runs on the camera thread, so the dialog and the activity start
                    // are posted to the main thread.
                    mainHandler.post(() -> dismissLoading());
                    mainHandler.post(() -> {
                        openPhotoEdit(photoUrl);
                    });

                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            @Override
            public void onError(@NonNull ImageCaptureException error) {
                error.printStackTrace();
                // The dialog is dismissed and analysis is re-enabled, so the live tips resume and
                // the user can press the shutter again.
                mainHandler.post(() -> {
                    dismissLoading();
                    stopAnalyzer = false;
                    ToastUtils2.showShort("拍照失败，请重试");
                });
            }
        });
    }

    private int orientationDegrees;

    /**
     * Picks one image with compression enabled; the editor gets the compressed path if there is
     * one, otherwise the Android Q copy path on Q and later, otherwise the real path, plus the
     * real path as a separate extra.
     */
    private void openGallery2() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .isCamera(false)
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                .isCompress(true)
                .selectionMode(PictureConfig.SINGLE)
                .forResult(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(List<LocalMedia> result) {
                        if (result != null && !result.isEmpty()) {
                            String path;
                            if (result.get(0).isCompressed()) {
                                path = result.get(0).getCompressPath();
                            } else {
                                if (SdkVersionUtils.checkedAndroid_Q()) {
                                    path = result.get(0).getAndroidQToPath();
                                } else {
                                    path = result.get(0).getRealPath();
                                }
                            }

                            openPhotoEditWithRealPath(path, result.get(0).getRealPath());
                        } else {
                            ToastUtils2.showShort("请选择琴谱图片!");
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_recognition_v2;
    }

    @Override
    public void initViews() {

        observeCameraBean();
        // Created before any capture can happen, because takePhoto calls isShowing on it without a
        // null check.
        loadingDialog2 = new TipDialog(this);
        toggleCheckBox = findViewById(R.id.toggle);
        // Checking the box hides the points overlay and switches recognizeFrame to classifier.b.
        toggleCheckBox.setOnCheckedChangeListener((compoundButton, b) -> {
            checkboxChecked = b;
            points_view.setVisibility(b ? View.GONE : View.VISIBLE);
            SensorsDataAutoTrackHelper.trackViewOnClick(compoundButton);
        });

        StatusBarUtils.setTransparent(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(this, R.color.black));
        ViewUtils.setClickFeedback(btnTakePhoto);


        skillDialog = new CameraSkillDialog(this);

        // When the stored flag reads false, it is set to true and the tips dialog is shown, so
        // later visits skip the dialog.
        boolean isFirstIn = SharedPrefsManager.getInstance().getBoolean("is_first_in_photo_recognition");
        if (!isFirstIn) {
            SharedPrefsManager.getInstance().putBoolean("is_first_in_photo_recognition", true);
            skillDialog.show();
        }

        // Without permissions the camera starts later, from onRequestPermissionsResult.
        if (hasPermissions()) {
            startCamera();
        } else {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1001);
        }
        // Keeps orientationDegrees current for takePhoto.
        orientationListener = new OrientationHelper(this, orientation -> orientationDegrees = orientation);
        orientationListener.enableListening();

        //加载识别模型
        if (a.i == null) {
            initModel();
        } else {
            classifier = a.i;
        }
        // Posted so that the view has been measured: its height becomes width × 4/3, e.g. 1080
        // gives 1440, matching the 4:3 preview and capture.
        mPreviewView.post(() -> {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mPreviewView.getLayoutParams();
            params.height = (int) (mPreviewView.getWidth() * (4f / 3));
            mPreviewView.setLayoutParams(params);
            updatePointsHeight();
        });
    }

    private void shutdownExecutor() {
        // Waits up to 200 ms for a running frame or save to finish, then forces shutdown, and also
        // forces it if interrupted; once shut down, further calls do nothing.
        if (cameraExecutor != null && !cameraExecutor.isShutdown()) {
            try {
                cameraExecutor.shutdown();
                if (!cameraExecutor.awaitTermination(200, TimeUnit.MILLISECONDS)) {
                    cameraExecutor.shutdownNow();
                }
            } catch (InterruptedException e) {
                cameraExecutor.shutdownNow();
            }
        }
    }

    private void dismissLoading() {
        if (loadingDialog2 != null) {
            loadingDialog2.dismiss();
        }
    }

    /**
     * 加载模型
     */
    private void initModel() {
        // On failure the classifier stays null and the exception message is shown as a toast on
        // the UI thread.
        try {
            classifier = a.a(this, null, a.a_2.CPU, 1);
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
            runOnUiThread(() -> ToastUtils2.showLong(e.getMessage()));
        }
    }

    private void updatePointsHeight() {
        // Runs when the main queue is idle, after layout has applied the new preview height;
        // returning false removes the handler after a single run.
        Looper.myQueue().addIdleHandler(() -> {
            points_view.setHeight(mainLayout.getHeight());
            return false;
        });
    }

    private void setFlashEnabled(boolean flashOn) {
        this.flashOn = flashOn;
        btnFlash.setImageResource(flashOn ? R.mipmap.icon_flash_on : R.mipmap.icon_flash_off);
        // Before the camera is bound, only the flag and icon change; bindCamera applies the flash
        // mode when it builds the capture.
        if (imageCapture == null) {
            return;
        }
        // Takes effect on the bound capture at once; the toast is shown only in this case.
        imageCapture.setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF);
        ToastUtils2.showShort(flashOn ? "闪光灯已打开" : "闪光灯已关闭");
    }

    /**
     * 跳转到图片编辑界面
     */
    private void openPhotoEdit(String path) {
        // Sends the saved path and the code of the last recognition result to the editor.
        startActivity(new Intent(this, PhotoEditActivity.class)
                .putExtra("originalPath", path).putExtra("checkResult", lastResult != null ? lastResult.a : 0));
    }

    private void startCamera() {
        // Posted so the preview view is attached before bindCamera reads its display and width;
        // the provider listener runs on the main executor.
        mPreviewView.post(() -> {
            ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(PhotoRecognitionActivityV2.this);

            cameraProviderFuture.addListener(() -> {
                try {
                    ProcessCameraProvider cameraProvider = cameraProviderFuture.get();
                    bindCamera(cameraProvider);
                } catch (ExecutionException | InterruptedException e) {
                    e.printStackTrace();
                    ToastUtils2.showShort("相机启动失败");
                }
            }, ContextCompat.getMainExecutor(PhotoRecognitionActivityV2.this));
        });
    }

    /**
     * Fills the shared pixels array from the current frame by running pixelRunnable, then returns
     * that same array.
     */
    protected int[] getPixels() {
        // pixels will be parsed here
        pixelRunnable.run();

        return pixels;
    }

    /**
     * Maps the Surface rotation constants to degrees; any other value gives 0.
     */
    protected int getDisplayRotationDegrees() {
        Display display = getWindowManager().getDefaultDisplay();
        switch (display.getRotation()) {
            case Surface.ROTATION_0:
                return 0;
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
        }

        return 0;
    }

    /**
     * Runs on the camera thread. When checked, the return value of classifier.b is kept in
     * processedResult; otherwise classifier.a is called and its field a_4 is shown.
     */
    protected void recognizeFrame() {
        bitmap.setPixels(getPixels(), 0, imageWidth, 0, 0, imageWidth, imageHeight);

        if (checkboxChecked) {
            processedResult = classifier.b(bitmap, rotation);
        } else {
            classifier.a(bitmap, rotation);
        }
        runOnUiThread(() -> {
            showResult(checkboxChecked ? processedResult : classifier.a_4);
        });
    }

    @Override
    protected void onDestroy() {
        // Cleanup removes the bus subscription, stops the camera thread, closes the tips dialog
        // and stops the orientation listener.
        super.onDestroy();
        SubscriptionUtils.remove(resultDisposable);
        shutdownExecutor();
        if (skillDialog != null && skillDialog.isShowing()) {
            skillDialog.dismiss();
        }
        if (orientationListener != null) {
            orientationListener.disableListening();
            orientationListener = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Like btnBack: analysis and the executor are stopped before finish so that no frame is
        // still being handled.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            stopAnalyzer = true;
            shutdownExecutor();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 1001) {
            if (hasPermissions()) {
                startCamera();
            } else {
                ToastUtils2.showShort("请同意打开相机和相册权限");
                finish();
            }
        }
    }

    @OnClick({R.id.btnBack, R.id.btnGallery_bl, R.id.btnFlash, R.id.btnTakePhoto, R.id.btn_question_mark})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btnFlash:
                setFlashEnabled(!flashOn);
                break;
            case R.id.btnBack:
                stopAnalyzer = true;
                shutdownExecutor();
                finish();
                break;
            case R.id.btnGallery_bl:
                openGallery2();
                break;
            case R.id.btnTakePhoto:
                // NetworkUtils.checkClickInterval gates the shutter, so repeated presses do not
                // start overlapping captures.
                if (NetworkUtils.checkClickInterval()) {
                    takePhoto();
                }
                break;
            case R.id.btn_question_mark:
                if (skillDialog == null) {
                    skillDialog = new CameraSkillDialog(this);
                }
                skillDialog.show();
                break;
        }
    }

    private void handleFrame(@NonNull ImageProxy imageProxy) {
        // The YUV bytes are copied out before the proxy is closed, so the camera can reuse its
        // buffer while recognition works on the copy. The pixel and bitmap buffers are sized from
        // the first frame only.
        byte[] yuvBytes = ImageConvertUtils.yuvFromProxy(imageProxy, imageProxy.getWidth(), imageProxy.getHeight());
        imageHeight = imageProxy.getHeight();
        imageWidth = imageProxy.getWidth();
        if (pixels == null) {
            pixels = new int[imageWidth * imageHeight];
        }
        if (bitmap == null) {
            bitmap = Bitmap.createBitmap(imageWidth, imageHeight, Bitmap.Config.ARGB_4444);
        }
        rotation = 90 - getDisplayRotationDegrees();
        pixelRunnable = () -> ImageConvertUtils.yuvToPixels(yuvBytes, imageWidth, imageHeight, pixels);
        imageProxy.close();
        try {
            recognizeFrame();
        } catch (Throwable e) {
            // Any failure during recognition stops analysis until a capture error or a CameraBean
            // clears the flag.
            stopAnalyzer = true;
        }
    }

    private void openPhotoEditWithRealPath(String originPath, String realPath) {
        // Gallery images go to the editor with both paths and no "checkResult" extra.
        startActivity(new Intent(this, PhotoEditActivity.class)
                .putExtra("originalPath", originPath).putExtra("realPath", realPath));
    }

    private void bindCamera(@NonNull ProcessCameraProvider cameraProvider) {
        Display display = mPreviewView.getDisplay();
        // If the preview view has no display yet, the method returns without binding, so
        // imageCapture stays null.
        if (display == null) return;
        int rotation = display.getRotation();
        String rotationmsg="Screen rotation: "+rotation;
        previewWidth = mPreviewView.getWidth();
        // The height is derived rather than measured, e.g. 1080 wide gives 1440.
        previewHeight = (int) (previewWidth * (4f / 3));
        Size screenSize = new Size(previewWidth, previewHeight);
        String msg="Screen width: "+previewWidth+" height:"+previewHeight;
        CameraSelector cameraSelector = new CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_BACK)
                .build();

        Preview preview = new Preview.Builder()
                .setTargetRotation(rotation)
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .build();

        ImageAnalysis imageAnalyzer = new ImageAnalysis.Builder()
                .setTargetRotation(rotation)
                .build();

        imageAnalyzer.setAnalyzer(cameraExecutor, imageProxy -> {
            // Each frame is closed whether it is skipped or handled, so the analyzer keeps
            // receiving frames.
            if (stopAnalyzer) {
                imageProxy.close();
                return;
            }
            handleFrame(imageProxy);
            imageProxy.close();
        });

        // The current flashOn value is applied here, which covers a toggle made before binding.
        imageCapture = new ImageCapture.Builder()
                .setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY)
                .setFlashMode(flashOn ? ImageCapture.FLASH_MODE_ON : ImageCapture.FLASH_MODE_OFF)
                .setTargetRotation(rotation)
                .setTargetAspectRatio(AspectRatio.RATIO_4_3)
                .build();

        // Any earlier binding is cleared before preview, capture and analysis are bound together
        // to this activity's lifecycle.
        cameraProvider.unbindAll();

        try {
            Camera camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview, imageCapture, imageAnalyzer);
            camera.getCameraControl();
            preview.setSurfaceProvider(mPreviewView.getSurfaceProvider());
        } catch (Exception e) {
            e.printStackTrace();
            // Nulling the capture makes takePhoto and setFlashEnabled skip it after a failed bind.
            imageCapture = null;
            ToastUtils2.showShort("相机启动失败");
        }
    }

    /**
     * 识别的状态
     */
    protected void showResult(b result) {

        // A null result is ignored while analysis runs; once analysis has stopped, a null result
        // clears lastResult.
        if (result == null) {
            if (!stopAnalyzer) {
                return;
            } else {
                lastResult = result;
            }
        } else {
            lastResult = result;
        }
        if (result == null) {
            return;
        }
        // Field b of the result toggles the tip, and field a selects the text: 0, 1 and 2 give
        // guidance, and 3 triggers a capture only when checked and not stopped. Setting
        // stopAnalyzer before takePhoto keeps later queued results from capturing again.
        tvTip.setVisibility(result.b ? View.VISIBLE : View.GONE);
        if (result.a == 0) {
            tvTip.setText("该图片好像不是钢琴乐谱哦～");
        } else if (result.a == 1) {
            tvTip.setText("尽量使五线谱与参考线平行");
        } else if (result.a == 2) {
            tvTip.setText("距离太远了哦，尽量近一点拍摄吧～");
        } else if (result.a == 3 && checkboxChecked && !stopAnalyzer) {
            tvTip.setText("识别成功,自动拍照!");
            stopAnalyzer = true;
            takePhoto();
        }
    }
}
