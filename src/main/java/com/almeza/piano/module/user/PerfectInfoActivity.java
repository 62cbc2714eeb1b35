/*
 * Shows and edits the signed-in user's profile: nickname, avatar, birthday, sex, role, experience
 * and the questions tied to experience. initViews fills the form from the cached user, then asks
 * UserPresenter for fresh data when a token is stored. Presenter callbacks (showUpdatedUser,
 * delUserInfo, onLogout) and upload callbacks write back into the same views. Every click goes
 * through onViewClicked, which opens a choice popup, the birthday picker, the image picker or the
 * delete dialog. An avatar travels picker → onActivityResult → upload → onUploadFinished, which
 * stores the URL that submitInfo later sends with the nickname.
 */
package com.almeza.piano.module.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import com.almeza.piano.module.upload.UploadContractNew;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.style.PictureWindowAnimationStyle;
import com.makeramen.roundedimageview.RoundedImageView;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.AdditionalProp;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadPresenterNew;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.module.user.adapter.PerfectInfoQuestionAdapter;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.utils.GlideImageEngine;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.GradeNameUtils;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.utils.ExifWriter;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.utils.KeyboardUtils2;
import com.almeza.piano.widget.dialog.PermissionRequestDialog;
import com.almeza.piano.widget.dialog.UserAuthDialog;
import com.almeza.piano.widget.dialog.DualButtonDialog;
import com.almeza.piano.widget.popup.InputInfoPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import com.uber.autodispose.AutoDispose;

import app.toast.ToastUtils2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 完善信息
 */
public class PerfectInfoActivity extends BaseVActivity implements UserInfoUpdateView, UploadContractNew.View {

    @BindView(R.id.iv_head_icon)
    RoundedImageView ivHeadIcon;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_sex)
    TextView tvSex;
    @BindView(R.id.tv_experience)
    TextView tvExperience;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.tv_birthday)
    TextView tvBirthday;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_practice_time)
    TextView tvPracticeTime;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.bt_status)
    TextView btStatus;
    @BindView(R.id.rv_question)
    RecyclerView rvQuestion;
    @BindView(R.id.tv_del)
    TextView tvDel;
    @BindView(R.id.tv_distinction_title)
    TextView tvDistinctionTitle;

    /**
     * Rows are the questions for the chosen experience level; onExperienceSelected replaces or
     * empties them.
     */
    PerfectInfoQuestionAdapter questionAdapter;

    // 生日时间选择器
    TimePickerView birthdayPicker;
    // 各种输入弹窗的封装
    InputInfoPopup infoPopup;

    /**
     * 0 makes onHeadIconClick ask for camera and storage access; any other value makes the
     * nickname editable instead. The head-icon click sets it to 0 before calling onHeadIconClick.
     */
    int permissionMode;

    UserPresenter userPresenter;
    /**
     * headIconUrl 拉取回来的头像地址
     * uploadedHeadIcon 上传后的头像地址
     */
    String uploadedHeadIcon,headIconUrl;
    /**
     * Reports back through the UploadContractNew.View methods near the end of this class.
     */
    UploadPresenterNew uploadPresenter;
    UserAuthDialog loadingDialog5;
    PermissionRequestDialog permissionDialog;
    /**
     * Assigned in initViews and read by the tv_del branch and onDestroy; it is null until
     * initViews has run.
     */
    DualButtonDialog confirmDialog;
    // 不同年级下的问题列表
    Map<Integer, List<UserGradeInfo.AdditionalPropBean>> gradeOptions;
    // 已选择的问题结果
    public List<AdditionalProp> selectedProps = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_perfect_info;
    }

    @Override
    public void initViews() {
        uploadPresenter = new UploadPresenterNew(this);
        userPresenter = new UserPresenter(this);
        new RankStatusModel(this);
        loadingDialog5 = new UserAuthDialog(this);

        // The birthday picker is built later in this method, so the picker date is not synced
        // here; the network reload syncs it once it arrives.
        showUpdatedUser(UserCache.getUser());

        // The server is asked for data only when a non-empty token is stored; otherwise the form
        // shows only the cache.
        if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token")))
        {
            userPresenter.loadPerfectInfo();
            userPresenter.loadUserInfo();
        }

        // 初始化问题列表
        rvQuestion.setLayoutManager(new LinearLayoutManager(PerfectInfoActivity.this));
        questionAdapter = new PerfectInfoQuestionAdapter(this);
        rvQuestion.setAdapter(questionAdapter);
        // 初始化生日时间选择器
        initBirthdayPicker();
        // The nickname starts non-focusable, so a tap reaches onViewClicked as a click instead of
        // opening the keyboard; the et_nickname and iv_edit_nickname branches turn editing on.
        setNicknameEditable(false);
        infoPopup = new InputInfoPopup(this);
        // type is the code passed to showForType. positionSelected is 0-based while the setters
        // take 1-based codes, so picking the first sex row (0) calls setSexText(1). Type 1001
        // takes the popup's text as is.
        infoPopup.setOnItemChosenListener((type, inputContent, positionSelected) -> {
            switch (type) {
                case 1001:
                    tvPracticeTime.setText(inputContent);
                    break;
                case 1004:
                    setPersonTypeText(positionSelected + 1);
                    break;
                case 1005:
                    setSexText(positionSelected + 1);
                    break;
                case 1006:
                    onExperienceSelected(positionSelected + 1);
                    break;
                default:
                    break;
            }
            // Runs after every choice, including unknown types, so the popup always closes.
            infoPopup.dismiss();
        });
        RxPermissions rxPermissions = new RxPermissions(this);
        DualButtonDialog confirmDialog = new DualButtonDialog(this);
        confirmDialog.setTitleText("确认删除您的个人信息吗？");
        confirmDialog.setContentText("除「账号，会员状态」以外的其他个人信息会被初始化，请谨慎操作哦～");
        // The lambdas use the local variable; the field keeps the same dialog for the tv_del
        // branch and onDestroy.
        this.confirmDialog = confirmDialog;
        confirmDialog.setNegativeText("");
        // The negative button is the one that starts deletion; the presenter's result comes back
        // through delUserInfo.
        confirmDialog.setNegativeListener(v -> {
            confirmDialog.dismiss();
            if (userPresenter != null){
                userPresenter.deleteUserInfo();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The positive button only closes the dialog and leaves the data untouched.
        confirmDialog.setPositiveListener(v -> {
            confirmDialog.dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        tvDistinctionTitle.setText(String.format("", UserCache.getMusicLabelName()));
    }


    /**
     * Builds the picker once. The tv_birthday branch and showUpdatedUser later move its date. A
     * confirmed date goes to tvBirthday through DateUtils.formatDate, and parseDate reads that
     * text back.
     */
    private void initBirthdayPicker() {
        // 默认选中的日期
        Calendar startCalendar = Calendar.getInstance();
        // Calendar months are 0-based, so 1 - 1 = 0 is January, giving 2011-01-01 as the default.
        startCalendar.set(2011, 1 - 1, 1);

        // 可选范围：1971-01-01 至今天
        Calendar endCalendar = Calendar.getInstance();
        // This is the lower bound of the range: it is the first argument to setRangDate.
        endCalendar.set(1971, 1 - 1, 1);
        // The current time is the upper bound, so a future birthday cannot be picked.
        Calendar calendar = Calendar.getInstance();
        // Runs when the picker confirms a date.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(this, (date, v) -> {
            tvBirthday.setText(DateUtils.formatDate(date));
        });

        timePickerBuilder.setDate(startCalendar);

        timePickerBuilder.setRangDate(endCalendar, calendar);
        // The custom layout brings its own confirm and cancel buttons, wired here.
        timePickerBuilder.setLayoutRes(R.layout.dialog_birthday_pick, (views) -> {
            views.findViewById(R.id.picker_root).setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
            views.findViewById(R.id.timepicker).setOnClickListener(v -> SensorsDataAutoTrackHelper.trackViewOnClick(v));
            views.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
                // 确定：回传选中的日期并关闭
                birthdayPicker.j();
                birthdayPicker.b();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            views.findViewById(R.id.btn_cancel).setOnClickListener(v -> {
                // 取消：直接关闭
                birthdayPicker.b();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
        });
        timePickerBuilder.a(17);
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});//年、月、日、时、分、秒可见性设置
        timePickerBuilder.setLabel("", "", "", "", "", "");//显示的年月日时分秒
        timePickerBuilder.setLineSpacingMultiplier(2.7f);//设置间距row的倍数
        timePickerBuilder.c(5);


        timePickerBuilder.a(true);
        timePickerBuilder.b(0x00FFFFFF);
        timePickerBuilder.f(ContextCompat.getColor(this, R.color.text_color));
        timePickerBuilder.e(ContextCompat.getColor(this, R.color.color_FF000000));
        timePickerBuilder.d(Color.parseColor("#99000000"));

        //构建Picker
        birthdayPicker = timePickerBuilder.build();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        if (confirmDialog != null && confirmDialog.isShowing()){
            confirmDialog.cancel();
        }

        if (loadingDialog5 !=null && loadingDialog5.isShowing()){
            loadingDialog5.dismiss();
        }
        if (permissionDialog != null && permissionDialog.isShowing()){
            permissionDialog.dismiss();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        SensorsUtils.trackEvent("$AppViewScreen", new Object[][]{new String[]{"$title", ""}});
    }

    @OnClick({R.id.cl_head_icon, R.id.tv_type, R.id.tv_sex, R.id.tv_experience, R.id.et_nickname, R.id.tv_practice_time, R.id.iv_edit_nickname,
            R.id.back, R.id.tv_birthday, R.id.btn_confirm, R.id.tv_status,R.id.tv_del})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.cl_head_icon:
                permissionMode = 0;
                onHeadIconClick();
                break;
            case R.id.btn_confirm:
                submitInfo();
                break;
            case R.id.tv_status:
                WebViewActivity.openWebView(this, WebUrl.BUY_DETAIL.url, new String[]{"fromsource", ""}, new String[]{"entrance", ""});
                break;
            case R.id.et_nickname:
                setNicknameEditable(true);
                break;
            case R.id.iv_edit_nickname:
                // Places the cursor after the current nickname.
                etNickname.setSelection(etNickname.getText().length());
                etNickname.setFocusable(true);
                etNickname.setFocusableInTouchMode(true);
                //获取焦点后再弹出软键盘
                etNickname.requestFocus();
                // The keyboard request is posted so that it runs on a later pass of the main loop,
                // after requestFocus has been processed.
                getWindow().getDecorView().post(new Runnable() {

                    @Override
                    public void run() {

                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

                        imm.showSoftInput(etNickname, 0);

                    }

                });
                break;
            case R.id.tv_type:
                // The keyboard is hidden before the popup opens; the experience and practice-time
                // branches do not hide it.
                KeyboardUtils2.hideKeyboard(this, etNickname);
                // Passes the label currently shown, so the popup opens knowing the present choice.
                this.infoPopup.setSelectedText(this.tvType.getText().toString());
                this.infoPopup.showForType(view, 1004);
                break;
            case R.id.tv_sex:
                KeyboardUtils2.hideKeyboard(this, etNickname);
                this.infoPopup.setSelectedText(this.tvSex.getText().toString());
                this.infoPopup.showForType(view, 1005);
                break;
            case R.id.tv_experience:
                this.infoPopup.setSelectedText(this.tvExperience.getText().toString());
                this.infoPopup.showForType(view, 1006);
                break;
            case R.id.tv_practice_time:
                this.infoPopup.setSelectedText(this.tvPracticeTime.getText().toString());
                this.infoPopup.showForType(view, 1001);
                break;
            case R.id.tv_birthday:
                KeyboardUtils2.hideKeyboard(this, etNickname);
                // Start date for the picker: parsed from the current text, 2011-01-01 when the
                // text is empty, or now when parsing throws (the calendar keeps its current time).
                Calendar calendar = Calendar.getInstance();

                if (!TextUtils.isEmpty(tvBirthday.getText().toString())) {
                    try {

                        calendar.setTime(DateUtils.parseDate(tvBirthday.getText().toString()));
                    } catch (ParseException e) {
                        e.printStackTrace();

                    }


                } else {
                    calendar.set(2011, 1 - 1, 1);

                }
                this.birthdayPicker.setDate(calendar);
                this.birthdayPicker.i();
                break;
            case R.id.tv_del:

                // The guard keeps the dialog from being shown twice and covers the time before
                // initViews has set the field.
                if (confirmDialog != null && !confirmDialog.isShowing()){
                    confirmDialog.show();
                }
                break;
            case R.id.back:
                finish();
                break;
        }

    }

    /**
     * 头像点击
     */
    public void onHeadIconClick() {
        // Until camera access has been granted once (requestCameraPermission stores that flag), an
        // explanation dialog is shown first. The request then starts only from that dialog's
        // confirm.
        if (permissionMode == 0) {

            if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_camera")) {
                permissionDialog = new PermissionRequestDialog(this, PermissionRequestDialog.PermissionType.CAMERA, new PermissionRequestDialog.PermissionConfirmListener() {
                    @Override
                    public void onConfirm() {
                        requestCameraPermission();
                    }
                });
                permissionDialog.setMessage(getString(R.string.permission_camera_request_message));
                permissionDialog.show();
                return;
            }
            requestCameraPermission();

        } else {
            setNicknameEditable( true);

        }
    }

    /**
     * Camera and storage are asked for together, and requestEachCombined emits one combined
     * result. AutoDispose ends the subscription at ON_DESTROY, so a late result never reaches a
     * destroyed activity.
     */
    private void requestCameraPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEachCombined(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE).as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY))).subscribe(permission -> {
            // On grant the flag is stored, so later head-icon taps skip the explanation dialog and
            // go straight to the request.
            if (permission.granted) {
                // 权限已开启
                SharedPrefsManager.getInstance().putBoolean("key_is_first_click_permission_camera", true);

                openPictureSelector();
            } else if (permission.shouldShowRequestPermissionRationale) {
                // 权限被拒
                ToastUtils2.showShort(this.getString(R.string.permission_camera_request_message));
            } else {
                // 权限被拒且不再询问
                ToastUtils2.showShort("");
            }
        });
    }

    /**
     * Both flags are set together: focusable in touch mode is what lets a tap give the field
     * focus.
     */
    public void setNicknameEditable( boolean editable) {
        etNickname.setFocusable(editable);
        etNickname.setFocusableInTouchMode(editable);
    }

    /**
     * 提交昵称和头像
     */
    private void submitInfo() {
        String userNickName = etNickname.getText().toString();
        if (TextUtils.isEmpty(userNickName)){
            ToastUtils2.showShort("");
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("nickname", userNickName);
        //添加头像url
        if (!TextUtils.isEmpty(uploadedHeadIcon)) {
            params.put("headIcon", uploadedHeadIcon);
        }

        userPresenter.updateUserInfo2(params);
    }


    @Override
    public void showUpdatedUser(UserBean userBean) {
        tvBirthday.setText("");
        tvExperience.setText("");
        // 用户名
        if (userBean != null) {
            etNickname.setText(userBean.getUserName());
            //生日
            if (!TextUtils.isEmpty(userBean.getBirth())) {
                tvBirthday.setText(userBean.getBirth());
                //同步生日选择器的日期
                try {
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(DateUtils.parseDate(userBean.getBirth()));
                    // 首次调用时选择器尚未创建
                    if (this.birthdayPicker != null) {
                        this.birthdayPicker.setDate(calendar);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            //头像
            if (!TextUtils.isEmpty(userBean.getHeadIcon())) {
                // Only kept for display; submitInfo sends uploadedHeadIcon, not this value.
                headIconUrl=userBean.getHeadIcon();
                GlideLoader.getInstance().loadWithPlaceholder(this, headIconUrl, ivHeadIcon, 2131624218);
            }
            //用钢琴身份
            setPersonTypeText(userBean.getPersonType());
            setSexText(userBean.getSex());
            //手机号
            if (!TextUtils.isEmpty(userBean.getCellphone())) {
                tvPhone.setText(GradeNameUtils.formatPhone(userBean.getCellphone()));
            } else {
                tvPhone.setText(GradeNameUtils.safeText( userBean.getName()));
            }
            // 练琴时间
            tvPracticeTime.setText(GradeNameUtils.safeText(formatLearnYear(userBean.getLearnYear())));

            btStatus.setText(GradeNameUtils.safeText( userBean.getMemberNote()));
            //会员状态
            tvStatus.setText(UserCache.getUser().getMemberStatus() ==0?"":"");

        }
    }

    private String formatLearnYear(int learnYear) {
        return GradeNameUtils.getLearnYearText(learnYear);
    }

    /**
     * Codes 1 and 2 have their own labels; any other value, including 0, gets the unknown label.
     */
    private void setSexText(int sex) {
        String sexStr = "", unknowTX = "";
        if (sex == 1) {
            sexStr = "";
        } else if (sex == 2) {
            sexStr = "";
        } else {
            sexStr = unknowTX;
        }
        tvSex.setText(sexStr);
    }

    //用钢琴身份
    private void setPersonTypeText(int type) {
        // Codes 1 and 2 have their own labels; every other value falls to the last branch.
        String typeStr = "";
        if (type == 1) {
            typeStr = "";
        } else if (type == 2) {
            typeStr = "";
        } else {
            typeStr = "";
        }
        tvType.setText(typeStr);
    }

    @Override
    public void onLogout() {
        ToastUtils2.showShort("");
    }


    /**
     * Opens the gallery for one image, cropped to 1:1 and compressed. The result arrives in
     * onActivityResult under request code 188.
     */
    private void openPictureSelector() {
        PictureWindowAnimationStyle windowAnimationStyle = new PictureWindowAnimationStyle();
        windowAnimationStyle.ofAllAnimation(com.luck.picture.lib.R.anim.picture_anim_up_in, com.luck.picture.lib.R.anim.picture_anim_down_out);

        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageEngine(GlideImageEngine.getInstance())
                .isWeChatStyle(true)
                // 单选
                .selectionMode(1)
                .isEnableCrop(true)
                .isCompress(true)
                .withAspectRatio(1, 1)
                .setPictureWindowAnimationStyle(windowAnimationStyle)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 must match forResult in openPictureSelector. A cancelled pick leaves the avatar as
        // it was.
        if (requestCode == 188 && resultCode == Activity.RESULT_OK) {
            List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);

            // Selection mode is single, so the first item is the pick.
            LocalMedia it = list.get(0);

            // Crop is enabled, so the cut path is the edited file. It is decoded below for an
            // immediate preview while the upload runs.
            String picPath = it.getCutPath();
            ExifWriter.writeLocation(picPath, "", "");
            //上传服务器，成功之后更新
            uploadPresenter.fetchTokenAndUpload(list, 1, "head");
            Bitmap bitmap = BitmapFactory.decodeFile(picPath);
            ivHeadIcon.setImageBitmap(bitmap);
        }

    }




    /**
     * experience is 1-based (popup position + 1), so level 3 shows countOptions[2]; 0 is ignored.
     * gradeOptions is keyed by the same number.
     */
    private void onExperienceSelected(int experience) {
        //同步到UI上
        if (experience == 0) return;

        // 获取index对应的位置
        tvExperience.setText(InputInfoPopup.PopupOptions.countOptions[experience -1]);

        // 重置对应的问题列表视图
        if (gradeOptions != null && gradeOptions.size() > 0) {
            List<UserGradeInfo.AdditionalPropBean> additionalProps = gradeOptions.get(experience);
            if (additionalProps != null && additionalProps.size() > 0) {
                questionAdapter.setNewData(additionalProps);

            } else {
                // When the chosen level has no questions, or gradeOptions is null or empty, the
                // list is emptied.
                questionAdapter.clearData();
                questionAdapter.notifyDataSetChanged();
            }
        } else {
            questionAdapter.clearData();
            questionAdapter.notifyDataSetChanged();
        }

        // 重置选择的问题结果
        selectedProps.clear();
        if (gradeOptions != null && gradeOptions.size() > 0) {
            List<UserGradeInfo.AdditionalPropBean> additionalProps = gradeOptions.get(experience);
            // 默认的问题结果
            if (additionalProps != null && additionalProps.size() > 0) {
                for (int i = 0; i < additionalProps.size(); i++) {
                    if (additionalProps.get(i).getOptions() != null && additionalProps.get(i).getOptions().size() > 0) {
                        for (int j = 0; j < additionalProps.get(i).getOptions().size(); j++) {
                            // Each option flagged 1 becomes one prop. A question with options
                            // flagged [0,1,0] yields one prop holding the second option; two
                            // flagged options in one question yield two props with the same
                            // question code.
                            if (additionalProps.get(i).getOptions().get(j).getIsSelected() == 1) {
                                AdditionalProp prop = new AdditionalProp();
                                prop.setQuestionCode(additionalProps.get(i).getQuestionCode());
                                prop.setOption(additionalProps.get(i).getOptions().get(j));
                                selectedProps.add(prop);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showLoading(boolean show) {
        UploadViewHelperNew.setLoading(this,show);

    }

    /**
     * 头像上传完成后记录地址，保存时一起提交
     * @param urls
     */
    @Override
    public void onUploadFinished(List<String> urls) {
        uploadedHeadIcon = urls.get(0);
    }

    @MainThread
    @Override
    public void onProgress(String localPath, double percent) {
        ProgressHelper.notifyProgress(this, localPath, percent);
    }

    @Override
    public void onUploadSuccess(String filePath, int pos, String name) {

    }

    /**
     * Only logs the error. The preview set in onActivityResult stays, but uploadedHeadIcon is not
     * updated, so a later save omits the new avatar.
     */
    @Override
    public void onError(int code, String error) {
        FileLogger.error("PerfectInfoActivity",error);
    }

    @Override
    public void delUserInfo() {
        ToastUtils2.showShort("");
        rvQuestion.setVisibility(View.GONE);

        // 刷新用户信息
        if (!TextUtils.isEmpty(SharedPrefsManager.getInstance().getSafeStringOrEmpty("token")))
        {
            userPresenter.loadPerfectInfo();
        }
    }


}
