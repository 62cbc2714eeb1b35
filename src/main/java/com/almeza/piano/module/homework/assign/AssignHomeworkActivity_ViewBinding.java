/*
 * Binds the activity's views and click handlers from its inflated layout, with findRequiredView
 * failing when an id is absent. Eight views — release, audio record, student picker, back, image
 * and video choosers, audio delete and play row — forward clicks to the activity's single onClick,
 * each through a DebouncingOnClickListener. Ten views the activity uses later are cast and
 * assigned to its fields; the other five clickable views are only wired.
 */
package com.almeza.piano.module.homework.assign;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.almeza.piano.R;

public class AssignHomeworkActivity_ViewBinding implements Unbinder {

    @UiThread
    public AssignHomeworkActivity_ViewBinding(final AssignHomeworkActivity target, View view) {
        // Views that are both a field and a click target are found once, cast to the field type,
        // then given the listener.
        View view1_img_release = Utils.findRequiredView(view, R.id.id_img_release, "field 'idImgRelease' and method 'onClick'");
        target.idImgRelease = Utils.castView(view1_img_release, R.id.id_img_release, "field 'idImgRelease'", ImageView.class);
        // The debouncing listener drops repeat clicks until its reset is posted to the main
        // thread, so a fast double tap reaches onClick once.
        view1_img_release.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Views with no click handler are found and cast in one call.
        target.idEditText = Utils.findRequiredViewAsType(view, R.id.id_editText, "field 'idEditText'", EditText.class);

        target.idRv = Utils.findRequiredViewAsType(view, R.id.id_rv, "field 'idRv'", RecyclerView.class);

        target.idRlAudio = Utils.findRequiredViewAsType(view, R.id.id_rl_audio, "field 'idRlAudio'", RelativeLayout.class);

        target.idSeekbar = Utils.findRequiredViewAsType(view, R.id.id_seekbar, "field 'idSeekbar'", SeekBar.class);

        target.idTvProcessTime = Utils.findRequiredViewAsType(view, R.id.id_tv_process_time, "field 'idTvProcessTime'", TextView.class);

        target.idTvAudioTime = Utils.findRequiredViewAsType(view, R.id.id_tv_audio_time, "field 'idTvAudioTime'", TextView.class);

        target.idImgPlay = Utils.findRequiredViewAsType(view, R.id.id_img_play, "field 'idImgPlay'", ImageView.class);
        View view1_img_upload_audio = Utils.findRequiredView(view, R.id.id_img_upload_audio, "field 'idImgUploadAudio' and method 'onClick'");
        target.idImgUploadAudio = Utils.castView(view1_img_upload_audio, R.id.id_img_upload_audio, "field 'idImgUploadAudio'", ImageView.class);
        view1_img_upload_audio.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        View view1_student_view = Utils.findRequiredView(view, R.id.id_student_view, "field 'studentView' and method 'onClick'");
        target.studentView = Utils.castView(view1_student_view, R.id.id_student_view, "field 'studentView'", TextView.class);
        view1_student_view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        // Back, the choosers, audio delete and the play row have no field, so only their listener
        // is set.
        Utils.findRequiredView(view, R.id.id_img_back, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.id_img_choose_image, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.id_img_choose_video, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.id_img_delete_audio, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        Utils.findRequiredView(view, R.id.id_rl_play, "method 'onClick'").setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind() {
    }
}
