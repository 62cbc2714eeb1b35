/*
 * Declares the app's HTTP backend as a Retrofit interface: each abstract method is one endpoint,
 * and Retrofit builds the implementation at runtime from the annotations. Every method except
 * getSvgImage sends a POST to a path relative to the base URL. Each passes its argument, if any,
 * as a request body serialized by the configured converter, and returns an RxJava Observable of
 * the decoded reply wrapped in BaseResponse. No state is kept here: base URL, converters, headers
 * and the call adapter all come from the Retrofit instance that creates the proxy. Paths and reply
 * types must therefore match both that setup and the server.
 */
package com.almeza.piano.http.service;

import com.renratra.pnlclass.bean.LastPracticingBean;
import com.almeza.piano.bean.AdBean;
import com.almeza.piano.bean.AnimationCourseBean;
import com.almeza.piano.bean.BackupTokenBean;
import com.almeza.piano.bean.BindInfoBean;
import com.almeza.piano.bean.BookBean;
import com.almeza.piano.bean.BookResp;
import com.almeza.piano.bean.CallStatusBean;
import com.almeza.piano.bean.CategoryInfo;
import com.almeza.piano.bean.CentralCInfoBean;
import com.almeza.piano.bean.ClassAlertBean;
import com.almeza.piano.bean.ComboBean;
import com.almeza.piano.bean.CountryCodeResp;
import com.almeza.piano.bean.CourseBean;
import com.almeza.piano.bean.CourseProgressInfoBean;
import com.almeza.piano.bean.DateListBean;
import com.almeza.piano.bean.DownloadInfo;
import com.almeza.piano.bean.ExamGradeResult;
import com.almeza.piano.bean.ExamResultBean;
import com.almeza.piano.bean.ExamRulesBean;
import com.almeza.piano.bean.FeedBackQTBean;
import com.almeza.piano.bean.FocusPersonBean;
import com.almeza.piano.bean.FollowerBean;
import com.almeza.piano.bean.H5ResBean;
import com.almeza.piano.bean.HomeBean;
import com.almeza.piano.bean.HomeFavoriteResp;
import com.almeza.piano.bean.HomeTeachingBean;
import com.almeza.piano.bean.HomeworkListBean;
import com.almeza.piano.bean.HwOrderBean;
import com.almeza.piano.bean.IndexInfo;
import com.almeza.piano.bean.InternetCheckResourceBean;
import com.almeza.piano.bean.InvitationCodeBean;
import com.almeza.piano.bean.InvitedQrCodeBean;
import com.almeza.piano.bean.KeySignatureBean;
import com.almeza.piano.bean.LightDetectionBean;
import com.almeza.piano.bean.LoginBean;
import com.almeza.piano.bean.LogoutBean;
import com.almeza.piano.bean.MedalAlertBean;
import com.almeza.piano.bean.MedalBean;
import com.almeza.piano.bean.MockBean;
import com.almeza.piano.bean.MockResultBean;
import com.almeza.piano.bean.ModelInfoBean;
import com.almeza.piano.bean.ModelReportBean;
import com.almeza.piano.bean.MsgCountBean;
import com.almeza.piano.bean.MusicBaseCourseCategoryBean;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.almeza.piano.bean.MusicBaseEntryBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.MusicDetailBean;
import com.almeza.piano.bean.MusicInBook;
import com.almeza.piano.bean.MusicResp;
import com.almeza.piano.bean.MusicSharePopupBean;
import com.almeza.piano.bean.MusicVideoBean;
import com.almeza.piano.bean.MyWeeklyBean;
import com.almeza.piano.bean.OrgUserBean;
import com.almeza.piano.bean.PianoThresholdBean;
import com.almeza.piano.bean.PlayBean;
import com.almeza.piano.bean.PracticeHomeBean;
import com.almeza.piano.bean.ProfileBean;
import com.almeza.piano.bean.ProtocolBean;
import com.almeza.piano.bean.QiNiuTokenBean;
import com.almeza.piano.bean.QrCodeInfoBean;
import com.almeza.piano.bean.RankPeriodBean;
import com.almeza.piano.bean.RankStatusBean;
import com.almeza.piano.bean.ReadStatusBean;
import com.almeza.piano.bean.RecentPracticeCourseBean;
import com.almeza.piano.bean.RecordListBean;
import com.almeza.piano.bean.SearchBean;
import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.bean.SearchRecordBean;
import com.almeza.piano.bean.SearchResp;
import com.almeza.piano.bean.SeasonRankResp;
import com.almeza.piano.bean.SeriesBean;
import com.almeza.piano.bean.SettingDetectBean;
import com.almeza.piano.bean.SwitchMusicBean;
import com.almeza.piano.bean.TaskBean;
import com.almeza.piano.bean.TokenBean;
import com.almeza.piano.bean.TopicBean;
import com.almeza.piano.bean.TopicResp;
import com.almeza.piano.bean.UserAuthBean;
import com.almeza.piano.bean.UserBaseInfo;
import com.almeza.piano.bean.UserBean;
import com.almeza.piano.bean.UserCenterBannerBean;
import com.almeza.piano.bean.UserGradeInfo;
import com.almeza.piano.bean.UserStatus;
import com.almeza.piano.bean.VersionBean;
import com.almeza.piano.bean.WeekLabeBean;
import com.almeza.piano.bean.WorkDetailBean;
import com.almeza.piano.bean.ZhengOffsetBean;
import com.almeza.piano.http.BaseResponse;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface ApiService {

    /**
     * Paths carry no leading slash, so Retrofit resolves them against the base URL including its
     * path segment; adding a slash would discard any path the base URL has. Observable return
     * types need an RxJava 2 call adapter on the Retrofit instance. With the standard adapter,
     * each subscription starts a fresh request, and a non-2xx status arrives as an HttpException
     * in onError. Methods without a parameter still send a POST, with an empty body.
     */
    @POST("v1/login/getCountryCodeInfo")
    Observable<BaseResponse<List<CountryCodeResp>>> getCountryCodeInfo();

    /**
     * A Map body is untyped: key names and value types are not checked at compile time and reach
     * the converter as given, so a misspelt key or wrong value type only shows up in the server's
     * reply.
     */
    @POST("v1/login/isOrgUser")
    Observable<BaseResponse<OrgUserBean>> isOrgUser(@Body Map<String, Object> map);

    /**
     * Despite the query-style name, this posts to a v1/login endpoint rather than a query one, and
     * its reply decodes as BindInfoBean.
     */
    @POST("v1/login/huaweiLogin")
    Observable<BaseResponse<BindInfoBean>> queryBindInfo(@Body Map<String, Object> map);

    /**
     * A raw BaseResponse leaves the payload type unchecked, so the converter has no target class
     * for it; a caller that reads the data must cast it to the type it expects.
     */
    @POST("v1/login/otherLogin")
    Observable<BaseResponse> otherLogin(@Body Map<String, Object> map);

    /**
     * The Java name differs from the path, which is sendSmsCode; search call sites by getSmsCode
     * and the server by the path.
     */
    @POST("v1/login/sendSmsCode")
    Observable<BaseResponse> getSmsCode(@Body Map<String, Object> map);


    @POST("v1/login/callSmsCode")
    Observable<BaseResponse> callSmsCode(@Body Map<String, Object> map);

    @POST("v1/login/queryCallStatus")
    Observable<BaseResponse<CallStatusBean>> queryCallStatus(@Body Map<String, Object> map);

    /**
     * login, registerAndBindHW, loginX and oneKeylogin all decode into LoginBean, so a field
     * change in that class reaches all four sign-in flows at once.
     */
    @POST("v1/login/login")
    Observable<BaseResponse<LoginBean>> login(@Body Map<String, Object> map);

    @POST("v1/login/registerAndBindHuawei")
    Observable<BaseResponse<LoginBean>> registerAndBindHW(@Body Map<String, Object> map);

    @POST("v1/login/loginX")
    Observable<BaseResponse<LoginBean>> loginX(@Body Map<String, Object> map);

    @POST("v1/login/oneKeylogin")
    Observable<BaseResponse<LoginBean>> oneKeylogin(@Body Map<String, Object> map);

    /**
     * getUserUnReg posts to the path spelled "destory"; the literal must match the server exactly,
     * so correcting the spelling here alone would break the call.
     */
    @POST("v1/login/destory")
    Observable<BaseResponse<LogoutBean>> getUserUnReg(@Body Map<String, Object> map);

    @POST("v1/login/logout")
    Observable<BaseResponse<LogoutBean>> logout();

    /**
     * getUserInfo and getUserPerfectInfo post to the same path with the same reply type, so they
     * send identical requests and differ only in their name at call sites.
     */
    @POST("v1/user/getUserInfo")
    Observable<BaseResponse<UserBean>> getUserInfo();

    @POST("v1/user/getUserInfo")
    Observable<BaseResponse<UserBean>> getUserPerfectInfo();

    @POST("v1/user/delUserInfo")
    Observable<BaseResponse> delUserInfo();

    @POST("v1/user/updateUserInfo")
    Observable<BaseResponse> updateUserInfo(@Body Map<String, Object> map);

    @POST("v1/user/updateUserInfo2")
    Observable<BaseResponse> updateUserInfo2(@Body Map<String, Object> map);

    @POST("v1/user/getQrCodeInfo")
    Observable<BaseResponse<QrCodeInfoBean>> getQrCodeInfo();


    /**
     * getCourseList posts to eliteList and decodes a list of the nested type
     * CourseBean.CourseDetail, not of CourseBean itself.
     */
    @POST("v1/combo/eliteList")
    Observable<BaseResponse<List<CourseBean.CourseDetail>>> getCourseList();

    @POST("v1/combo/comboList")
    Observable<BaseResponse<List<ComboBean>>> comboList(@Body Map<String, Object> map);

    /**
     * getMusicVideo posts to eliteInfo, not to a path with its own name, and decodes a list of
     * MusicVideoBean.
     */
    @POST("v1/combo/eliteInfo")
    Observable<BaseResponse<List<MusicVideoBean>>> getMusicVideo(@Body Map<String, Object> map);

    /**
     * uploadSong posts under v1/score rather than a music or book path; the untyped reply means
     * callers can only check the envelope generically.
     */
    @POST("v1/score/upload")
    Observable<BaseResponse> uploadSong(@Body Map<String, Object> map);

    @POST("v1/combo/payCallbackForHuawei")
    Observable<BaseResponse> payCallbackForHuawei(@Body Map<String, Object> map);

    /**
     * reportPushId, reportPushSwitch and callReport share the v1/push prefix and all use raw
     * replies; reportPushSwitch posts to setPushOpen.
     */
    @POST("v1/push/report")
    Observable<BaseResponse> reportPushId(@Body Map<String, Object> map);

    @POST("v1/push/setPushOpen")
    Observable<BaseResponse> reportPushSwitch(@Body Map<String, Object> map);

    @POST("v1/push/callReport")
    Observable<BaseResponse> callReport(@Body Map<String, Object> map);

    /**
     * seasonRank is the only rank call that decodes a typed list wrapper, SeasonRankResp;
     * dropMusicSeasonRank below returns a raw reply.
     */
    @POST("v1/rank/seasonRank")
    Observable<BaseResponse<SeasonRankResp>> seasonRank(@Body Map<String, Object> map);

    @POST("v1/rank/dropMusicSeasonRank")
    Observable<BaseResponse> dropMusicSeasonRank(@Body Map<String, Object> map);

    /**
     * openUserRank and closeUserRank take no body, so the requested state is carried only by which
     * path is called; toggling means choosing between the two methods.
     */
    @POST("v1/rank/openUserRank")
    Observable<BaseResponse> openUserRank();

    @POST("v1/rank/closeUserRank")
    Observable<BaseResponse> closeUserRank();

    @POST("v1/rank/getRankPeriod")
    Observable<BaseResponse<RankPeriodBean>> getRankPeriod();

    @POST("v1/rank/queryRankStatus")
    Observable<BaseResponse<RankStatusBean>> queryRankStatus();

    /**
     * getUnreadNum and closeOn (further down) both post under v1/intelCustomerService and both
     * take a map body.
     */
    @POST("v1/intelCustomerService/getUnreadNum")
    Observable<BaseResponse<MsgCountBean>> getUnreadNum(@Body Map<String, Object> map);

    @POST("v1/login/userAuthInfo")
    Observable<BaseResponse<UserAuthBean>> userAuthInfo();

    @POST("v1/index/getUserIndexInfo")
    Observable<BaseResponse<UserBean>> getUserIndexInfo();

    @POST("v1/index/userStatus")
    Observable<BaseResponse<UserStatus>> userStatus();

    /**
     * The Java name ends in State while the path ends in checkClassStatus; the reply is raw.
     */
    @POST("v1/class/checkClassStatus")
    Observable<BaseResponse> checkClassState();

    /**
     * classAlert and classAlertV2 decode the same ClassAlertBean from two different paths, so that
     * class has to fit both replies.
     */
    @POST("v1/user/classAlert")
    Observable<BaseResponse<ClassAlertBean>> classAlert();

    @POST("v1/musicBase/courseAlert")
    Observable<BaseResponse<ClassAlertBean>> classAlertV2();

    /**
     * submitPitchMark and queryPitchMark decode their payload as a plain String; any structure
     * inside it has to be parsed by the caller.
     */
    @POST("v1/game/submitPitchMark")
    Observable<BaseResponse<String>> submitPitchMark(@Body Map<String, Object> map);

    @POST("v1/game/queryPitchMark")
    Observable<BaseResponse<String>> queryPitchMark(@Body Map<String, Object> map);

    @POST("v1/index/pianoThreshold")
    Observable<BaseResponse<PianoThresholdBean>> pianoThreshold();

    /**
     * guideQuery and guideSave both decode an Integer[] payload, a boxed element type, so a caller
     * unboxing elements should be ready for a null entry.
     */
    @POST("v1/guide/query")
    Observable<BaseResponse<Integer[]>> guideQuery();

    @POST("v1/guide/save")
    Observable<BaseResponse<Integer[]>> guideSave(@Body Map<String, Object> map);

    @POST("v1/user/getAppVersion")
    Observable<BaseResponse<VersionBean>> getAppVersion();

    @POST("v1/index/pianoStatus")
    Observable<BaseResponse<SettingDetectBean>> pianoDetectStatus();

    /**
     * appVerticalHomeInfo posts to v1/index/info and decodes HomeBean, while getNoLoginIndexInfo
     * uses its own path and IndexInfo type, so the two home payloads are parsed separately.
     */
    @POST("v1/index/info")
    Observable<BaseResponse<HomeBean>> appVerticalHomeInfo();

    @POST("v1/index/getNoLoginIndexInfo")
    Observable<BaseResponse<IndexInfo>> getNoLoginIndexInfo();

    @POST("v1/index/getAdNote")
    Observable<BaseResponse<List<AdBean>>> getAdNote(@Body Map<String, Object> map);

    @POST("v1/index/getFavorite")
    Observable<BaseResponse<HomeFavoriteResp>> getFavorite(@Body Map<String, Object> map);

    @POST("v1/index/wechatRecord")
    Observable<BaseResponse> wechatRecord(@Body Map<String, Object> map);

    /**
     * The declared ArrayList, not List, is the type the converter is asked to build; changing it
     * to List alters only the declared type, not the path.
     */
    @POST("v1/animationClass/getClassList")
    Observable<BaseResponse<ArrayList<AnimationCourseBean.VideoInfo>>> getAnimationClassList();

    @POST("v1/index/getProtocolInfo")
    Observable<BaseResponse<ProtocolBean>> getProtocolVersion();

    @POST("v1/index/getRecentPractice")
    Observable<BaseResponse<RecentPracticeCourseBean>> getRecentPractice(@Body Map<String, Object> map);

    @POST("v1/combo/getWechatInfo")
    Observable<BaseResponse<PracticeHomeBean>> getWechatInfo();

    @POST("v1/pianoTrain/getSimpleData")
    Observable<BaseResponse<PlayBean>> getSimpleData();

    /**
     * bookList, hotSeriesList, seriesList and musicList take a map body, while categoryList takes
     * none; musicList returns the MusicResp wrapper rather than a bare list.
     */
    @POST("v1/book/bookList")
    Observable<BaseResponse<List<BookBean>>> bookList(@Body Map<String, Object> map);

    @POST("v1/book/categoryList")
    Observable<BaseResponse<List<CategoryInfo>>> categoryList();

    @POST("v1/book/hotSeriesList")
    Observable<BaseResponse<List<SeriesBean>>> hotSeriesList(@Body Map<String, Object> map);

    @POST("v1/book/seriesList")
    Observable<BaseResponse<List<SeriesBean>>> seriesList(@Body Map<String, Object> map);

    @POST("v1/book/musicList")
    Observable<BaseResponse<MusicResp>> musicList(@Body Map<String, Object> map);

    /**
     * musicDetail lives under v1/class while getMusicInfo below uses v1/book, and they decode
     * different types, MusicDetailBean and MusicBean.
     */
    @POST("v1/class/musicDetail")
    Observable<BaseResponse<MusicDetailBean>> musicDetail(@Body Map<String, Object> map);

    @POST("v1/book/musicInfo")
    Observable<BaseResponse<MusicBean>> getMusicInfo(@Body Map<String, Object> map);

    @POST("v1/class/saveClassAudio")
    Observable<BaseResponse> saveClassAudio(@Body Map<String, Object> map);

    @POST("v1/user/submitPoints")
    Observable<BaseResponse> submitPoints(@Body Map<String, Object> map);

    @POST("v1/search/searchBookOrMusic")
    Observable<BaseResponse<SearchResp>> searchBookOrMusic(@Body Map<String, Object> map);

    /**
     * getNewModel and getNewGameFile post to the same path with the same body and reply types, so
     * any difference in their results comes only from the map each caller builds.
     */
    @POST("v1/model/getNewModel")
    Observable<BaseResponse<ModelInfoBean>> getNewModel(@Body Map<String, Object> map);

    @POST("v1/model/getNewModel")
    Observable<BaseResponse<ModelInfoBean>> getNewGameFile(@Body Map<String, Object> map);

    /**
     * modelReport takes a ModelReportBean as its body instead of a map, so the request fields are
     * fixed by that class and serialized by the converter.
     */
    @POST("v1/model/modelReport")
    Observable<BaseResponse<String>> modelReport(@Body ModelReportBean bean);

    /**
     * getBackupToken posts to a path under v1/third whose name differs from the method;
     * getQiNiuToken below uses the same prefix and a different reply type.
     */
    @POST("v1/third/getOssToken")
    Observable<BaseResponse<BackupTokenBean>> getBackupToken(@Body Map<String, Object> map);

    @POST("v1/third/getQiniuToken")
    Observable<BaseResponse<QiNiuTokenBean>> getQiNiuToken(@Body Map<String, Object> map);

    /**
     * unpaidOrderList takes no body and decodes a list of HwOrderBean.
     */
    @POST("v1/combo/unpaidOrderList")
    Observable<BaseResponse<List<HwOrderBean>>> unpaidOrderList();

    /**
     * Favorites come in save, delete and query triples for books and for music; only the query
     * calls decode a typed payload, and queryIsFavorite returns a raw reply.
     */
    @POST("v1/favorite/saveFavoriteBook")
    Observable<BaseResponse> saveFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/delFavoriteBook")
    Observable<BaseResponse> delFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/queryFavoriteBook")
    Observable<BaseResponse<List<BookBean>>> queryFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/saveFavoriteMusic")
    Observable<BaseResponse> saveFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/delFavoriteMusic")
    Observable<BaseResponse> delFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/queryFavoriteMusic")
    Observable<BaseResponse<MusicResp>> queryFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/queryIsFavorite")
    Observable<BaseResponse> queryIsFavorite(@Body Map<String, Object> map);

    /**
     * searchNormal takes no body and decodes a String payload, unlike the other search calls,
     * which decode typed beans or lists.
     */
    @POST("v1/search/searchNormal")
    Observable<BaseResponse<String>> searchNormal();

    /**
     * searchBooks and searchMusics post to the paths ending in New; books come back in the
     * BookResp wrapper, music as a bare list of MusicBean.
     */
    @POST("v1/search/searchBooksNew")
    Observable<BaseResponse<BookResp>> searchBooks(@Body Map<String, Object> map);

    @POST("v1/search/searchMusicsNew")
    Observable<BaseResponse<List<MusicBean>>> searchMusics(@Body Map<String, Object> map);

    @POST("v1/search/hotSearchs")
    Observable<BaseResponse<List<String>>> hotSearchs();

    @POST("v1/search/searchKeyHistory")
    Observable<BaseResponse<List<SearchRecordBean>>> searchKeyHistory(@Body Map<String, Object> map);

    /**
     * searchMusicsByPhoto decodes SearchMusicByPhotoBean, while photoSearchCallback posts to a
     * separate path and decodes only a String.
     */
    @POST("v1/search/searchMusicsByPhoto")
    Observable<BaseResponse<SearchMusicByPhotoBean>> searchMusicsByPhoto(@Body Map<String, Object> map);

    @POST("v1/search/photoSearchCallback")
    Observable<BaseResponse<String>> photoSearchCallback(@Body Map<String, Object> map);

    @POST("v1/search/delSearchKeyHistory")
    Observable<BaseResponse> delSearchKeyHistory(@Body Map<String, Object> map);

    @POST("v1/search/searchAll")
    Observable<BaseResponse<List<SearchBean>>> searchAll(@Body Map<String, Object> map);

    @POST("v1/search/searchMusicInBook")
    Observable<BaseResponse<MusicInBook>> searchMusicInBook(@Body Map<String, Object> map);

    /**
     * Reading and writing this data use unrelated paths: getCentralCInfo reads centerCInfo, while
     * saveCentralCInfo writes to submitFreqOffsetScale and gets a String back.
     */
    @POST("v1/user/centerCInfo")
    Observable<BaseResponse<CentralCInfoBean>> getCentralCInfo();

    @POST("v1/user/getUserCenterBanner")
    Observable<BaseResponse<UserCenterBannerBean>> getUserCenterBanner();

    @POST("v1/user/submitFreqOffsetScale")
    Observable<BaseResponse<String>> saveCentralCInfo(@Body Map<String, Object> map);

    /**
     * getScore posts to class/simulationPredict but decodes InternetCheckResourceBean, the same
     * type getInternetCheckResource uses, so that class has to fit both replies.
     */
    @POST("v1/class/simulationPredict")
    Observable<BaseResponse<InternetCheckResourceBean>> getScore(@Body Map<String, Object> map);

    /**
     * zhengOffsetInfo reads under v1/user, whereas saveKeySignatures and keySignatures below use
     * the v1/zhengOffset prefix.
     */
    @POST("v1/user/zhengOffsetInfo")
    Observable<BaseResponse<ZhengOffsetBean>> zhengOffsetInfo();

    /***record_list*/
    @POST("v1/album/getAlbumList")
    Observable<BaseResponse<RecordListBean>> getAlbumList(@Body Map<String, Object> map);

    /**
     * deleteAlbum and uploadAlbum return raw replies, so only getAlbumList above decodes album
     * data.
     */
    @POST("v1/album/deleteAlbum")
    Observable<BaseResponse> deleteAlbum(@Body Map<String, Object> map);

    @POST("v1/album/uploadAlbum")
    Observable<BaseResponse> uploadAlbum(@Body Map<String, Object> map);

    /***task_list*/
    @POST("v1/mall/taskIndex")
    Observable<BaseResponse<TaskBean>> getTaskData();

    /**
     * kickOutUser posts to class/ensureUse with no body; the Java name and the path differ, so
     * search both when tracing it.
     */
    @POST("v1/class/ensureUse")
    Observable<BaseResponse> kickOutUser();

    @POST("v1/zhengOffset/saveKeySignatures")
    Observable<BaseResponse> saveKeySignatures(@Body Map<String, Object> map);

    @POST("v1/zhengOffset/keySignatures")
    Observable<BaseResponse<KeySignatureBean>> keySignatures();

    @POST("v1/index/h5Resource")
    Observable<BaseResponse<H5ResBean>> h5Resource();

    @POST("v1/network/detect/getResource")
    Observable<BaseResponse<InternetCheckResourceBean>> getInternetCheckResource();

    /**
     * saveTaskStatus posts to mall/taskDone and receiveCrystal to mall/taskDraw; both take a map
     * and return raw replies.
     */
    @POST("v1/mall/taskDone")
    Observable<BaseResponse> saveTaskStatus(@Body Map<String, Object> map);

    @POST("v1/mall/taskDraw")
    Observable<BaseResponse> receiveCrystal(@Body Map<String, Object> map);

    @POST("v1/class/saveLastClass")
    Observable<BaseResponse> savePracticingLog(@Body Map<String, Object> map);

    /**
     * LastPracticingBean comes from a different package than the other beans, so a change there
     * alters how this reply is decoded.
     */
    @POST("v1/class/queryLastExercise")
    Observable<BaseResponse<LastPracticingBean>> getLastPracticing(@Body Map<String, Object> map);

    /**
     * taskDoneList lives under v1/class, not v1/mall like the other task calls, and decodes a
     * String.
     */
    @POST("v1/class/taskDoneList")
    Observable<BaseResponse<String>> taskDoneList();

    @GET
    Observable<ResponseBody> getSvgImage(@Url String imageUrl);

    /**
     * getRecommendTeaching posts to book/recommend with no body and decodes HomeTeachingBean.
     */
    @POST("v1/book/recommend")
    Observable<BaseResponse<HomeTeachingBean>> getRecommendTeaching();

    @POST("v1/book/downloadNotify")
    Observable<BaseResponse> downloadNotify(@Body Map<String, Object> map);

    /**
     * Recent books and music each pair a listing with a delete; recent music comes back in the
     * MusicResp wrapper like musicList, and recent books as a bare list.
     */
    @POST("v1/book/booksRecently")
    Observable<BaseResponse<List<BookBean>>> booksRecently(@Body Map<String, Object> map);

    @POST("v1/book/delBookRecently")
    Observable<BaseResponse> delBookRecently(@Body Map<String, Object> map);

    @POST("v1/book/musicsRecently")
    Observable<BaseResponse<MusicResp>> musicsRecently(@Body Map<String, Object> map);

    @POST("v1/book/delMusicRecently")
    Observable<BaseResponse> delMusicRecently(@Body Map<String, Object> map);

    @POST("v1/book/getDownloadInfo")
    Observable<BaseResponse<DownloadInfo>> getDownloadInfo(@Body Map<String, Object> map);

    /**
     * setMusicLabel writes a label yet decodes a SwitchMusicBean payload from the reply.
     */
    @POST("v1/musicLabel/setMusicLabel")
    Observable<BaseResponse<SwitchMusicBean>> setMusicLabel(@Body Map<String, Object> map);

    @POST("v1/intelCustomerService/closeOn")
    Observable<BaseResponse> closeOn(@Body Map<String, Object> map);

    /**
     * getWeekReportList and getStudentWeekReportList both decode MyWeeklyBean, and both label
     * calls decode WeekLabeBean, though the student label call posts to studentWeekReportDays.
     */
    @POST("v1/report/weekReportList")
    Observable<BaseResponse<MyWeeklyBean>> getWeekReportList(@Body Map<String, Object> map);

    @POST("v1/report/weekReportLabelList")
    Observable<BaseResponse<WeekLabeBean>> getWeekLabelList();

    @POST("v1/report/studentWeekReportList")
    Observable<BaseResponse<MyWeeklyBean>> getStudentWeekReportList(@Body Map<String, Object> map);

    @POST("v1/report/studentWeekReportDays")
    Observable<BaseResponse<WeekLabeBean>> getStudentWeekLabelList();

    @POST("v1/user/notAlert")
    Observable<BaseResponse> notAlert();

    /**
     * createProfile and updateProfile take map bodies and return raw replies, while getProfile
     * below reads the result as ProfileBean.
     */
    @POST("v1/student/createProfile")
    Observable<BaseResponse> createProfile(@Body Map<String, Object> map);

    @POST("v1/student/updateProfile")
    Observable<BaseResponse> updateProfile(@Body Map<String, Object> map);

    @POST("v1/student/invitedQrCode")
    Observable<BaseResponse<InvitedQrCodeBean>> getInvitedQrCode();

    @POST("v1/student/myProfile")
    Observable<BaseResponse<ProfileBean>> getProfile();

    @POST("v1/third/getTTSToken")
    Observable<BaseResponse<TokenBean>> getTTSToken();

    /**
     * getFollowers decodes a bare list, while getConcernedList decodes the FocusPersonBean wrapper
     * with no body.
     */
    @POST("v1/student/getFollowers")
    Observable<BaseResponse<List<FollowerBean>>> getFollowers(@Body Map<String, Object> map);

    @POST("v1/student/followStudent")
    Observable<BaseResponse> followStudent(@Body Map<String, Object> map);

    @POST("v1/student/getConcernedList")
    Observable<BaseResponse<FocusPersonBean>> getConcernedList();

    @POST("v1/student/switchCurrentConcernedStudent")
    Observable<BaseResponse> switchCurrentConcernedStudent(@Body Map<String, Object> map);

    /**
     * The homework calls all post under v1/homework; the path homewordDone keeps that exact
     * spelling, which must match the server.
     */
    @POST("v1/homework/dateList")
    Observable<BaseResponse<DateListBean>> getHomeDateList(@Body Map<String, Object> map);

    @POST("v1/homework/readStatus")
    Observable<BaseResponse<ReadStatusBean>> readStatus();

    @POST("v1/homework/list")
    Observable<BaseResponse<HomeworkListBean>> homeworkList(@Body Map<String, Object> map);

    @POST("v1/homework/detail")
    Observable<BaseResponse<WorkDetailBean>> homeworkDetail(@Body Map<String, Object> map);

    @POST("v1/homework/homewordDone")
    Observable<BaseResponse> homewordDone(@Body Map<String, Object> map);

    @POST("v1/homework/assign")
    Observable<BaseResponse> assignHomework(@Body Map<String, Object> map);

    @POST("v1/homework/finishByVideo")
    Observable<BaseResponse> finishByVideo(@Body Map<String, Object> map);

    @POST("v1/homework/delete")
    Observable<BaseResponse> homeworkDelete(@Body Map<String, Object> map);

    @POST("v1/homework/delAnswerReport")
    Observable<BaseResponse> delAnswerReport(@Body Map<String, Object> map);

    @POST("v1/homework/delAnswerVideo")
    Observable<BaseResponse> delAnswerVideo(@Body Map<String, Object> map);

    /**
     * getMusicBaseList, getMusicBaseCourseCategoryList and getMusicBaseCourseInfoList all declare
     * ArrayList payloads; the category call posts to subjectList.
     */
    @POST("v1/musicBase/seriesList")
    Observable<BaseResponse<ArrayList<MusicBaseEntryBean>>> getMusicBaseList();

    @POST("v1/musicBase/subjectList")
    Observable<BaseResponse<ArrayList<MusicBaseCourseCategoryBean>>> getMusicBaseCourseCategoryList(@Body Map<String, Object> map);

    @POST("v1/musicBase/courseList")
    Observable<BaseResponse<ArrayList<MusicBaseCourseInfoBean>>> getMusicBaseCourseInfoList(@Body Map<String, Object> map);

    @POST("v1/musicBase/getCourseProgress")
    Observable<BaseResponse<CourseProgressInfoBean>> getCourseProgress(@Body Map<String, Object> map);

    @POST("v1/musicBase/savedCourseProgress")
    Observable<BaseResponse> saveMusicBasicProgress(@Body Map<String, Object> map);

    /**
     * courseExamList decodes a list of TopicBean, while examInfo below decodes the TopicResp
     * wrapper.
     */
    @POST("v1/musicBase/courseExamList")
    Observable<BaseResponse<List<TopicBean>>> courseExamList(@Body Map<String, Object> map);

    /**
     * getExamList and getTestList decode the same List of MockBean from two paths, examList and
     * gradeExamList.
     */
    @POST("v1/musicBase/examList")
    Observable<BaseResponse<List<MockBean>>> getExamList(@Body Map<String, Object> map);

    @POST("v1/musicBase/gradeExamList")
    Observable<BaseResponse<List<MockBean>>>getTestList(@Body Map<String, Object> map);

    /**
     * getTestResultList posts to examGradeList and decodes a list of MockResultBean, while
     * examGradeDetail below decodes a single ExamGradeResult.
     */
    @POST("v1/musicBase/examGradeList")
    Observable<BaseResponse<List<MockResultBean>>>getTestResultList(@Body Map<String, Object> map);

    @POST("v1/musicBase/examRule")
    Observable<BaseResponse<ExamRulesBean>> getExamRules(@Body Map<String, Object> map);

    @POST("v1/musicBase/examInfo")
    Observable<BaseResponse<TopicResp>> examInfo(@Body Map<String, Object> map);

    @POST("v1/musicBase/examSubmit")
    Observable<BaseResponse<ExamResultBean>> examSubmit(@Body Map<String, Object> map);

    @POST("v1/musicBase/examGradeDetail")
    Observable<BaseResponse<ExamGradeResult>> examGradeDetail(@Body Map<String, Object> map);

    /**
     * saveLightDetectionData is a write that still decodes a typed LightDetectionBean from the
     * reply.
     */
    @POST("v1/aiLightDetect/save")
    Observable<BaseResponse<LightDetectionBean>> saveLightDetectionData(@Body Map<String, Object> map);

    @POST("v1/index/saveFeedBack")
    Observable<BaseResponse> saveFeedBack(@Body Map<String, Object> map);

    @POST("v1/index/getFeedBackConfig")
    Observable<BaseResponse<List<FeedBackQTBean>>> getFeedBackConfig(@Body Map<String, Object> map);

    /**
     * saveHintStatus posts to savePitchStatus; the Java name and the path differ.
     */
    @POST("v1/index/savePitchStatus")
    Observable<BaseResponse> saveHintStatus(@Body Map<String, Object> map);

    @POST("v1/medal/medalWall")
    Observable<BaseResponse<MedalBean>> getMedalList();

    /**
     * getMedalDialog and saveMedalDialogState decode the same MedalAlertBean from medalAlert and
     * medalClick.
     */
    @POST("v1/medal/medalAlert")
    Observable<BaseResponse<MedalAlertBean>> getMedalDialog(@Body Map<String, Object> map);

    @POST("v1/medal/medalClick")
    Observable<BaseResponse<MedalAlertBean>> saveMedalDialogState(@Body Map<String, Object> map);

    @POST("v1/musicShare/homepagePopup")
    Observable<BaseResponse<MusicSharePopupBean>> musicSharePopup();

    /***network_detection**/
    @POST("v1/network/detect/saveModelResult")
    Observable<BaseResponse> saveModelResult(@Body Map<String,Object> map);

    /**
     * baseInfo returns UserBaseInfo, and updateBaseInfo takes that same class as its body, so an
     * object read here can be edited and posted back.
     */
    @POST("v1/user/baseInfo")
    Observable<BaseResponse<UserBaseInfo>> baseInfo();

    @POST("v1/user/updateBaseInfo")
    Observable<BaseResponse> updateBaseInfo(@Body UserBaseInfo bean);

    @POST("v1/user/gradeInfo")
    Observable<BaseResponse<UserGradeInfo>> gradeInfo();

    /**
     * Unlike updateBaseInfo, updateGradeInfo takes a map rather than the UserGradeInfo type that
     * gradeInfo returns.
     */
    @POST("v1/user/updateGradeInfo")
    Observable<BaseResponse> updateGradeInfo(@Body Map<String,Object> map);

    /**
     * The bind call takes a map body, while the unbind call sends none; both return raw replies.
     */
    @POST("v1/user/bindHuawei")
    Observable<BaseResponse> bindHWAccount(@Body Map<String,Object> map);

    @POST("v1/user/unbindHuawei")
    Observable<BaseResponse> unBindHWAccount();

    /**
     * invitationCode decodes InvitationCodeBean under v1/user, separate from getInvitedQrCode,
     * which uses v1/student.
     */
    @POST("v1/user/invitationCode")
    Observable<BaseResponse<InvitationCodeBean>> invitationCode();

    /**
     * submitPortrait takes a map body and returns a raw reply, so callers can only inspect the
     * envelope.
     */
    @POST("v1/user/submitPortrait")
    Observable<BaseResponse> submitPortrait(@Body Map<String,Object> map);
}
