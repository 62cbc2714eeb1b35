/*
 * Collects a front and a back photo of a textbook before a submission can start. A click sets
 * pickTarget to 1 (front) or 2 (back), then either requests camera and storage permission and
 * opens the PictureSelector gallery, or opens PhotoPreviewActivity when that side already has a
 * photo. onActivityResult sends either result to handleSelectedMedia, which fills or clears the
 * side named by pickTarget. The commit button looks enabled only when both photos exist, and
 * leaving with a photo chosen asks for confirmation first. Upload progress and loading state go to
 * ProgressDispatcher and LoadingHelper.
 */
package com.almeza.piano.module.feedback;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.R;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.upload.UploadContract;
import com.almeza.piano.module.upload.ProgressDispatcher;
import com.almeza.piano.module.upload.LoadingHelper;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.widget.dialog.PromptDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class BookFeedBackActivity extends BaseVActivity implements UploadContract.View {

    @BindView(2131296492)
    TextView btnCommit;
    @BindView(2131296442)
    TextView btFrontModify;
    @BindView(2131296419)
    TextView btBackModify;
    @BindView(2131297104)
    RoundedImageView ivFront;
    @BindView(2131297066)
    RoundedImageView ivBack;
    @BindView(2131298178)
    TextView tvTips;
    PromptDialog exitDialog;
    /**
     * 1 for the front slot, 2 for the back; it must be set before a picker or preview starts,
     * because the result handler reads it rather than the request.
     */
    int pickTarget;
    /**
     * Chosen photos; null means that side is still empty, which drives the commit check and
     * onBackPressed.
     */
    LocalMedia frontMedia;
    LocalMedia backMedia;

    @Override
    public void initViews() {
        exitDialog = new PromptDialog(this);
        exitDialog.stylePositiveButton();
        exitDialog.setNegativeText("确认");
        exitDialog.setTitleText("确定要退出吗？");
        exitDialog.setContentText("退出后，当前填写的内容不会保存哦");
        // The negative button, labelled as the confirm action, is the one that leaves the screen;
        // the positive one only closes the dialog.
        exitDialog.setNegativeListener(view -> {
            exitDialog.dismiss();
            finish();
        });
        exitDialog.setPositiveListener(view -> exitDialog.dismiss());

        String tips = "*请上传教材正面和背面图片（必填项）";
        SpannableString spannableString = new SpannableString(tips);
        // Span 0 to 1 colours only the leading asterisk.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4F4D")),
                0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTips.setText(spannableString);
    }

    @Override
    public int getLayoutId() {
        return 2131492898;
    }

    /**
     * Changes only the look of the commit button; clicks are gated separately by the null check in
     * onViewClicked.
     */
    public void updateCommitButton(boolean enable) {
        if (enable) {
            btnCommit.setBackgroundResource(2131231324);
            btnCommit.setTextColor(ContextCompat.getColor(this, 2131099765));
        } else {
            btnCommit.setBackgroundResource(2131231308);
            btnCommit.setTextColor(ContextCompat.getColor(this, 2131100150));
        }
    }

    private void requestPermissionAndPick() {
        // requestEachCombined emits one Permission for both, granted only when both are; the
        // subscription is disposed at ON_DESTROY so a late result cannot reach a destroyed
        // activity.
        new RxPermissions(this).requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe((Consumer<Permission>) permission -> {
                    // Rationale set means the user denied without choosing never ask again, so
                    // asking later can still work; otherwise the toast points to system settings.
                    if (permission.granted) openGallery3();
                    else if (permission.shouldShowRequestPermissionRationale)
                        ToastUtils2.showShort("请同意打开相机和相册权限");
                    else ToastUtils2.showShort("去设置中打开相机和相册权限");
                });
    }

    private void openGallery3() {
        PictureWindowAnimationStyle animationStyle = new PictureWindowAnimationStyle();
        animationStyle.ofAllAnimation(R.anim.picture_anim_up_in, R.anim.picture_anim_down_out);
        // Opens a single-image, compressed picker; the choice comes back to onActivityResult under
        // PictureConfig.CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                .maxSelectNum(1)
                .isCompress(true)
                .setPictureWindowAnimationStyle(animationStyle)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    @OnClick({2131297104, 2131297066, 2131296492, 2131296442, 2131296419, 2131296487})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131296487:
                onBackPressed();
                break;
            // These two views always pick anew, even when their side already holds a photo.
            case 2131296419:
                pickTarget = 2;
                requestPermissionAndPick();
                break;
            case 2131296442:
                pickTarget = 1;
                requestPermissionAndPick();
                break;
            case 2131297066:
                pickTarget = 2;
                // With a photo present the tap previews it instead; the preview result comes back
                // under 1115 with the same list key.
                if (backMedia == null) requestPermissionAndPick();
                else {
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    medias.add(backMedia);
                    startActivityForResult(new Intent(this, PhotoPreviewActivity.class)
                            .putParcelableArrayListExtra("extra_list", medias), 1115);
                }
                break;
            case 2131297104:
                pickTarget = 1;
                if (frontMedia == null) requestPermissionAndPick();
                else {
                    ArrayList<LocalMedia> medias = new ArrayList<>();
                    medias.add(frontMedia);
                    startActivityForResult(new Intent(this, PhotoPreviewActivity.class)
                            .putParcelableArrayListExtra("extra_list", medias), 1115);
                }
                break;
            case 2131296492:
                // Nothing happens until both photos exist, whatever the button's styling shows.
                if (frontMedia == null || backMedia == null) return;
                new TipDialog(this).show();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and previews change nothing, so the previous photo for that side stays.
        if (resultCode != Activity.RESULT_OK) return;
        if (requestCode == PictureConfig.CHOOSE_REQUEST)
            handleSelectedMedia(PictureSelector.obtainMultipleResult(data));
        else if (requestCode == 1115)
            handleSelectedMedia(data.getParcelableArrayListExtra("extra_list"));
    }

    private void handleSelectedMedia(List<LocalMedia> medias) {
        if (medias != null && medias.size() > 0) {
            if (pickTarget == 1) {
                btFrontModify.setVisibility(View.VISIBLE);
                // Only the first item is used; maxSelectNum(1) keeps the gallery to one.
                frontMedia = medias.get(0);
                GlideLoader.getInstance().loadImage(this, "file://" +
                        (frontMedia.isCompressed() ? frontMedia.getCompressPath() :
                                (SdkVersionUtils.checkedAndroid_Q()) ?
                                        frontMedia.getAndroidQToPath() : frontMedia.getRealPath()), ivFront);
            } else if (pickTarget == 2) {
                btBackModify.setVisibility(View.VISIBLE);
                backMedia = medias.get(0);
                GlideLoader.getInstance().loadImage(this, "file://" +
                        (backMedia.isCompressed() ? backMedia.getCompressPath() :
                                (SdkVersionUtils.checkedAndroid_Q()) ?
                                        backMedia.getAndroidQToPath() : backMedia.getRealPath()), ivBack);
            }
            // Once both sides are filled the button looks enabled; replacing one photo keeps both
            // set, so no disable is needed here.
            if (frontMedia != null && backMedia != null) updateCommitButton(true);
        } else {
            // A null or empty list clears the side named by pickTarget, reloads its placeholder
            // and restyles the button as disabled, since at least one side is now empty.
            if (pickTarget == 1) {
                frontMedia = null;
                GlideLoader.getInstance().loadResource(this, 2131624287, ivFront);
            } else if (pickTarget == 2) {
                backMedia = null;
                GlideLoader.getInstance().loadResource(this, 2131624287, ivBack);
            }
            updateCommitButton(false);
        }
    }

    @Override
    public void onBackPressed() {
        // Without any photo the screen closes directly, skipping the superclass back handling;
        // with one or both, exitDialog asks first.
        if (frontMedia == null && backMedia == null) finish();
        else exitDialog.show();
    }

    @Override
    public void onSuccess2(String url) {

    }

    @Override
    public void onError2(int erroCode, String msg) {

    }

    @MainThread
    @Override
    public void onProgress(String s, double v) {
        ProgressDispatcher.dispatchProgress(this, s, v);
    }

    @Override
    public void showLoading(boolean isShow) {
        LoadingHelper.setLoading(this, isShow);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A dialog still showing when its activity is destroyed would leak its window, so it is
        // dismissed here.
        if (exitDialog != null && exitDialog.isShowing()) exitDialog.dismiss();
    }

}
