/*
 * Bottom-anchored dialog that offers a music score PDF. bindData loads the preview image and
 * decides whether the content text shows. Tapping download tracks the click, then either hands off
 * to the membership dialog or downloads the PDF while a ClassLoadingDialog2 covers the screen. On
 * success the file is offered through ShareMusicPdfDialog, the download is reported through
 * DownloadPresenter and this dialog closes; on error it stays open. bindData must run before any
 * tap, since the click handler reads musicBean and downloadInfo.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.bean.DownloadInfo;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.http.DownLoadManager;
import com.almeza.piano.http.download.ProgressCallBack;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.music.DownloadPresenter;
import com.almeza.piano.utils.FileUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;

import app.toast.ToastUtils2;

public class DownloadMusicPdfDialog extends Dialog {
    @BindView(R.id.title_tv)
    TextView titleTv;
    @BindView(R.id.content_tv)
    TextView contentTv;
    @BindView(R.id.close_iv)
    ImageView closeIv;
    @BindView(R.id.music_iv)
    ImageView musicIv;
    @BindView(R.id.download_tv)
    TextView downloadTv;
    Context context;
    MusicBean musicBean;
    DownloadInfo downloadInfo;
    int mode;
    /**
     * Created once in the constructor and reused for every download; the show and hide guards keep
     * it from being shown twice.
     */
    ClassLoadingDialog2 loadingDialog;

    public DownloadMusicPdfDialog(@NonNull Context context) {
        super(context, R.style.fit_screen_dialog);
        this.context = context;
        setContentView(R.layout.dialog_download_music_pdf_pdf);
        // Gravity and wrap-content size are applied to the window after setContentView, placing
        // the dialog at the bottom at the size of its content.
        getWindow().setGravity(Gravity.BOTTOM);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        ButterKnife.bind(this);
        loadingDialog = new ClassLoadingDialog2(context);
    }

    /**
     * value 1 or 4 shows contentTv, and any other value makes it INVISIBLE so it still holds its
     * space; for example 4 shows it and 2 hides it. mode is read later by the click handler.
     */
    public DownloadMusicPdfDialog bindData(DownloadInfo downloadInfo, MusicBean musicBean, int value, int mode) {
        this.mode = mode;
        this.downloadInfo = downloadInfo;
        this.musicBean = musicBean;
        GlideLoader.getInstance().loadImage(context, downloadInfo.getPreviewUrl(), musicIv);
        contentTv.setVisibility(value == 1 || value == 4 ? View.VISIBLE : View.INVISIBLE);
        return this;
    }


    @OnClick({R.id.close_iv, R.id.download_tv})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.close_iv:
                dismiss();
                break;
            case R.id.download_tv:
                // The click is reported before the branch, so both the membership path and the
                // download path are tracked. The numeric book and music ids are turned into
                // strings by appending an empty string.
                SensorsUtils.trackAppClick(musicBean.getTrackFrom(), "点击下载完整乐谱",
                        new String[]{"trace_id", musicBean.getTraceId()}, // 追踪ID
                        new String[]{"element_type", "下载乐谱弹窗"}, // 元素类型
                        new String[]{"teaching_book_id", musicBean.getBookId() + ""}, // ID
                        new String[]{"teaching_book_name", musicBean.getBookName()},
                        new String[]{"music_score_id", musicBean.getMusicId() + ""}, // ID
                        new String[]{"music_score_name", musicBean.getMusicName()}
                );
                // Mode 2 closes this dialog first and opens the membership dialog on the hosting
                // Activity, which requires context to be an Activity.
                if (mode == 2) {
                    dismiss();
                    ClassRoomActivity.showMembershipDialog((Activity) context, musicBean
                            , UserCache.getUser(), "点击下载完整乐谱");
                } else {
                    showLoading();
                    // The file is saved under getMusicPdfPath as downloadPdf plus the music id
                    // plus .pdf; for id 42 that is downloadPdf42.pdf.
                    DownLoadManager.getInstance().load(downloadInfo.getDownloadUrl(), new ProgressCallBack<Object>(FileUtils.getMusicPdfPath(context)
                            , "downloadPdf" + musicBean.getMusicId() + ".pdf") {
                        @Override
                        public void onSuccess(Object o) {
                            hideLoading();
                            ShareMusicPdfDialog shareMusicPdfDialog = new ShareMusicPdfDialog(context);
                            // The share path is built from getCacheDirPath, /music_pdf/ and the
                            // same file name. It names the downloaded file only while
                            // getMusicPdfPath resolves to that same directory.
                            shareMusicPdfDialog.setShareInfo(musicBean.getMusicName(), FileUtils.getCacheDirPath(context) + "/music_pdf/"
                                            + "downloadPdf" + musicBean.getMusicId() + ".pdf"
                                    , musicBean.getTrackFrom());
                            shareMusicPdfDialog.show();
                            // A presenter with a null view is built only to report the finished
                            // download by music id.
                            new DownloadPresenter(null).notifyDownloadDone(musicBean.getMusicId() + "");
                            dismiss();
                        }

                        // Progress updates are ignored; only the loading dialog shows that work is
                        // going on.
                        @Override
                        public void progress(long progress, long total) {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the loading dialog goes away but this dialog stays open,
                            // so download can be tapped again.
                            ToastUtils2.showLong("");
                            hideLoading();
                        }
                    });
                }
                break;
        }
    }

    /**
     * Shows the loading dialog only when it is not already visible, so repeated taps do not show
     * it twice; any Throwable from show is printed and swallowed.
     */
    private void showLoading() {
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            try {
                loadingDialog.show();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    /**
     * Hides the loading dialog only while it is visible and swallows any Throwable, so both the
     * success and error callbacks can call it whatever its state.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            try {
                loadingDialog.dismiss();
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }
}
