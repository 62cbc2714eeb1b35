/*
 * Static helpers around QR scanning. They ask for camera and storage permission before opening
 * ScanCaptureActivity, turn the returned scan text into a ScanSuccessActivity launch, and draw a
 * QR code bitmap with an optional centred logo. The two permission methods differ only in whether
 * RxPermissions and the AutoDispose scope are tied to a fragment or to an activity. No state is
 * kept between calls.
 */
package com.almeza.piano.module.scan;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;

import com.blankj.utilcode.util.LogUtils;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.BaseVActivity;
import com.tbruyelle.rxpermissions2.Permission;

import com.google.zxing.WriterException;
import app.toast.ToastUtils2;

import java.util.Hashtable;

public class ScanResultHandler {

    /** 请求摄像头权限 */
    public static void requestCameraPermissionAndScan(BaseFragment fragment, Activity activity){
        ((com.uber.autodispose.ObservableSubscribeProxy) new com.tbruyelle.rxpermissions2.RxPermissions(fragment)
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(fragment, Lifecycle.Event.ON_DESTROY))))
                .subscribe((io.reactivex.functions.Consumer<Permission>) aBoolean -> {
                    // requestEachCombined emits one combined Permission, which is granted only
                    // when both camera and read-storage are granted. The subscription is disposed
                    // at the fragment's ON_DESTROY.
                    if (aBoolean.granted) {
                        // The activity starts the scanner, not the fragment, so the result with
                        // request code 3 arrives in the activity's onActivityResult.
                        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class), 3);
                    }else {
                        ToastUtils2.showShort("请开启摄像头权限和文件权限，否则无法扫码");
                    }
                });
    }

    /** 请求摄像头权限 */
    public static void requestCameraPermissionAndScanFromActivity(BaseVActivity activity){
        ((com.uber.autodispose.ObservableSubscribeProxy) new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)
                .as(com.uber.autodispose.AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(activity, Lifecycle.Event.ON_DESTROY))))
                .subscribe((io.reactivex.functions.Consumer<Permission>) aBoolean -> {
                    // Same combined check as the fragment variant, scoped to this activity's
                    // ON_DESTROY.
                    if (aBoolean.granted) {
                        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class), 3);
                    }else {
                        ToastUtils2.showShort("请开启摄像头权限和文件权限，否则无法扫码");
                    }
                });
    }

    public static void handleScanResult(Intent data, Activity activity) {
        //处理扫描结果（学生的唯一id）
        String studentId = data.getExtras().getString("result");
        // Expects the scanned text under the "result" extra; an empty or missing value opens
        // nothing. data must carry extras, because getExtras() is used without a null check.
        if (!TextUtils.isEmpty(studentId)) {
            LogUtils.d(studentId);
            Intent intent = new Intent(activity, ScanSuccessActivity.class);
            intent.putExtra("scanStudentId",studentId);
            activity.startActivity(intent);
        }
    }

    public static Bitmap createQrCodeBitmap(String content, int widthpix, int heightpix, Bitmap logoBmp) {

        if (TextUtils.isEmpty(content)) {
            return null;
        } else {

            int logoWidth = 0;
            int logoHeight = 0;
            // Without a logo, logoWidth and logoHeight stay 0, so the logo-region test in the
            // pixel loop never matches.
            int logoLeft = widthpix / 2;
            int logoTop = heightpix / 2;
            Bitmap logoBitmap = null;

            if (logoBmp != null) {
                // logo大小为二维码整体大小的1/5
                Matrix m = new Matrix();
                // Scale that fits the logo within one fifth of each side while keeping its aspect
                // ratio. Example: for a 500x500 code and a 200x100 logo, sx = 100/200 = 0.5 and sy
                // = 100/100 = 1.0, so scale is 0.5 and the logo becomes 100x50.
                float sx = (float) 1 * widthpix / 5 / logoBmp.getWidth();
                float sy = (float) 1 * heightpix / 5 / logoBmp.getHeight();
                float scale = Math.min(sx, sy);
                m.postScale(scale, scale);// 设置缩放比例

                // 根据缩放比例，把图片做响应的缩放
                logoBitmap = Bitmap.createBitmap(logoBmp, 0, 0, logoBmp.getWidth(), logoBmp.getHeight(), m, true);

                if (logoBitmap != null) {
                    logoWidth = logoBitmap.getWidth();
                    logoHeight = logoBitmap.getHeight();

                    // logo二维码上居中显示
                    logoLeft = (widthpix - logoWidth) / 2;
                    // Centring for that example: left = (500 - 100) / 2 = 200 and top = (500 - 50)
                    // / 2 = 225.
                    logoTop = (heightpix - logoHeight) / 2;
                }
            }

            /***
             * 二维码生成代码
             */
            try {
                // 配置参数
                Hashtable<com.google.zxing.EncodeHintType, Object> hashtable = new Hashtable<>();
                // 容错级别 这里选择最高H级别
                hashtable.put(com.google.zxing.EncodeHintType.CHARACTER_SET, "utf-8");
                // Level H recovers the most damaged modules, which lets a covered centre still
                // scan. MARGIN 0 drops the quiet-zone border.
                hashtable.put(com.google.zxing.EncodeHintType.ERROR_CORRECTION, com.google.zxing.qrcode.decoder.ErrorCorrectionLevel.H);
                hashtable.put(com.google.zxing.EncodeHintType.MARGIN, 0);
                com.google.zxing.MultiFormatWriter writer = new com.google.zxing.MultiFormatWriter();

                //生成二维码矩阵,其实这就是一个二维数组，里面存放黑白 0和1
                com.google.zxing.common.BitMatrix bitMatrix = writer.encode(content, com.google.zxing.BarcodeFormat.QR_CODE, widthpix, heightpix, hashtable);
                //开始画二维码
                int maxpix = widthpix * heightpix;
                int[] pixels = new int[maxpix];
                for (int y = 0; y < heightpix; y++) {
                    for (int x = 0; x < widthpix; x++) {
                        // 获取logo图片的部分区域背景
                        if (x >= logoLeft && x < logoLeft + logoWidth && y >= logoTop && y < logoTop + logoHeight) {
                            // 读取相应位置的颜色信息
                            int pixel = logoBitmap.getPixel(x - logoLeft, y - logoTop);
                            // A pixel value of 0 is fully transparent, so transparent logo areas
                            // show the QR module underneath instead of a hole.
                            if (pixel == 0) {
                                if (bitMatrix.get(x, y)) {
                                    pixel = 0xff000000;
                                } else {
                                    pixel = 0xffffffff;
                                }
                            }
                            // Row-major index: each row holds widthpix pixels, matching the stride
                            // passed to setPixels below.
                            pixels[y * widthpix + x] = pixel;
                        } else {
                            if (bitMatrix.get(x, y)) {
                                pixels[y * widthpix + x] = 0xff000000;
                            } else {
                                pixels[y * widthpix + x] = 0xffffffff;
                            }
                        }
                    }
                }
                //创建位图bitmap
                Bitmap bitmap = Bitmap.createBitmap(widthpix, heightpix, Bitmap.Config.ARGB_8888);
                //将pixels数组的rgb信息加到bitmap里面去
                bitmap.setPixels(pixels, 0, widthpix, 0, 0, widthpix, heightpix);
                return bitmap;
            } catch (WriterException e) {
                // An encoding failure, for example content too long for a QR code, is printed and
                // reported as a null bitmap, the same as empty content.
                System.out.print(e);
                return null;
            }
        }
    }
}
