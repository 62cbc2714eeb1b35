/*
 * A full-screen dialog that inflates a given layout and looks up its close, action, help, title
 * and content views by ID. It exposes them as public fields so callers fill in text and images
 * themselves, and it offers two setters for the close and action click handlers.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

public class ImageActionDialog extends Dialog {
    Context context;
    public ImageView ivClose;
    public ImageView ivAction;
    public TextView tvTitle;
    public ImageView ivHelp;
    public TextView tvContent;

    /**
     * The one-argument form uses a default layout. It stores context only here, after the
     * delegated constructor returns, so instances built with the two-argument constructor keep the
     * field null.
     */
    public ImageActionDialog(@NonNull Context context) {
        this(context, 2131493329);
        this.context = context;
    }

    public void setCloseClickListener(View.OnClickListener listener) {
        // The views are resolved in the constructor, and findViewById returns null for an ID the
        // layout lacks, so a missing close view makes this call throw.
        ivClose.setOnClickListener(listener);
    }

    public void setActionClickListener(View.OnClickListener listener) {
        ivAction.setOnClickListener(listener);
    }

    public ImageActionDialog(@NonNull Context context, int resId) {
        super(context, 2131886309);
        // The content has to be set before the lookups below, because findViewById searches the
        // content view.
        setContentView(resId);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        ivClose = findViewById(2131297081);
        ivAction = findViewById(2131297156);
        ivHelp = findViewById(2131297116);
        tvTitle = findViewById(2131298060);
        tvContent = findViewById(2131297975);
    }
}
