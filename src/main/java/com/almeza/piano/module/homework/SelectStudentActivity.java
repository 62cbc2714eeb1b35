/*
 * Lets the user pick which student a homework goes to and returns the choice to the caller.
 * initViews reads the current studentId extra and asks FocusPersonPresenter for the followed and
 * own students. onFocusPersonsLoaded marks matching entries as selected and hands the data and the
 * presenter to SelectStudentPanel. Submit copies the panel's selected id and name into the
 * launching intent and returns it as an OK result.
 */
package com.almeza.piano.module.homework;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.module.scan.ScanResultHandler;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class SelectStudentActivity extends BaseVActivity implements FocusPersonCallback {

    @BindView(2131296962)
    TextView idTvTitle;
    /**
     * Id to preselect; it is 0 when the extra is absent, in which case only entries with id 0 are
     * marked.
     */
    private int studentId;
    private FocusPersonPresenter studentPresenter;
    private SelectStudentPanel studentListPresenter;

    @Override
    public int getLayoutId() {
        return 2131492952;
    }

    @Override
    public void initViews() {
        idTvTitle.setText("将作业发送给");
        studentId = getIntent().getIntExtra("studentId", 0);
        studentPresenter = new FocusPersonPresenter(this);
        studentPresenter.loadFocusPersons();
        studentListPresenter = new SelectStudentPanel(this);
    }

    @Override
    public void onFocusPersonsLoaded(FocusPersonBean data) {
        // Both lists are scanned, and every entry whose id equals studentId is marked in either
        // list; null or empty lists are skipped.
        ArrayList<FocusPersonBean.ConcernedListBean> concernedList = data.getConcernedList();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(concernedList)) {
            for (FocusPersonBean.ConcernedListBean item : concernedList) {
                if (item.getStudentId() == studentId) {
                    item.setSelect(true);
                }
            }
        }
        List<FocusPersonBean.MyselfBean> myself = data.getMyself();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(myself)) {
            for (FocusPersonBean.MyselfBean item2 : myself) {
                if (item2.getStudentId() == studentId) {
                    item2.setSelect(true);
                }
            }
        }
        // The panel receives the already-marked data together with the presenter.
        studentListPresenter.bindData(data, studentPresenter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with code -1, the platform's RESULT_OK, are handled, and request 3 is
        // passed to ScanResultHandler.
        if (resultCode == -1) {
            switch (requestCode) {

                case 3:
                    ScanResultHandler.handleScanResult(data, this);
                    break;
            }
        }
    }

    @OnClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296821: // back
                finish();
                break;
            case 2131298155: // submit
                // Reusing getIntent() returns the caller's original extras plus the two
                // homework_student_* keys that HomeworkActivity also uses when it opens the assign
                // screen.
                Intent intent = getIntent();
                intent.putExtra("homework_student_id", studentListPresenter.getSelectedStudentId());
                intent.putExtra("homework_student_name", studentListPresenter.getSelectedStudentName());
                setResult(-1, intent);
                finish();
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }
}
