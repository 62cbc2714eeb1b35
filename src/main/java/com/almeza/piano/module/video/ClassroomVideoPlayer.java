package com.almeza.piano.module.video;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * The demo-video player laid over the classroom page; the classroom reads its playing position
 * and drives its media interface directly.
 */
public class ClassroomVideoPlayer extends JzvdStd {
    public ClassroomVideoPlayer(Context context) {
        super(context);
    }

    public ClassroomVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
