/*
 * Lets the user rotate, reset and crop a photo passed in by Intent, then re-encodes it and opens
 * PhotoRecognitionResultActivity with the new file. The paths live in shared fields: originalPath
 * is the starting image and currentPath follows the latest file written by a saved rotation or a
 * crop. rotationDegree counts left turns that so far exist only in the on-screen bitmap, until
 * saveRotatedBitmap writes the preview to disk. Cropping and submitting both call
 * saveRotatedBitmap first, so the file they read holds the rotation. The back button and the back
 * key both post CameraBean(false), open PhotoRecognitionActivityV2 and finish.
 */
package com.almeza.piano.module.camera;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.tools.BitmapUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.CameraBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.FileSizeUtils;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.ImageDecodeUtils;
import com.almeza.piano.utils.StatusBarUtils;
import com.yalantis.ucrop.UCrop;

import app.toast.ToastUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Objects;

public class PhotoEditActivity extends BaseVActivity {
    @BindView(R.id.ivPreview)
    ImageView ivPreview;
    @BindView(R.id.tvTip)
    TextView tvTip;

    /**
     * Starting image, which falls back to realPath; resetRotated reloads it and restores
     * currentPath to it.
     */
    String originalPath;
    String croppedPath;
    /**
     * Replaced by each saved rotation or finished crop; startCrop and the submit path read it.
     */
    String currentPath;// 当前操作的图片
    String realPath;
    /**
     * rotateLeft steps it 0, -90, -180, -270, -360, then wraps to -90; only resetRotated sets it
     * back to 0.
     */
    int rotationDegree;// 旋转角度

    /**
     * Intent extra that defaults to 0; only the value 3 lets checkRecognizable pass.
     */
    private int checkResult;

    @Override
    public void initViews() {
        checkResult = getIntent().getIntExtra("checkResult", 0);
        StatusBarUtils.init(this);
        StatusBarUtils.setColor(this, ContextCompat.getColor(
                this, R.color.color_verify_code_bg_gray));
        originalPath = getIntent().getStringExtra("originalPath");
        realPath = getIntent().getStringExtra("realPath");
        // A gallery pick on Android Q and later has no originalPath: the picture is read from its
        // realPath, as submitForRecognition reads it.
        if (TextUtils.isEmpty(originalPath)) {
            originalPath = realPath;
        }
        // If both extras are empty, currentPath stays null and no preview is loaded.
        currentPath = originalPath;

        if (!TextUtils.isEmpty(originalPath)) {
            loadPreview(originalPath);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_edit;
    }

    @OnClick({R.id.ivback, R.id.ivRotate, R.id.ivCrop, R.id.ivRotate2, R.id.btn_commit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivback:
                RxBus.getInstance().post(new CameraBean(false));
                Intent intent_Recognition = new Intent(PhotoEditActivity.this, PhotoRecognitionActivityV2.class);
                startActivity(intent_Recognition);
                finish();
                break;
            case R.id.ivRotate2:
                rotateLeft();
                break;
            case R.id.ivRotate:
                resetRotated();
                break;
            case R.id.ivCrop:
                // Rotation must reach a file first because UCrop reads currentPath from disk, not
                // the rotated preview.
                saveRotatedBitmap();
                startCrop();
                break;
            case R.id.btn_commit:
                if (NetworkUtils.checkClickInterval()) {
                    // The check runs only when userStatus exists and its photoRequestStatus is not
                    // 1; a null userStatus or a status of 1 submits directly. Nothing happens
                    // unless checkClickInterval returns true.
                    if (App.getInstance().userStatus != null
                        && (App.getInstance().userStatus == null
                            || App.getInstance().userStatus.getPhotoRequestStatus() != 1)) {
                        if (checkRecognizable()) {
                            submitForRecognition();
                        }
                    } else {
                        submitForRecognition();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * 裁剪
     */
    private void startCrop() {
        // The crop writes to a new timestamped file under the photo path, reading from
        // currentPath, which must be non-null here.
        String fileName = "cropImg_" + System.currentTimeMillis() + ".jpg";
        File file = new File(FileUtils.getPhotoPath(this) + "/" + fileName);
        UCrop uCrop = UCrop.of(Uri.fromFile(new File(currentPath)), Uri.fromFile(file));
        uCrop.withMaxResultSize(1440, 2960);
        UCrop.Options options = new UCrop.Options();
        options.setCompressionFormat(Bitmap.CompressFormat.JPEG);
        options.setCompressionQuality(100);
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(true);
        options.setShowCropGrid(true);
        options.setStatusBarColor(ContextCompat.getColor(this, R.color.color_verify_code_bg_gray));
        uCrop.withOptions(options);

        Intent intent = uCrop.getIntent(this);
        // The UCrop intent keeps its extras but opens PhotoUCropActivity, and the result arrives
        // in onActivityResult.
        intent.setClass(this, PhotoUCropActivity.class);
        startActivityForResult(intent, UCrop.REQUEST_CROP);
    }

    /**
     * 保存旋转后图片
     */
    private void saveRotatedBitmap() {
        // A degree of 0 keeps the current path. -360 is not 0, so a full turn still writes a file.
        // The saved bitmap is the preview that loadPreview decoded against the screen size, so it
        // can be smaller than the source. rotationDegree is not reset here, so each later call
        // writes another copy.
        if (!(this.rotationDegree == 0)) {
            Bitmap bitmap = ((BitmapDrawable) ivPreview.getDrawable()).getBitmap();
            // 保存图片
            String fileName = "rotateImage_" + System.currentTimeMillis() + ".jpg";
            File file = new File(FileUtils.getPhotoPath(this) + "/" + fileName);
            saveBitmapFile(bitmap, file.getPath());
            currentPath = file.getAbsolutePath();
        }
    }

    /**
     * 校验是否可识别
     */
    private boolean checkRecognizable() {
        if (checkResult == 3) {
            tvTip.setVisibility(View.GONE);
            return true;
        }
        tvTip.setVisibility(View.VISIBLE);
        tvTip.setText("该图片无法识别，请重新拍摄哦!");

        // 延时隐藏
        tvTip.postDelayed(new Runnable() {
            @Override
            public void run() {
                tvTip.setVisibility(View.GONE);
            }
        }, 1500);
        return false;
    }

    /**
     * 提交识别
     */
    private void submitForRecognition() {
        // Rotation is saved before choosing a path. A non-empty realPath is used only while the
        // image is unedited; otherwise currentPath is submitted.
        saveRotatedBitmap();
        if (TextUtils.isEmpty(realPath) || !TextUtils.equals(currentPath, originalPath)) {
            compressAndShowResult(currentPath);
        } else {
            compressAndShowResult(realPath);
        }
    }

    /**
     * 将Bitmap以JPEG格式保存到指定路径
     *
     * @param bitmap 转换的bitmap
     * @param path   保存路径，如：/sdcard/img.jpg
     */
    public static void saveBitmapFile(Bitmap bitmap, String path) {
        // Encodes at JPEG quality 75 in memory, then writes. Write errors are printed and
        // swallowed, so the caller gets no signal and the file may be absent.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
//    	 压缩位图
        bitmap.compress(Bitmap.CompressFormat.JPEG, 75, baos);
        try (FileOutputStream fos = new FileOutputStream(path)) {
            fos.write(baos.toByteArray());
            fos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 逆时针旋转图片
     */
    private void rotateLeft() {
        // Wrapping -360 to 0 before subtracting keeps the value between -90 and -360.
        this.rotationDegree = this.rotationDegree == -360 ? 0 : this.rotationDegree;// 复位
        this.rotationDegree = this.rotationDegree - 90;
        rotatePreview(-90);
    }


    /**
     * 重置旋转
     */
    private void resetRotated() {
        // loadPreview below replaces this rotated preview with originalPath anyway, and resetting
        // currentPath also drops any crop.
        rotatePreview(-this.rotationDegree);
        this.rotationDegree = 0;
        currentPath = originalPath;
        loadPreview(originalPath);
    }

    /**
     * 旋转图片
     *
     * @param degree 旋转角度
     */
    private void rotatePreview(int degree) {
        Bitmap bitmap = ((BitmapDrawable) ivPreview.getDrawable()).getBitmap();
        if (bitmap == null) return;
        int bmpWidth = bitmap.getWidth();
        int bmpHeight = bitmap.getHeight();
        Matrix matrix = new Matrix();

        // createBitmap with the matrix fits the rotated bounds, so a 1080x1920 bitmap turned by
        // -90 comes back as 1920x1080.
        matrix.setRotate(degree, (float) bmpWidth / 2, (float) bmpHeight / 2);//在中心旋转。如果不设置就默认在左上角
        Bitmap b1 = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, true);

        BitmapDrawable bd = new BitmapDrawable(this.getResources(), b1);
        ivPreview.setImageDrawable(bd);
    }

    /**
     * 压缩图片，并显示结果
     *
     * @param path 待压缩图片的路径
     */
    private void compressAndShowResult(String path) {
        try {
            // A full-size decode can throw OutOfMemoryError. The catch Error below shows it with
            // the same toast as a file that does not decode.
            Bitmap bitmap = BitmapFactory.decodeFile(path);
            if (bitmap == null) {
                ToastUtils2.showShort("请选择正确的琴谱!");
                return;
            }
            //保存图片
            String fullPath = FileUtils.getPhotoPath(this) + "/compress_" + System.currentTimeMillis() + ".jpeg";
            // Re-encoding at quality 75 into a compress_ file is the compression step.
            PhotoEditActivity.saveBitmapFile(bitmap, fullPath);
            if (!TextUtils.isEmpty(fullPath)) {
                // Only the bounds are read back, giving width and height for a label such as
                // "size:<n>KB w:1080 h:1920".
                BitmapFactory.Options options = ImageDecodeUtils.decodeBounds(new File(fullPath));
                int w = options.outWidth;
                int h = options.outHeight;
                PhotoRecognitionResultActivity.start(this, fullPath
                        , "size:" + FileSizeUtils.getSize(fullPath, 2) + "KB w:" + w + " h:" + h);
                String tip = "path: " + fullPath
                        + "\nw:" + w + " h:" + h
                        + "\norg_size: " + FileSizeUtils.getSize(currentPath, 2) + "KB"
                        + "\ncmp_size: " + FileSizeUtils.getSize(fullPath, 2) + "KB";
            }
        } catch (Error error) {
            ToastUtils2.showShort("请选择正确的琴谱!");
            error.printStackTrace();
        }
    }

    /**
     * 加载预览图片
     *
     * @param loadPath 图片的路径
     */
    private void loadPreview(String loadPath) {
        Bitmap bitmap = ImageDecodeUtils.decodeSampledBitmap(new File(loadPath),
                DisplayUtils.getScreenWidth(this), DisplayUtils.getScreenHeight(this));
        ivPreview.setImageBitmap(bitmap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Requires request code 69 and result data; a null data skips the whole block.
        if (requestCode == 69 && data != null) {// 裁剪完成返回
            Uri resultUri = UCrop.getOutput(data);
            if (resultUri != null) {
                // requireNonNull throws if the output Uri has no path.
                croppedPath = new File(Objects.requireNonNull(resultUri.getPath())).getAbsolutePath();
                currentPath = croppedPath;
                // The cropped file becomes the base for later rotations and the submit.
                loadPreview(croppedPath);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            RxBus.getInstance().post(new CameraBean(false));
            Intent intent_Recognition = new Intent(PhotoEditActivity.this, PhotoRecognitionActivityV2.class);
            startActivity(intent_Recognition);
            // Returning true consumes the key, so the default back handling does not run. Like
            // ivback, this calls finish().
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
