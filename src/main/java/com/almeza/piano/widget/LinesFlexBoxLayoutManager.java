package com.almeza.piano.widget;

import android.content.Context;

import com.google.android.flexbox.FlexLine;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

/**
 * FlexboxLayoutManager that shows at most a given number of lines. Items that would wrap past the
 * last allowed line are not laid out at all (FlexboxLayoutManager's own maxLine keeps them on the
 * last line instead).
 */
public class LinesFlexBoxLayoutManager extends FlexboxLayoutManager {
    /**
     * 0 or less means no limit.
     */
    private int maxLines = 0;

    public LinesFlexBoxLayoutManager(Context context) {
        super(context);
    }

    public LinesFlexBoxLayoutManager(Context context, int flexDirection) {
        super(context, flexDirection);
    }

    public LinesFlexBoxLayoutManager(Context context, int flexDirection, int flexWrap) {
        super(context, flexDirection, flexWrap);
    }

    public void setMaxLines(int maxLines) {
        if (this.maxLines != maxLines) {
            this.maxLines = maxLines;
            requestLayout();
        }
    }

    public int getMaxLines() {
        return maxLines;
    }

    @Override
    public List<FlexLine> getFlexLinesInternal() {
        List<FlexLine> lines = super.getFlexLinesInternal();
        int size = lines.size();
        if (maxLines > 0 && size > maxLines) {
            lines.subList(maxLines, size).clear();
        }
        return lines;
    }
}
