/*
 * A full-screen exam result dialog. showResult chooses between a per-item rate list and a single
 * score, then showStatus combines pass or fail with that choice into one of four states that set
 * the status image, the check mark and the visible layout. Both buttons dismiss and finish the
 * host activity, and one of them first opens report details for the result. Back also finishes the
 * host, so the context passed in must be an Activity.
 */
package com.almeza.piano.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.almeza.piano.base.adapter.base.BaseAdapter;
import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.module.exam.ReportDetailsActivity;
import com.almeza.piano.module.exam.adapter.TestResultDialogAdapter;
import com.almeza.piano.utils.SensorsUtils;

import java.util.List;

public class TestResultDialog extends Dialog {
    @BindView(2131297174)
    ImageView ivStatus;
    @BindView(2131297165)
    ImageView ivRight;
    @BindView(2131296564)
    ConstraintLayout clAccuracy;
    @BindView(2131296567)
    ConstraintLayout clScore;
    @BindView(2131297666)
    RecyclerView rvContent;
    @BindView(2131298128)
    TextView tvScore;
    /**
     * title and courseName are sent with the report intent and the analytics event, and result is
     * set by showResult and read when the report is opened.
     */
    private String title;
    private String courseName;
    private ExamResultBean result;

    private Context context;

    public TestResultDialog(@NonNull Context context, String title, String courseName) {
        super(context, 2131886309);
        this.context = context;
        this.title = title;
        this.courseName = courseName;
        // The flag is added before the content is set, and the final setLayout makes the window
        // fill the screen instead of wrapping its content.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131493041);
        ButterKnife.bind(this);
        setCanceledOnTouchOutside(false);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.MATCH_PARENT);
    }

    private void showScoreLayout() {
        clAccuracy.setVisibility(View.GONE);
        clScore.setVisibility(View.VISIBLE);
    }

    private void showAccuracyLayout() {
        clAccuracy.setVisibility(View.VISIBLE);
        clScore.setVisibility(View.GONE);
    }

    /**
     * Call this before the report button can be clicked, because that path reads the result's id.
     * A rate list of 3 items with isPass 1 fills the list and selects status 2, while a null or
     * empty list with isPass 0 writes the score and selects status 3.
     */
    public void showResult(ExamResultBean result) {
        this.result = result;
        // A non-empty rate list takes priority, and the score text is written only when the list
        // is missing.
        if (result.getRate() != null && result.getRate().size() > 0) {
            setupRateList(result.getRate());
            if (result.getIsPass() == 1) {
                showStatus(2);
            } else {
                showStatus(1);
            }
        } else {
            tvScore.setText(String.valueOf(result.getScore()));
            if (result.getIsPass() == 1) {
                showStatus(4);
            } else {
                showStatus(3);
            }
        }
    }

    /**
     * Back does not call super, so the dialog is not cancelled; the host activity is finished
     * instead.
     */
    @Override
    public void onBackPressed() {
        ((Activity) context).finish();
    }

    /**
     * Both cases dismiss before finishing the host activity, which avoids leaving a dialog
     * attached to a finishing window.
     */
    @OnClick({2131297164, 2131297180})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case 2131297164:
                dismiss();
                ((Activity) context).finish();
                break;
            case 2131297180:
                dismiss();
                SensorsUtils.trackAppClick( "", "", new Object[][]{new String[]{"course_name", courseName}});
                // Report details is started before the host finishes, so the new screen takes its
                // place.
                context.startActivity(new Intent(context, ReportDetailsActivity.class)
                        .putExtra("", String.valueOf(result.getId()))
                        .putExtra("title", "" + title + ""));
                ((Activity) context).finish();
                break;
            default:
                break;
        }
    }

    /**
     * Codes 1 and 2 show the accuracy layout and 3 and 4 the score layout. Odd codes use the first
     * image and hide ivRight, even codes use the second and show it, and any other value leaves
     * the views unchanged.
     */
    public void showStatus(int status) {
        if (status == 1) {
            ivStatus.setImageResource(2131624652);
            ivRight.setVisibility(View.GONE);
            showAccuracyLayout();
        } else if (status == 2) {
            ivStatus.setImageResource(2131624653);
            ivRight.setVisibility(View.VISIBLE);
            showAccuracyLayout();
        } else if (status == 3) {
            ivStatus.setImageResource(2131624652);
            ivRight.setVisibility(View.GONE);
            showScoreLayout();
        } else if (status == 4) {
            ivStatus.setImageResource(2131624653);
            ivRight.setVisibility(View.VISIBLE);
            showScoreLayout();
        }
    }

    /**
     * A new layout manager and adapter are made on each call, so a second result replaces the list
     * rather than adding to it.
     */
    private void setupRateList(List<ExamResultBean.RateBean> data) {
        rvContent.setLayoutManager(new LinearLayoutManager(context));
        BaseAdapter<ExamResultBean.RateBean> adapter = new TestResultDialogAdapter(context);
        rvContent.setAdapter(adapter);
        adapter.setNewData(data);
    }
}
