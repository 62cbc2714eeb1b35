/*
 * Runs a search for music from a photo on behalf of a view: a thumbnail preview, an upload, a
 * server search and a report of which result was clicked. Each network or decode step is wrapped
 * in a provider that calls the repository built in the constructor. It is passed to the inherited
 * request helper with success and error lambdas that forward to the view only when it is non-null.
 * The search is not started directly: uploadPhoto registers a listener on the shared
 * UploadManager, and that listener's success callback starts searchMusic with the key, platform
 * and sign the upload produced.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;

import com.almeza.piano.base.BaseRequestHelper;
import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadManager;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.utils.ImageDecodeUtils;

import lib.utils.core.log.FileLogger;

import java.io.File;
import java.util.List;

public class PhotoRecognitionPresenter extends BaseRequestHelper implements PhotoResultHandler {
    private static final String TAG = "f0";
    private final PhotoRecognitionResultContract$View view;
    private final PhotoSearchService source;
    private final Context context;

    public PhotoRecognitionPresenter(PhotoRecognitionResultContract$View view, Context context) {
        this.view = view;
        this.source = new PhotoRecognitionRepository();
        // Only the application context is stored, and it is the context later handed to
        // loadThumbnail.
        this.context = context.getApplicationContext();
    }

    /**
     * Called only from the upload success callback, so the photo, platform and sign come from the
     * finished upload; compress receives the reqW value given to uploadPhoto.
     */
    private void searchMusic(int compress,
                             String photo,
                             int platform,
                             String tag,
                             String sign) {
        // With no view, a null lifecycle is passed and both result lambdas become no-ops.
        Lifecycle lifecycle = view != null ? view.getLifecycle() : null;
        ResponseObservableProvider<SearchMusicByPhotoBean> provider
                = () -> source.searchMusicByPhoto(compress, photo, platform, tag, sign);
        request(lifecycle, provider, bean -> {
            if (view != null) {
                view.onSearchMusicsByPhotoSucceed(bean);
            }
        }, errMsg -> {
            if (view != null) {
                view.onSearchMusicsByPhotoFailed(errMsg);
            }
        });
    }

    @Override
    public void searchPhotoMusic(File file, int reqW, int reqH) {
        // A reqW or reqH of zero or less makes the repository decode the file at full size instead
        // of sampling it down.
        ObservableProvider<Bitmap> provider = () -> source.loadThumbnail(context, file, reqW, reqH);
        request(view != null ? view.getLifecycle() : null, provider, bm -> {
            if (view != null) {
                view.showPreview(bm);
            }
        }, errMsg -> {
            if (view != null) {
                view.showMessage(errMsg);
            }
        });
    }

    @Override
    public void uploadPhoto(File file, int reqW, String tag) {
        // The anonymous listener is installed on the singleton before uploadFile runs, so
        // callbacks for this upload reach it; it captures reqW, tag and the enclosing presenter.
        UploadManager.getInstance().setView(new UploadContractNew.View() {
            @MainThread
            @Override
            public void onProgress(String localPath, double percent) {
                ProgressHelper.notifyProgress(this, localPath, percent);
            }

            @Override
            public void showLoading(boolean loading) {
                UploadViewHelperNew.setLoading(this, loading);
            }

            @Override
            public void onError(int platform, String error) {
                // The listener is unregistered first on both failure and success, so the singleton
                // stops pointing at this object, which holds the presenter.
                UploadManager.getInstance().setView(null);
                FileLogger.debug(TAG, "onUploadFailed: code" + platform
                        + "error:" + error);
                if (view != null) {
                    view.onUploadFailed(platform, error);
                }
                // A failed upload also counts as a failed search, so a view waiting only for the
                // search result still gets the error.
                if (view != null) {
                    view.onSearchMusicsByPhotoFailed(error);
                }
            }

            @Override
            @NonNull
            public Lifecycle getLifecycle() {
                return view != null ? view.getLifecycle() : null;
            }

            @Override
            public void onUploadSuccess(String photo, int platform, String sign) {
                UploadManager.getInstance().setView(null);
                FileLogger.debug(TAG, "onUploadSuccess key:"
                        + photo + "platform:" + platform);
                // The search request starts before the view hears of the upload success.
                searchMusic(reqW, photo, platform, tag, sign);
                if (view != null) {
                    view.onUploadSuccess(photo, platform);
                }
            }

            @Override
            public void onUploadFinished(List<String> urls) {
                UploadViewHelperNew.showResults(this, urls);
            }
        });
        UploadManager.getInstance().uploadFile(file, ImageDecodeUtils.getUploadPath(), 1);
    }

    @Override
    public void collectMusic(SearchMusicByPhotoBean.MusicListBean bean, String searchId) {
        ResponseObservableProvider<String> provider = () -> source.reportMusicClick(bean, searchId);
        // Unlike the other requests, this click report passes a null lifecycle rather than the
        // view's.
        request(null, provider, s -> {
            if (view != null) {
                view.onPhotoSearchCallbackSucceed(s);
            }
        }, errMsg -> {
            if (view != null) {
                view.onPhotoSearchCallbackFailed(errMsg);
            }
        });
    }
}
