/*
 * Binds a list of image path strings, one image view per item, with no other per-item state or
 * click handling.
 */
package com.almeza.piano.module.feedback.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.luck.picture.lib.tools.SdkVersionUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.utils.GlideLoader;

public class PhotoAdapter extends CommonBaseAdapter<String> {
    public PhotoAdapter(Context context) {
        super(context, null, false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_photo;
    }

    @Override
    protected void convert(ViewHolder holder, String s, int postion) {
        if (SdkVersionUtils.checkedAndroid_Q()){
            GlideLoader.getInstance().loadUri(context, Uri.parse(s),(ImageView) holder.getView(R.id.tv_pic));
        }else {
            GlideLoader.getInstance().loadImage(context,"file://"+s,(ImageView) holder.getView(R.id.tv_pic));
        }
    }
}
