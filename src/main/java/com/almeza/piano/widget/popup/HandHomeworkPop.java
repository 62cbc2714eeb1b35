/*
 * Popup for handing in a homework video: the user picks one video from the gallery, it is uploaded
 * with a generated thumbnail, and the uploaded URLs are submitted for the current homework id. A
 * tap on tv_phone opens the selector, and onResult builds a two-item list, cover image first and
 * video second, for UploadPresenterNew. The presenter reports back through the
 * UploadContractNew.View methods here. onUploadFinished sorts the URLs into cover and video and
 * calls submitHomeworkVideo, which on success closes the popup and refreshes the activity's list.
 * setHomeworkId must be called before either button is used, and the window dim/restore fade runs
 * on show and on dismiss.
 */
package com.almeza.piano.widget.popup;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import butterknife.ButterKnife;
import butterknife.OnClick;

import app.toast.ToastUtils2;

import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.almeza.piano.R;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.homework.HomeworkActivity;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadPresenterNew;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.FloatAnimator;
import com.almeza.piano.utils.GridPictureHelper;
import com.almeza.piano.utils.PictureSelectHelper;
import com.almeza.piano.widget.dialog.TipDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HandHomeworkPop extends PopupWindow implements UploadContractNew.View {

    private FloatAnimator animator;
    private float alphaValue = 1.0f;
    private boolean reverse = false;
    /**
     * Shown when a video is chosen; closed on a successful submission or on any upload error.
     */
    private TipDialog loadingDialog;

    private PictureSelectHelper pictureSelector;
    /**
     * Pre-selection list handed to the gallery; it is cleared before each open so nothing starts
     * out selected.
     */
    private List<LocalMedia> selectedMedia;
    private Context context;
    private UploadPresenterNew uploadPresenter;
    /**
     * Sent with the submission and appended to the homework page URL; it stays 0 until
     * setHomeworkId is called.
     */
    private int homeworkId;
    /**
     * Set in onUploadFinished and read by submitHomeworkVideo.
     */
    private String videoUrl;
    private String videoCover;
    /**
     * Hosts the picture selector and loading dialog, and receives refreshHomeworks after a
     * successful submission.
     */
    private HomeworkActivity homeworkActivity;

    /**
     * context must be an Activity, because setWindowAlpha casts it.
     */
    public HandHomeworkPop(Context context, HomeworkActivity activity) {
        super(context);
        this.homeworkActivity = activity;
        this.context = context;
        loadingDialog = new TipDialog(activity);
        uploadPresenter = new UploadPresenterNew(this);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View popupView = inflater.inflate(R.layout.pop_video, null);
        setContentView(popupView);
        ButterKnife.bind(this, popupView);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setAnimationStyle(R.style.AnimTools);
        // Being focusable and outside-touchable lets an outside tap close the popup, which then
        // triggers the restore fade.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(new BitmapDrawable());
        setOnDismissListener(() -> {
            //dismiss的时候淡出动画
            startAnimation();
        });
        animator = new FloatAnimator();
        // Selection is video-only and limited to one item, so result.get(0) in onResult is the
        // picked video.
        pictureSelector = new PictureSelectHelper(PictureMimeType.ofVideo(), activity);
        pictureSelector.setMaxSelectNum(1);
        selectedMedia = new ArrayList<>();
    }


    //背景透明度渐变，每次结束后反转方向
    private void startAnimation() {
        animator.setRange(0.5f, 1f, 200L);
        animator.setUpdateListener(new FloatAnimator.FloatUpdateListener() {
            @Override
            public void onUpdate(float animVal) {
                // When not reversed, animVal 0.5 to 1 maps to alpha 1.0 to 0.5 (dim); when
                // reversed, animVal is applied as is (restore).
                alphaValue = !reverse ? (1.5f - animVal) : animVal;
                setWindowAlpha(alphaValue);
            }
        });
        animator.setEndListener(new FloatAnimator.AnimatorEndListener() {
            @Override
            public void onEnd(Animator animation) {
                reverse = !reverse;
            }
        });
        animator.start();
    }

    @SensorsDataInstrumented
    @OnClick({R.id.tv_phone, R.id.tv_video_see})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_phone:
                selectedMedia.clear();
                pictureSelector.openGalleryForResult(selectedMedia,
                        new OnResultCallbackListener<LocalMedia>() {
                            @Override
                            public void onResult(List<LocalMedia> result) {
                                // The loading dialog stays up through both the upload and the
                                // submission.
                                loadingDialog.show();
                                LogUtils.d(result.get(0));
                                List<LocalMedia> list = new ArrayList<>();
                                LocalMedia localMedia = result.get(0);
                                // A thumbnail taken from the video's real path becomes the cover;
                                // its path goes into a new LocalMedia marked image/jpeg.
                                String videoThumbnail = GridPictureHelper.getVideoThumbnail(localMedia.getRealPath());
                                LocalMedia coverMedia = new LocalMedia();
                                coverMedia.setMimeType("image/jpeg");
                                coverMedia.setRealPath(videoThumbnail);
                                // Order is cover then video, but onUploadFinished tells them apart
                                // by URL content, not by position.
                                list.add(coverMedia);
                                list.add(localMedia);
                                // The count 1 and the tag "handHomework" are passed to the
                                // presenter as they are.
                                uploadPresenter.fetchTokenAndUpload(list, 1, "handHomework");
                            }

                            @Override
                            public void onCancel() {
                                LogUtils.d("1111");
                            }
                        });
                break;
            case R.id.tv_video_see:
                LogUtils.d(getHomeworkId());
                // The homework id is appended directly to the page URL with an empty set of extra
                // pairs, and the popup closes as the page opens.
                WebViewActivity.openWebView(context, WebUrl.HOMEWORK_CHOOSE_HOMEWORK.url + getHomeworkId(), new String[][] {});
                this.dismiss();
                break;
            default:
                break;
        }
        // Reports the click to the Sensors Data SDK after the switch, for both buttons.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity window as the popup appears.
        startAnimation();
    }

    @SuppressLint("AutoDispose")
    private void submitHomeworkVideo() {
        // Request body keys are homeworkId, videoCover and videoUrl; a URL field that
        // onUploadFinished never set is sent as null.
        Map<String, Object> map = new HashMap<>();
        map.put("homeworkId", homeworkId);
        map.put("videoCover", videoCover);
        map.put("videoUrl", videoUrl);
        // The request runs on the IO scheduler and the response is handled on the main thread,
        // where the dialog, popup and activity are touched.
        RetrofitClient.getApiService().finishByVideo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse response) {
                        ToastUtils2.showShort("");
                        loadingDialog.dismiss();
                        dismiss();
                        // Reloads the activity's homework list so it reflects the submission.
                        homeworkActivity.refreshHomeworks();
                    }
                });

    }

    public int getHomeworkId() {
        return homeworkId;
    }

    private void setWindowAlpha(float alpha){
        Window window = ((Activity)context).getWindow();
        WindowManager.LayoutParams params =   window.getAttributes();
        params.alpha=alpha;
        window.setAttributes(params); //使背景变暗
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /**
     * Call before showing the popup; both the submission and the web page read this value.
     */
    public void setHomeworkId(int homeworkId) {
        this.homeworkId = homeworkId;
    }

    @Override
    @MainThread
    public void onProgress(String id, double percent) {
        // Forwards each item's upload progress, by id and percentage, to the shared helper.
        ProgressHelper.notifyProgress(this, id, percent);
    }

    @Override
    public void showLoading(boolean show) {
        UploadViewHelperNew.setLoading(this, show);
    }

    @Override
    public void onUploadSuccess(String evt, int currentNum, String totalCount) {

    }

    @Override
    public void onUploadFinished(List<String> urls) {
        // A URL containing homework/finish/image/ is taken as the cover and any other as the
        // video. If several URLs do not match, the last one wins.
        for (String s : urls) {
            if (s.contains("homework/finish/image/")) {
                videoCover = s;
            } else {
                videoUrl = s;
            }
        }
        submitHomeworkVideo();
    }

    @Override
    public void onError(int code, String msg) {
        // After an upload failure the dialog closes and the message is shown, but the popup stays
        // open for another attempt.
        loadingDialog.dismiss();
        ToastUtils2.showShort(msg);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return null;
    }
}
