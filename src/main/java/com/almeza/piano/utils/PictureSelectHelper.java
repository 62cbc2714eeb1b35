/*
 * Builds a PictureSelector gallery from the two mutable fields and sends its result either to the
 * activity's onActivityResult or to a callback. It also starts the library's preview screen
 * directly with a Bundle. chooseMode and maxSelectNum are read only inside buildGallery, so the
 * setters take effect on the next open. previewMedia does not go through the builder, so it sets
 * the library's static image engine itself.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.os.Bundle;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.JumpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 打开 PictureSelector 相册选图片/视频，以及预览已选的媒体。
 * openGallery 的结果以 PictureConfig.CHOOSE_REQUEST(188) 回到 activity 的 onActivityResult，
 * 一次最多选一个视频。previewMedia 的结果以 PREVIEW_REQUEST(609) 返回，"selectList" 里是预览后剩下的媒体。
 */
public class PictureSelectHelper {
    public static final int PREVIEW_REQUEST = 609;

    private final Activity activity;
    private int chooseMode;
    /**
     * Default limit. A value of 1 or less switches the gallery to single selection.
     */
    private int maxSelectNum = 9;

    /**
     * @param chooseMode PictureMimeType.ofImage()、ofVideo() 或 ofAll()
     */
    public PictureSelectHelper(int chooseMode, Activity activity) {
        this.chooseMode = chooseMode;
        this.activity = activity;
    }

    public void setChooseMode(int chooseMode) {
        this.chooseMode = chooseMode;
    }

    public void setMaxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
    }

    /**
     * @param selected 在相册里预先选中的媒体
     */
    public void openGallery(List<LocalMedia> selected) {
        buildGallery(selected).forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Same gallery, but the chosen media go to listener instead of onActivityResult.
     */
    public void openGalleryForResult(List<LocalMedia> selected, OnResultCallbackListener<LocalMedia> listener) {
        buildGallery(selected).forResult(listener);
    }

    /**
     * 从 position 开始预览 mediaList，预览页可以删除媒体
     */
    public void previewMedia(int position, List<LocalMedia> mediaList) {
        // A null list, or a position outside the list, opens nothing. For example, position 3 in a
        // three-item list returns here.
        if (mediaList == null || position < 0 || position >= mediaList.size()) {
            return;
        }
        // The preview screen reads this static engine. It is filled only when null, so an engine
        // that is already set is kept.
        if (PictureSelectionConfig.imageEngine == null) {
            PictureSelectionConfig.imageEngine = GlideImageEngine.getInstance();
        }
        // The preview gets its own ArrayList, which putParcelableArrayList requires, rather than
        // the caller's list.
        ArrayList<LocalMedia> list = new ArrayList<>(mediaList);
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(PictureConfig.EXTRA_PREVIEW_SELECT_LIST, list);
        // The same list serves as both the previewed and the selected media, so every item starts
        // out selected.
        bundle.putParcelableArrayList(PictureConfig.EXTRA_SELECT_LIST, list);
        bundle.putInt(PictureConfig.EXTRA_POSITION, position);
        bundle.putBoolean(PictureConfig.EXTRA_BOTTOM_PREVIEW, true);
        bundle.putBoolean(PictureConfig.EXTRA_CHANGE_ORIGINAL, false);
        bundle.putBoolean(PictureConfig.EXTRA_SHOW_CAMERA, false);
        JumpUtils.startPicturePreviewActivity(activity, true, bundle, PREVIEW_REQUEST);
    }

    private PictureSelectionModel buildGallery(List<LocalMedia> selected) {
        // Video mode or a limit of 1 or less gives SINGLE, otherwise MULTIPLE. For example,
        // ofImage with the default 9 is MULTIPLE, while ofVideo with 9 is SINGLE.
        return PictureSelector.create(activity)
                .openGallery(chooseMode)
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                .isWithVideoImage(false)
                .selectionMode(chooseMode == PictureMimeType.ofVideo() || maxSelectNum <= 1
                        ? PictureConfig.SINGLE : PictureConfig.MULTIPLE)
                .maxSelectNum(maxSelectNum)
                .maxVideoSelectNum(1)
                .isCamera(true)
                .isGif(false)
                .isCompress(false)
                .isPreviewImage(true)
                .isPreviewVideo(true)
                .selectionData(selected);
    }
}
