/*
 * Shows the user's picked photos as a grid that ends in an "add" tile. The add tile is a
 * LocalMedia whose path is the marker "ADD_PHOTO", appended to the caller's list by the
 * constructor. getItemCount shows at most 15 entries, so once 15 photos are held the trailing
 * marker falls off screen. removePhoto puts the marker back before it removes a photo. convert
 * draws either the add icon or the photo, loading by content Uri on Android Q and later and by
 * file path before that.
 */
package com.almeza.piano.module.feedback.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.utils.GlideLoader;

import java.util.List;

public class MusicPhotoAdapter extends CommonBaseAdapter<LocalMedia> {
    public MusicPhotoAdapter(Context context, List<LocalMedia> datas) {
        super(context, datas, false);
        LocalMedia localMedia = new LocalMedia();
        localMedia.setPath("ADD_PHOTO");
        // The marker goes into the list object the caller passed in, so that list must be non-null
        // and mutable and ends with the marker.
        datas.add(localMedia);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_select_photo;
    }

    @Override
    public int getItemCount() {
        return Math.min(datas.size(), 15);
    }

    /**
     * Expects a non-empty list. If the last entry is not the marker, the grid was full, so a new
     * marker is appended first and the add tile returns after the removal. Appending at the end
     * leaves the index of every photo unchanged.
     */
    public void removePhoto(int postition){

        if (!getDatas().get(getDatas().size() - 1).getPath().equals("ADD_PHOTO")) {
            LocalMedia localMedia = new LocalMedia();
            localMedia.setPath("ADD_PHOTO");
            getDatas().add(localMedia);
        }

        remove(postition);
    }

    @Override
    protected void convert(ViewHolder holder, LocalMedia localMedia, int postion) {
        if (localMedia.getPath().equals("ADD_PHOTO")){
            // The view with id home is shown only on the photo at position 0, and never on the add
            // tile.
            holder.setVisibility(com.mobile.auth.R.id.home, View.GONE);
            holder.setVisibility(R.id.iv_delete, View.GONE);

            GlideLoader.getInstance().loadResource(context,R.mipmap.dtfb_zj,(ImageView) holder.getView(R.id.tv_pic));
        }else {
            holder.setVisibility(com.mobile.auth.R.id.home, postion == 0 ? View.VISIBLE : View.GONE);
            holder.setVisibility(R.id.iv_delete, View.VISIBLE);

            if (SdkVersionUtils.checkedAndroid_Q()){
                GlideLoader.getInstance().loadUri(context, Uri.parse(localMedia.getPath()),(ImageView) holder.getView(R.id.tv_pic));
            }else {
                GlideLoader.getInstance().loadImage(context,"file://"+localMedia.getPath(),(ImageView) holder.getView(R.id.tv_pic));
            }
        }

    }
}
