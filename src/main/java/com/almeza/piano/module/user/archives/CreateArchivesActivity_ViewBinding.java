/*
 * Connects CreateArchivesActivity's fields and click handler to its inflated layout with Butter
 * Knife. The constructor looks up each required view, casts it into the matching activity field,
 * and attaches debouncing click listeners that all forward to the activity's single onClick.
 * unbind reverses the field assignments once.
 */
package com.almeza.piano.module.user.archives;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class CreateArchivesActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; null afterwards marks the bindings as cleared.
     */
    private CreateArchivesActivity target;

    @UiThread
    public CreateArchivesActivity_ViewBinding(CreateArchivesActivity target, View source) {
        this.target = target;
        // findRequiredViewAsType throws an exception naming the field when the view is missing
        // from the layout or has another type.
        target.idLayoutMain = Utils.findRequiredViewAsType(source, R.id.idLayoutMain, "field 'idLayoutMain'", LinearLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.idImgBoy = Utils.findRequiredViewAsType(source, R.id.idImgBoy, "field 'idImgBoy'", ImageView.class);
        target.idImgBoySelect = Utils.findRequiredViewAsType(source, R.id.idImgBoySelect, "field 'idImgBoySelect'", ImageView.class);
        target.idTvBoy = Utils.findRequiredViewAsType(source, R.id.idTvBoy, "field 'idTvBoy'", TextView.class);
        target.idImgGirl = Utils.findRequiredViewAsType(source, R.id.idImgGirl, "field 'idImgGirl'", ImageView.class);
        target.idImgGirlSelect = Utils.findRequiredViewAsType(source, R.id.idImgGirlSelect, "field 'idImgGirlSelect'", ImageView.class);
        target.idTvGirl = Utils.findRequiredViewAsType(source, R.id.idTvGirl, "field 'idTvGirl'", TextView.class);
        target.idEtNickname = Utils.findRequiredViewAsType(source, R.id.idEtNickname, "field 'idEtNickname'", EditText.class);
        View view;
        // The birthday and study-time views are both stored and clickable, so one lookup serves
        // the field and the listener, and the description names both uses.
        view = Utils.findRequiredView(source, R.id.idTvBirthday, "field 'idTvBirthday' and method 'onClick'");
        target.idTvBirthday = Utils.castView(view, R.id.idTvBirthday, "field 'idTvBirthday'", TextView.class);
        // DebouncingOnClickListener drops a click that follows another too quickly, so rapid
        // repeated taps reach onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.idTvStudyTime, "field 'idTvStudyTime' and method 'onClick'");
        target.idTvStudyTime = Utils.castView(view, R.id.idTvStudyTime, "field 'idTvStudyTime'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.idEtRelation = Utils.findRequiredViewAsType(source, R.id.idEtRelation, "field 'idEtRelation'", EditText.class);
        // Back, the two gender options and Next are only clickable; they are not stored in fields,
        // so unbind has nothing of theirs to clear.
        view = Utils.findRequiredView(source, R.id.idImgLeftBack, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Looked up by the same raw ids that onClick switches on, so the two places must stay in
        // step.
        view = Utils.findRequiredView(source, 2131296898, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, 2131296901, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.idBtnNext, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CreateArchivesActivity target = this.target;
        // A second unbind throws IllegalStateException instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first means a repeated call fails at the check above.
        this.target = null;

        // Only the twelve stored view fields are nulled; click listeners set in the constructor
        // stay attached to their views.
        target.idLayoutMain = null;
        target.tvTitle = null;
        target.idImgBoy = null;
        target.idImgBoySelect = null;
        target.idTvBoy = null;
        target.idImgGirl = null;
        target.idImgGirlSelect = null;
        target.idTvGirl = null;
        target.idEtNickname = null;
        target.idTvBirthday = null;
        target.idTvStudyTime = null;
        target.idEtRelation = null;
    }
}
