/*
 * Lets a parent create or edit a child's practice profile: gender, nickname, birthday, years of
 * study and relationship. initViews sets defaults, builds the warning dialog, the date picker and
 * the study-time popup, then asks ProfilePresenter for the existing profile. showProfile fills the
 * form and records studentId. Next validates the form and builds a field map, creating a profile
 * while studentId is still 0 and updating it otherwise. showProfileError shows a toast, sets two
 * refresh flags in shared preferences and closes the screen.
 */
package com.almeza.piano.module.user.archives;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.LogUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.ProfileBean;
import com.almeza.piano.module.user.ProfileView;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.utils.KeyboardUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.almeza.piano.widget.popup.InputInfoPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class CreateArchivesActivity extends BaseVActivity implements ProfileView {
    @BindView(R.id.idLayoutMain)
    LinearLayout idLayoutMain;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.idImgBoy)
    ImageView idImgBoy;
    @BindView(R.id.idImgBoySelect)
    ImageView idImgBoySelect;
    @BindView(R.id.idTvBoy)
    TextView idTvBoy;
    @BindView(R.id.idImgGirl)
    ImageView idImgGirl;
    @BindView(R.id.idImgGirlSelect)
    ImageView idImgGirlSelect;
    @BindView(R.id.idTvGirl)
    TextView idTvGirl;
    @BindView(R.id.idEtNickname)
    EditText idEtNickname;
    @BindView(R.id.idTvBirthday)
    TextView idTvBirthday;
    @BindView(R.id.idTvStudyTime)
    TextView idTvStudyTime;
    @BindView(R.id.idEtRelation)
    EditText idEtRelation;
    /**
     * Filled from the form by isFormValid, which must run before these are put in the request map.
     */
    private String nickname, relation, birthday;
    /**
     * Study-time level, counted from 1: the popup's index 0 becomes 1, and a loaded value of 0 is
     * also replaced by 1.
     */
    private int learningTime = 1;
    private InputInfoPopup inputPopup;
    private ProfilePresenter presenter;
    /**
     * Stays 0 until a fetched profile supplies an id; 0 makes Next create rather than update.
     */
    private int studentId = 0;
    /**
     * 1 for boy and 2 for girl; set only by selectBoy and selectGirl.
     */
    int sex;

    // 2131296898 and 2131296901 are the boy and girl options
    @OnClick({R.id.idTvBirthday, R.id.idTvStudyTime, 2131296898, 2131296901, R.id.idBtnNext, R.id.idImgLeftBack})
    @SensorsDataInstrumented
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.idImgLeftBack:
                finish();
                break;
            case R.id.idTvBirthday:
                // Closes the nickname field's soft keyboard before the date picker is shown.
                KeyboardUtils.hideKeyboard(this, Collections.singletonList(idEtNickname));
                Calendar instance = Calendar.getInstance();
                // The picker opens on the shown birthday. If that text cannot be parsed, the
                // calendar keeps today's date; with no birthday it opens on 1 January 2011 (month
                // 0 is January).
                if (!TextUtils.isEmpty(idTvBirthday.getText().toString())) {
                    try {
                        instance.setTime(DateUtils.parseDate(idTvBirthday.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    instance.set(2011, 0, 1);
                }
                timePicker.setDate(instance);
                timePicker.i();
                break;
            case R.id.idTvStudyTime:
                // The popup receives the current study-time text before it is shown for type 1001,
                // whose choice is handled in initViews.
                inputPopup.setSelectedText(idTvStudyTime.getText().toString());
                inputPopup.showForType(idLayoutMain, 1001);
                break;
            case 2131296898:
                selectBoy();
                break;
            case 2131296901:
                selectGirl();
                break;
            case R.id.idBtnNext:

                // An incomplete form never reaches the presenter; the warning dialog is shown
                // instead.
                if (isFormValid()) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("birthday",birthday);
                    map.put("learningTime",learningTime);
                    map.put("relationship",relation);
                    map.put("sex",sex);
                    map.put("studentName",nickname);
                    LogUtils.d(studentId);
                    // A brand-new user still has studentId 0 and gets createProfile2; once
                    // showProfile has stored a nonzero id, the same map goes to updateProfile2.
                    if(studentId == 0){
                        presenter.createProfile2(map);
                    }else{
                        presenter.updateProfile2(map);
                    }
                } else {
                    dialog.show();
                }
                break;
            default:
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private boolean isFormValid() {

        // Nickname and relationship are trimmed, so whitespace-only input counts as empty; the
        // birthday text is taken as shown.
        nickname = idEtNickname.getText().toString().trim();
        relation = idEtRelation.getText().toString().trim();
        birthday = idTvBirthday.getText().toString();

        // Checks run in order, and the first failing one returns false.
        if (TextUtils.isEmpty(nickname))
            return false;

        if (TextUtils.isEmpty(birthday))
            return false;

        if (learningTime == 0)
            return false;

        if (TextUtils.isEmpty(relation))
            return false;

        return true;
    }

    private TimePickerView timePicker;

    private void initTimePicker() {
        // Opens on 1 January 2011 and allows dates from 1 January 1971 up to the moment the picker
        // is built.
        Calendar selectedDate = Calendar.getInstance();

        selectedDate.set(2011, 0, 1);

        Calendar startDate = Calendar.getInstance();
        startDate.set(1971, 0, 1);

        Calendar endDate = Calendar.getInstance();
        TimePickerBuilder timePickerBuilder =
                new TimePickerBuilder(this,
                        (date, v) -> {//选中事件回调
                            // Writes the picked date in DateUtils' format, the same text onClick
                            // parses back when the picker is reopened.
                            idTvBirthday.setText(DateUtils.formatDate(date));
                        })

                        .setDate(selectedDate)
                        .setRangDate(startDate, endDate)
                        .setLayoutRes(com.almeza.piano.R.layout.pickerview_time, v -> {
                            // The finish and cancel views only record analytics clicks here.
                            View confirm = v.findViewById(R.id.tv_finish);
                            confirm.setOnClickListener(v1 -> SensorsDataAutoTrackHelper.trackViewOnClick(v1));
                            View cancel = v.findViewById(R.id.tv_cancel);
                            cancel.setOnClickListener(v13 -> SensorsDataAutoTrackHelper.trackViewOnClick(v13));
                            // submit button
                            v.findViewById(2131296492).setOnClickListener(v12 -> {
                                // timePicker is read when the button is pressed, after build has
                                // assigned the field.
                                timePicker.j();
                                timePicker.b();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                            });
                            // cancel button
                            v.findViewById(2131296489).setOnClickListener(v120 -> {
                                timePicker.b();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v120);
                            });
                        })
                        .a(17)
                        .setType(new boolean[]{true, true, true, false, false, false})
                        .setLabel("年", "月", "日", "时", "分", "秒")
                        .setLineSpacingMultiplier(2.7f)
                        .c(5)
                        .a(true)
                        .b(0xFFFFFF)
                        .f(ContextCompat.getColor(this, R.color.main_day_background))
                        .e(ContextCompat.getColor(this, R.color.text_black))
                        .d(Color.parseColor("#99000000"));

        timePicker = timePickerBuilder.build();
    }

    private DualButtonDialog dialog;

    private void initDialog() {
        dialog = new DualButtonDialog(this);
        dialog.setTitleText("提示");
        dialog.setContentText("信息填写不完整，将会影响部分根据孩子信息提供的功能服务，请完善档案信息");
        dialog.setActionsVisible(false);
        dialog.setNegativeTextColor(R.color.color_live);
        // The negative button only dismisses the dialog, leaving the form as it was.
        dialog.setNegativeListener(v -> {
            dialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * The two selectors mirror each other: the chosen side is fully opaque with its mark shown,
     * and the other is dimmed to 0.8 alpha with its mark hidden.
     */
    private void selectBoy() {
        idImgGirl.setAlpha(0.8f);
        idImgGirlSelect.setVisibility(View.GONE);
        idTvGirl.setTextColor(getResources().getColor(R.color.itc_invite_guide_pop_bg));
        idImgBoy.setAlpha(1f);
        idImgBoySelect.setVisibility(View.VISIBLE);
        idTvBoy.setTextColor(getResources().getColor(R.color.course_detail_text_black));
        sex = 1;
    }

    private void selectGirl() {
        idImgBoy.setAlpha(0.8f);
        idImgBoySelect.setVisibility(View.GONE);
        idTvBoy.setTextColor(getResources().getColor(R.color.itc_invite_guide_pop_bg));
        idImgGirl.setAlpha(1f);
        idImgGirlSelect.setVisibility(View.VISIBLE);
        idTvGirl.setTextColor(getResources().getColor(R.color.course_detail_text_black));
        sex = 2;
    }

    @Override
    public void initViews() {
        tvTitle.setText("练琴档案");
        // Defaults are applied before the profile is fetched: study-time level 1 and boy, so sex
        // is 1 if no profile arrives.
        idTvStudyTime.setText(GradeNameUtils.getGradeName(learningTime));
        initDialog();
        selectBoy();
        initTimePicker();
        inputPopup = new InputInfoPopup(this);
        // Only type 1001 updates the form, but every choice closes the popup.
        inputPopup.setOnItemChosenListener((type, text, index) -> {
            switch (type) {
                case 1001:
                    idTvStudyTime.setText(text);
                    learningTime = index + 1;
                    LogUtils.d(learningTime + "");
                    break;
            }
            inputPopup.dismiss();
        });
        presenter = new ProfilePresenter(this);
        // Fetching last means the callbacks find the dialog, picker and popup already built.
        presenter.fetchProfile();
    }

    @Override
    public void showProfileError() {
        ToastUtils.showShort("更新档案成功");
        // Both keys are set to "refresh" before the screen closes.
        SharedPrefsManager.getInstance().putString("record_list_refresh_home","refresh");
        SharedPrefsManager.getInstance().putString("create_archives_refresh","refresh");
        finish();
    }

    @Override
    public void showProfile(ProfileBean bean) {
        studentId = bean.getStudentId();
        idEtNickname.setText(bean.getStudentName());
        idEtRelation.setText(bean.getRelationship());
        // Sex 0 and 1 select boy; any other value selects girl.
        if (bean.getSex() == 0 || bean.getSex() == 1) {
            selectBoy();
        } else {
            selectGirl();
        }
        if (bean.getLearningTime() == 0) {
            learningTime = 1;
        } else {
            learningTime = bean.getLearningTime();
        }

        idTvStudyTime.setText(GradeNameUtils.getGradeName(learningTime));
        // With no stored birthday, the field shows today's date in yyyy-MM-dd.
        if (StringUtils.isEmpty((CharSequence) bean.getBirthday())) {
            idTvBirthday.setText(TimeUtils.getNowString(new SimpleDateFormat("yyyy-MM-dd")));
        } else {
            idTvBirthday.setText(bean.getBirthday());
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_create_archives;
    }
}
