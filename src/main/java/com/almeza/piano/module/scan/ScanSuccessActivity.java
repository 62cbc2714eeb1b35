/*
 * Shows the scanned student id from the extra. Tapping follow sends that id as studentId to
 * ScanPresenter.followStudent2. The success callback shows a toast and closes the screen.
 */
package com.almeza.piano.module.scan;

import android.widget.TextView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;

import app.toast.ToastUtils2;

import java.util.HashMap;
import java.util.Map;

/**
 * 扫码成功: the student whose code was scanned (extra scanStudentId) can be followed from here.
 */
public class ScanSuccessActivity extends BaseVActivity implements FollowStudentCallback {
    private ScanPresenter presenter;
    private String studentId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_scan_success;
    }

    @Override
    public void initViews() {
        // getStringExtra gives null when the extra is absent. The label then shows nothing and the
        // map carries a null studentId.
        studentId = getIntent().getStringExtra("scanStudentId");
        presenter = new ScanPresenter(this);
        ((TextView) findViewById(R.id.tv_student_id)).setText(studentId);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        findViewById(R.id.tv_follow).setOnClickListener(v -> {
            // A fresh map is built on each tap.
            Map<String, Object> params = new HashMap<>();
            params.put("studentId", studentId);
            presenter.followStudent2(params);
        });
    }

    @Override
    public void onSuccess() {
        ToastUtils2.showShort("关注成功");
        finish();
    }
}
