/*
 * Bridges a web view's file-upload requests to native pickers and returns the chosen URIs to the
 * page. Both entry points store the page's callback and accept type, then checkPermissionAndChoose
 * starts one of two pickers: in mode 1, a system chooser offering gallery plus camera, once the
 * camera permission is granted; in any other mode, the in-app media picker. Both pickers are
 * launched for result under requestCode, so the host activity must forward its onActivityResult
 * here. That method, like cancelCallbacks, answers whichever callbacks are stored and then clears
 * them. cameraImageUri is set before the camera chooser launches and is read back when a result
 * arrives with no intent.
 */
package com.almeza.piano.module.webview;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.utils.ExifWriter;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.Md5Utils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

import com.uber.autodispose.AutoDispose;

import java.io.File;
import java.util.List;

public class FileChooserHelper {

    /**
     * Compared with the incoming code in onActivityResult; a result with any other code is
     * ignored.
     */
    private final int requestCode;
    /**
     * Callback for the single-URI path; held until a result or a cancel delivers a value, then
     * cleared.
     */
    private ValueCallback<Uri> singleCallback;
    /**
     * Callback for the URI-array path; same lifetime as singleCallback.
     */
    private ValueCallback<Uri[]> multiCallback;
    private String acceptType;
    /**
     * A value of 1 selects the gallery-plus-camera system chooser; every other value selects the
     * in-app picker.
     */
    private int chooserMode;
    private CharSequence title;
    /**
     * Output file URI given to the camera on each camera-chooser launch; it becomes the result
     * when the returned intent is null.
     */
    private Uri cameraImageUri;

    /**
     * Defaults to mode 0 (in-app picker) and request code 292.
     */
    public FileChooserHelper() {
        this(0);
    }

    public FileChooserHelper(int chooserMode) {
        this(chooserMode, 292);
    }

    public FileChooserHelper(int chooserMode, int requestCode) {
        this.chooserMode = chooserMode;
        this.requestCode = requestCode;
    }

    /**
     * Stores the callback and accept type, then requests permission or opens a picker.
     */
    public void openFileChooser(FragmentActivity activity, ValueCallback<Uri> uploadFile, String acceptType, String capture) {
        singleCallback = uploadFile;
        this.acceptType = acceptType;
        checkPermissionAndChoose(activity);
    }

    /**
     * Returning true tells the web view the request is handled, so the stored callback must later
     * receive a value. Only the first accept type is kept, and null params leave the previous
     * acceptType and title in place.
     */
    public boolean onShowFileChooser(FragmentActivity activity, WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        this.multiCallback = filePathCallback;
        if (fileChooserParams != null) {
            if (fileChooserParams.getAcceptTypes() != null && fileChooserParams.getAcceptTypes().length > 0) {
                acceptType = fileChooserParams.getAcceptTypes()[0];
            }
            title = fileChooserParams.getTitle();
        }
        checkPermissionAndChoose(activity);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != this.requestCode) {
            return;
        }
        // Nothing is left to answer, for example when a result arrives after the callbacks were
        // already cleared.
        if (singleCallback == null && multiCallback == null) {
            return;
        }
        Uri[] clipUris = null;
        if (chooserMode == 1) {
            if (multiCallback != null) {
                // With no intent, an OK result is taken as a camera capture and yields the file
                // URI; a cancel yields null.
                if (data == null) {
                    clipUris = resultCode == Activity.RESULT_OK ? new Uri[]{cameraImageUri} : null;
                } else {
                    String dataString = data.getDataString();
                    ClipData clipData = data.getClipData();
                    // A multiple selection arrives as clip data, and each item's URI is copied in
                    // order.
                    if (clipData != null) {
                        clipUris = new Uri[clipData.getItemCount()];
                        for (int i = 0; i < clipData.getItemCount(); i++) {
                            ClipData.Item item = clipData.getItemAt(i);
                            clipUris[i] = item.getUri();
                        }
                    }

                    // A single data URI, when present, replaces any clip list built above.
                    if (dataString != null) {
                        clipUris = new Uri[]{Uri.parse(dataString)};
                    }
                }
                multiCallback.onReceiveValue(clipUris);
            }

            if (singleCallback != null) {
                // A cancel gives the single callback null; a missing intent gives the camera file URI.
                Uri result = resultCode != Activity.RESULT_OK ? null : (data == null ? cameraImageUri : data.getData());
                singleCallback.onReceiveValue(result);
            }

        } else {
            // Only an OK result that carries data produces URIs; otherwise clipUris stays null and
            // both callbacks receive null.
            if (data != null && resultCode == Activity.RESULT_OK) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);

                if (selectList != null && selectList.size() > 0) {
                    clipUris = new Uri[selectList.size()];
                    for (int i = 0; i < selectList.size(); i++) {
                        LocalMedia media = selectList.get(0);
                        String picturePath;
                        // Takes the compressed file first, then the Android Q sandbox copy on Q
                        // and above, then the real path.
                        if (media.isCompressed()) {
                            picturePath = media.getCompressPath();
                        } else {
                            if (SdkVersionUtils.checkedAndroid_Q()) {
                                picturePath = media.getAndroidQToPath();
                            } else {
                                picturePath = media.getRealPath();
                            }
                        }
                        // 图片增加屏蔽地理标签
                        ExifWriter.writeLocation(picturePath, "", "");

                        // A file above the picker's minimumCompressSize times 1024 is returned as
                        // a file URI of picturePath; a smaller one uses the media's own path
                        // parsed as a URI. For example, with a setting of 100 the threshold is
                        // 102400.
                        if (media.getSize() > PictureSelectionConfig.getInstance().minimumCompressSize * 1024) {
                            clipUris[i] = Uri.fromFile(new File(picturePath));
                        } else {
                            clipUris[i] = Uri.parse(media.getPath());
                        }
                    }
                }
            }
            if (multiCallback != null) {
                multiCallback.onReceiveValue(clipUris);
            }
            if (singleCallback != null) {
                singleCallback.onReceiveValue((clipUris != null && clipUris.length > 0)
                        ? clipUris[0] : null);
            }
        }


        // Cleared so that a later result with the same code finds no callbacks and returns early.
        multiCallback = null;
        singleCallback = null;
    }

    /**
     * Permission results are delivered until the activity's ON_DESTROY, when the subscription is
     * disposed. A denial answers both callbacks with null so the page is not left waiting. It then
     * shows one of two toasts, depending on whether the permission can still be requested again.
     */
    private void checkPermissionAndChoose(FragmentActivity activity) {
        if (chooserMode == 1) {
            new RxPermissions(activity).requestEach(Manifest.permission.CAMERA)
                    .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY)))
                    .subscribe(permission -> {
                        if (permission.granted) {
                            startCameraChooser(activity);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            cancelCallbacks();
                            ToastUtils2.showShort("请同意打开相机和相册权限");
                        } else {
                            cancelCallbacks();
                            ToastUtils2.showShort("去设置中打开相机和相册权限");
                        }
                    });
        } else {
            openGallery5(activity);
        }
    }

    /**
     * Answers both callbacks with null and clears them, so the page can start a new upload.
     */
    private void cancelCallbacks() {
        if (multiCallback != null) {
            multiCallback.onReceiveValue(null);
        }
        if (singleCallback != null) {
            singleCallback.onReceiveValue(null);
        }
        multiCallback = null;
        singleCallback = null;
    }

    private void startCameraChooser(Activity activity) {
        Intent fileIntent = new Intent(Intent.ACTION_PICK, null);
        fileIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, TextUtils.isEmpty(acceptType) ? "image/*" : acceptType);

        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // Lets the camera app read the content URI it is given.
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        File imageStorageDir = getCaptureDir(activity);
        File file = new File(imageStorageDir, createImageFileName());
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            // The literal is never empty, so the authority is always
            // "com.almeza.piano.fileProvider" whatever the package name. It must match the
            // provider declared in the manifest.
            String applicationId = TextUtils.isEmpty("com.almeza.piano") ? activity.getPackageName() : "com.almeza.piano";
            this.cameraImageUri = FileProvider.getUriForFile(activity, applicationId + ".fileProvider", file);
        } else {
            this.cameraImageUri = Uri.fromFile(file);
        }
        captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, this.cameraImageUri);
        // The system chooser shows the gallery intent and adds the camera intent as an extra
        // option; the title falls back to a fixed label.
        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, TextUtils.isEmpty(title) ? "File Chooser" : title);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, fileIntent);
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});
        activity.startActivityForResult(chooserIntent, this.requestCode);
    }

    /**
     * Opens the in-app picker for all media types, limited to one item with compression on; its
     * result comes back to onActivityResult under requestCode.
     */
    private void openGallery5(final Activity activity) {
        // 动画自定义
        PictureWindowAnimationStyle mWindowAnimationStyle = new PictureWindowAnimationStyle();
        mWindowAnimationStyle.ofAllAnimation(R.anim.picture_anim_up_in,
                R.anim.picture_anim_down_out);

        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofAll())
                .isAndroidQTransform(true)
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                .maxSelectNum(1)
                .isCompress(true)
                .setPictureWindowAnimationStyle(mWindowAnimationStyle)
                .forResult(requestCode);
    }

    /**
     * Uses the external cache when storage is mounted or not removable. Otherwise, or when that
     * cache is null, it uses the internal cache. Files go under capture/h5_image, which is created
     * if missing.
     */
    private File getCaptureDir(Context context) {
        File storageDir = null;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                || !Environment.isExternalStorageRemovable()) {
            storageDir = context.getExternalCacheDir();
        }
        if (storageDir == null) {
            storageDir = context.getCacheDir();
        }
        storageDir = new File(storageDir, "capture");
        storageDir = new File(storageDir, "h5_image");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        return storageDir;
    }

    /**
     * The name is the MD5 of the stored uid, followed by the current time in milliseconds and
     * .jpg.
     */
    private String createImageFileName() {
        Long uid = SharedPrefsManager.getInstance().getLong("uid");
        String prefix = Md5Utils.md5(String.valueOf(uid));
        return prefix + System.currentTimeMillis() + ".jpg";
    }

}
