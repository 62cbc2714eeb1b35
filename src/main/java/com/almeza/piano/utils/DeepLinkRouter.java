/*
 * Turns jump links from banners and other callers into screen launches. openBanner and openUrl
 * check that the context is alive and the link is non-empty, then hand off to routeUrl. routeUrl
 * matches host plus path against a fixed set of in-app routes and starts the matching Activity, in
 * two routes only after a network lookup finishes. Links that match no route open in the in-app
 * WebView when they start with http; any other link shows an upgrade toast. The music-library
 * route also sets static fields on AppUtils and TtsConfig before launching.
 */
package com.almeza.piano.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.almeza.piano.base.AppConfig;
import com.almeza.piano.bean.AnimationCourseBean;
import com.almeza.piano.bean.BannerBean;
import com.almeza.piano.bean.EventBean;
import com.almeza.piano.bean.MusicBaseEntryBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.music.AnimalVideoDetailActivity;
import com.almeza.piano.module.music.FunToPracticeActivity;
import com.almeza.piano.module.music.MusicVideoActivity;
import com.almeza.piano.module.music_course.MusicBaseCourseActivity;
import com.almeza.piano.module.play.PlayActivity;
import com.almeza.piano.module.practice.MusicDetailActivity;
import com.almeza.piano.module.practice.MusicLibActivity;
import com.almeza.piano.module.practice.PracticeNewHomeActivity;
import com.almeza.piano.module.practice.TaskCenterVActivity;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.user.MyCourseWeeklyActivity;
import com.almeza.piano.module.webview.WebUrl;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.rx.RxBus;

import app.toast.ToastUtils2;

import java.util.ArrayList;

/**
 * 页面跳转工具类
 */

public class DeepLinkRouter {
    public static final String MALL_URL = WebUrl.MALL.url;//商城地址
    public static final String SOUND_BASED_URL = WebUrl.SOUND_BASED.url;//音基
    public static final String BOUTIQUE_CLASS_URL = WebUrl.BOUTIQUE_CLASS.url;//精品课程
    public static final String ANIME_CLASS_URL = WebUrl.ANIME_CLASS.url;//动漫课程
    public static final String EXAM_LIST_URL = WebUrl.EXAM_LIST.url;//学科评测
    /**
     * The exam list address with the tab=1 query appended; routeUrl's fallback branch posts a
     * join-exam event when a link is a substring of it.
     */
    public static final String EXAM_LIST_TAB_URL = WebUrl.EXAM_LIST.url + "?tab=1";//学科评测
    public static final String DETAIL_URL = WebUrl.DETAIL.url;//测评详情
    public static final String LIST_URL = WebUrl.LIST.url;//测评列表

    /**
     * Opens a banner's jump link and passes the banner's page type as routeUrl's tabIndex. A dead
     * context, a null banner or an empty link returns without doing anything. localVars is
     * forwarded unchanged as the WebView parameters.
     */
    public static void openBanner(Context context, BannerBean bannerBean, String[]... localVars) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        if (bannerBean == null || TextUtils.isEmpty(bannerBean.getJumpUrl())) {
            return;
        }
        routeUrl(context, bannerBean.getJumpUrl(), bannerBean.getPageType(), localVars);
    }

    /**
     * Uses the same guards as openBanner, then routes with tab index 0, so an http link opens with
     * page type 0.
     */
    public static void openUrl(Context context, String jumpUrl) {
        if (!ContextUtils.isContextAlive(context)) {
            return;
        }
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        openUrlWithTab(context, jumpUrl, 0);
    }

    /**
     * Unlike openUrl, this does not check whether the context is alive, so direct callers must
     * pass a usable one; the WebView parameters are a single empty array.
     */
    public static void openUrlWithTab(Context context, String jumpUrl, int tabIndex) {
        routeUrl(context, jumpUrl, tabIndex, new String[][]{new String[]{}});
    }



    /**
     * 链接路由跳转
     *
     * @param context          上下文
     * @param jumpUrl          链接地址，支持 http(s) 和 应用内跳转链接（形如：scheme://host/path?param1=value1&param2=value2），无法识别的非 http 链接提示升级
     * @param tabIndex         使用内置webview打开时传入的页面类型
     * @param param            使用内置webview打开时传入的参数
     */
    public static void routeUrl(Context context, String jumpUrl, int tabIndex, String[]... param) {
        // Empty or null links are ignored before parsing.
        if (TextUtils.isEmpty(jumpUrl)) {
            return;
        }
        Uri parsedUrl = Uri.parse(jumpUrl);
        // The bare word practiceRoom is tested before the route lookup. It has no scheme or host,
        // so it would otherwise build the key nullpracticeRoom and fall through to the upgrade
        // toast.
        if (jumpUrl.equals("practiceRoom")) {
            context.startActivity(new Intent(context, MusicLibActivity.class).putExtra("type", 2));
            return;
        }
        String route = parsedUrl.getHost() + parsedUrl.getPath();
        switch (route) {
            case "home/appIndex":
                context.startActivity(new Intent(context, PracticeNewHomeActivity.class));
                break;
            case "textbook/bookDetails":
                // A missing or non-numeric bookId is caught and leaves the id at 0, so the detail
                // screen still opens with id 0.
                long bookId = 0;
                try {
                    bookId = Long.parseLong(parsedUrl.getQueryParameter("bookId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                context.startActivity(new Intent(context, MusicDetailActivity.class).putExtra("id", bookId));
                break;
            case "practicing/practicingPage":
                // Fetches the music asynchronously and enters the classroom from the main-thread
                // callback. The context must be an Activity, because the callback casts it.
                String musicId = parsedUrl.getQueryParameter("musicId");
                MusicInfoLoader.fetchMusicInfo(musicId, new MusicInfoLoader.MusicInfoCallback() {
                    @Override
                    public void onMusicInfo(MusicBean musicInfo) {
                        ClassRoomActivity.enterClassRoom((Activity) context, musicInfo);
                    }
                });
                break;
            case "home/weekReport":
                //跳转周报
                context.startActivity(new Intent(context, MyCourseWeeklyActivity.class));
                break;
            case "search/searchPage":
                context.startActivity(new Intent(context, SearchActivity.class));
                break;
            case "taskCneter/taskCenterPage":
                Intent intent7 = new Intent(context, TaskCenterVActivity.class);
                context.startActivity(intent7);
                break;
            case "home/musicLibrary":
                // Sets static flags on AppUtils and TtsConfig before launching. voiceTaskId is
                // replaced only when the link carries one, so a link without it sends whatever id
                // was stored earlier.
                AppUtils.voiceTaskEnabled = true;
                TtsConfig.enabled = true;
                if (parsedUrl.getQueryParameter("voiceTaskId") != null) {
                    AppUtils.voiceTaskId = parsedUrl.getQueryParameter("voiceTaskId");
                }
                // tabIndex and seriesId each default to 0 when absent or unparseable; for example,
                // tabIndex=2&seriesId=abc gives type 2 and seriesId 0.
                int type = 0;
                long seriesId = 0;
                try {
                    type = Integer.parseInt(parsedUrl.getQueryParameter("tabIndex"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    seriesId = Long.parseLong(parsedUrl.getQueryParameter("seriesId"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent3 = new Intent(context, MusicLibActivity.class);
                intent3.putExtra("type", type)
                        .putExtra("SeriesId", seriesId)
                        .putExtra("voiceTaskId", AppUtils.voiceTaskId)
                        .putExtra("FROM_ENTER", "VOICE_TASK");
                context.startActivity(intent3);
                break;
            case "home/goToPractice":
                context.startActivity(new Intent(context, PlayActivity.class));
                break;
            case "musicLiteracy/questionBank":
                //音基跳转
                MusicBaseEntryBean itemData = new MusicBaseEntryBean();
                String seriesId1 = parsedUrl.getQueryParameter("seriesId");
                String institution = parsedUrl.getQueryParameter("institution");
                String productId = parsedUrl.getQueryParameter("productId");
                String title = parsedUrl.getQueryParameter("title");
                String level = parsedUrl.getQueryParameter("level");
                itemData.setSeriesId(seriesId1);
                itemData.setTitle(title);
                itemData.setProductId(productId);
                itemData.setInstitution(institution);
                itemData.setLevel(level);
                Intent intent2 = new Intent(context, MusicBaseCourseActivity.class);
                intent2.putExtra("obj", itemData);
                context.startActivity(intent2);
                break;
            case "musicLiteracy/animationClass":
                //动漫课程
                String videoId = parsedUrl.getQueryParameter("videoId");
                RetrofitClient.getApiService().getAnimationClassList()
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new ApiDisposableObserver<BaseResponse<ArrayList<AnimationCourseBean.VideoInfo>>>() {
                            @Override
                            public void onResult(BaseResponse<ArrayList<AnimationCourseBean.VideoInfo>> result) {
                                if (result != null && result.getResult() != null) {
                                    // The break after a match leaves only the inner loop, so the
                                    // scan goes on through later groups. A match opens the detail
                                    // screen only when the user is logged in. The screen gets the
                                    // group's full video list, its tag name and the match's
                                    // position in that list as index.
                                    for (AnimationCourseBean.VideoInfo videoInfo : result.getResult()) {
                                        for (int i = 0; i < videoInfo.getClassVideoVOList().size(); i++) {
                                            AnimationCourseBean.CourseInfo info = videoInfo.getClassVideoVOList().get(i);
                                            if (info != null) {
                                                if (videoId != null && videoId.equals(String.valueOf(info.getVideoId()))) {
                                                    if (AppUtils.isLoggedIn(context)) {
                                                        Intent intent = new Intent(context, AnimalVideoDetailActivity.class);
                                                        intent.putParcelableArrayListExtra("data", videoInfo.getClassVideoVOList());
                                                        intent.putExtra("productName", videoInfo.getTagName());
                                                        intent.putExtra("index", i);
                                                        context.startActivity(intent);
                                                    }
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });

                break;
            case "musicLiteracy/excellentCourse":
                //精品课程
                String id = parsedUrl.getQueryParameter("id");
                String productName = parsedUrl.getQueryParameter("productName");
                // An absent id returns early and a non-integer id returns after logging, so
                // neither opens a screen; id=12 opens the course with productId 12.
                if (TextUtils.isEmpty(id)) return;
                int courseId;
                try {
                    courseId = Integer.parseInt(id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                Intent intent1 = new Intent(context, MusicVideoActivity.class);
                intent1.putExtra("productId", courseId);
                intent1.putExtra("productName", productName);
                context.startActivity(intent1);
                break;
            case "pianoHero/medal":
                //勋章详情
                String medalId = parsedUrl.getQueryParameter("medalId");
                // medalId is appended without encoding; when it is absent, the text null is
                // appended.
                WebViewActivity.openWebViewWithMusic(context, AppConfig.aiUrl + "/aiTraining/medal/detail?medalId=" + medalId, true, null);
                break;
            case "funExercises/mainPage":
                //趣味练习
                Intent intent4 = new Intent(context, FunToPracticeActivity.class);
                context.startActivity(intent4);
                break;
            default:
                // Any link that starts with http, https included, opens in the in-app WebView. The
                // boolean argument is true only when tabIndex is 4.
                if (jumpUrl.startsWith("http")) {
                    // contains tests whether the link is a substring of the tab URL. The tab URL
                    // itself and any prefix of it, such as the plain exam list address, post the
                    // join event before the page opens.
                    if (EXAM_LIST_TAB_URL.contains(jumpUrl)) {
                        RxBus.getInstance().post(new EventBean(EventBean.EVENT_JOIN_EXAM_LIST, "joinExamList"));
                    }
                    WebViewActivity.openWebViewWithPageType(context, jumpUrl, tabIndex == 4, tabIndex, (MusicBean) null, param);
                    return;
                }
                ToastUtils2.showShort("当前版本过低，请升级后访问");
                break;
        }
    }
}
