/*
 * Lists weekly practice reports for one music label in a paged RecyclerView, under a header that
 * shows the label description and a day count. newInstance packs the label, days, description and
 * student flag into arguments, which onCreateView reads before building the adapter and asking
 * WeekReportModel for page 1. The model answers through onMyWeeklyLoaded, and the adapter's
 * load-more hook raises the page and fetches again. The student flag chooses both the cached id
 * given to the adapter and which model call fetches reports.
 */
package com.almeza.piano.module.user.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.almeza.piano.R;
import com.almeza.piano.base.BaseFragment;
import com.almeza.piano.base.adapter.listener.LoadMoreListener;
import com.almeza.piano.bean.MyWeeklyBean;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;
import com.almeza.piano.module.user.WeekReportModel;
import com.almeza.piano.module.user.MyWeeklyCallback;
import com.almeza.piano.module.user.adapter.WeeklyListAdapter;
import com.almeza.piano.utils.UserCache;

import java.util.ArrayList;
import java.util.List;

public class WeekListFragment extends BaseFragment implements MyWeeklyCallback, LoadMoreListener {

    private RecyclerView recyclerView;
    private WeeklyListAdapter adapter;
    /**
     * Next page to request; it starts at 1, so onMyWeeklyLoaded treats page 1 as a full replace
     * and any later page as an append.
     */
    private int page = 1;
    private WeekReportModel presenter;
    private LinearLayout emptyView;
    private int musicLabel;
    private String musicLabelDesc;
    private int days;
    private int studentId;
    boolean isStudent;

    public static WeekListFragment newInstance(int musicLabel,int days, String musicLabelDesc,boolean isStudent) {

        Bundle args = new Bundle();
        WeekListFragment fragment = new WeekListFragment();
        args.putString("musicLabelDesc", musicLabelDesc);
        args.putInt("musicLabel", musicLabel);
        args.putInt("days", days);
        args.putBoolean("isStudent", isStudent);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_week_reporte, container, false);
        presenter = new WeekReportModel(this);
        musicLabel = getArguments().getInt("musicLabel");
        musicLabelDesc = getArguments().getString("musicLabelDesc");
        days = getArguments().getInt("days");
        // Defaults to false when the argument is missing.
        isStudent = getArguments().getBoolean("isStudent", false);
        // UserCache.getUser() is dereferenced directly, so a cached user must exist when this view
        // is created.
        if (isStudent) {
            studentId = UserCache.getUser().getStudentId();
        } else {
            studentId = UserCache.getUser().getMyStudentId();
        }
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        emptyView = view.findViewById(R.id.llEmptyView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Course data is read from a static field of MyCourseWeeklyActivity at this moment.
        adapter = new WeeklyListAdapter(getActivity(), MyCourseWeeklyActivity.courseData, musicLabel,studentId);
        adapter.setLoadingView(com.mobile.auth.R.layout.layout_loading);
        adapter.setLoadMoreListener(this);
        recyclerView.setAdapter(adapter);

        // The header is added before the first request, so it sits above all loaded rows.
        addHeader();
        // A label of -1 means nothing is fetched: no request is made and the empty view shows at
        // once.
        if (musicLabel != -1) {
            if (isStudent) {
                presenter.loadStudentWeekReports(page, musicLabel);
            } else {
                presenter.loadWeekReports(page, musicLabel);
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void addHeader() {
        View header = LayoutInflater.from(getActivity()).inflate(R.layout.layout_week_header, null);
        TextView countDuration = header.findViewById(R.id.tv_count_duration);
        TextView countDays = header.findViewById(R.id.tv_count_days);
        // The description is set inside a fixed label, and the day count is shown as plain text.
        countDuration.setText("已坚持" + musicLabelDesc + "练习");
        countDays.setText(days + "");
        header.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adapter.addHeaderView(header);
    }

    @Override
    public void onMyWeeklyLoaded(MyWeeklyBean bean) {
        if (bean != null) {
            // Page 1 rebuilds the whole list: each entry of the current week's day list becomes
            // its own week item, flagged cur, holding one day-statistics record copied from it,
            // and the past weeks from getWeekList follow. With 3 current days and 4 past weeks the
            // adapter gets 7 rows, the first 3 flagged cur.
            if (page == 1) {
                List<MyWeeklyBean.WeekListBean> list = new ArrayList<>();
                if (bean.getCurWeekDayList() != null && bean.getCurWeekDayList().size() > 0) {
                    for (int i = 0; i < bean.getCurWeekDayList().size(); i++) {
                        MyWeeklyBean.WeekListBean weekListBean = new MyWeeklyBean.WeekListBean();
                        weekListBean.setWeekStart(bean.getCurWeekDayList().get(i).getCurDate());
                        weekListBean.setWeekId(bean.getCurWeekDayList().get(i).getWeekId());
                        weekListBean.setCur(true);

                        MyWeeklyBean.WeekListBean.DayStatisticsListBean dayBean = new MyWeeklyBean.WeekListBean.DayStatisticsListBean();
                        dayBean.setHighestScoreStr(bean.getCurWeekDayList().get(i).getHighestScoreStr());
                        dayBean.setCurDateStamp(bean.getCurWeekDayList().get(i).getCurDateStamp());
                        dayBean.setHighestScore(bean.getCurWeekDayList().get(i).getHighestScore());
                        dayBean.setMinutes(bean.getCurWeekDayList().get(i).getMinutes());
                        dayBean.setSeconds(bean.getCurWeekDayList().get(i).getSeconds());
                        dayBean.setWeekId(bean.getCurWeekDayList().get(i).getWeekId());
                        dayBean.setMusicCount(bean.getCurWeekDayList().get(i).getMusicCount());

                        List<MyWeeklyBean.WeekListBean.DayStatisticsListBean> dayStatisticsListBeanList = new ArrayList<>();
                        dayStatisticsListBeanList.add(dayBean);
                        weekListBean.setDayStatisticsList(dayStatisticsListBeanList);
                        list.add(weekListBean);
                    }
                }

                if (bean.getWeekList() != null && bean.getWeekList().size() > 0) {
                    list.addAll(bean.getWeekList());
                }
                adapter.setNewData(list);

            } else {
                // Later pages append only getWeekList; current-week days are added on page 1
                // alone.
                adapter.addData(bean.getWeekList());
            }
        } else {
            // A null bean, on any page, is passed to the adapter as a failed load-more.
            adapter.loadMoreFail();
        }
        // Recomputed after every callback, so the empty view hides once any row exists and shows
        // if page 1 came back with nothing.
        emptyView.setVisibility(adapter.getData().size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public void loadMore(boolean isReload) {
        // The page is raised before the request, so the reply for it sees page above 1 and appends
        // rather than replaces.
        page += 1;
        if (isStudent) {
            presenter.loadStudentWeekReports(page, musicLabel);
        } else {
            presenter.loadWeekReports(page, musicLabel);
        }
    }

    @Override
    public void onError(String msg) {

    }
}
