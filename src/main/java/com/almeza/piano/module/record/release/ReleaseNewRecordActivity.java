/*
 * Screen for publishing a record with text and either photos or one video. The picker fills
 * selectedMedia. Tapping the submit view runs checkInput, which validates the input, sets the
 * media type and, for a video, appends a thumbnail to upload as the cover. submit then opens a
 * loading dialog and hands the list to ReleaseRecordPresenter, whose upload keys come back to
 * onUploadComplete to build the album request, and onPublishSuccess or hideLoading ends the flow.
 * params is reused across attempts and is filled by both checkInput and onUploadComplete.
 */
package com.almeza.piano.module.record.release;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import com.almeza.piano.module.upload.UploadContractNew;
import android.widget.EditText;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.utils.GridPictureHelper;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.StatusBarUtils;
import com.almeza.piano.widget.dialog.TipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ReleaseNewRecordActivity extends BaseVActivity implements UploadContractNew.View, ReleaseRecordView {

    @BindView(R.id.id_et_content)
    EditText idEtContent;
    @BindView(R.id.id_rv)
    RecyclerView idRv;

    private GridPictureHelper mediaPicker;
    /**
     * Passed to mediaPicker at construction and refilled by the select listener; checkInput also
     * edits it before the upload.
     */
    private List<LocalMedia> selectedMedia;
    private ReleaseRecordPresenter presenter;
    private String coverUrl;
    private String videoUrl;
    private String contentText;
    private Map<String, Object> params;
    private String localVideoPath;
    /**
     * 1 for photos, 2 for video; it is sent as "type" and read again in onUploadComplete to choose
     * how the returned keys are stored.
     */
    private int mediaType = 1;
    private TipDialog loadingDialog3;

    @Override
    public int getLayoutId() {
        return R.layout.upload_activity_new_index;
    }

    private boolean checkInput() {
        contentText = idEtContent.getText().toString().trim();
        if (TextUtils.isEmpty(contentText)) {
            ToastUtils.showShort("发布内容不能为空~");
            return false;
        }
        // An empty selection stops here, so selectedMedia.get(0) below always has an element.
        if (selectedMedia.size() == 0) {
            ToastUtils.showShort("");
            return false;
        }
        LocalMedia media = selectedMedia.get(0);
        mediaType = 1;
        // A video is uploaded together with a generated thumbnail that serves as its cover; a
        // cover made by an earlier attempt is replaced, not sent twice
        if (PictureMimeType.isHasVideo(media.getMimeType())) {
            mediaType = 2;
            // Only the first item is kept, so a video is never uploaded alongside photos; for
            // example, a selection of [video, photo] becomes [video, thumbnail].
            selectedMedia.subList(1, selectedMedia.size()).clear();
            localVideoPath = GridPictureHelper.getVideoThumbnail(media.getRealPath());
            LogUtils.d(localVideoPath);
            LocalMedia videoItem = new LocalMedia();
            videoItem.setRealPath(localVideoPath);
            videoItem.setMimeType("image/jpeg");
            selectedMedia.add(videoItem);
        }
        params.put("text", contentText);
        params.put("type", mediaType);
        return true;
    }

    private void submit() {
        // A new dialog is created for each submission; hideLoading and onPublishSuccess dismiss
        // it, so they rely on submit having run first.
        loadingDialog3 = new TipDialog(this);
        loadingDialog3.show();
        presenter.uploadMedia(selectedMedia, mediaType, "record");
    }

    @Override
    public void initViews() {
        StatusBarUtils.setStatusBarColor(this, getResources().getColor(R.color.black));
        selectedMedia = new ArrayList<>();
        presenter = new ReleaseRecordPresenter(this, this);
        params = new HashMap<>();
        mediaPicker = new GridPictureHelper(this, PictureMimeType.ofAll(), 9, selectedMedia);
        mediaPicker.setupRecycler(idRv, true);
        mediaPicker.setSelectListener(new GridPictureHelper.SelectListener() {
            @Override
            public void onSelected(List<LocalMedia> selections) {
                // The picker's current selection replaces the previous one entirely instead of
                // being merged with it.
                if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                selectedMedia.addAll(selections);
            }
        });
    }

    @Override
    public void showLoading(boolean loading) {
    }

    @Override
    public void hideLoading() {
        loadingDialog3.dismiss();
    }

    @Override
    public void onPublishSuccess() {
        ToastUtils.showShort("");
        loadingDialog3.dismiss();
        SharedPrefsManager.getInstance().putString("record_list_refresh", "refresh");
        SharedPrefsManager.getInstance().putString("record_list_refresh_home", "refresh");
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to mediaPicker, whatever its request code.
        mediaPicker.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.back, R.id.add_student_view})
    @SensorsDataInstrumented
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            finish();
        } else if (id == R.id.add_student_view) {
            // checkInput both validates the input and writes text and type into params, so submit
            // runs only after it returns true.
            if (checkInput()) {
                submit();
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
    }

    @MainThread
    @Override
    public void onProgress(String filePath, double progress) {
        ProgressHelper.notifyProgress(this, filePath, progress);
    }

    @Override
    public void onUploadComplete(List<String> urls) {
        // The upload must return one key per file sent, which for a video is two: the video and
        // its thumbnail. Any other count ends the attempt without calling the album endpoint.
        if (urls == null || urls.size() != selectedMedia.size()) {
            ToastUtils.showShort("发布失败，请重试~");
            loadingDialog3.dismiss();
            return;
        }
        if (mediaType == 1) {
            // For photos the key list is sent as it is, and the video fields are blank strings.
            params.put("photoList", urls);
            params.put("videoCover", "");
            params.put("video", "");
        } else {
            // Video keys live under album/video/, the remaining key is the cover image
            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                LogUtils.d(url);
                // The order of the returned keys does not matter, since each key is classified by
                // its prefix.
                if (url.startsWith("album/video/")) {
                    videoUrl = url;
                } else {
                    coverUrl = url;
                }
            }
            params.put("photoList", null);
            params.put("videoCover", coverUrl);
            params.put("video", videoUrl);
        }
        presenter.submitAlbum(params);
    }

    @Override
    public void onUploadSuccess(String filePath, int index, String url) {
        LogUtils.d("onUploadSuccess key:" + filePath);
    }

    @Override
    public void onUploadFinished(List<String> urls) {
        UploadViewHelperNew.showResults(this, urls);
    }
}
