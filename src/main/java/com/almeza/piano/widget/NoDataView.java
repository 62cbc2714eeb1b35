/*
 * Centred empty-state panel that inflates view_no_data once in initView, keeps its text and image
 * views, and exposes setters that change only those two children.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

public class NoDataView extends LinearLayout {
    TextView textView;
    View contentView;
    ImageView imageView;

    public NoDataView(Context context) {
        super(context);
        initView(context);
    }

    public NoDataView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDataView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void initView(Context context) {
        // Asks for match-parent size and centred gravity, which are overridden by whatever layout
        // params a parent later assigns.
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);

        // Inflating with a null root drops the layout file's root params, so the content is added
        // with this LinearLayout's default params.
        contentView = LayoutInflater.from(context).inflate(R.layout.view_no_data, null);
        textView = (TextView) contentView.findViewById(R.id.no_data_tv);
        imageView = (ImageView) contentView.findViewById(R.id.no_data_iv);
        addView(contentView);
    }

    public void setImage(int res) {
        imageView.setImageResource(res);
    }

    public void setText(String text) {
        textView.setText(text);
    }
}
