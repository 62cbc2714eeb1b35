/*
 * Shows a list of image resource IDs, one image per row, relying on CommonBaseAdapter for list
 * handling and supplying only the item layout and how each item is bound.
 */
package com.almeza.piano.module.music.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;

import java.util.List;

public class FunToPracticeAdapter extends CommonBaseAdapter<Integer> {

    public FunToPracticeAdapter(Context context, List<Integer> list) {
        super(context, list, false);
    }

    @Override
    protected int getLayoutId() {
        return 2131493225;
    }

    @Override
    protected void bindItem(ViewHolder holder, Integer data, int i) {
        ImageView imageView = holder.itemView.findViewById(R.id.cover_image);
        //高度按宽度的0.4倍设置
        imageView.post(new Runnable() {
            @Override
            public void run() {
                int width = imageView.getWidth();
                int height = (int)(width * 0.4);
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                layoutParams.height = height;
                imageView.requestLayout();
            }
        });
        imageView.setImageResource(data);
    }
}
