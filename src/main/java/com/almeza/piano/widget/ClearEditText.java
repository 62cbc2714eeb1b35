/*
 * Adds a tap-to-clear icon to an AppCompatEditText. initView loads and sizes the icon, hides it,
 * and registers the view as its own focus listener and text watcher. Focus changes and text edits
 * decide whether the icon sits in the end compound-drawable slot, and onTouchEvent reads that slot
 * to know whether a release over the icon should empty the field.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.almeza.piano.R;

public class ClearEditText extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;

    public ClearEditText(Context context) {
        this(context, null);
    }

    public ClearEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditText(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        clearIcon = getResources().getDrawable(R.mipmap.icon_delete_item);
        // setCompoundDrawables draws with the drawable's own bounds, so without this the icon
        // would have empty bounds and never appear.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        // 默认隐藏图标
        setClearIcon(false);
        // 设置焦点改变的监听
        setOnFocusChangeListener(this);
        // 设置输入框里面内容发生改变的监听
        addTextChangedListener(this);

    }

    /**
     * 显示或隐藏右侧清除图标
     */
    private void setClearIcon(boolean visible) {
        Drawable end = visible ? clearIcon : null;
        // Rereads the current left, top and bottom drawables so only the end slot changes.
        this.setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                end,
                getCompoundDrawables()[3]);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            setClearIcon(getText().length() > 0);
        } else {
            setClearIcon(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This single method is both the TextView hook and the TextWatcher callback because their
        // signatures match, so the icon follows the text length on every edit, with or without
        // focus.
        super.onTextChanged(s, start, before, count);
        setClearIcon(s.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 右侧显示清除图标时，判断是否点中了该图标
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit area is the icon's width just inside the right padding, centred
                // vertically; e.g. width 400, right padding 20, a 40x40 icon and height 100 give x
                // in (340, 380) and y in (30, 70).
                boolean touchedX = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth())) && (event.getX() < ((getWidth() - getPaddingRight())));
                boolean touchedY = event.getY() > (getHeight() - clearIcon.getIntrinsicHeight()) / 2
                        && event.getY() < (getHeight() + clearIcon.getIntrinsicHeight()) / 2;
                if (touchedX && touchedY) {
                    setText("");
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
