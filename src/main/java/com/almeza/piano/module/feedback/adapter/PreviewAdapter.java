/*
 * Shows each selected LocalMedia as a single image for previewing. It uses the same Android
 * version split as the photo grid to choose between loading a content Uri and loading a file path.
 */
package com.almeza.piano.module.feedback.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.utils.GlideLoader;

public class PreviewAdapter extends CommonBaseAdapter<LocalMedia> {
    public PreviewAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_preview;
    }

    @Override
    protected void convert(ViewHolder holder, LocalMedia s, int postion) {
        // getPath() must be a content Uri string on Q and later and a plain filesystem path before
        // that.
        if (SdkVersionUtils.checkedAndroid_Q()){
            GlideLoader.getInstance().loadUri(context, Uri.parse(s.getPath()),(ImageView) holder.getView(R.id.tv_pic));
        }else {
            GlideLoader.getInstance().loadImage(context,"file://"+s.getPath(),(ImageView) holder.getView(R.id.tv_pic));
        }
    }
}
