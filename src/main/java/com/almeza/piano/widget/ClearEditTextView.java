/*
 * Edit field with a tap-to-clear end icon that also reports each clear through an optional
 * ClearCallback. The constructors chain into initView, which sizes the icon and registers the view
 * as its own focus listener and text watcher. Focus and text length decide whether the icon fills
 * end slot 2, and onTouchEvent uses that slot to decide whether a release over the icon empties
 * the text and then notifies the callback.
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

public class ClearEditTextView extends AppCompatEditText implements View.OnFocusChangeListener, TextWatcher {
    private Drawable clearIcon;
    public ClearCallback clearCallback;

    public ClearEditTextView(Context context) {
        this(context, null);
    }

    public ClearEditTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearEditTextView(Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    private void initView() {
        clearIcon = getResources().getDrawable(R.mipmap.clear_edit_text_icon);
        // Bounds must be set because setCompoundDrawables uses them as given; empty bounds would
        // draw nothing.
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
        // Keeps whatever drawables occupy the other three slots and swaps only the end one.
        this.setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                end,
                getCompoundDrawables()[3]);
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // Gaining focus shows the icon only when there is text to clear.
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
        super.onTextChanged(s, start, before, count);
        // Runs both as the TextView hook and as the registered watcher, so the icon tracks the
        // text length on every change.
        setClearIcon(s.length() > 0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 右侧显示清除图标时，判断是否点中了该图标
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // Example: width 400, right padding 20 and a 40x40 icon accept x strictly between
                // 340 and 380; with height 100, y must lie between 30 and 70.
                boolean touchedX = (event.getX() > (getWidth() - getPaddingRight() - clearIcon.getIntrinsicWidth()))
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                boolean touchedY = event.getY() > (getHeight() - clearIcon.getIntrinsicHeight()) / 2
                        && event.getY() < (getHeight() + clearIcon.getIntrinsicHeight()) / 2;
                if (touchedX && touchedY) {
                    setText("");
                    // setText runs the text watcher synchronously, so by the time onClear runs the
                    // field is empty and the icon is already hidden.
                    if (clearCallback != null) {
                        clearCallback.onClear();
                    }
                }
            }
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Replaces any earlier callback; passing null turns notification off.
     */
    public void setCallback(ClearCallback callback) {
        this.clearCallback = callback;
    }

    public interface ClearCallback {
        void onClear();
    }
}
