/*
 * Shows a full-size, centred placeholder made from an inflated layout that has a back button and a
 * refresh button. Each constructor runs init, so the child views exist before any caller attaches
 * listeners through the two setters.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.almeza.piano.R;

public class NoNetworkView extends LinearLayout {
    View contentView;
    TextView backView;
    TextView refreshView;

    public NoNetworkView(Context context) {
        super(context);
        init(context);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NoNetworkView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void init(Context context) {
        setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setGravity(Gravity.CENTER);
        // Inflating with a null root drops the root layout params from the XML, so addView later
        // gives the child LinearLayout's default wrap-content params, and setGravity centres it.
        contentView = LayoutInflater.from(context).inflate(2131493192, null);
        backView = contentView.findViewById(R.id.tv_back);
        refreshView = contentView.findViewById(R.id.tv_refresh);
        addView(contentView);
    }

    /**
     * Each call replaces the earlier click listener on that button. Passing null removes it.
     */
    public void setOnBackListener(View.OnClickListener listener) {
        backView.setOnClickListener(listener);
    }

    public void setOnRefreshListener(View.OnClickListener listener) {
        refreshView.setOnClickListener(listener);
    }
}
