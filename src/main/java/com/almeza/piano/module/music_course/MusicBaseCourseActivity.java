/*
 * Drives a course series screen: a category column on one side and, for the chosen category,
 * either a carousel of video lessons or a list of audio lessons. Startup is a chain of presenter
 * requests and handlers: initData asks for progress, onCourseProgressLoaded asks for categories,
 * onCategoriesLoaded picks the category named by the progress (or the first) and asks for its
 * courses, and onCourseInfoLoaded picks the container to fill. Opening a lesson starts the video
 * player for a result; handleActivityResult saves progress, and onProgressSaved restarts the chain
 * after a finished video. Payment and login events on RxBus reload the categories.
 */
package com.almeza.piano.module.music_course;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.example.library.banner.BannerLayout;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.CourseProgressInfoBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicBaseCourseCategoryBean;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.almeza.piano.bean.MusicBaseEntryBean;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.module.book.ClassInfoRequester;
import com.almeza.piano.module.exam.MockExamActivity;
import com.almeza.piano.module.music_course.adapter.AudioListAdapter;
import com.almeza.piano.module.music_course.adapter.MusicBaseCategroyAdapter;
import com.almeza.piano.module.music_course.adapter.MusicBaseCouseAdapter;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.rx.SubscriptionUtils;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.dialog.CourseAlertDialog;

import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import app.toast.ToastUtils2;

/**
 * Implements the MusicBaseCourseView handlers; the ids sent with each request come from entryBean
 * and the fields below, so a handler must update those fields before it issues the next request.
 */
public class MusicBaseCourseActivity extends BaseHActivity implements MusicBaseCourseView {

    @BindView(2131296985)
    ImageView imgBack;
    @BindView(2131297565)
    RecyclerView recycleViewCategroy;
    @BindView(2131297568)
    RecyclerView recyclerViewCourse;
    @BindView(2131297564)
    BannerLayout recycleContainer;
    @BindView(2131297911)
    TextView tvTitle;
    @BindView(2131296986)
    ImageView imgBuy;
    @BindView(2131296991)
    ImageView imgExam;
    @BindView(2131298267)
    View mViewBg1;
    @BindView(2131298268)
    View mViewBg2;

    /**
     * Built in initData with this activity as its view; every progress, category, course and save
     * request goes through it.
     */
    private MusicBaseCourseModel presenter;
    private MusicBaseCategroyAdapter categoryAdapter;
    private MusicBaseCouseAdapter courseAdapter;
    private AudioListAdapter audioListAdapter;

    /**
     * Position of the category that matched the saved progress; bindCategories scrolls the
     * category column to it. Tapping another category does not change it.
     */
    private int categoryIndex = 0;
    GridLayoutManager categoryLayoutManager;
    LinearLayoutManager courseLayoutManager;

    //页面参数
    private ArrayList<MusicBaseCourseCategoryBean> categories = new ArrayList<>();
    /**
     * Carousel data handed to courseAdapter; scrollToCurrentCourse searches it for the course
     * named in the progress.
     */
    private List<MusicBaseCourseInfoBean> courses = new ArrayList<>();
    private MusicBaseCourseCategoryBean selectedCategory;
    /**
     * Last non-null progress: its subjectId chooses the initial category, and its courseId chooses
     * the carousel position.
     */
    private CourseProgressInfoBean progressInfo;
    /**
     * Copied from the bound category in bindCategories and passed to the video player as the
     * "Complete" and "Total" extras.
     */
    private int completeCount = 0;
    private int totalCount = 0;
    /**
     * Together with courseId and seriesId, these are the ids sent to saveProgress; subjectId
     * follows the selected category and courseId the last unlocked lesson opened.
     */
    private String subjectId = "";
    private String courseId = "";
    private String seriesId = "";
    /**
     * Status returned by the video player; 1 means the player reported completion, and only then
     * does onProgressSaved fetch progress again.
     */
    private int videoStatus = 0;
    private Disposable eventSubscription;
    MusicBaseEntryBean entryBean;
    /**
     * When true, onResume clears it and reloads the courses of the selected category once.
     */
    boolean needRefresh = false;
    /**
     * Set once a lessonType 1 category's courses arrive; requestCourses then shows the audio list
     * container before the new data comes back.
     */
    private boolean isListMode = false;

    @Override
    public void initData() {
        // Entry bean from the "obj" extra; it may be null, so most requests and clicks check it
        // first.
        entryBean = (MusicBaseEntryBean) getIntent().getSerializableExtra("obj");
        if (entryBean != null) {
            seriesId = entryBean.getSeriesId();
        }

        // A grid with one span lays the categories out as a single column; it is attached to the
        // view later, in bindCategories.
        categoryLayoutManager = new GridLayoutManager(this, 1);
        courseLayoutManager = new LinearLayoutManager(this);

        // The audio adapter is attached at once so onPause and requestCourses can pause it even
        // before any data arrives.
        recyclerViewCourse.setLayoutManager(courseLayoutManager);
        audioListAdapter = new AudioListAdapter(this);
        recyclerViewCourse.setAdapter(audioListAdapter);

        presenter = new MusicBaseCourseModel(this);
        // Progress is fetched before categories so onCategoriesLoaded can select the category
        // recorded in it.
        if (entryBean != null) {
            presenter.getCourseProgress2(entryBean.getSeriesId());
        }

        //目录切换
        categoryAdapter = new MusicBaseCategroyAdapter(itemBean -> {
            // On a category tap the selection flags, backgrounds and buttons are updated first,
            // and selectedCategory is set before requestCourses because requestCourses and
            // onCourseInfoLoaded read its lessonType.
            if (itemBean != null && entryBean != null) {
                SensorsUtils.trackAppClick(entryBean.getInstitution() + entryBean.getLevel(), itemBean.getTitle(), new Object[0][]);
                SensorsUtils.trackAppClick("音基题库详情页", "", new Object[][]{new String[]{"element_type", itemBean.getTitle()}});
                selectedCategory = itemBean;
                selectCategory(itemBean);
                updateBackgroundVisibility(itemBean.getTitle());
                updateButtons();
                requestCourses(entryBean.getProductId(), selectedCategory.getSubjectId());
            }
        });

        //课程点击
        courseAdapter = new MusicBaseCouseAdapter(new BannerLayout.OnBannerItemClickListener<MusicBaseCourseInfoBean>() {
            @Override
            public void onItemClick(MusicBaseCourseInfoBean data) {
                // Proceeds only when checkClickInterval returns true. courseLock 1 opens the
                // member dialog, 0 opens the player, and 2 shows a toast, plays the buy hint and
                // shakes the buy button; any other value does nothing.
                if (NetworkUtils.checkClickInterval()) {
                    if (data == null) {
                        return;
                    }
                    if (data.getCourseLock() == 1) {

                        // 会员试看弹窗
                        showMemberDialog(data);

                    } else if (data.getCourseLock() == 0) {
                        // Stored before launching so handleActivityResult can pass it to
                        // saveProgress when the player returns.
                        courseId = data.getCourseId();
                        openVideoPlay(data);
                    } else if (data.getCourseLock() == 2) {
                        ToastUtils2.showShort("需要购买课程才能使用哦");
                        playBuyHint(MusicBaseCourseActivity.this);
                        shakeView(imgBuy);//抖动
                    }

                }
            }
        });

        updateTitle();
        subscribeEvents();
    }

    private void subscribeEvents() {
        // Events are observed on the main thread and disposed automatically at ON_DESTROY; the
        // subscription is also kept in SubscriptionUtils and removed in onDestroy.
        this.eventSubscription = RxBus.getInstance().observe(EventBean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(bean -> {
                    // A finished payment or a login reloads the category list, and
                    // onCategoriesLoaded then requests the selected category's courses again.
                    if (bean.getEventId() == EventBean.EVENT_PAY_FINISH || bean.getEventId() == EventBean.EVENT_LOGIN) {
                        if (entryBean != null) {
                            presenter.getCategoryList(entryBean.getSeriesId(), entryBean.getProductId());
                        }
                    }
                });
        SubscriptionUtils.add(this.eventSubscription);
    }

    /**
     * 更新按钮显示
     */
    private void updateButtons() {
        // With no selected category the buttons keep their state. The exam button needs
        // hasMockTest 1 and a lessonType other than 1, so hasMockTest 1 with lessonType 1 hides
        // it; the buy button needs hasBuyButton 1.
        if (selectedCategory != null) {
            imgExam.setVisibility(selectedCategory.getHasMockTest() == 1 
                && selectedCategory.getLessonType() != 1 ? View.VISIBLE : View.GONE);
            imgBuy.setVisibility(selectedCategory.getHasBuyButton() == 1 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onProgressSaved() {
        // Only a completed video refreshes progress; onCourseProgressLoaded then reloads
        // categories and courses, moving the selection to the new progress.
        if (this.videoStatus == 1 && entryBean != null) {
            presenter.getCourseProgress2(entryBean.getSeriesId());
        }
    }

    /**
     * 更新标题
     */
    private void updateTitle() {
        if (entryBean != null) {
            tvTitle.setText(entryBean.getInstitution() + entryBean.getLevel());
        }
    }


    @Override
    public void onCategoriesLoaded(List<MusicBaseCourseCategoryBean> categorys) {
        // A null or empty result hides both buttons and leaves the previous categories and
        // selection in place.
        if (categorys != null && categorys.size() > 0) {
            if (this.categories == null) {
                this.categories = new ArrayList<>();
            }
            this.categories.clear();
            this.categories.addAll(categorys);
            MusicBaseCourseCategoryBean categoryBean = null;

            // Selection rule: with no progress subject the first category wins; otherwise the
            // first category whose trimmed subjectId equals the trimmed progress subjectId, e.g.
            // progress " 12" matches a category "12" at index 3 and sets categoryIndex to 3. With
            // no match it falls back to index 0.
            if (this.progressInfo == null || TextUtils.isEmpty(this.progressInfo.getSubjectId())) {
                categoryBean = this.categories.get(0);
                categoryBean.setSelect(true);
            } else {
                for (int i = 0; i < this.categories.size(); i++) {
                    MusicBaseCourseCategoryBean candidate = this.categories.get(i);
                    if (!TextUtils.isEmpty(this.progressInfo.getSubjectId()) && this.progressInfo.getSubjectId().trim().equals(candidate.getSubjectId().trim())) {
                        categoryBean = candidate;
                        this.categories.get(i).setSelect(true);
                        this.categoryIndex = i;
                        break;
                    }
                }
                if (categoryBean == null) {
                    categoryBean = this.categories.get(0);
                    categoryBean.setSelect(true);
                    this.categoryIndex = 0;
                }
            }
            bindCategories(categoryBean);
            // Assigned before updateButtons and requestCourses, both of which read
            // selectedCategory.
            selectedCategory = categoryBean;
            updateButtons(); //第一次进入时更新按钮显示
            requestCourses(entryBean.getProductId(), categoryBean.getSubjectId());
        } else {
            imgBuy.setVisibility(View.GONE);
            imgExam.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCourseInfoLoaded(ArrayList<MusicBaseCourseInfoBean> courseInfoBeans) {
        // The container is chosen by the selected category's lessonType, not by the data:
        // lessonType 1 fills the audio list and hides the carousel, and any other value fills the
        // carousel. An empty or null result hides whichever container would have been used.
        if (selectedCategory.getLessonType() == 1) {
            isListMode = true;
            recycleContainer.setVisibility(View.GONE);
            recyclerViewCourse.setVisibility(View.VISIBLE);

            if (courseInfoBeans != null && courseInfoBeans.size() > 0) {
                audioListAdapter.setNewData(courseInfoBeans);
            } else {
                recyclerViewCourse.setVisibility(View.GONE);
            }
        } else {
            recycleContainer.setVisibility(View.VISIBLE);
            recyclerViewCourse.setVisibility(View.GONE);

            if (courseInfoBeans == null || courseInfoBeans.size() <= 0) {
                recycleContainer.setVisibility(View.GONE);
            } else {
                showCourseList(courseInfoBeans);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * 课程进度
     */
    @Override
    public void onCourseProgressLoaded(CourseProgressInfoBean progressInfoBean) {
        // A null result keeps the previous progress; the category request is made either way so
        // the chain continues.
        if (progressInfoBean != null) {
            progressInfo = progressInfoBean;
        }
        if (entryBean != null) {
            presenter.getCategoryList(entryBean.getSeriesId(), entryBean.getProductId());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The shared AudioPlayer is stopped only if it is playing; a failure while stopping is
        // printed and does not interrupt teardown.
        if (AudioPlayer.getInstance() != null) {
            if (AudioPlayer.getInstance().isPlaying()) {
                try {
                    AudioPlayer.getInstance().stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        if (this.eventSubscription != null) {
            SubscriptionUtils.remove(this.eventSubscription);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses audio list playback whenever the screen leaves the foreground.
        audioListAdapter.pausePlayback();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (needRefresh) {
            needRefresh = false;
            requestCourses(entryBean.getProductId(), selectedCategory.getSubjectId());
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_music_base_couse_new;
    }

    @OnClick({R.id.img_back, R.id.img_buy, R.id.img_exam})
    public void onViewClicked(View view) {
        // Back returns RESULT_OK to the caller. Buy opens the purchase page and records two click
        // events, with a fixed placeholder as element type when no category is selected. Exam
        // starts MockExamActivity with productId, seriesId and institution plus level as
        // courseName.
        switch (view.getId()) {
            case R.id.img_back:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.img_buy:
                if (entryBean != null) {
                    openBuyCourse(entryBean.getProductId());
                    SensorsUtils.trackAppClick(entryBean.getInstitution() + entryBean.getLevel(), "购买课程", new Object[0][]);
                    SensorsUtils.trackAppClick("音基题库详情页", "购买课程", new String[][]{
                        new String[]{"element_type", selectedCategory != null ? selectedCategory.getTitle() : "未知"},
                        new String[]{"goods_id", entryBean.getSeriesId()},
                        new String[]{"goods_name", entryBean.getInstitution() + entryBean.getLevel()},
                    });
                }
                break;
            case R.id.img_exam:
                if (entryBean != null) {
                    SensorsUtils.trackAppClick(entryBean.getInstitution() + entryBean.getLevel(), "模拟考试", new Object[0][]);
                    SensorsUtils.trackAppClick("音基题库详情页", "", new String[][]{
                        new String[]{"element_type", "模拟考试"}
                    });
                    startActivity(new Intent(this, MockExamActivity.class)
                            .putExtra("productId", entryBean.getProductId())
                            .putExtra("seriesId", entryBean.getSeriesId())
                            .putExtra("courseName", entryBean.getInstitution() +entryBean.getLevel()));
                }
                break;
        }
    }

    /**
     * The dialog is built only after ClassInfoRequester returns the class alert bean, so it
     * appears some time after the tap.
     */
    private void showMemberDialog(MusicBaseCourseInfoBean data) {
        UserBean user = UserCache.getUser();
        // 获取陪练营信息
        ClassInfoRequester requester = new ClassInfoRequester();
        requester.loadClassAlertV2((ClassAlertBean productBean) -> {
            user.getMemberLevel();

            SensorsUtils.trackEvent("$AppViewScreen",
                    new String[]{"entrance", "考级音基"},
                    new String[]{"trigger", "点击付费音基"},
                    new String[]{"$title", "会员弹窗"},
                    new String[]{"$element_content", "购买体验营"},
                    new String[]{"course_name", entryBean != null? entryBean.getInstitution()
                    + entryBean.getLevel():""},
                    new String[]{"goods_name", "AI智能陪练7天训练营"},
                    new String[]{"goods_id", "546"}
            );
            // Properties handed to the dialog; a JSONException is printed and the dialog still
            // opens with whatever keys were set.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("entrance", "任务中心");
                jsonObject.put("trigger", "点击开通会员");
                jsonObject.put("$title", "会员弹窗");
                jsonObject.put("goods_name", productBean.getProductName());
                jsonObject.put("goods_id", String.valueOf(productBean.getProductId()));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Configured for the music-base course type, filled from the product bean and given a
            // MusicBaseCourseBuyListener that holds both this activity and the dialog.
            CourseAlertDialog alertDialog = new CourseAlertDialog(MusicBaseCourseActivity.this,
                    user.getMemberLevel(),
                    jsonObject);
            alertDialog.setCourseType(CourseAlertDialog.CourseType.MUSIC_BASE);
            alertDialog.bindBean(productBean);
            alertDialog.setListener(new MusicBaseCourseBuyListener(MusicBaseCourseActivity.this, alertDialog));
            alertDialog.show();

        });

    }

    /**
     * 绑定分类数据
     */
    private void bindCategories(MusicBaseCourseCategoryBean categoryBean) {
        // Does nothing without an adapter or a category. Otherwise it records the category's
        // counts and subjectId, reattaches the layout manager and adapter on each call, scrolls to
        // categoryIndex and hands the adapter the shared categories list.
        if (categoryAdapter != null && categoryBean != null) {
            completeCount = categoryBean.getComplete();
            totalCount = categoryBean.getTotal();
            subjectId = categoryBean.getSubjectId();
            recycleViewCategroy.setLayoutManager(categoryLayoutManager);
            recycleViewCategroy.setAdapter(categoryAdapter);
            recycleViewCategroy.scrollToPosition(categoryIndex);
            categoryAdapter.setCategories(this.categories);
            categoryAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取课程数据
     */
    private void requestCourses(String productId, String subjectId) {
        // Nothing happens unless both ids are non-empty. Audio playback is paused before each load
        // so the old list does not keep playing.
        if (!TextUtils.isEmpty(productId) && !TextUtils.isEmpty(subjectId)) {
            // For a list-type category already in list mode, the list container is shown at once
            // instead of waiting for onCourseInfoLoaded.
            if (selectedCategory.getLessonType() == 1 && isListMode) {
                recycleContainer.setVisibility(View.GONE);
                recyclerViewCourse.setVisibility(View.VISIBLE);
            }
            audioListAdapter.pausePlayback();
            presenter.getCourseInfoList(productId, subjectId);
        }
    }


    /**
     * 展示课程
     */
    private void showCourseList(ArrayList<MusicBaseCourseInfoBean> courseInfoList) {
        if (courseInfoList != null) {
            if (this.courses == null) {
                this.courses = new ArrayList<>();
            }
            this.courses.clear();
            this.courses.addAll(courseInfoList);

            if (courseAdapter != null) {
                courseAdapter.setData(this.courses);
                // The carousel is rebound to the adapter on every load, and scrollToCurrentCourse
                // runs after binding so it scrolls the freshly bound carousel.
                recycleContainer.setAdapter(courseAdapter, false); //板式 与 adapter 绑定
                scrollToCurrentCourse();
                courseAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 滚动到当前进度所在的课程
     */
    private void scrollToCurrentCourse() {
        // Linear search for the progress courseId; the first match scrolls the carousel there,
        // e.g. a match at index 4 calls scrollToPosition(4). No progress, an empty list or no
        // match leaves the position unchanged.
        if (this.progressInfo != null && !TextUtils.isEmpty(this.progressInfo.getCourseId())) {
            if (this.courses != null && this.courses.size() > 0) {
                for (int i = 0; i < this.courses.size(); i++) {
                    MusicBaseCourseInfoBean courseInfoBean = this.courses.get(i);
                    if (!TextUtils.isEmpty(courseInfoBean.getCourseId()) && this.progressInfo.getCourseId().equals(courseInfoBean.getCourseId())) {
                        if (this.recycleContainer.getmRecyclerView() != null) {
                            this.recycleContainer.getmRecyclerView().scrollToPosition(i);
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * 选中分类的模块
     */
    private void selectCategory(MusicBaseCourseCategoryBean item) {
        // Null items are ignored. The tapped item is marked selected and every category with a
        // different subjectId is cleared, so categories sharing the tapped subjectId keep their
        // flag.
        if (item != null) {
            subjectId = item.getSubjectId();
            item.setSelect(true);
            for (MusicBaseCourseCategoryBean categoryBean : this.categories) {
                if (!categoryBean.getSubjectId().equals(item.getSubjectId())) {
                    categoryBean.setSelect(false);
                }
            }

            if (categoryAdapter != null) {
                categoryAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 根据选中的标题 控制背景显隐
     */
    private void updateBackgroundVisibility(String title) {
        // Titles containing the fixed substring hide both background views; every other title, and
        // a null title, shows them.
        if (title != null && title.contains("音乐常识曲目库")) {
            mViewBg1.setVisibility(View.GONE);
            mViewBg2.setVisibility(View.GONE);
        } else {
            mViewBg1.setVisibility(View.VISIBLE);
            mViewBg2.setVisibility(View.VISIBLE);
        }
    }

    final void openBuyCourse(String productId) {
        // Opens the purchase page in WebViewActivity with one row of key/value pairs: productId,
        // source and platform.
        WebViewActivity.openWebView(this, WebUrl.BUY_COURSE.url, new String[][]{
                {"productId", productId, "source", String.valueOf(48), "platform", "app"},
        });
    }

    /**
     * 抖动动画效果 button
     */
    private void shakeView(ImageView imgBuy) {
        // Slides the view 100 px right, then 100 px left, and back to rest over 300 ms.
        ObjectAnimator animator = ObjectAnimator.ofFloat(imgBuy, "translationX",
                0, 100, -100, 0);
        animator.setDuration(300);
        animator.start();
    }

    private void openVideoPlay(MusicBaseCourseInfoBean item) {
        // Request code 1 is the one handleActivityResult checks; Complete and Total come from the
        // category last bound.
        Intent videoPlayIntent = new Intent(this, MusicBaseCouseVideoPlayActivity.class);
        videoPlayIntent.putExtra("obj", item);
        videoPlayIntent.putExtra("Complete", this.completeCount);
        videoPlayIntent.putExtra("Total", this.totalCount);
        startActivityForResult(videoPlayIntent, 1);
    }

    /**
     * 处理视频播放页返回的结果
     */
    private void handleActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Any result for request code 1 is handled whatever its resultCode; a missing videoStatus
        // extra counts as 0, and progress is saved with the courseId, seriesId and subjectId
        // current at that moment.
        if (requestCode == 1) {
            videoStatus = data.getIntExtra("videoStatus", 0);
            if (presenter != null) {
                presenter.saveProgress(courseId, seriesId, subjectId, this.videoStatus);
            }
        }
    }

    public void playBuyHint(Context context) {
        // 直接获取assets目录下的音频文件
        try {
            // Plays a bundled asset through the shared AudioPlayer; if the asset cannot be opened
            // the error is printed and no sound plays.
            AssetFileDescriptor afd = context.getAssets().openFd("2.3GouMaiTiShi.mp3");
            AudioPlayer.getInstance().playAsset(afd);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
