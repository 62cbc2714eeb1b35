// Stands in for me.majiajie.pagerbottomtabstrip.item.NormalItemView (PagerBottomTabStrip, not served by
// Maven Central): the standard tab, an icon over a title with a badge at the icon's top right, built in code.
package me.majiajie.pagerbottomtabstrip.item;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import me.majiajie.pagerbottomtabstrip.internal.RoundMessageView;

public class NormalItemView extends BaseTabItem {
    private final ImageView icon;
    private final TextView title;
    private final RoundMessageView messages;
    private Drawable defaultDrawable;
    private Drawable checkedDrawable;
    /**
     * The two title colours are fixed constants here. PagerBottomTabStrip's NormalItemView lets a
     * caller change them with setTextDefaultColor and setTextCheckedColor.
     */
    private static final int TEXT_DEFAULT_COLOR = 0x56000000;
    private static final int TEXT_CHECKED_COLOR = 0xFF000000;
    private boolean checked;

    public NormalItemView(Context context) {
        this(context, null);
    }

    public NormalItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        LinearLayout column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        column.setGravity(Gravity.CENTER_HORIZONTAL);
        icon = new ImageView(context);
        int iconSize = (int) (24 * density);
        column.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        title = new TextView(context);
        title.setTextSize(12);
        title.setTextColor(TEXT_DEFAULT_COLOR);
        column.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(column, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messages = new RoundMessageView(context);
        FrameLayout.LayoutParams badge = new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL | Gravity.TOP);
        badge.leftMargin = iconSize;
        addView(messages, badge);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        icon.setImageDrawable(checked ? checkedDrawable : defaultDrawable);
        title.setTextColor(checked ? TEXT_CHECKED_COLOR : TEXT_DEFAULT_COLOR);
    }

    @Override
    public void setMessageNumber(int number) {
        messages.setMessageNumber(number);
    }

    @Override
    public void setHasMessage(boolean hasMessage) {
        messages.setHasMessage(hasMessage);
    }

    @Override
    public void setTitle(String text) {
        title.setText(text);
    }

    @Override
    public void setDefaultDrawable(Drawable drawable) {
        this.defaultDrawable = drawable;
        if (!checked) {
            icon.setImageDrawable(drawable);
        }
    }

    @Override
    public void setSelectedDrawable(Drawable drawable) {
        this.checkedDrawable = drawable;
        if (checked) {
            icon.setImageDrawable(drawable);
        }
    }

    @Override
    public String getTitle() {
        return title.getText().toString();
    }
}
