/*
 * Tab item for the pager bottom tab strip that inflates its own layout and holds two icon
 * drawables and two title colors, showing one pair according to the checked flag. setChecked
 * applies the matching pair and records the flag. The drawable setters store their drawable and
 * repaint the icon only when it belongs to the current state. The color setters only store, so a
 * new color appears on the next setChecked. Message badge calls pass straight to the inflated
 * RoundMessageView.
 */
package com.almeza.piano.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.almeza.piano.R;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;
import me.majiajie.pagerbottomtabstrip.item.BaseTabItem;
import me.majiajie.pagerbottomtabstrip.item.NormalItemView;

/**
 * 顶部标签项View，包含Icon、Title和消息提示
 */
public class TopItemView extends BaseTabItem {

    private final TextView titleView;
    private final RoundMessageView messageView;

    private ImageView iconView;
    private Drawable defaultDrawable;
    private Drawable selectedDrawable;

    /**
     * Starts false, so until setChecked runs, a default drawable is shown at once and a selected
     * drawable is only stored.
     */
    private boolean checked;

    /**
     * Both text colors start at the same value, so the title looks alike checked and unchecked
     * until a color setter changes one.
     */
    private int textDefaultColor = 0x56000000;

    private int textCheckedColor = 0x56000000;


    public TopItemView(Context context) {
        this(context, null);
    }

    public TopItemView(Context context,
                       AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TopItemView(Context context,
                       AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflated with attachToRoot true, so the layout's views become children of this item; the
        // findViewById lookups below must come after it.
        LayoutInflater.from(context).inflate(2131493262, this, true);
        iconView = findViewById(R.id.icon);
        titleView = findViewById(R.id.title);
        messageView = findViewById(2131297394);
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        // Accessibility services see the library's NormalItemView class name instead of this
        // class.
        return NormalItemView.class.getName();
    }

    @Override
    public String getTitle() {
        return titleView.getText().toString();
    }

    @Override
    public void setChecked(boolean checked) {

        if (checked) {
            iconView.setBackground(selectedDrawable);
            titleView.setTextColor(textCheckedColor);
        } else {
            iconView.setBackground(defaultDrawable);
            titleView.setTextColor(textDefaultColor);
        }

        // The drawable setters read this flag to decide whether the drawable they receive belongs
        // on screen now.
        this.checked = checked;
    }


    @Override
    public void setDefaultDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;

        if (!checked) {
            iconView.setBackground(drawable);
        }
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messageView.setHasMessage(hasMessage);
    }

    @Override
    public void setMessageNumber(int number) {
        messageView.setMessageNumber(number);
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        this.selectedDrawable = drawable;

        if (checked) {
            iconView.setBackground(drawable);
        }
    }

    /**
     * Only stored; the title takes it on the next setChecked(true).
     */
    public void setTextCheckedColor(@ColorInt int color) {
        this.textCheckedColor = color;
    }

    public void setTextDefaultColor(@ColorInt int color) {
        this.textDefaultColor = color;
    }

    @Override
    public void setTitle(String title) {
        titleView.setText(title);
    }
}
