/*
 * Loading dialog like ClassLoadingDialog, but it inflates classroom_gif_loading2 and has no
 * hideGif. The GIF is sized from the screen height, and pressing back cancels the dialog and
 * finishes the hosting Activity. DownloadMusicPdfDialog shows it during PDF downloads, so backing
 * out of a download closes that Activity.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.almeza.piano.R;
import com.almeza.piano.utils.DisplayUtils;

import pl.droidsonroids.gif.GifImageView;

public class ClassLoadingDialog2 extends Dialog {
    @BindView(R.id.gif_image)
    GifImageView gifImage;
    Context context;

    public ClassLoadingDialog2(@NonNull Context context) {
        super(context, R.style.transparentDialog);
        this.context = context;
        setContentView(R.layout.classroom_gif_loading2);
        ButterKnife.bind(this);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        // For a 1000 px screen height this gives 490 by 336 px after truncation.
        int screenHeight = DisplayUtils.getScreenHeight(context);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) gifImage.getLayoutParams();
        lp.width = (int) (screenHeight * 0.4906666666666667d);
        lp.height = (int) (screenHeight * 0.336d);
        gifImage.setLayoutParams(lp);
    }


    /**
     * Requires an Activity context; super runs first, so the dialog is cancelled before the
     * Activity finishes.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        ((Activity) context).finish();
    }
}
