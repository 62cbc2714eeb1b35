/*
 * Shows an exam rules sheet that fills the screen and closes on back, on an outside touch or from
 * its close image. bindRules fills the time, question-count and pass-line texts. It renumbers the
 * section titles and resizes the remark container depending on which optional fields the bean has.
 */
package com.almeza.piano.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.almeza.piano.bean.ExamRulesBean;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class ExamRulesDialog extends Dialog {
    private Context context;
    private View remarkContainer;
    private TextView timeLabel;
    private TextView remarkText;
    private TextView timeText;
    private TextView questionText;
    private TextView passText;
    private TextView questionTitle;
    private TextView passTitle;

    public ExamRulesDialog(@NonNull Context context) {
        super(context, 2131886309);
        this.context = context;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(2131493042);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        timeLabel = findViewById(2131298124);
        timeText = findViewById(2131298167);
        questionText = findViewById(2131298154);
        passText = findViewById(2131298087);
        remarkText = findViewById(2131298040);
        remarkContainer = findViewById(2131296388);
        questionTitle = findViewById(2131298125);
        passTitle = findViewById(2131298126);
        View closeImageView = findViewById(2131297081);
        closeImageView.setOnClickListener(v -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * A null bean leaves every view as the layout set it.
     */
    public void bindRules(ExamRulesBean rulesBean) {
        if (rulesBean == null) {
            return;
        }
        // Example: with a time description, the time section shows and the question and pass
        // titles are numbered 02 and 03; without one it is hidden and they become 01 and 02, so
        // the visible numbering has no gap. Null and empty are both treated as absent.
        if (!"".equals(rulesBean.getTimeDesc()) && rulesBean.getTimeDesc() != null) {
            timeLabel.setVisibility(View.VISIBLE);
            questionTitle.setText("【02 题目总数】");
            passTitle.setText("【03 及格线】");
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeLabel.setVisibility(View.GONE);
            questionTitle.setText("【01 题目总数】");
            passTitle.setText("【02 及格线】");
            timeText.setVisibility(View.GONE);
        }
        // Set even when the view is hidden, so a bean without a time description clears any
        // earlier text.
        timeText.setText(rulesBean.getTimeDesc());
        questionText.setText(rulesBean.getQuestionDesc());
        passText.setText(rulesBean.getPassDesc());
        // The container takes one dimension resource as its height when there is no remark and
        // another when the remark text is shown; the cast requires the container to sit in a
        // ConstraintLayout.
        final ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) remarkContainer.getLayoutParams();
        if ("".equals(rulesBean.getRemark()) || rulesBean.getRemark() == null) {
            layoutParams.height = (int) context.getResources().getDimension(2131165559);
            remarkContainer.setLayoutParams(layoutParams);
            remarkText.setVisibility(View.GONE);
        } else {
            layoutParams.height = (int) context.getResources().getDimension(2131165598);
            remarkContainer.setLayoutParams(layoutParams);
            remarkText.setVisibility(View.VISIBLE);
            remarkText.setText(rulesBean.getRemark());
        }
    }
}
