/*
 * Form for sheet-music search feedback, with one required and one optional field, each showing a
 * live character counter. The submit button is enabled only while the required field has text. The
 * intent extra feedBack_type picks labels for a track (1) or a textbook (2). initViews builds
 * exitDialog, which onBackPressed needs; the close button goes through that same back-press check.
 */
package com.almeza.piano.module.feedback;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * @Describe 搜谱反馈
 */

@SuppressLint("NonConstantResourceId")
public class SearchFeedBackActivity extends BaseVActivity {
    @BindView(R.id.tv_must_input)
    TextView tvMustInput;
    @BindView(R.id.ed_must_input)
    EditText edMustInput;
    @BindView(R.id.tv_must_input_counts)
    TextView tvMustInputCounts;
    @BindView(R.id.tv_optional_input)
    TextView tvOptionalInput;
    @BindView(R.id.ed_optional_input)
    EditText edOptionalInput;
    @BindView(R.id.tv_optional_input_counts)
    TextView tvOptionalInputCounts;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    /**
     * The negative button leaves the screen, while the positive button only closes the dialog so
     * that editing continues.
     */
    DualButtonDialog exitDialog;

    /**
     * Submit stays enabled exactly while the required field is non-empty; whitespace-only text
     * counts, since the string is not trimmed.
     */
    private void touchTvSubmit() {
        if (!edMustInput.getText().toString().isEmpty()) {
            tvSubmit.setEnabled(true);
        } else {
            tvSubmit.setEnabled(false);
        }
    }


    @Override
    public void initViews() {
        //exitDialog
        // layout resource of the dialog
        exitDialog = new DualButtonDialog(this, 2131492997);
        exitDialog.setTitleText("确定要退出吗？");
        exitDialog.setContentText("退出后，当前填写的内容不会保存哦");
        // Dismissing before finish leaves no dialog attached to the closing activity; the click is
        // then passed to the Sensors Data tracking helper.
        exitDialog.setNegativeListener(v -> {
            exitDialog.dismiss();
            finish();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        exitDialog.setPositiveListener(v -> {
            exitDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        //title
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when the extra is absent; any value other than 1 or 2 leaves the
            // labels from the layout unchanged.
            int feedback_type = intent.getIntExtra("feedBack_type", 0);
            if (feedback_type == 1) {
                String rawText1 = "*告诉我完整的曲目名称吧（必填项）";
                SpannableString ss1 = new SpannableString(rawText1);
                // Colours only the first character, the leading asterisk, as #333333;
                // INCLUSIVE_EXCLUSIVE extends the span to text inserted before it but not after
                // it.
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvMustInput.setText(ss1);
                edMustInput.setHint("");
                tvOptionalInput.setText("曲目所属教材或其他补充说明（选填）");
            } else if (feedback_type == 2) {
                String rawText1 = "*告诉我完整的教材名称吧（必填项）";
                SpannableString ss1 = new SpannableString(rawText1);
                ss1.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvMustInput.setText(ss1);
                edMustInput.setHint("");
                tvOptionalInput.setText("教材出版社、作者或其他补充说明（选填）");
            }
        }

        //edit listener

        edMustInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the length against 30, for example five typed characters display 5/30; the
                // text is not cut here, and each edit re-checks the submit button.
                tvMustInputCounts.setText(s.length() + "/30");
                touchTvSubmit();
            }
        });
        edOptionalInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @SuppressLint("")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same counter against 100; the optional field never affects whether submit is
                // enabled.
                tvOptionalInputCounts.setText(s.length() + "/100");
            }
        });
    }

    @Override
    public void onBackPressed() {
        String content = edMustInput.getText().toString();
        String content2 = edOptionalInput.getText().toString();
        // Leaves at once only when both fields are empty; text in either field shows exitDialog
        // instead, so input is not dropped without asking.
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(content2)) {
            finish();
        } else {
            exitDialog.show();
        }
    }

    @OnClick({R.id.btn_close, R.id.tv_submit})
    public void onViewClicked(View view) {
        if (view.getId() == R.id.tv_submit) {
            // Opens the success screen; the entered text is not put into the intent.
            startActivity(new Intent(SearchFeedBackActivity.this, SearchFeedBackSuccessActivity.class));
        } else if (view.getId() == R.id.btn_close) {
            onBackPressed();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_feedback;
    }
}
