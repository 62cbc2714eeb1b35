/*
 * Shows a list of homework for one day, with a month calendar above it, and lets a teacher open
 * the assign screen. initViews builds the adapter and a HomeworkRepository, then asks for the list
 * with timestamp 0, passing this activity as the HomeworkCallback. onHomeworkListLoaded moves the
 * calendar to the list's upload day and requests that month's dated entries, which
 * onDateListLoaded turns into calendar marks. Day clicks, pull-to-refresh, a resume after more
 * than 5 seconds and a returned refresh flag all request the list again, reusing the shared
 * selectedTimestamp in seconds.
 */
package com.almeza.piano.module.homework;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.DateListBean;
import com.almeza.piano.bean.HomeworkListBean;
import com.almeza.piano.bean.HomeworksBean;
import com.almeza.piano.module.homework.adpter.HomeworkListAdapter;
import com.almeza.piano.module.homework.assign.AssignHomeworkActivity;
import com.almeza.piano.utils.ContextUtils;
import com.almeza.piano.widget.popup.HomeworkPopup;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeworkActivity extends BaseVActivity implements HomeworkCallback {

    /**
     * The bound fields are package-private because HomeworkActivity_ViewBinding assigns them
     * directly; making one private breaks that class.
     */
    @BindView(2131296962)
    TextView idTvTitle;
    @BindView(2131296849)
    ImageView idImgRight;
    @BindView(2131296896)
    SwipeRefreshLayout refreshLayout;
    @BindView(2131296841)
    ImageView idImgNoData;
    @BindView(2131296916)
    RecyclerView idRv;
    @BindView(2131296807)
    Button idBtnAssignHomework;
    @BindView(2131296532)
    CalendarView mCalendarView;
    @BindView(2131296874)
    RelativeLayout idRLayoutHaveData;
    @BindView(2131296866)
    View calendarLeft;
    @BindView(2131296867)
    View calendarRight;
    @BindView(2131296931)
    TextView tvDate;
    private HomeworkListAdapter adapter;
    private HomeworkPopup popup;
    /**
     * Wall-clock milliseconds of the last automatic refresh, compared against in onResume.
     */
    private long lastRefreshTime;
    private boolean isTeacher = false;
    private HomeworkRepository presenter;
    /**
     * Points at the list last shown and is replaced by each loaded result. It must be non-null
     * before any callback arrives, since both list callbacks call size() on it.
     */
    private List<HomeworksBean> homeworks;
    /**
     * Last loaded response; the assign button does nothing until this is set.
     */
    private HomeworkListBean homeworkListBean;
    /**
     * Start of the clicked day in seconds. It stays 0 until a day is clicked, so early refreshes
     * request the same 0 as the first load.
     */
    private long selectedTimestamp;

    @Override
    public int getLayoutId() {
        return 2131492908;
    }

    private void initCalendarListeners() {
        mCalendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections reported with isClick false change nothing, so only clicks update
                // selectedTimestamp.
                if (isClick) {
                    // Formatting and parsing back with this pattern drops the time of day in the
                    // default time zone. For example, a value at 14:30 comes back as 00:00 of that
                    // day.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    // normalize the selected day to its start, in seconds
                    selectedTimestamp = TimeUtils.string2Millis(TimeUtils.millis2String(calendar.h(), sdf), sdf) / 1000;
                    presenter.loadHomeworkList(HomeworkActivity.this, selectedTimestamp);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {
            }
        });
        mCalendarView.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @Override
            public void onMonthChange(int year, int month) {
                // For month 3 the header shows the year, a slash, then 3月.
                tvDate.setText(year + "/" + month + "月");
                // The unpadded month still parses under yyyy-MM to the first instant of that
                // month; dividing by 1000 sends seconds, so marks are fetched on every visible
                // month change.
                long date = TimeUtils.string2Millis(year + "-" + month, "yyyy-MM");
                presenter.loadDateList(HomeworkActivity.this, date / 1000);
            }
        });
    }

    /**
     * Creates the popup on first use and then reuses it; each call flips it between shown and
     * dismissed. Nothing happens while ContextUtils reports the activity as not alive.
     */
    private void toggleHomeworkPopup() {
        if (ContextUtils.isActivityAlive(this)) {
            if (popup == null) {
                popup = new HomeworkPopup(this);
            }
            if (popup.isShowing()) {
                popup.dismiss();
            } else {
                // Anchored below the right icon and shifted up by the dimension's pixel size.
                popup.showAsDropDown(idImgRight, 0, -(int) getResources().getDimension(2131165697));
            }
        }
    }

    /**
     * Failure resets to the empty state: it clears the list, hides the data layout, shows the
     * no-data image and stops both the inherited loadingDialog and the refresh spinner.
     */
    @Override
    public void onHomeworkListFailed() {
        if (homeworks.size() > 0) {
            homeworks.clear();
        }
        idRLayoutHaveData.setVisibility(View.GONE);
        idImgNoData.setVisibility(View.VISIBLE);
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void initViews() {
        idTvTitle.setText("课后练习");
        idImgRight.setVisibility(View.VISIBLE);
        // The teacher flag comes only from the launching intent and defaults to false.
        isTeacher = getIntent().getBooleanExtra("isTeacher", false);
        if (isTeacher) {
            idBtnAssignHomework.setVisibility(View.VISIBLE);
            // For teachers the refresh layout gets match-parent size with a 44 dp top and a 60 dp
            // bottom margin.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
            layoutParams.setMargins(0, SizeUtils.dp2px(44), 0, SizeUtils.dp2px(60));
            refreshLayout.setLayoutParams(layoutParams);
        } else {
            idBtnAssignHomework.setVisibility(View.GONE);
        }

        // The list, adapter and repository must exist before the first load, because the callbacks
        // read homeworks and presenter.
        homeworks = new ArrayList<>();
        adapter = new HomeworkListAdapter(this, this);
        idRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        idRv.setAdapter(adapter);
        presenter = new HomeworkRepository();
        // Stamping the time here means a resume within 5 seconds of setup does not repeat the load
        // below.
        lastRefreshTime = System.currentTimeMillis();

        initCalendarListeners();
        presenter.loadHomeworkList(this, 0);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refreshHomeworks();
            }
        });
    }

    /**
     * Reloads the last clicked day, or 0 if no day was clicked; used by pull-to-refresh and
     * onResume.
     */
    public void refreshHomeworks() {
        presenter.loadHomeworkList(this, selectedTimestamp);
    }

    /**
     * Any returning screen whose result carries refresh=true triggers a reload with 0, whatever
     * the request code. selectedTimestamp is left unchanged, so a later pull-to-refresh goes back
     * to the previously clicked day.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && data.getBooleanExtra("refresh", false)) {
            presenter.loadHomeworkList(this, 0);
        }
    }

    /**
     * One handler serves every bound click, dispatched by view id; after the switch each click is
     * recorded for analytics, including ids that match no case.
     */
    @OnClick
    @SensorsDataInstrumented
    public void onClick(View view) {
        switch (view.getId()) {
            case 2131296821: // back
                finish();
                break;
            case 2131296849: // idImgRight
                toggleHomeworkPopup();
                break;
            case 2131296807: // idBtnAssignHomework
                // Before the first successful load there is no student to pass, so the click is
                // ignored.
                if (homeworkListBean == null) {
                    break;
                }
                Intent intent = new Intent(this, AssignHomeworkActivity.class);
                // These are the same extra keys that SelectStudentActivity puts in its result.
                intent.putExtra("homework_student_id", homeworkListBean.getStudentId());
                intent.putExtra("homework_student_name", homeworkListBean.getStudentName());
                startActivityForResult(intent, 103);
                break;
            case 2131296866: // calendarLeft
                mCalendarView.b(true);
                break;
            case 2131296867: // calendarRight
                mCalendarView.a(true);
                break;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Dismissing a still-showing popup keeps its window from outliving the activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    /**
     * Throttles reloads: returning 3 s after the last refresh does nothing, while 6 s later
     * restamps the time and reloads selectedTimestamp.
     */
    @Override
    public void onResume() {
        super.onResume();
        long current = System.currentTimeMillis();
        if (current - lastRefreshTime > 5000) {
            lastRefreshTime = System.currentTimeMillis();
            refreshHomeworks();
        }
    }

    /**
     * Builds a calendar-library Calendar from the five given values. onDateListLoaded builds two
     * with equal values per day, one for the map key (via toString) and one as the entry.
     */
    private Calendar createScheme(int year, int month, int day, int color, String text) {
        Calendar scheme = new Calendar();
        scheme.f(year);
        scheme.c(month);
        scheme.a(day);
        scheme.d(color);
        scheme.c(text);
        return scheme;
    }

    @Override
    public void onHomeworkListLoaded(HomeworkListBean data) {
        homeworkListBean = data;
        // Clears the previous list object, then points homeworks at the response's list.
        if (homeworks.size() > 0) {
            homeworks.clear();
        }
        homeworks = data.getHomeworks();

        if (homeworks.size() > 0) {
            idRLayoutHaveData.setVisibility(View.VISIBLE);
            idImgNoData.setVisibility(View.GONE);
            // isCanAnswer sets the adapter's edit mode before setNewData receives the rows.
            boolean edition = data.isCanAnswer();
            adapter.setEditMode(edition);
            adapter.setNewData(homeworks);
        } else {
            // For an empty result the adapter is only notified; it is not handed the empty list.
            adapter.notifyDataSetChanged();
            idRLayoutHaveData.setVisibility(View.GONE);
            idImgNoData.setVisibility(View.VISIBLE);
        }
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        refreshLayout.setRefreshing(false);

        // uploadDate is in seconds. A value formatting to a string ending in -03-05 splits into
        // month 3 and day 5, because parseInt drops the leading zero.
        String da = TimeUtils.millis2String(data.getUploadDate() * 1000L, "yyyy-MM-dd");
        String[] split = da.split("-");
        int year = Integer.parseInt(split[0]), month = Integer.parseInt(split[1]), day = Integer.parseInt(split[2]);
        mCalendarView.a(year, month, day, false);
        mCalendarView.setSelected(true);
        // The header and month request repeat onMonthChange, so marks load for the upload day's
        // month even when no month change fires.
        tvDate.setText(year + "/" + month + "月");
        long date = TimeUtils.string2Millis(year + "-" + month, "yyyy-MM");
        presenter.loadDateList(this, date / 1000);
    }

    /**
     * Rebuilds all day marks: each seconds value becomes a year, month and day, marked with one
     * fixed color and empty text. A null or empty list still sets the empty map, which replaces
     * earlier marks.
     */
    @Override
    public void onDateListLoaded(DateListBean data) {
        Map<String, Calendar> map = new HashMap<>();
        if (com.blankj.utilcode.util.CollectionUtils.isNotEmpty(data.getDates())) {
            for (int i = 0; i < data.getDates().size(); i++) {
                Long uploadDateLong = data.getDates().get(i);
                String uploadDateStr = TimeUtils.millis2String(uploadDateLong * 1000L, "yyyy-MM-dd");
                String[] split2 = uploadDateStr.split("-");
                int y = Integer.parseInt(split2[0]), mm = Integer.parseInt(split2[1]), d = Integer.parseInt(split2[2]);
                // Days whose keys match overwrite one another in the HashMap.
                map.put(createScheme(y, mm, d, 0xff40db25, "").toString(), createScheme(y, mm, d, 0xff40db25, ""));
            }
            mCalendarView.setSchemeDate(map);
        } else {
            mCalendarView.setSchemeDate(map);
        }
    }

    @Override
    public void onDateListFailed() {

    }
}
