/*
 * Builds the vertical home page from a list of string keys: typeIds turns each key into a view
 * type, getItemLayoutId picks that type's layout, and bindItem sends the holder to one section
 * binder. Most binders size images from their own measured width once layout has run, either
 * through post or a one-shot global layout listener, and some wire taps that log an analytics
 * click and then open a deep link. The daily practice card is filled with fixed placeholder
 * values. The banner list, the capsule view slots, the lazily made typeface and the countdown span
 * list are fields shared across binds.
 */
package com.almeza.piano.module.practice.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.MultiBaseAdapter;
import com.almeza.piano.bean.BannerBean;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.utils.AppUtils;
import com.almeza.piano.utils.DeepLinkRouter;
import com.almeza.piano.utils.GlideLoader;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.UserCache;
import com.almeza.piano.widget.CustomStyleTextView;
import com.almeza.piano.widget.MyBanner;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PracticeAdapter extends MultiBaseAdapter<String> {

    private HomeBean homeBean;

    public PracticeAdapter(Context context) {
        super(context, null, false);

    }

    @Override
    protected void bindItem(ViewHolder holder, String item, int position, int itemViewType) {
        // Each type number here must match typeIds and getItemLayoutId; type 8, and 0 for an
        // unknown key, reach none of these branches, so their rows get no binding here.
        if (itemViewType == 1) {
            bindBanner(holder);
        } else if (itemViewType == 2) {
            bindNewGuide(holder);
        } else if (itemViewType == 3) {
            bindIndexGuide(holder);
        } else if (itemViewType == 4) {
            bindCapsule(holder);
        } else if (itemViewType == 5) {
            bindTodayExer(holder);
        } else if (itemViewType == 6) {
            bindMusicStudy(holder);
        } else if (itemViewType == 7) {
            bindCombo(holder);
        }
    }

    /**
     * 首页-套餐
     *
     * @param holder
     */
    private void bindCombo(ViewHolder holder) {
        LinearLayout llGetMore = holder.itemView.findViewById(R.id.ll_getMore);
    }

    /**
     * 首页-音乐素养
     *
     * @param holder
     */

    private void bindMusicStudy(ViewHolder holder) {

        // The four tiles and their container are sized together in the layout listener below, so
        // all five views are looked up first and captured by it.
        ImageView ivSoundBasedLibrary = holder.itemView.findViewById(R.id.iv_sound_based_library);
        ImageView ivBoutiqueClass = holder.itemView.findViewById(R.id.iv_boutique_class);
        ImageView ivAnime = holder.itemView.findViewById(R.id.iv_anime);
        ImageView ivFunPractice = holder.itemView.findViewById(R.id.iv_fun_practice);
        LinearLayout llFlContent = holder.itemView.findViewById(R.id.ll_fl_content);

        //音基题库
        ivSoundBasedLibrary.setOnClickListener(v -> {
            // Each tile logs its click under the same page name and element_type, opens its deep
            // link, and only then reports the tap to the analytics auto-track helper; the other
            // three tiles follow the same order.
            SensorsUtils.trackAppClick("竖版首页", "音基题库", new Object[][]{{"element_type", "音乐素养"}});
            DeepLinkRouter.openUrl(mContext, DeepLinkRouter.SOUND_BASED_URL);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //精品课程
        ivBoutiqueClass.setOnClickListener(v -> {
            SensorsUtils.trackAppClick("竖版首页", "精品课程", new Object[][]{{"element_type", "音乐素养"}});
            DeepLinkRouter.openUrl(mContext, DeepLinkRouter.BOUTIQUE_CLASS_URL);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //动画课堂
        ivAnime.setOnClickListener(v -> {
            SensorsUtils.trackAppClick("竖版首页", "动画课堂", new Object[][]{{"element_type", "音乐素养"}});
            DeepLinkRouter.openUrl(mContext, DeepLinkRouter.ANIME_CLASS_URL + "0");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        //趣味练习
        ivFunPractice.setOnClickListener(v -> {
            SensorsUtils.trackAppClick("竖版首页", "趣味练习", new Object[][]{{"element_type", "音乐素养"}});
            DeepLinkRouter.openUrl(mContext, "mkapp://funExercises/mainPage");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Measured widths are only known after layout, so heights are set inside a global layout
        // callback rather than at bind time. Setting layout params requests another layout pass,
        // which is why the listener removes itself at the end; otherwise it would run again on
        // every pass. Example: a tall tile 200 px wide gets 344 px, the container takes the same
        // 344, and side tiles 200 px wide get 104 px each.
        llFlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) ivSoundBasedLibrary.getLayoutParams();
                param1.height = (int) (ivSoundBasedLibrary.getMeasuredWidth() * 1.72f);
                ivSoundBasedLibrary.setLayoutParams(param1);
                LinearLayout.LayoutParams param2 = (LinearLayout.LayoutParams) llFlContent.getLayoutParams();
                // The container is set to exactly the tall tile's height rather than to a ratio of
                // its own width.
                param2.height = param1.height;
                llFlContent.setLayoutParams(param2);
                LinearLayout.LayoutParams param3 = (LinearLayout.LayoutParams) ivBoutiqueClass.getLayoutParams();
                param3.height = (int) (ivBoutiqueClass.getMeasuredWidth() * 0.52f);
                ivBoutiqueClass.setLayoutParams(param3);
                LinearLayout.LayoutParams param4 = (LinearLayout.LayoutParams) ivAnime.getLayoutParams();
                param4.height = (int) (ivAnime.getMeasuredWidth() * 0.52f);
                ivAnime.setLayoutParams(param4);
                LinearLayout.LayoutParams param5 = (LinearLayout.LayoutParams) ivFunPractice.getLayoutParams();
                param5.height = (int) (ivFunPractice.getMeasuredWidth() * 0.52f);
                ivFunPractice.setLayoutParams(param5);

                llFlContent.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    public void setHomeBean(HomeBean homeBean) {
        this.homeBean = homeBean;
    }

    /**
     * Maps each section key to its view type; getItemType reads it, and the same numbers are
     * hard-wired in bindItem and getItemLayoutId, so a new section needs all three kept in step.
     * It is filled by an instance initializer block on an anonymous HashMap subclass with initial
     * capacity 16.
     */
    public final Map<String, Integer> typeIds = new HashMap<String, Integer>(16) {
        {
            put("banner", 1);
            put("newGuide", 2);
            put("indexGuide", 3);
            put("capsule", 4);
            put("todayExer", 5);
            put("musicStudy", 6);
            put("combo", 7);
            put("slogan", 8);
        }
    };

    @Override
    protected int getItemType(int position, String string) {
        // A key missing from typeIds, including null, maps to type 0, for which getItemLayoutId
        // returns 0.
        Integer type = typeIds.get(string);
        return type != null ? type : 0;
    }

    /**
     * Four entries built once by bindIndexGuide and kept for the adapter's lifetime; later binds
     * see it non-empty and skip the build.
     */
    private final List<BannerBean> banners = new ArrayList<>();

    /**
     * 首页-banner图
     *
     * @param holder
     */
    private void bindBanner(ViewHolder holder) {
        MyBanner banner = holder.itemView.findViewById(R.id.my_banner);
        // post delays the resize until the view has been measured, when getMeasuredWidth is
        // meaningful. Height is 0.41 of width: a 1000 px wide banner becomes 410 px tall.
        banner.post(() -> {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) banner.getLayoutParams();
            params1.height = (int) (banner.getMeasuredWidth() * 0.41f);
            banner.setLayoutParams(params1);
        });
    }


    /**
     * 首页-新手引导
     *
     * @param holder
     */
    private void bindNewGuide(ViewHolder holder) {
        ImageView ivNew = holder.itemView.findViewById(R.id.iv_new);
        ImageView ivBoutique = holder.itemView.findViewById(R.id.iv_boutique);
        // Both images are resized in one posted block after measurement, each at 0.64 of its own
        // width; a 300 px wide image becomes 192 px tall. Only ivNew's post is used, on the
        // premise that ivBoutique is measured in the same pass.
        ivNew.post(() -> {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) ivNew.getLayoutParams();
            params1.height = (int) (ivNew.getMeasuredWidth() * 0.64f);
            ivNew.setLayoutParams(params1);

            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) ivBoutique.getLayoutParams();
            params2.height = (int) (ivBoutique.getMeasuredWidth() * 0.64f);
            ivBoutique.setLayoutParams(params2);
        });
    }

    /**
     * Four slots overwritten on every bind of the index-guide row, so they hold the views of
     * whichever holder was bound last.
     */
    private final ImageView[] capsuleViews = new ImageView[4];

    /**
     * 首页-横向引导条
     *
     * @param holder
     */
    private void bindIndexGuide(ViewHolder holder) {
        capsuleViews[0] = holder.itemView.findViewById(R.id.iv_capsule1);
        capsuleViews[1] = holder.itemView.findViewById(R.id.iv_capsule2);
        capsuleViews[2] = holder.itemView.findViewById(R.id.iv_capsule3);
        capsuleViews[3] = holder.itemView.findViewById(R.id.iv_capsule4);
        // The banner entries are built only while the list is empty, so rebinding the row never
        // adds duplicates. Each picture URL is the string form of a local id from bannerPictIds,
        // in the same index order; the first two set need-login to 1 and the last two leave it
        // unset.
        if (banners.isEmpty()) {
            BannerBean bannerBean1 = new BannerBean();
            bannerBean1.setPictUrl(String.valueOf(bannerPictIds[0]));
            bannerBean1.setNeedLogin(1);
            bannerBean1.setBannerUrl("mkapp://taskCneter/taskCenterPage");
            banners.add(bannerBean1);
            BannerBean bannerBean2 = new BannerBean();
            bannerBean2.setPictUrl(String.valueOf(bannerPictIds[1]));
            bannerBean2.setNeedLogin(1);
            bannerBean2.setBannerUrl(DeepLinkRouter.MALL_URL);
            banners.add(bannerBean2);
            BannerBean bannerBean3 = new BannerBean();
            bannerBean3.setPictUrl(String.valueOf(bannerPictIds[2]));
            bannerBean3.setBannerUrl("mkapp://home/musicLibrary?tabIndex=1");
            banners.add(bannerBean3);
            BannerBean bannerBean4 = new BannerBean();
            bannerBean4.setPictUrl(String.valueOf(bannerPictIds[3]));
            bannerBean4.setBannerUrl(DeepLinkRouter.SOUND_BASED_URL);
            banners.add(bannerBean4);
        }
    }

    /**
     * 首页-胶囊
     *
     * @param holder
     */
    private void bindCapsule(ViewHolder holder) {
        ImageView view = holder.itemView.findViewById(R.id.iv_knowledge);
        view.post(() -> {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Height is 0.277 of the measured width, applied after layout as in bindBanner; 1000
            // px wide gives 277 px.
            layoutParams.height = (int) (view.getMeasuredWidth() * 0.277f);
            view.setLayoutParams(layoutParams);
        });
        GlideLoader.getInstance().loadImageMaybeGif(mContext, "", view, 2131623946, false);

    }

    /**
     * Created from the bundled font on the first daily-practice bind and reused afterwards, so the
     * asset is read only once per adapter.
     */
    private Typeface typeface;

    /**
     * 首页-每日一练
     *
     * @param holder
     */
    private void bindTodayExer(ViewHolder holder) {
        CustomStyleTextView countdown = holder.itemView.findViewById(R.id.tv_countdown);
        TextView tvNumberMiddle = holder.itemView.findViewById(R.id.tv_number_2);
        TextView tvTimeMiddle = holder.itemView.findViewById(R.id.tv_time_2);
        TextView tvNumberLower = holder.itemView.findViewById(R.id.tv_number_3);
        TextView tvTimeLower = holder.itemView.findViewById(R.id.tv_time_3);
        TextView timeCount = holder.itemView.findViewById(R.id.tv_time_count);
        ProgressBar pbMiddle = holder.itemView.findViewById(R.id.progress_2);
        ProgressBar pbLower = holder.itemView.findViewById(R.id.progress_3);
        TextView tvIntro2 = holder.itemView.findViewById(R.id.tv_intro_2);
        TextView tvIntro3 = holder.itemView.findViewById(R.id.tv_intro_3);
        LinearLayout llReport = holder.itemView.findViewById(R.id.ll_report);
        ImageView orderViewTop = holder.itemView.findViewById(R.id.orderViewTop);
        ImageView orderViewMiddle = holder.itemView.findViewById(R.id.orderViewMiddle);
        ImageView orderViewDown = holder.itemView.findViewById(R.id.orderViewDown);
        ImageView now = holder.itemView.findViewById(R.id.now);
        RelativeLayout todayMission = holder.itemView.findViewById(R.id.today_mission);
        RelativeLayout todayHomeWork = holder.itemView.findViewById(R.id.today_home_work);
        View topContainer = holder.itemView.findViewById(R.id.topContainer);
        View clDown = holder.itemView.findViewById(R.id.cl_down);
        View topLine1 = holder.itemView.findViewById(R.id.topLine1);
        View topLine2 = holder.itemView.findViewById(R.id.topLine2);
        if (typeface == null) {
            typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/BalooBhainaRegular.ttf");
        }
        // Default gray and detail colors, replaced by a second pair when the cached music label
        // equals 4; these colors feed the time count text and the countdown spans below.
        int grayColor = mContext.getResources().getColor(2131099719);
        int theme_detail = mContext.getResources().getColor(2131099773);
        if (UserCache.getMusicLabel() == 4) {
            grayColor = mContext.getResources().getColor(2131099724);
            theme_detail = mContext.getResources().getColor(2131099774);
        }
        // Fixed empty-state content: no homework, no task, middle and lower progress hidden, and
        // the now marker shown.
        tvNumberLower.setText("今日没有作业");
        pbMiddle.setVisibility(View.GONE);
        tvNumberMiddle.setVisibility(View.GONE);
        tvTimeLower.setText("今天没有任务~");
        tvTimeMiddle.setVisibility(View.GONE);
        pbLower.setVisibility(View.GONE);
        now.setVisibility(View.VISIBLE);
        orderViewTop.setBackgroundResource(2131231053);
        orderViewMiddle.setBackgroundResource(2131231053);

        // Both buttons pass isFinish as true, so each shows "查看全部" and the text argument is not
        // used; only the color style differs, the first style for homework and the second for
        // tasks.
        setupButton(tvIntro2, true, true, "做作业");
        setupButton(tvIntro3, false, true, "做任务");

        // The logged element name is whatever the button currently shows, read at tap time.
        // Navigation happens only when AppUtils.canEnter allows the homework entry; the exam list
        // opens on tab 4.
        tvIntro2.setOnClickListener((v) -> {
            SensorsUtils.trackAppClick("竖版首页", tvIntro2.getText().toString(), new Object[][]{{"element_type", "作业"}});
            boolean can = AppUtils.canEnter(mContext, "做作业");
            if (can) {
                String url = DeepLinkRouter.EXAM_LIST_TAB_URL;
                DeepLinkRouter.openUrlWithTab(mContext, url, 4);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvIntro3.setOnClickListener(v -> {
            SensorsUtils.trackAppClick("竖版首页", tvIntro3.getText().toString(), new Object[][]{{"element_type", "任务"}});
            boolean can = AppUtils.canEnter(mContext, "做任务");
            if (can) {
                DeepLinkRouter.openUrl(mContext, "mkapp://taskCneter/taskCenterPage");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);

        });
        // The report link also goes through canEnter; its click log carries an empty property
        // array.
        llReport.setOnClickListener(v -> {
            SensorsUtils.trackAppClick("竖版首页", "练琴报告", new Object[][]{});
            boolean can = AppUtils.canEnter(mContext, "练琴报告");
            if (can) {
                DeepLinkRouter.openUrl(mContext, "mkapp://home/weekReport");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The cast assumes topLine2 sits in a ConstraintLayout; any other parent's params would
        // throw ClassCastException here.
        ViewGroup.MarginLayoutParams param3 = (ConstraintLayout.LayoutParams) topLine2.getLayoutParams();
        param3.height = (int) mContext.getResources().getDimension(2131165459);
        topLine2.setLayoutParams(param3);
        // These hides leave the mission, homework, top container, first line and lower block all
        // gone on every bind.
        todayMission.setVisibility(View.GONE);
        todayHomeWork.setVisibility(View.GONE);
        orderViewTop.setVisibility(View.GONE);
        orderViewMiddle.setVisibility(View.GONE);
        topContainer.setVisibility(View.GONE);
        topLine1.setVisibility(View.GONE);
        clDown.setVisibility(View.GONE);
        timeCount.setTextColor(grayColor);
        float mainFontSize = mContext.getResources().getDimension(2131165561);
        float subFontSize = mContext.getResources().getDimension(2131165381);
        float boldFontSize = mContext.getResources().getDimension(2131165584);
        float unitSize = mContext.getResources().getDimension(2131165711);
        // The span list is a field reused by every bind, so it must be cleared first or spans from
        // earlier binds would pile up in the countdown.
        styledTexts.clear();
        // Four spans spell "0分0秒": the two digits use the main size, gray color and the loaded
        // typeface, while the unit characters use the sub size and detail color with verticalAlign
        // set to 2.
        styledTexts.add(new CustomStyleTextView.TextSpan(mainFontSize, grayColor, "0", boldFontSize, this.typeface));
        CustomStyleTextView.TextSpan minutesSpan = new CustomStyleTextView.TextSpan(subFontSize, theme_detail, "分", unitSize, null);
        minutesSpan.verticalAlign = 2;
        styledTexts.add(minutesSpan);
        styledTexts.add(new CustomStyleTextView.TextSpan(mainFontSize, grayColor, "0", boldFontSize, this.typeface));
        CustomStyleTextView.TextSpan secondsSpan = new CustomStyleTextView.TextSpan(subFontSize, theme_detail, "秒", 0, null);
        secondsSpan.verticalAlign = 2;
        styledTexts.add(secondsSpan);
        countdown.setText(styledTexts);
        if (!TextUtils.isEmpty("")) {
            GlideLoader.getInstance().loadImageMaybeGif(mContext, "", orderViewDown, 2131231042, false);
        } else {
            orderViewDown.setImageResource(2131231042);
        }
    }

    /**
     * Span list shared across binds of the daily practice row; bindTodayExer clears and refills it
     * each time before passing it to the countdown view.
     */
    private final List<CustomStyleTextView.TextSpan> styledTexts = new ArrayList<>();

    /**
     * 设置每日一练按钮样式
     *
     * @param tvTime   按钮
     * @param type     是否使用第一种背景和文字颜色
     * @param isFinish 是否显示“查看全部”
     * @param text     任务/作业
     */
    private void setupButton(TextView tvTime, boolean type, boolean isFinish, String text) {
        if (type) {
            tvTime.setBackgroundResource(2131230869);
            tvTime.setTextColor(mContext.getResources().getColor(2131099781));
        } else {
            tvTime.setBackgroundResource(2131230868);
            tvTime.setTextColor(mContext.getResources().getColor(2131099813));
        }
        if (isFinish) {
            tvTime.setText("查看全部");
        } else {
            tvTime.setText(text);
        }
    }

    @Override
    protected int getItemLayoutId(int itemViewType) {
        // Returns one layout per view type 1 to 8 and 0 for anything else, so it must stay in step
        // with typeIds; type 8 has a layout even though bindItem binds nothing for it.
        if (itemViewType == 1) {
            return 2131493228;
        } else if (itemViewType == 2) {
            return 2131493234;
        } else if (itemViewType == 3) {
            return 2131493233;
        } else if (itemViewType == 4) {
            return 2131493229;
        } else if (itemViewType == 5) {
            return 2131493238;
        } else if (itemViewType == 6) {
            return 2131493236;
        } else if (itemViewType == 7) {
            return 2131493237;
        } else if (itemViewType == 8) {
            return 2131493235;
        }
        return 0;
    }

    /**
     * Local picture ids for the four index-guide banners, read by position 0 to 3 in
     * bindIndexGuide.
     */
    private final int[] bannerPictIds = new int[]{2131624240, 2131624214, 2131624288, 2131624476};
}
