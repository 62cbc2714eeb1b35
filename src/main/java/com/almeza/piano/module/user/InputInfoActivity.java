/*
 * Collects a new user's profile in two panels: ll1 asks for nickname, birthday, sex,
 * child-or-adult type and years of practice, and ll2 asks for the exam situation plus two grade
 * answers. initViews creates a UserPresenter and requests user, base and grade info; the
 * UserInfoView callbacks showBaseInfo, showGradeInfo, onLoadFailed and hideLoading fill in and
 * advance the form. Every input change calls refreshNextButton, which picks the next button's
 * image and sets nextStep, the value that the bt_next branch of onClick acts on: 1 sends base info
 * and 3 sends grade info. Skip, back and hideLoading all post the login event before the user
 * leaves.
 */
package com.almeza.piano.module.user;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.AdditionalProp;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.UserBaseInfo;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.user.adapter.GradeInfoQuestionAdapter;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.utils.KeyboardUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.popup.InputInfoPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.ParseException;
import java.util.Collections;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InputInfoActivity extends BaseVActivity implements UserInfoView {

    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_birth)
    TextView tvBirthday;
    @BindView(R.id.tv_man)
    TextView tvMan;
    @BindView(R.id.ll_man)
    LinearLayout llMan;
    @BindView(R.id.tv_woman)
    TextView tvWoman;
    @BindView(R.id.ll_woman)
    LinearLayout llWoman;
    @BindView(R.id.tv_practice_time)
    TextView tvPracticeTime;
    @BindView(R.id.bt_has_exam)
    TextView btHasExam;
    @BindView(R.id.bt_need_exam)
    TextView btNeedExam;
    @BindView(R.id.bt_not_exam)
    TextView btNotExam;

    @BindView(R.id.iv_man)
    ImageView ivMan;
    @BindView(R.id.iv_woman)
    ImageView ivWoman;

    @BindView(R.id.ll1)
    LinearLayout ll1;
    @BindView(R.id.ll2)
    LinearLayout ll2;

    @BindView(R.id.bt_next)
    ImageView btNext;
    @BindView(R.id.bt_child)
    TextView btChild;
    @BindView(R.id.bt_adult)
    TextView btAdult;
    @BindView(R.id.q_instruments_name)
    TextView qInstrumentsName;

    @BindView(R.id.rv_grade)
    RecyclerView rvGrade;

    /**
     * Built once by initTimePicker; the birthday click and showBaseInfo both move its date before
     * it is shown.
     */
    TimePickerView timePicker;

    /**
     * One shared chooser; its listener in initViews acts only on type 1001, the practice-time
     * list.
     */
    InputInfoPopup popup;

    /**
     * Snapshots of the three text inputs, re-read from the views at the start of every
     * refreshNextButton call.
     */
    String nickname;
    String birth;
    String practiceTime;

    /**
     * Both stay 0 until a click or showBaseInfo sets them, and refreshNextButton treats 0 as
     * unanswered; clicks set 1 or 2.
     */
    int personType;
    int sex;

    /**
     * gradeSituation is 0 until an exam button sets it to 1, 2 or 3, and it is also the key into
     * gradeQuestionsMap. nextStep is 0 or 1 while ll1 is visible and 2 or 3 otherwise.
     */
    int gradeSituation;
    int nextStep;

    GradeInfoQuestionAdapter gradeAdapter;

    UserPresenter presenter;

    /**
     * Stays -2 until the popup or showBaseInfo sets it, and is sent as-is in the base info.
     */
    int learnYear = -2;

    /**
     * Question lists keyed by exam situation 1 to 3; it is null until showGradeInfo runs, and
     * updateExamType then shows the empty state.
     */
    Map<Integer, List<UserGradeInfo.AdditionalPropBean>> gradeQuestionsMap;

    /**
     * Both answers are null until their setters run, and updateExamType clears them whenever the
     * exam situation changes.
     */
    AdditionalProp gradeQuestionOne;

    AdditionalProp gradeQuestionTwo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_input_info;
    }

    @Override
    public void initViews() {
        // The presenter must exist before the three load calls that follow.
        presenter = new UserPresenter(this);
        presenter.loadUserInfo();
        presenter.loadBaseInfo();
        presenter.loadGradeInfo();
        initTimePicker();
        popup = new InputInfoPopup(this);
        rvGrade.setLayoutManager(new LinearLayoutManager(this));
        gradeAdapter = new GradeInfoQuestionAdapter(this);
        rvGrade.setAdapter(gradeAdapter);
        popup.setOnItemChosenListener((type, name, index) -> {
            // Popup index 0 gives learnYear -1 and index 3 gives 2. Any chosen item, whatever its
            // type, refreshes the button and closes the popup.
            if (type == 1001) {
                tvPracticeTime.setText(name);
                learnYear = index - 1;
            }
            refreshNextButton();
            popup.dismiss();
        });
        //注册TextWatcher
        etNickname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Refreshing on every keystroke means that clearing the nickname disables the next
                // button at once.
                refreshNextButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @OnClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Each choice button first stores its value in a field, then restyles the views; the
        // restyling also calls refreshNextButton.
        switch (view.getId()) {
            case R.id.bt_child:
                personType = 1;
                updatePersonType(1);
                break;

            case R.id.bt_adult:
                personType = 2;
                updatePersonType(2);
                break;

            case R.id.ll_man:
                sex = 1;
                updateSex(1);
                break;

            case R.id.ll_woman:
                sex = 2;
                updateSex(2);
                break;

            case R.id.tv_practice_time:
                // The popup marks the current text as selected and is anchored to the first panel.
                popup.setSelectedText(tvPracticeTime.getText().toString());
                popup.showForType(ll1, 1001);
                break;

            case R.id.tv_birth:
                // Hides the soft keyboard so it does not cover the picker.
                KeyboardUtils.hideKeyboard(this, Collections.singletonList(etNickname));
                Calendar selectedDate = Calendar.getInstance();
                // Prefills the picker from the current label. A ParseException leaves selectedDate
                // at the current time, and an empty label starts at 1 January 2011 (Calendar
                // months count from 0).
                if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
                    try {
                        selectedDate.setTime(DateUtils.parseDate(tvBirthday.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    selectedDate.set(2011, 0, 1);
                }
                timePicker.setDate(selectedDate);
                timePicker.i();
                break;

            case R.id.bt_has_exam:
                gradeSituation = 1;
                updateExamType(1);
                break;

            case R.id.bt_need_exam:
                gradeSituation = 2;
                updateExamType(2);
                break;

            case R.id.bt_not_exam:
                gradeSituation = 3;
                updateExamType(3);
                break;

            case R.id.tv_skip:
                // The step property names whichever panel is visible. Skipping then posts the
                // login event, may open the home screen, and closes this screen.
                SensorsUtils.trackAppClick("欢迎来到ExampleApp", "跳过",
                        new Object[][]{new String[]{"step", ll1.getVisibility() == View.VISIBLE ? "留资-基础信息" : "留资-考级信息"}});
                postLoginEventAndGoHome();
                finish();
                break;

            case R.id.bt_next:
                // nextStep is 1 only when refreshNextButton found all five first-panel inputs
                // filled, so every value sent here has been answered.
                if (nextStep == 1) {
                    UserBaseInfo userInfo = new UserBaseInfo();
                    userInfo.setBirth(tvBirthday.getText().toString());
                    userInfo.setSex(sex);
                    userInfo.setPersonType(personType);
                    userInfo.setNickname(etNickname.getText().toString());
                    userInfo.setLearnYear(learnYear);
                    presenter.updateBaseInfo2(userInfo);
                } else if (nextStep == 3) {
                    Map<String, Object> requestData = new HashMap<>();
                    List<AdditionalProp> questions = new ArrayList<>();
                    if (gradeSituation != 3) {
                        questions.add(gradeQuestionOne);
                        questions.add(gradeQuestionTwo);
                    }
                    requestData.put("gradeQuestions", questions);
                    requestData.put("gradeSituation", gradeSituation);
                    presenter.updateGradeInfo2(requestData);
                }
                break;
        }
        // Runs for every clicked id, including ids that have no case above.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void initTimePicker() {
        Calendar startDate = Calendar.getInstance();
        // The picker opens on 1 January 2011; month 0 is January.
        startDate.set(2011, 0, 1);

        Calendar endDate = Calendar.getInstance();
        // This is the earliest selectable date, and the latest is selectedDate, the build time, so
        // birthdays range from 1 January 1971 to the day the picker was built.
        endDate.set(1971, 0, 1);

        Calendar selectedDate = Calendar.getInstance();
        // On confirm, the picked date is formatted into the birthday label and the button state is
        // re-evaluated.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, (date, v) -> {
            tvBirthday.setText(DateUtils.formatDate(date));
            refreshNextButton();
        });
        timePickerBuilder.setDate(startDate);
        timePickerBuilder.setRangeDate(endDate, selectedDate);

        // In the custom layout, the header and content listeners only report clicks to analytics;
        // the finish and cancel listeners call the picker first and then report.
        timePickerBuilder.setLayoutRes(R.layout.pickerview_custom_date, v -> {
            v.findViewById(R.id.picker_content)
                    .setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
            v.findViewById(R.id.picker_header)
                    .setOnClickListener(view -> SensorsDataAutoTrackHelper.trackViewOnClick(view));
            View tvSubmit = v.findViewById(R.id.tv_finish);
            View tvCancel = v.findViewById(R.id.tv_cancel);
            tvSubmit.setOnClickListener(view -> {
                timePicker.j();
                timePicker.b();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            tvCancel.setOnClickListener(view -> {
                timePicker.b();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }).a(Gravity.CENTER)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(2.7f)
                .c(5)
                .a(true)
                .b(0x00FFFFFF)
                .f(ContextCompat.getColor(this, R.color.primary_normal))
                .e(ContextCompat.getColor(this, R.color.text_normal))
                .d(Color.parseColor("#99000000"));
        // The layout listeners read the timePicker field only when tapped, which comes after this
        // assignment.
        timePicker = timePickerBuilder.build();
    }

    private void updateSex(int sex) {
        // Value 1 highlights the man option and 2 the woman option; any other value, such as a
        // loaded 0, leaves the styling alone but still refreshes the button.
        if (sex == 1) {
            tvMan.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            tvWoman.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            llWoman.setBackgroundResource(R.drawable.input_info_sex_normal);
            llMan.setBackgroundResource(R.drawable.input_info_sex_selected);

            ivMan.setImageResource(R.mipmap.man_active);
            ivWoman.setImageResource(R.mipmap.woman_normal);
        } else if (sex == 2) {
            tvMan.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            tvWoman.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            llMan.setBackgroundResource(R.drawable.input_info_sex_normal);
            llWoman.setBackgroundResource(R.drawable.input_info_sex_selected);

            ivMan.setImageResource(R.mipmap.man_normal);
            ivWoman.setImageResource(R.mipmap.woman_active);
        }
        refreshNextButton();
    }

    private void updatePersonType(int type) {
        // Value 1 highlights child and 2 adult; any other value changes no styling.
        if (type == 1) {
            btChild.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            btAdult.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btChild.setBackgroundResource(R.drawable.input_info_sex_selected);
            btAdult.setBackgroundResource(R.drawable.input_info_sex_normal);
        } else if (type == 2) {
            btChild.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btAdult.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            btChild.setBackgroundResource(R.drawable.input_info_sex_normal);
            btAdult.setBackgroundResource(R.drawable.input_info_sex_selected);
        }
        refreshNextButton();
    }

    /**
     * Sets the next button image and nextStep from the visible panel. For example, on the first
     * panel with sex 1, type 2, nickname "Ann" and a birthday but no practice time, the image is
     * the normal one and nextStep is 0. On the second panel, situation 0 gives 2, situation 3
     * gives 3 with no answers, and situation 1 or 2 gives 3 only once both answers are set.
     */
    public void refreshNextButton() {
        nickname = etNickname.getText().toString();
        birth = tvBirthday.getText().toString();
        practiceTime = tvPracticeTime.getText().toString();
        if (ll1.getVisibility() == View.VISIBLE) {
            if (sex == 0 || personType == 0 || TextUtils.isEmpty(nickname) || TextUtils.isEmpty(birth) || TextUtils.isEmpty(practiceTime)) {
                btNext.setImageResource(R.mipmap.next_button_normal);
                nextStep = 0;
            } else {
                btNext.setImageResource(R.mipmap.next_button_active);
                nextStep = 1;
            }
        } else {
            if (gradeSituation == 0) {
                btNext.setImageResource(R.mipmap.next_button_invisible);
                nextStep = 2;
            } else if (gradeSituation == 3) {
                btNext.setImageResource(R.mipmap.next_button_active2);
                nextStep = 3;
            } else {
                if (gradeQuestionOne != null && gradeQuestionTwo != null) {
                    btNext.setImageResource(R.mipmap.next_button_active2);
                    nextStep = 3;
                } else {
                    btNext.setImageResource(R.mipmap.next_button_invisible);
                    nextStep = 2;
                }
            }
        }
    }

    /**
     * Posts the login event on every call, but opens PracticeNewHomeActivity only when the
     * launching intent's form_splash_login extra is true; a missing extra counts as false.
     */
    private void postLoginEventAndGoHome() {
        //发送登录成功的通知
        RxBus.getInstance().post(new EventBean(EventBean.EVENT_LOGIN, "login"));
        //登录成功是否跳转首页
        boolean isFormSplash = getIntent().getBooleanExtra("form_splash_login", false);
        if (isFormSplash) {
            Intent intent = new Intent(this, PracticeNewHomeActivity.class);
            startActivity(intent);
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the login event is posted and the home screen
        // may open.
        super.onBackPressed();
        postLoginEventAndGoHome();
    }

    @Override
    public void showBaseInfo(UserBaseInfo userInfo) {
        // A null userInfo leaves the form untouched. An empty nickname or birthday keeps the
        // current text, and a birthday that fails to parse keeps the picker's date. Sex and type
        // are applied even when they are 0.
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) {
                etNickname.setText(userInfo.getNickname());
            }
            if (!TextUtils.isEmpty(userInfo.getBirth())) {
                tvBirthday.setText(userInfo.getBirth());

                try {
                    Calendar selectedDate = Calendar.getInstance();
                    selectedDate.setTime(DateUtils.parseDate(userInfo.getBirth()));
                    timePicker.setDate(selectedDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            this.personType = userInfo.getPersonType();
            updatePersonType(personType);
            this.sex = userInfo.getSex();
            updateSex(sex);

            // formatLearnYear also stores the loaded value, so bt_next sends it even if the popup
            // is never opened.
            tvPracticeTime.setText(formatLearnYear(userInfo.getLearnYear()));
            refreshNextButton();
        }
    }

    @Override
    public void showGradeInfo(UserGradeInfo gradeInfo) {
        // The new map is used on the next updateExamType call; any list already shown stays as it
        // is.
        this.gradeQuestionsMap = gradeInfo.getGradeQuestionsMap();
    }

    /**
     * Stores learnYear as a side effect before returning the display name from GradeNameUtils.
     */
    private String formatLearnYear(int learnYear) {
        this.learnYear = learnYear;
        return GradeNameUtils.getGradeName(learnYear);
    }

    /**
     * Highlights one of the three exam buttons by type: a check drawable, the selected background
     * and white text for the chosen one, and the unchecked look for the other two.
     */
    private void updateExamType(int type) {
        if (type == 1) {
            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.checked);
            // setCompoundDrawables needs explicit bounds, so each drawable is sized to its minimum
            // width and height.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btHasExam.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            btNeedExam.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            btNotExam.setCompoundDrawables(drawable2, null, null, null);

            btHasExam.setBackgroundResource(R.drawable.input_info_sex_selected);
            btNeedExam.setBackgroundResource(R.color.input_info_sex_selected_not);
            btNotExam.setBackgroundResource(R.color.input_info_sex_selected_not);

            btHasExam.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            btNeedExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btNotExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
        } else if (type == 2) {
            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            btHasExam.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btNeedExam.setCompoundDrawables(drawable, null, null, null);

            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            btNotExam.setCompoundDrawables(drawable2, null, null, null);

            btHasExam.setBackgroundResource(R.color.input_info_sex_selected_not);
            btNeedExam.setBackgroundResource(R.drawable.input_info_sex_selected);
            btNotExam.setBackgroundResource(R.color.input_info_sex_selected_not);

            btHasExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btNeedExam.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
            btNotExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
        } else if (type == 3) {
            Drawable drawable2 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
            btHasExam.setCompoundDrawables(drawable2, null, null, null);

            Drawable drawable1 = ContextCompat.getDrawable(this, R.drawable.uncheck);
            drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
            btNeedExam.setCompoundDrawables(drawable1, null, null, null);

            Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btNotExam.setCompoundDrawables(drawable, null, null, null);

            btHasExam.setBackgroundResource(R.color.input_info_sex_selected_not);
            btNeedExam.setBackgroundResource(R.color.input_info_sex_selected_not);
            btNotExam.setBackgroundResource(R.drawable.input_info_sex_selected);

            btHasExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btNeedExam.setTextColor(ContextCompat.getColor(this, R.color.text_normal));
            btNotExam.setTextColor(ContextCompat.getColor(this, R.color.white_normal));
        }
        // Clearing both answers keeps answers given under another situation from being sent, and
        // makes refreshNextButton wait for new ones.
        setGradeQuestionTwo(null);
        setGradeQuestionOne(null);
        // The adapter gets the list for this situation, or shows its empty state when the map is
        // missing or the list is null or empty.
        if (gradeQuestionsMap != null) {
            List<UserGradeInfo.AdditionalPropBean> additionalPropBeans = gradeQuestionsMap.get(type);
            if (additionalPropBeans != null && additionalPropBeans.size() > 0) {
                gradeAdapter.setNewData(additionalPropBeans);
            } else {
                gradeAdapter.showEmpty();
            }
        } else {
            gradeAdapter.showEmpty();
        }
        refreshNextButton();
    }

    @Override
    public void onLoadFailed() {
        // Reports the exam-step screen view, replaces the first panel with the second, puts the
        // label name into the first question, and refreshes so the button follows the second-panel
        // rules.
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "欢迎来到ExampleApp"},
                new String[]{"step", "留资-考级信息"});
        ll1.setVisibility(View.GONE);
        ll2.setVisibility(View.VISIBLE);
        qInstrumentsName.setText("1.请问" + UserCache.getMusicLabelName() + "有没有考级？");
        refreshNextButton();
    }

    @Override
    public void hideLoading() {
        // Posts the login event, may open the home screen, then closes this screen.
        postLoginEventAndGoHome();
        finish();
    }

    /**
     * Stores the first grade answer that refreshNextButton checks and bt_next sends.
     */
    public void setGradeQuestionOne(AdditionalProp gradeQuestionOne) {
        this.gradeQuestionOne = gradeQuestionOne;
    }

    public void setGradeQuestionTwo(AdditionalProp gradeQuestionTwo) {
        this.gradeQuestionTwo = gradeQuestionTwo;
    }

    /**
     * Reports the basic-info step view, the counterpart of the exam-step event that onLoadFailed
     * sends.
     */
    public void trackBasicInfoPage() {
        SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "欢迎来到ExampleApp"},
                new String[]{"step", "留资-基础信息"});
    }
}
