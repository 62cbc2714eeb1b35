/*
 * Collects a feedback form (checked question types from a three-column grid, free text, and up to
 * four gallery images) and submits it through FeedBackPresenter. initViews must run first: it
 * creates the presenter, asks it for the question types, which come back through onConfigLoaded,
 * and wires both adapters. The image path runs from the add-photo click, through an optional
 * first-time permission dialog, requestCameraPermission and openPictureSelector, to
 * onActivityResult. That method appends the picks to selectedPhotos and rebuilds the path list
 * shown by photoAdapter. Submit checks the form, uploads any images through UploadHelper, and only
 * then calls submitFeedBack with the returned URLs.
 */
package com.almeza.piano.module.feedback;

import android.Manifest;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.FeedBackQTBean;
import com.almeza.piano.module.feedback.adapter.PhotoAdapter;
import com.almeza.piano.module.feedback.adapter.QuestionTypeAdapter;
import com.almeza.piano.module.upload.LoadingHelper;
import com.almeza.piano.module.upload.ProgressDispatcher;
import com.almeza.piano.module.upload.UploadContract;
import com.almeza.piano.module.upload.UploadHelper;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.almeza.piano.widget.dialog.TipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import app.toast.ToastUtils2;

import java.util.ArrayList;
import java.util.List;

public class FeedBackActivity extends BaseVActivity implements FeedBackConfigListener, UploadContract.View {

    @BindView(R.id.rvFeed)
    RecyclerView rvFeed;
    @BindView(R.id.etFeed)
    EditText etFeed;
    @BindView(R.id.tvCounts)
    TextView tvCounts;
    @BindView(R.id.rvPhoto)
    RecyclerView rvPhoto;
    @BindView(R.id.addPhoto)
    ImageView addPhoto;

    QuestionTypeAdapter questionTypeAdapter;
    PhotoAdapter photoAdapter;

    /**
     * Holds the chosen images. Its size sets the picker limit (4 minus size) and whether the add
     * button shows, and its order matches photoAdapter's path list index for index.
     */
    List<LocalMedia> selectedPhotos = new ArrayList<>();

    DualButtonDialog exitDialog;

    PermissionFirstClickDialog permissionDialog;

    FeedBackPresenter presenter;

    @Override
    public int getLayoutId() {
        return 2131492904;
    }

    @Override
    public void initViews() {
        // 初始化退出确认对话框
        exitDialog = new DualButtonDialog(this);
        exitDialog.setTitleText("温馨提示");
        exitDialog.setContentText("退出后将不保留填写信息，确定退出吗？");
        // The negative button leaves and discards the form, while the positive one only closes the
        // dialog and stays on the page.
        exitDialog.setNegativeListener(v -> {
            exitDialog.dismiss();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        exitDialog.setPositiveListener(v -> {
            exitDialog.dismiss();
            // 留在当前页面，无需额外操作
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        presenter = new FeedBackPresenter(this);

        // The loaded question types are delivered to onConfigLoaded, which hands them to
        // questionTypeAdapter.
        presenter.loadConfig();

        rvFeed.setLayoutManager(new GridLayoutManager(this, 3));

        questionTypeAdapter = new QuestionTypeAdapter(this);

        rvFeed.setAdapter(questionTypeAdapter);

        // Each tap flips that item's check flag, so any number of types can be checked;
        // onBackPressed and submit later read these flags back.
        questionTypeAdapter.setOnItemClickListener((holder, item, position) -> {
            item.setCheck(!item.isCheck());
            questionTypeAdapter.notifyDataSetChanged();
        });

        rvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        photoAdapter = new PhotoAdapter(this);
        rvPhoto.setAdapter(photoAdapter);

        // The same index is removed from both lists so they stay aligned, and the add button is
        // shown again because the count has dropped below four.
        photoAdapter.setOnItemChildClickListener(R.id.ivDel, (holder, item, position) -> {
            photoAdapter.remove(position);
            selectedPhotos.remove(position);
            addPhoto.setVisibility(View.VISIBLE);
        });

        etFeed.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the current length over 200, e.g. 37 characters gives "37/200"; nothing
                // here stops typing past 200.
                tvCounts.setText(s.length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onConfigLoaded(List<FeedBackQTBean> configs) {
        questionTypeAdapter.setNewData(configs);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the same request code that openPictureSelector passes to forResult, so only
        // picker results are handled here.
        if (requestCode == 188 && resultCode == RESULT_OK) {
            List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
            if (result != null && result.size() > 0) {
                // New picks are added after earlier ones. Since the picker allowed at most 4 minus
                // the current count, the total stays at most four, e.g. 1 held plus 3 picked gives
                // 4 and hides the add button.
                selectedPhotos.addAll(result);
                if (selectedPhotos.size() >= 4){
                    addPhoto.setVisibility(View.GONE);
                }else{
                    addPhoto.setVisibility(View.VISIBLE);
                }

                if (selectedPhotos.size() > 0){
                    // Builds the full path list from selectedPhotos and replaces the adapter data,
                    // so earlier and new images show in the same order as selectedPhotos.
                    List<String> p = new ArrayList<>();
                    for (int i = 0; i < selectedPhotos.size(); i++) {
                        p.add(selectedPhotos.get(i).getPath());
                    }
                    photoAdapter.setNewData(p);
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // 检查是否有未保存的内容
        String feedText = etFeed.getText().toString();
        // The checked ids are gathered only to test whether any type is checked; together with the
        // text and photos, any filled field routes the back press through exitDialog.
        List<Integer> selectIds = new ArrayList<>();
        if (questionTypeAdapter.getData() != null && questionTypeAdapter.getData().size() > 0){
            for (int i = 0; i < questionTypeAdapter.getData().size(); i++) {
                if (questionTypeAdapter.getData().get(i).isCheck()){
                    selectIds.add(questionTypeAdapter.getData().get(i).getId());
                }
            }
        }

        // 有内容时显示确认对话框
        if (!TextUtils.isEmpty(feedText) || selectedPhotos.size() != 0 || selectIds.size() != 0) {
            exitDialog.show();
        } else {
            finish(); // 关闭当前Activity
        }
    }


    @OnClick({R.id.addPhoto, R.id.ivBack, R.id.btnSubmit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.addPhoto:
                // When this stored flag is false, an explanation dialog comes first and the
                // permission request runs only after the user confirms it; otherwise the request
                // runs at once.
                boolean cameraPermission = SharedPrefsManager.getInstance().getBoolean(
                        "key_is_first_click_permission_camera");
                if (!cameraPermission) {
                    permissionDialog = new PermissionFirstClickDialog(this,
                            PermissionFirstClickDialog.PermissionFirstClickType.CAMERA,
                            new PermissionFirstClickDialog.PermissionFirstClickListener() {
                                @Override
                                public void onConfirm() {
                                    requestCameraPermission();
                                }
                            });
                    permissionDialog.setMessage(getString(2131820639));
                    permissionDialog.show();
                } else {
                    requestCameraPermission();
                }
                break;
            case R.id.ivBack:
                // The back icon follows the same unsaved-content check as the system back key.
                onBackPressed();
                break;
            case R.id.btnSubmit:
                // Checks run in a fixed order: at least one question type, then non-empty text.
                // Each failure shows a toast and returns before any dialog or upload.
                List<FeedBackQTBean> ds = questionTypeAdapter.getData();
                final List<Integer> selectIds = new ArrayList<>();
                for (int i = 0; i < ds.size(); i++) {
                    if (ds.get(i).isCheck()){
                        selectIds.add(ds.get(i).getId());
                    }
                }

                if (selectIds.size() == 0){
                    ToastUtils2.showShort("请选择您遇到的问题类型");
                    return;
                }

                // TextUtils.isEmpty tests length only, so text made of spaces passes this check.
                final String content = etFeed.getText().toString();
                if (TextUtils.isEmpty(content)){
                    ToastUtils2.showShort("请填写问题详情");
                    return;
                }

                // 创建并显示提示对话框
                TipDialog tipDialog = new TipDialog(this);
                // The tip dialog stays up while images upload and is dismissed on every branch
                // before submitting or reporting an error.
                tipDialog.show();

                // 检查是否有图片需要上传
                if (selectedPhotos.size() == 0) {
                    // 没有图片，直接提交反馈
                    tipDialog.dismiss();
                    // With no images there is nothing to upload, so the feedback goes out with an
                    // empty URL list.
                    presenter.submitFeedBack(content, selectIds, new ArrayList<>());
                } else {
                    // 有图片，先上传图片
                    UploadHelper.getInstance().upload(this, selectedPhotos, new UploadHelper.UploadCallback() {
                        @Override
                        public void onSuccess(List<String> urls) {
                            // The upload URLs are passed straight to submitFeedBack, together with
                            // the content and ids captured when submit was tapped.
                            tipDialog.dismiss();
                            // 图片上传成功，提交反馈
                            presenter.submitFeedBack(content, selectIds, urls);
                        }

                        @Override
                        public void onError(String error) {
                            tipDialog.dismiss();
                            // On failure only a toast is shown; the form and selectedPhotos are
                            // kept, so the user can submit again.
                            ToastUtils2.showShort(error);
                        }
                    });
                }
                break;
        }
    }

    private void requestCameraPermission() {
        // requestEachCombined emits one result for both permissions: granted only when both are
        // granted, rationale when any denial can still be asked again, and otherwise the user is
        // sent to settings. The subscription is disposed at ON_DESTROY.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission -> {
                    if (permission.granted) {
                        openPictureSelector();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        ToastUtils2.showShort("请同意打开相机和相册权限");
                    } else {
                        ToastUtils2.showShort("去设置中打开相机和相册权限");
                    }
                });
    }

    // 打开图片选择器
    private void openPictureSelector() {

        PictureWindowAnimationStyle mPictureWindowAnimationStyle = new PictureWindowAnimationStyle();
        mPictureWindowAnimationStyle.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out);
        // Images only, compressed, with the limit cut by what is already held, e.g. 2 selected
        // leaves room for 2 more.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance()) // 图片加载引擎
                .isWeChatStyle(true)  // 设置是否使用WeChat样式
                .maxSelectNum(4 - selectedPhotos.size()) // 设置最大选择数量
                .isCompress(true) // 设置是否支持图片压缩
                .setPictureWindowAnimationStyle(mPictureWindowAnimationStyle)// 自定义相册启动退出动画
                .forResult(188);
    }

    @Override
    public void onError2(int code, String msg) {

    }

    @Override
    public void onSuccess2(String data) {

    }

    @Override
    @MainThread
    public void onProgress(String token, double progress) {
        // Passes upload progress for the given token to ProgressDispatcher, on the main thread as
        // the annotation requires.
        ProgressDispatcher.dispatchProgress(this, token, progress);
    }

    @Override
    public void showLoading(boolean b) {
        // Turns the shared loading indicator on or off for this activity through LoadingHelper.
        LoadingHelper.setLoading(this,b);
    }
}
