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

import h.b.l_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import k.g0;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求接口
 */
public interface ApiService {

    /**
     * Every path here is relative, with no leading slash, so Retrofit resolves it against the base
     * URL of the client that builds this interface. Only the annotation string reaches the server:
     * renaming a method changes nothing in the request, while editing a path retargets every
     * caller of that method.
     */
    @POST("v1/login/getCountryCodeInfo")
    l_2<BaseResponse<List<CountryCodeResp>>> getCountryCodeInfo();

    @POST("v1/login/isOrgUser")
    l_2<BaseResponse<OrgUserBean>> isOrgUser(@Body Map<String, Object> map);

    /**
     * Posts to a login path despite the method name, and the reply is parsed as BindInfoBean
     * rather than LoginBean.
     */
    @POST("v1/login/huaweiLogin")
    l_2<BaseResponse<BindInfoBean>> queryBindInfo(@Body Map<String, Object> map);

    /**
     * This and the other raw BaseResponse returns give the converter no type for the data part, so
     * only the envelope fields are usable.
     */
    @POST("v1/login/otherLogin")
    l_2<BaseResponse> otherLogin(@Body Map<String, Object> map);

    @POST("v1/login/sendSmsCode")
    l_2<BaseResponse> getSmsCode(@Body Map<String, Object> map);


    @POST("v1/login/callSmsCode")
    l_2<BaseResponse> callSmsCode(@Body Map<String, Object> map);

    @POST("v1/login/queryCallStatus")
    l_2<BaseResponse<CallStatusBean>> queryCallStatus(@Body Map<String, Object> map);

    @POST("v1/login/login")
    l_2<BaseResponse<LoginBean>> login(@Body Map<String, Object> map);

    @POST("v1/login/registerAndBindHuawei")
    l_2<BaseResponse<LoginBean>> registerAndBindHW(@Body Map<String, Object> map);

    @POST("v1/login/loginX")
    l_2<BaseResponse<LoginBean>> loginX(@Body Map<String, Object> map);

    @POST("v1/login/oneKeylogin")
    l_2<BaseResponse<LoginBean>> oneKeylogin(@Body Map<String, Object> map);

    @POST("v1/login/destory")
    l_2<BaseResponse<LogoutBean>> getUserUnReg(@Body Map<String, Object> map);

    /**
     * Methods with no parameters still POST; Retrofit sends an empty body for them.
     */
    @POST("v1/login/logout")
    l_2<BaseResponse<LogoutBean>> logout();

    @POST("v1/user/getUserInfo")
    l_2<BaseResponse<UserBean>> getUserInfo();

    /**
     * Uses the same endpoint and result type as getUserInfo, so the two methods send identical
     * requests and differ only in name.
     */
    @POST("v1/user/getUserInfo")
    l_2<BaseResponse<UserBean>> getUserPerfectInfo();

    @POST("v1/user/delUserInfo")
    l_2<BaseResponse> delUserInfo();

    @POST("v1/user/updateUserInfo")
    l_2<BaseResponse> updateUserInfo(@Body Map<String, Object> map);

    @POST("v1/user/updateUserInfo2")
    l_2<BaseResponse> updateUserInfo2(@Body Map<String, Object> map);

    @POST("v1/user/getQrCodeInfo")
    l_2<BaseResponse<QrCodeInfoBean>> getQrCodeInfo();


    /**
     * The element type is the nested CourseBean.CourseDetail, not CourseBean itself.
     */
    @POST("v1/combo/eliteList")
    l_2<BaseResponse<List<CourseBean.CourseDetail>>> getCourseList();

    @POST("v1/combo/comboList")
    l_2<BaseResponse<List<ComboBean>>> comboList(@Body Map<String, Object> map);

    @POST("v1/combo/eliteInfo")
    l_2<BaseResponse<List<MusicVideoBean>>> getMusicVideo(@Body Map<String, Object> map);

    /**
     * uploadSong posts to the score upload path.
     */
    @POST("v1/score/upload")
    l_2<BaseResponse> uploadSong(@Body Map<String, Object> map);

    @POST("v1/combo/payCallbackForHuawei")
    l_2<BaseResponse> payCallbackForHuawei(@Body Map<String, Object> map);

    @POST("v1/push/report")
    l_2<BaseResponse> reportPushId(@Body Map<String, Object> map);

    @POST("v1/push/setPushOpen")
    l_2<BaseResponse> reportPushSwitch(@Body Map<String, Object> map);

    @POST("v1/push/callReport")
    l_2<BaseResponse> callReport(@Body Map<String, Object> map);

    @POST("v1/rank/seasonRank")
    l_2<BaseResponse<SeasonRankResp>> seasonRank(@Body Map<String, Object> map);

    @POST("v1/rank/dropMusicSeasonRank")
    l_2<BaseResponse> dropMusicSeasonRank(@Body Map<String, Object> map);

    @POST("v1/rank/openUserRank")
    l_2<BaseResponse> openUserRank();

    @POST("v1/rank/closeUserRank")
    l_2<BaseResponse> closeUserRank();

    @POST("v1/rank/getRankPeriod")
    l_2<BaseResponse<RankPeriodBean>> getRankPeriod();

    @POST("v1/rank/queryRankStatus")
    l_2<BaseResponse<RankStatusBean>> queryRankStatus();

    @POST("v1/intelCustomerService/getUnreadNum")
    l_2<BaseResponse<MsgCountBean>> getUnreadNum(@Body Map<String, Object> map);

    @POST("v1/login/userAuthInfo")
    l_2<BaseResponse<UserAuthBean>> userAuthInfo();

    @POST("v1/index/getUserIndexInfo")
    l_2<BaseResponse<UserBean>> getUserIndexInfo();

    @POST("v1/index/userStatus")
    l_2<BaseResponse<UserStatus>> userStatus();

    @POST("v1/class/checkClassStatus")
    l_2<BaseResponse> checkClassState();

    @POST("v1/user/classAlert")
    l_2<BaseResponse<ClassAlertBean>> classAlert();

    /**
     * Uses a different endpoint from classAlert but the same ClassAlertBean shape, so both replies
     * must keep that bean's field names.
     */
    @POST("v1/musicBase/courseAlert")
    l_2<BaseResponse<ClassAlertBean>> classAlertV2();

    /**
     * The data part is typed as a plain String; any structure inside it has to be parsed by
     * whoever reads it.
     */
    @POST("v1/game/submitPitchMark")
    l_2<BaseResponse<String>> submitPitchMark(@Body Map<String, Object> map);

    @POST("v1/game/queryPitchMark")
    l_2<BaseResponse<String>> queryPitchMark(@Body Map<String, Object> map);

    @POST("v1/index/pianoThreshold")
    l_2<BaseResponse<PianoThresholdBean>> pianoThreshold();

    /**
     * Data is read into an Integer array, so the converter needs a JSON array of numbers here and
     * in guideSave.
     */
    @POST("v1/guide/query")
    l_2<BaseResponse<Integer[]>> guideQuery();

    @POST("v1/guide/save")
    l_2<BaseResponse<Integer[]>> guideSave(@Body Map<String, Object> map);

    @POST("v1/user/getAppVersion")
    l_2<BaseResponse<VersionBean>> getAppVersion();

    @POST("v1/index/pianoStatus")
    l_2<BaseResponse<SettingDetectBean>> pianoDetectStatus();

    @POST("v1/index/info")
    l_2<BaseResponse<HomeBean>> appVerticalHomeInfo();

    @POST("v1/index/getNoLoginIndexInfo")
    l_2<BaseResponse<IndexInfo>> getNoLoginIndexInfo();

    @POST("v1/index/getAdNote")
    l_2<BaseResponse<List<AdBean>>> getAdNote(@Body Map<String, Object> map);

    @POST("v1/index/getFavorite")
    l_2<BaseResponse<HomeFavoriteResp>> getFavorite(@Body Map<String, Object> map);

    @POST("v1/index/wechatRecord")
    l_2<BaseResponse> wechatRecord(@Body Map<String, Object> map);

    @POST("v1/animationClass/getClassList")
    l_2<BaseResponse<ArrayList<AnimationCourseBean.VideoInfo>>> getAnimationClassList();

    @POST("v1/index/getProtocolInfo")
    l_2<BaseResponse<ProtocolBean>> getProtocolVersion();

    @POST("v1/index/getRecentPractice")
    l_2<BaseResponse<RecentPracticeCourseBean>> getRecentPractice(@Body Map<String, Object> map);

    @POST("v1/combo/getWechatInfo")
    l_2<BaseResponse<PracticeHomeBean>> getWechatInfo();

    @POST("v1/pianoTrain/getSimpleData")
    l_2<BaseResponse<PlayBean>> getSimpleData();

    @POST("v1/book/bookList")
    l_2<BaseResponse<List<BookBean>>> bookList(@Body Map<String, Object> map);

    @POST("v1/book/categoryList")
    l_2<BaseResponse<List<CategoryInfo>>> categoryList();

    @POST("v1/book/hotSeriesList")
    l_2<BaseResponse<List<SeriesBean>>> hotSeriesList(@Body Map<String, Object> map);

    @POST("v1/book/seriesList")
    l_2<BaseResponse<List<SeriesBean>>> seriesList(@Body Map<String, Object> map);

    @POST("v1/book/musicList")
    l_2<BaseResponse<MusicResp>> musicList(@Body Map<String, Object> map);

    @POST("v1/class/musicDetail")
    l_2<BaseResponse<MusicDetailBean>> musicDetail(@Body Map<String, Object> map);

    @POST("v1/book/musicInfo")
    l_2<BaseResponse<MusicBean>> getMusicInfo(@Body Map<String, Object> map);

    @POST("v1/class/saveClassAudio")
    l_2<BaseResponse> saveClassAudio(@Body Map<String, Object> map);

    @POST("v1/user/submitPoints")
    l_2<BaseResponse> submitPoints(@Body Map<String, Object> map);

    @POST("v1/search/searchBookOrMusic")
    l_2<BaseResponse<SearchResp>> searchBookOrMusic(@Body Map<String, Object> map);

    @POST("v1/model/getNewModel")
    l_2<BaseResponse<ModelInfoBean>> getNewModel(@Body Map<String, Object> map);

    /**
     * Posts to the same path as getNewModel with the same body and result types. The two calls
     * differ only by what the map holds.
     */
    @POST("v1/model/getNewModel")
    l_2<BaseResponse<ModelInfoBean>> getNewGameFile(@Body Map<String, Object> map);

    /**
     * The body is a bean rather than a map, so its field names become the JSON keys; renaming a
     * field of ModelReportBean changes the request.
     */
    @POST("v1/model/modelReport")
    l_2<BaseResponse<String>> modelReport(@Body ModelReportBean bean);

    /**
     * getBackupToken reads from the OSS token path, while getQiNiuToken below reads from a
     * separate token path.
     */
    @POST("v1/third/getOssToken")
    l_2<BaseResponse<BackupTokenBean>> getBackupToken(@Body Map<String, Object> map);

    @POST("v1/third/getQiniuToken")
    l_2<BaseResponse<QiNiuTokenBean>> getQiNiuToken(@Body Map<String, Object> map);

    @POST("v1/combo/unpaidOrderList")
    l_2<BaseResponse<List<HwOrderBean>>> unpaidOrderList();

    @POST("v1/favorite/saveFavoriteBook")
    l_2<BaseResponse> saveFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/delFavoriteBook")
    l_2<BaseResponse> delFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/queryFavoriteBook")
    l_2<BaseResponse<List<BookBean>>> queryFavoriteBook(@Body Map<String, Object> map);

    @POST("v1/favorite/saveFavoriteMusic")
    l_2<BaseResponse> saveFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/delFavoriteMusic")
    l_2<BaseResponse> delFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/queryFavoriteMusic")
    l_2<BaseResponse<MusicResp>> queryFavoriteMusic(@Body Map<String, Object> map);

    @POST("v1/favorite/queryIsFavorite")
    l_2<BaseResponse> queryIsFavorite(@Body Map<String, Object> map);

    @POST("v1/search/searchNormal")
    l_2<BaseResponse<String>> searchNormal();

    @POST("v1/search/searchBooksNew")
    l_2<BaseResponse<BookResp>> searchBooks(@Body Map<String, Object> map);

    @POST("v1/search/searchMusicsNew")
    l_2<BaseResponse<List<MusicBean>>> searchMusics(@Body Map<String, Object> map);

    @POST("v1/search/hotSearchs")
    l_2<BaseResponse<List<String>>> hotSearchs();

    @POST("v1/search/searchKeyHistory")
    l_2<BaseResponse<List<SearchRecordBean>>> searchKeyHistory(@Body Map<String, Object> map);

    @POST("v1/search/searchMusicsByPhoto")
    l_2<BaseResponse<SearchMusicByPhotoBean>> searchMusicsByPhoto(@Body Map<String, Object> map);

    @POST("v1/search/photoSearchCallback")
    l_2<BaseResponse<String>> photoSearchCallback(@Body Map<String, Object> map);

    @POST("v1/search/delSearchKeyHistory")
    l_2<BaseResponse> delSearchKeyHistory(@Body Map<String, Object> map);

    @POST("v1/search/searchAll")
    l_2<BaseResponse<List<SearchBean>>> searchAll(@Body Map<String, Object> map);

    @POST("v1/search/searchMusicInBook")
    l_2<BaseResponse<MusicInBook>> searchMusicInBook(@Body Map<String, Object> map);

    @POST("v1/user/centerCInfo")
    l_2<BaseResponse<CentralCInfoBean>> getCentralCInfo();

    @POST("v1/user/getUserCenterBanner")
    l_2<BaseResponse<UserCenterBannerBean>> getUserCenterBanner();

    /**
     * saveCentralCInfo writes to the submitFreqOffsetScale path, not to the centerCInfo path that
     * getCentralCInfo reads from.
     */
    @POST("v1/user/submitFreqOffsetScale")
    l_2<BaseResponse<String>> saveCentralCInfo(@Body Map<String, Object> map);

    /**
     * getScore posts to the simulationPredict path but parses the reply as
     * InternetCheckResourceBean, the same type that getInternetCheckResource uses.
     */
    @POST("v1/class/simulationPredict")
    l_2<BaseResponse<InternetCheckResourceBean>> getScore(@Body Map<String, Object> map);

    @POST("v1/user/zhengOffsetInfo")
    l_2<BaseResponse<ZhengOffsetBean>> zhengOffsetInfo();

    /***record_list*/
    @POST("v1/album/getAlbumList")
    l_2<BaseResponse<RecordListBean>> getAlbumList(@Body Map<String, Object> map);

    @POST("v1/album/deleteAlbum")
    l_2<BaseResponse> deleteAlbum(@Body Map<String, Object> map);

    @POST("v1/album/uploadAlbum")
    l_2<BaseResponse> uploadAlbum(@Body Map<String, Object> map);

    /***task_list*/
    @POST("v1/mall/taskIndex")
    l_2<BaseResponse<TaskBean>> getTaskData();

    /**
     * kickOutUser posts to the ensureUse path with no body.
     */
    @POST("v1/class/ensureUse")
    l_2<BaseResponse> kickOutUser();

    @POST("v1/zhengOffset/saveKeySignatures")
    l_2<BaseResponse> saveKeySignatures(@Body Map<String, Object> map);

    @POST("v1/zhengOffset/keySignatures")
    l_2<BaseResponse<KeySignatureBean>> keySignatures();

    @POST("v1/index/h5Resource")
    l_2<BaseResponse<H5ResBean>> h5Resource();

    @POST("v1/network/detect/getResource")
    l_2<BaseResponse<InternetCheckResourceBean>> getInternetCheckResource();

    @POST("v1/mall/taskDone")
    l_2<BaseResponse> saveTaskStatus(@Body Map<String, Object> map);

    @POST("v1/mall/taskDraw")
    l_2<BaseResponse> receiveCrystal(@Body Map<String, Object> map);

    /**
     * savePracticingLog writes through saveLastClass, and getLastPracticing reads back through
     * queryLastExercise.
     */
    @POST("v1/class/saveLastClass")
    l_2<BaseResponse> savePracticingLog(@Body Map<String, Object> map);

    /**
     * LastPracticingBean comes from a different package than the other beans here.
     */
    @POST("v1/class/queryLastExercise")
    l_2<BaseResponse<LastPracticingBean>> getLastPracticing(@Body Map<String, Object> map);

    @POST("v1/class/taskDoneList")
    l_2<BaseResponse<String>> taskDoneList();

    @GET
    l_2<g0> getSvgImage(@Url String imageUrl);

    @POST("v1/book/recommend")
    l_2<BaseResponse<HomeTeachingBean>> getRecommendTeaching();

    @POST("v1/book/downloadNotify")
    l_2<BaseResponse> downloadNotify(@Body Map<String, Object> map);

    @POST("v1/book/booksRecently")
    l_2<BaseResponse<List<BookBean>>> booksRecently(@Body Map<String, Object> map);

    @POST("v1/book/delBookRecently")
    l_2<BaseResponse> delBookRecently(@Body Map<String, Object> map);

    @POST("v1/book/musicsRecently")
    l_2<BaseResponse<MusicResp>> musicsRecently(@Body Map<String, Object> map);

    @POST("v1/book/delMusicRecently")
    l_2<BaseResponse> delMusicRecently(@Body Map<String, Object> map);

    @POST("v1/book/getDownloadInfo")
    l_2<BaseResponse<DownloadInfo>> getDownloadInfo(@Body Map<String, Object> map);

    @POST("v1/musicLabel/setMusicLabel")
    l_2<BaseResponse<SwitchMusicBean>> setMusicLabel(@Body Map<String, Object> map);

    @POST("v1/intelCustomerService/closeOn")
    l_2<BaseResponse> closeOn(@Body Map<String, Object> map);

    @POST("v1/report/weekReportList")
    l_2<BaseResponse<MyWeeklyBean>> getWeekReportList(@Body Map<String, Object> map);

    @POST("v1/report/weekReportLabelList")
    l_2<BaseResponse<WeekLabeBean>> getWeekLabelList();

    @POST("v1/report/studentWeekReportList")
    l_2<BaseResponse<MyWeeklyBean>> getStudentWeekReportList(@Body Map<String, Object> map);

    @POST("v1/report/studentWeekReportDays")
    l_2<BaseResponse<WeekLabeBean>> getStudentWeekLabelList();

    @POST("v1/user/notAlert")
    l_2<BaseResponse> notAlert();

    @POST("v1/student/createProfile")
    l_2<BaseResponse> createProfile(@Body Map<String, Object> map);

    @POST("v1/student/updateProfile")
    l_2<BaseResponse> updateProfile(@Body Map<String, Object> map);

    @POST("v1/student/invitedQrCode")
    l_2<BaseResponse<InvitedQrCodeBean>> getInvitedQrCode();

    @POST("v1/student/myProfile")
    l_2<BaseResponse<ProfileBean>> getProfile();

    @POST("v1/third/getTTSToken")
    l_2<BaseResponse<TokenBean>> getTTSToken();

    @POST("v1/student/getFollowers")
    l_2<BaseResponse<List<FollowerBean>>> getFollowers(@Body Map<String, Object> map);

    @POST("v1/student/followStudent")
    l_2<BaseResponse> followStudent(@Body Map<String, Object> map);

    @POST("v1/student/getConcernedList")
    l_2<BaseResponse<FocusPersonBean>> getConcernedList();

    @POST("v1/student/switchCurrentConcernedStudent")
    l_2<BaseResponse> switchCurrentConcernedStudent(@Body Map<String, Object> map);

    @POST("v1/homework/dateList")
    l_2<BaseResponse<DateListBean>> getHomeDateList(@Body Map<String, Object> map);

    @POST("v1/homework/readStatus")
    l_2<BaseResponse<ReadStatusBean>> readStatus();

    @POST("v1/homework/list")
    l_2<BaseResponse<HomeworkListBean>> homeworkList(@Body Map<String, Object> map);

    @POST("v1/homework/detail")
    l_2<BaseResponse<WorkDetailBean>> homeworkDetail(@Body Map<String, Object> map);

    /**
     * The path string must match the server exactly as written, whatever the method name says.
     */
    @POST("v1/homework/homewordDone")
    l_2<BaseResponse> homewordDone(@Body Map<String, Object> map);

    @POST("v1/homework/assign")
    l_2<BaseResponse> assignHomework(@Body Map<String, Object> map);

    @POST("v1/homework/finishByVideo")
    l_2<BaseResponse> finishByVideo(@Body Map<String, Object> map);

    @POST("v1/homework/delete")
    l_2<BaseResponse> homeworkDelete(@Body Map<String, Object> map);

    @POST("v1/homework/delAnswerReport")
    l_2<BaseResponse> delAnswerReport(@Body Map<String, Object> map);

    @POST("v1/homework/delAnswerVideo")
    l_2<BaseResponse> delAnswerVideo(@Body Map<String, Object> map);

    @POST("v1/musicBase/seriesList")
    l_2<BaseResponse<ArrayList<MusicBaseEntryBean>>> getMusicBaseList();

    @POST("v1/musicBase/subjectList")
    l_2<BaseResponse<ArrayList<MusicBaseCourseCategoryBean>>> getMusicBaseCourseCategoryList(@Body Map<String, Object> map);

    @POST("v1/musicBase/courseList")
    l_2<BaseResponse<ArrayList<MusicBaseCourseInfoBean>>> getMusicBaseCourseInfoList(@Body Map<String, Object> map);

    @POST("v1/musicBase/getCourseProgress")
    l_2<BaseResponse<CourseProgressInfoBean>> getCourseProgress(@Body Map<String, Object> map);

    @POST("v1/musicBase/savedCourseProgress")
    l_2<BaseResponse> saveMusicBasicProgress(@Body Map<String, Object> map);

    @POST("v1/musicBase/courseExamList")
    l_2<BaseResponse<List<TopicBean>>> courseExamList(@Body Map<String, Object> map);

    @POST("v1/musicBase/examList")
    l_2<BaseResponse<List<MockBean>>> getExamList(@Body Map<String, Object> map);

    /**
     * getTestList posts to gradeExamList, while getTestResultList below posts to examGradeList.
     * The two paths differ only in word order, so check which one a change targets.
     */
    @POST("v1/musicBase/gradeExamList")
    l_2<BaseResponse<List<MockBean>>>getTestList(@Body Map<String, Object> map);

    @POST("v1/musicBase/examGradeList")
    l_2<BaseResponse<List<MockResultBean>>>getTestResultList(@Body Map<String, Object> map);

    @POST("v1/musicBase/examRule")
    l_2<BaseResponse<ExamRulesBean>> getExamRules(@Body Map<String, Object> map);

    @POST("v1/musicBase/examInfo")
    l_2<BaseResponse<TopicResp>> examInfo(@Body Map<String, Object> map);

    @POST("v1/musicBase/examSubmit")
    l_2<BaseResponse<ExamResultBean>> examSubmit(@Body Map<String, Object> map);

    @POST("v1/musicBase/examGradeDetail")
    l_2<BaseResponse<ExamGradeResult>> examGradeDetail(@Body Map<String, Object> map);

    @POST("v1/aiLightDetect/save")
    l_2<BaseResponse<LightDetectionBean>> saveLightDetectionData(@Body Map<String, Object> map);

    @POST("v1/index/saveFeedBack")
    l_2<BaseResponse> saveFeedBack(@Body Map<String, Object> map);

    @POST("v1/index/getFeedBackConfig")
    l_2<BaseResponse<List<FeedBackQTBean>>> getFeedBackConfig(@Body Map<String, Object> map);

    /**
     * saveHintStatus posts to the savePitchStatus path.
     */
    @POST("v1/index/savePitchStatus")
    l_2<BaseResponse> saveHintStatus(@Body Map<String, Object> map);

    @POST("v1/medal/medalWall")
    l_2<BaseResponse<MedalBean>> getMedalList();

    @POST("v1/medal/medalAlert")
    l_2<BaseResponse<MedalAlertBean>> getMedalDialog(@Body Map<String, Object> map);

    /**
     * Saving the dialog state returns the same MedalAlertBean shape that getMedalDialog reads.
     */
    @POST("v1/medal/medalClick")
    l_2<BaseResponse<MedalAlertBean>> saveMedalDialogState(@Body Map<String, Object> map);

    @POST("v1/musicShare/homepagePopup")
    l_2<BaseResponse<MusicSharePopupBean>> musicSharePopup();

    /***network_detection**/
    @POST("v1/network/detect/saveModelResult")
    l_2<BaseResponse> saveModelResult(@Body Map<String,Object> map);

    @POST("v1/user/baseInfo")
    l_2<BaseResponse<UserBaseInfo>> baseInfo();

    /**
     * The body is a UserBaseInfo bean, the same type baseInfo returns, so a change to its fields
     * alters both the reply parsing and this request.
     */
    @POST("v1/user/updateBaseInfo")
    l_2<BaseResponse> updateBaseInfo(@Body UserBaseInfo bean);

    @POST("v1/user/gradeInfo")
    l_2<BaseResponse<UserGradeInfo>> gradeInfo();

    @POST("v1/user/updateGradeInfo")
    l_2<BaseResponse> updateGradeInfo(@Body Map<String,Object> map);

    @POST("v1/user/bindHuawei")
    l_2<BaseResponse> bindHWAccount(@Body Map<String,Object> map);

    @POST("v1/user/unbindHuawei")
    l_2<BaseResponse> unBindHWAccount();

    @POST("v1/user/invitationCode")
    l_2<BaseResponse<InvitationCodeBean>> invitationCode();

    @POST("v1/user/submitPortrait")
    l_2<BaseResponse> submitPortrait(@Body Map<String,Object> map);
}
