/*
 * Lets a user pick up to nine images, name a textbook and a piece, and upload them as a score. The
 * picked images live in selectedMedia. The picker result, the preview result and the grid's remove
 * action all rewrite that list, and the upload reads it. Submitting runs in a fixed order:
 * validateInput puts the two names in uploadParams, submitSong opens loadingDialog6 and uploads
 * the images through the presenter, onUploadComplete adds the returned URLs and asks the presenter
 * to save the score, and onPublishSuccess closes the dialog and the screen.
 */
package com.almeza.piano.module.user;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnCustomImagePreviewCallback;
import com.luck.picture.lib.listener.OnItemClickListener;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.style.PictureSelectorUIStyle;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.luck.picture.lib.tools.JumpUtils;
import com.luck.picture.lib.tools.ScreenUtils;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.App;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.record.adapter.GridImageAdapter;
import com.almeza.piano.module.record.release.ReleaseRecordPresenter;
import com.almeza.piano.module.record.release.ReleaseRecordView;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.ClearEditTextView;
import com.almeza.piano.widget.dialog.PermissionRequestDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.almeza.piano.widget.pictureselector.FullyGridLayoutManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UploadSongActivity extends BaseVActivity implements UploadContractNew.View, ReleaseRecordView {

    @BindView(R.id.id_rv)
    RecyclerView idRv;

    @BindView(R.id.id_et_textbook_name)
    ClearEditTextView idEtTextbookName;

    @BindView(R.id.id_et_song_name)
    ClearEditTextView idEtSongName;
    /**
     * Handles both the media upload and the final score submission. It is created in initViews, so
     * no upload can start before the views are initialised.
     */
    private ReleaseRecordPresenter presenter;
    /**
     * The request body is built in two steps: the names in validateInput, then "pictures" in
     * onUploadComplete. Keys are overwritten on each attempt, so a retry sends the latest values.
     */
    private Map<String, Object> uploadParams;

    /**
     * One limit shared by the grid (setSelectMax) and the picker (maxSelectNum), so both stop at
     * the same count.
     */
    private int maxSelectNum = 9; //图片最多选择张数

    private GridImageAdapter imageAdapter; //照片个数-适配器
    /**
     * The list the upload sends. onUploadComplete compares the number of returned URLs against its
     * size.
     */
    private List<LocalMedia> selectedMedia;//保存被选中的图片

    private PictureSelectorUIStyle pictureUiStyle;

    private PictureWindowAnimationStyle windowAnimationStyle = PictureWindowAnimationStyle.ofDefaultWindowAnimationStyle();
    private int recyclerAnimationMode = -1; // RecyclerView 列表动画效果
    /**
     * A new dialog is created in submitSong and dismissed by the upload and publish callbacks, so
     * those callbacks rely on submitSong having run first.
     */
    private TipDialog loadingDialog6;
    private GridImageAdapter.OnAddPicClickListener addPicClickListener = new GridImageAdapter.OnAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // The permission explanation dialog appears only while the stored flag is false; once
            // the flag is true, the picker opens directly. Both paths end in openPictureSelector,
            // and in the dialog's case only after the user confirms.
            if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_album")) {
                permissionDialog = new PermissionRequestDialog(UploadSongActivity.this, PermissionRequestDialog.PermissionType.CAMERA, new PermissionRequestDialog.PermissionConfirmListener() {
                    @Override
                    public void onConfirm() {
                        openPictureSelector();
                    }
                });
                permissionDialog.setMessage(getString(2131820631));
                permissionDialog.show();
            } else {
                openPictureSelector();
            }
        }
    };
    PermissionRequestDialog permissionDialog;

    @Override
    public void initViews() {

        StatusBarUtils.setColor(this, getResources().getColor(2131100150));
        selectedMedia=new ArrayList<>();

        presenter = new ReleaseRecordPresenter(this, this);
        uploadParams = new HashMap<>();

        // Three columns, with an 8 dp gap set on the decoration for the same column count.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this,
                3, OrientationHelper.VERTICAL, false);
        idRv.setLayoutManager(manager);
        idRv.addItemDecoration(new GridSpacingItemDecoration(3,
                ScreenUtils.dip2px(this, 8), false));
        imageAdapter = new GridImageAdapter(this, addPicClickListener, true);
        imageAdapter.setSelectMax(maxSelectNum);
        idRv.setAdapter(imageAdapter);
        imageAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                openPreview(position);
            }
        });

        // Removes the same position from selectedMedia so the upload list follows the grid. The
        // positions come from the adapter, so the two lists must stay in the same order.
        imageAdapter.setOnItemRemoveListener(position -> {
            selectedMedia.remove(position);
            LogUtils.d(selectedMedia.size());

        });

        pictureUiStyle = PictureSelectorUIStyle.ofNewStyle();
    }


    @Override
    public int getLayoutId() {
        return 2131492960;
    }

    @OnClick({R.id.id_back, R.id.id_submit})
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracking runs after the switch, so every tap is reported, including back and taps that
        // fail validation.
        switch (view.getId()) {

            case R.id.id_back:
                finish();
                break;

            case R.id.id_submit:

                // The upload starts only when validation passes. On failure, validateInput has
                // already shown a toast.
                if (validateInput()) submitSong();
                break;

        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showLoading(boolean isLoading) {
        UploadViewHelperNew.setLoading(this, isLoading);
    }

    @Override
    public void hideLoading() {
        loadingDialog6.dismiss();
    }

    @Override
    public void onPublishSuccess() {

        ToastUtils.showShort("上传成功...");
        loadingDialog6.dismiss();
        finish();
    }


    /**
     * 打开相册选择图片
     */
    private void openPictureSelector() {


        // Opens an image-only gallery that allows 1 to maxSelectNum picks, with preview and a
        // camera entry, and no crop, compression or GIFs. The grid's current data is passed as
        // selectionData so earlier picks show as already selected. This is why the result replaces
        // the list instead of extending it.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .setPictureUIStyle(pictureUiStyle)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .isWeChatStyle(true)
                .isUseCustomCamera(false)
                .isPageStrategy(false)
                .setRecyclerAnimationMode(recyclerAnimationMode)
                .isWithVideoImage(false)
                .isMaxSelectEnabledMask(true)
                .maxSelectNum(maxSelectNum)
                .minSelectNum(1)
                .imageSpanCount(4)
                .isReturnEmpty(false)
                .closeAndroidQChangeWH(true)
                .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isOriginalImageControl(false)
                .selectionMode(2)
                .isPreviewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .isEnableCrop(false)
                .isCompress(false)
                .synOrAsy(false)
                .hideBottomControls(false)
                .isGif(false)
                .isOpenClickSound(false)
                .selectionData(imageAdapter.getData())
                .cutOutQuality(90)
                .minimumCompressSize(100)
                .forResult(new MediaResultCallback(imageAdapter));

    }

    /**
     * Checks the trimmed names in order, book name first, so with both empty only the book-name
     * toast appears. A name made only of spaces counts as empty. The names go into uploadParams
     * only when all three checks pass.
     */
    private boolean validateInput() {
        String bookName = idEtTextbookName.getText().toString().trim();
        String musicName = idEtSongName.getText().toString().trim();

        if (TextUtils.isEmpty(bookName)) {
            ToastUtils.showShort("教材名称不能为空~");
            return false;
        } else if (TextUtils.isEmpty(musicName)) {
            ToastUtils.showShort("曲谱名称不能为空~");
            return false;
        } else if (selectedMedia.size() == 0) {
            ToastUtils.showShort("请选择图片~");
            return false;
        } else {
            uploadParams.put("bookName", bookName);
            uploadParams.put("musicName", musicName);
        }

        return true;
    }


    @Override
    public void onUploadComplete(List<String> mediaUrlList) {

        // A null list or any count mismatch stops the whole submit. For example, three selected
        // images with two URLs back shows the failure toast and dismisses the dialog without
        // calling submitSong.
        if (mediaUrlList == null || (mediaUrlList.size() != selectedMedia.size())) {
            ToastUtils.showShort("上传失败，请重试~");
            loadingDialog6.dismiss();
            return;
        }
        uploadParams.put("pictures", mediaUrlList);


        presenter.submitSong(uploadParams);
    }

    /**
     * 开始上传乐谱
     */
    private void submitSong() {
        loadingDialog6 = new TipDialog(this);
        loadingDialog6.show();
        // Uploads every selected image; the finished URL list comes back through onUploadComplete.
        presenter.uploadMedia(selectedMedia, 1, "score");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the preview activity's request code is handled here, because the picker delivers
        // its result through MediaResultCallback. The preview returns its edited list under
        // "selectList", which replaces selectedMedia and is shown in the grid. If that list is
        // missing, both stay as they were.
        if (requestCode == 609) {
            ArrayList<LocalMedia> previewSelectList =
                    data.getParcelableArrayListExtra("selectList");
            if (previewSelectList != null) {
                if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                selectedMedia.addAll(previewSelectList);

                imageAdapter.setList(selectedMedia);
                imageAdapter.notifyDataSetChanged();
            }
        }
    }

    private void openPreview(int currentPosition) {
        // A custom preview callback registered globally takes over completely. Otherwise the
        // built-in preview activity opens with code 609, so its result lands in onActivityResult.
        OnCustomImagePreviewCallback customPreviewCallback = PictureSelectionConfig.onCustomImagePreviewCallback;
        if (customPreviewCallback != null) {
            // 自定义预览图片
            customPreviewCallback.onCustomPreviewCallback(App.getInstance(), selectedMedia, currentPosition);
        } else {

            Bundle bundle = new Bundle();
            // The same list goes in under both keys. The cast relies on selectedMedia being the
            // ArrayList created in initViews.
            bundle.putParcelableArrayList("previewSelectList", (ArrayList<? extends Parcelable>) selectedMedia);
            bundle.putParcelableArrayList("selectList", (ArrayList<? extends Parcelable>) selectedMedia);

            bundle.putBoolean("bottom_preview", true);
            bundle.putBoolean("isOriginal", false);
            bundle.putBoolean("isShowCamera", false);
            bundle.putString("currentDirectory", "预览图片");
            JumpUtils.startPicturePreviewActivity(this, true, bundle, 609);
            overridePendingTransition(PictureSelectionConfig.windowAnimationStyle.activityPreviewEnterAnimation,
                    2130772029);
        }
    }

    /**
     * Handles the picker's result. It holds the adapter through a WeakReference; if that reference
     * has been cleared, only selectedMedia is updated.
     */
    private class MediaResultCallback implements OnResultCallbackListener<LocalMedia> {
        private WeakReference<GridImageAdapter> adapterWeakReference;

        public MediaResultCallback(GridImageAdapter adapter) {
            super();
            this.adapterWeakReference = new WeakReference<>(adapter);
        }

        @Override
        public void onCancel() {
            LogUtils.i("PictureSelector Cancel");
        }

        @Override
        public void onResult(List<LocalMedia> result) {
            // Clear and then addAll copies the result into selectedMedia. Later removals from
            // selectedMedia therefore do not change the list object the adapter is given below.
            if (selectedMedia.size() > 0) {
                selectedMedia.clear();
            }
            selectedMedia.addAll(result);
            LogUtils.d(result.size()+"  --"+selectedMedia.size());
            for (LocalMedia media : result) {
                LogUtils.i("是否压缩:" + media.isCompressed());
                LogUtils.i("压缩:" + media.getCompressPath());
                LogUtils.i("原图:" + media.getPath());
                LogUtils.i("绝对路径:" + media.getRealPath());
                LogUtils.i("是否裁剪:" + media.isCut());
                LogUtils.i("裁剪:" + media.getCutPath());
                LogUtils.i("是啥:" + media.getMimeType());
                LogUtils.i("是否开启原图:" + media.isOriginal());
                LogUtils.i("原图路径:" + media.getOriginalPath());
                LogUtils.i("Android Q 特有Path:" + media.getAndroidQToPath());
                LogUtils.i("宽高: " + media.getWidth() + "x" + media.getHeight());
                LogUtils.i("Size: " + media.getSize());

            }
            if (adapterWeakReference.get() != null) {
                adapterWeakReference.get().setList(result);
                adapterWeakReference.get().notifyDataSetChanged();
            }
        }
    }

    @MainThread
    @Override
    public void onProgress(String path, double progress) {
        // Passes each file's upload progress to the shared progress helper on the main thread.
        ProgressHelper.notifyProgress(this, path, progress);
    }

    @Override
    public void onError(int position, String msg) {

    }

    @Override
    public void onUploadSuccess(String path, int position, String url) {

    }

    @Override
    public void onUploadFinished(List<String> results) {
        // Only displays the per-file results; the decision to submit is made in onUploadComplete.
        UploadViewHelperNew.showResults(this, results);
    }



}
