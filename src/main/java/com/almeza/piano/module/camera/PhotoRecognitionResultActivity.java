/*
 * Shows the music found for a photo. initViews reads the picture path and tag from the intent,
 * enters the loading state and asks a PhotoRecognitionPresenter to upload the file. A successful
 * upload triggers searchPhotoMusic with the preview size, and the search result either fills the
 * web view adapter or switches to the empty state. The loading, normal and empty views are
 * switched only through showState, which records the current one in state. Previous and next move
 * currentIndex and reload the single web page, while the other buttons open the score page or the
 * classroom for the current item.
 */
package com.almeza.piano.module.camera;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnClick;

import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.bean.CameraBean;
import com.almeza.piano.bean.MusicBean;
import com.almeza.piano.bean.SearchMusicByPhotoBean;
import com.almeza.piano.rx.RxBus;
import com.almeza.piano.module.book.ClassRoomActivity;
import com.almeza.piano.module.search.SearchActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.dialog.PhotoRecognitionResultGuideDialog;

import lib.utils.core.log.FileLogger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoRecognitionResultActivity extends BaseVActivity implements PhotoRecognitionResultContract$View {

    private static final String TAG = PhotoRecognitionResultActivity.class.getSimpleName();
    @BindView(2131298305)
    View mLoadingView;
    /**
     * Inflated only the first time the empty state is shown; the inflated view is then kept in
     * emptyView.
     */
    @BindView(2131298304)
    ViewStub vsEmpty;
    @BindView(2131298306)
    View mNormalView;
    @BindView(2131297376)
    ViewGroup mStateContainer;
    @BindView(2131297047)
    TextView mMusicTitleView;
    @BindView(2131297046)
    TextView mMusicContentView;
    @BindView(2131297128)
    View mLeftView;
    @BindView(2131297165)
    View mRightView;
    @BindView(2131296540)
    View mCardPreView;
    @BindView(2131297151)
    ImageView mPreView;
    @BindView(2131298280)
    ViewPager2 mViewPager;
    /**
     * Null until the empty state is first entered, which is why showState null-checks it in the
     * other two states.
     */
    View emptyView;

    private static final int STATE_LOADING = 1;
    private static final int STATE_NORMAL = 2;
    private static final int STATE_EMPTY = 3;
    /**
     * Starts at 0, which matches none of the constants, so the first changeState call is never
     * skipped as a repeat.
     */
    private int state;

    private PhotoResultHandler resultHandler;
    private PhotoRecognitionWebViewAdapter adapter;

    /**
     * Index of the shown item in the adapter's data; only the previous and next buttons change it,
     * and new search data does not reset it.
     */
    private int currentIndex = 0;

    private String picturePath;
    private String pictureTag;

    private PhotoRecognitionResultGuideDialog guideDialog;
    /**
     * Holds the latest search response; its searchId is attached to any item that is opened or
     * collected.
     */
    private SearchMusicByPhotoBean searchResult;

    /**
     * 图片有没有显示
     */
    private boolean previewShown;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        //启用内容转场，需在super.onCreate之前调用
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return 2131492933;
    }

    /**
     * If an extra is missing, picturePath or pictureTag stays null; a null or empty path makes
     * startUpload show the empty state.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("key_picture_path")) {
                picturePath = intent.getStringExtra("key_picture_path");
            }

            if (intent.hasExtra("key_picture_tag")) {
                pictureTag = intent.getStringExtra("key_picture_tag");
            }
        }

        // The adapter has one page once it holds data, so swiping is disabled and items change
        // through adapter.showPage reloading that page.
        mViewPager.setUserInputEnabled(false);
        resultHandler = new PhotoRecognitionPresenter(this, getApplicationContext());
        adapter = new PhotoRecognitionWebViewAdapter(this, new ArrayList<>(), false);
        mViewPager.setOffscreenPageLimit(1);
        mViewPager.setAdapter(adapter);

        // The state changes before the upload starts, so a missing file moves straight from
        // loading to empty.
        changeState(STATE_LOADING);
        startUpload();
    }

    @Override
    public void finish() {
        // Only in the loading state does the screen really finish. In any other state it posts
        // CameraBean(false) on the RxBus and starts PhotoRecognitionActivityV2 without calling
        // super.finish.
        if (state != STATE_LOADING) {
            RxBus.getInstance().post(new CameraBean(false));
            startActivity(new Intent(PhotoRecognitionResultActivity.this, PhotoRecognitionActivityV2.class));
        } else {
            super.finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onSearchMusicsByPhotoFailed(String error) {
        FileLogger.error(TAG, "onSearchMusicsByPhotoFailed reason:" + error);
        changeState(STATE_EMPTY);
    }

    @Override
    public void onSearchMusicsByPhotoSucceed(SearchMusicByPhotoBean searchMusicByPhotoBean) {
        FileLogger.debug(TAG, "onSearchMusicsByPhotoSucceed :" + searchMusicByPhotoBean);
        searchResult = searchMusicByPhotoBean;

        // A null result, a null music list and an empty list all lead to the empty state.
        if (searchResult == null || searchResult.getMusicList() == null || searchResult.getMusicList().size() <= 0) {
            changeState(STATE_EMPTY);
        } else {
            // When mPreView is null nothing changes here and the screen stays in loading.
            if (mPreView != null) {
                List<SearchMusicByPhotoBean.MusicListBean> musicList = searchMusicByPhotoBean.getMusicList();
                mViewPager.setOffscreenPageLimit(1);
                adapter.setNewData(musicList);
                // The navigation and title are updated before the normal view becomes visible, so
                // they already match currentIndex.
                updateNavigation();
                changeState(STATE_NORMAL);
            }
        }
    }

    @Override
    public void onUploadSuccess(String key, int platform) {
        FileLogger.debug(TAG, "onUploadSuccess key:" + key + ",platform:" + platform);
        // The width and height are 0 when mPreView is null or not yet laid out.
        if (!previewShown) {
            resultHandler.searchPhotoMusic(new File(picturePath), mPreView != null ? mPreView.getWidth() : 0, mPreView != null ? mPreView.getHeight() : 0);
        }
    }

    @Override
    public void onUploadFailed(int platform, String error) {
        // Only logs the failure; the screen keeps its current state.
        FileLogger.error(TAG, "onUploadFailed code:" + platform + ",error:" + error);
    }

    @Override
    public void onPhotoSearchCallbackFailed(String code) {
        FileLogger.error(TAG, "onPhotoSearchCallbackFailed reason:" + code);
    }

    @Override
    public void onPhotoSearchCallbackSucceed(String response) {
        FileLogger.debug(TAG, "onPhotoSearchCallbackSucceed response:" + response);
    }

    @Override
    public void showMessage(String text) {
        ToastUtils2.showToast(this, text);
    }

    /**
     * The annotation binds five ids; the empty view's retry and search buttons (2131298114,
     * 2131298196) reach this method through bindEmptyViewClicks instead.
     */
    @OnClick({2131297066, 2131297128, 2131297097, 2131298146, 2131297165})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Retry falls through to back; since the state is then empty rather than loading,
            // finish opens PhotoRecognitionActivityV2.
            case 2131298114: //空数据重新测试
            case 2131297066: //返回
                finish();
                break;
            case 2131297128: //上一首
                // Pre-decrement, so from index 2 the page for item 1 is loaded; updateNavigation
                // then disables the left button at index 0.
                adapter.showPage(--currentIndex);
                updateNavigation();
                break;
            case 2131297097: //打开乐谱网页
                if (canOpenCurrent()) {
                    SearchMusicByPhotoBean.MusicListBean data = adapter.getData(currentIndex);
                    // The search id is copied onto the item before the item and its melody URL are
                    // handed to the web view screen.
                    data.setSearchId(searchResult.getSearchId());
                    WebViewActivity.openWebViewWithSearchResult(this, PhotoRecognitionUrls.buildMelodyUrl(data, false), false, 0, data);
                }
                break;
            case 2131298146: //进入课堂
                if (canOpenCurrent()) {
                    SearchMusicByPhotoBean.MusicListBean data = adapter.getData(currentIndex);
                    // Reports the chosen item with the search id, then copies the item's fields
                    // into a MusicBean for the classroom.
                    resultHandler.collectMusic(data, searchResult.getSearchId());

                    MusicBean bean = new MusicBean(data.getMusicId(), data.getIsFavorite());
                    bean.setId(data.getMusicId());
                    bean.setMusicName(data.getMusicName());
                    bean.setBookName(data.getBookName());
                    bean.setBookId(data.getBookId());
                    bean.setIsSpecial(data.getIsSpecial());
                    bean.setIsFree(data.getIsFree());
                    bean.setSvgList(data.getSvgList());
                    bean.setTrackFrom("乐谱预览");
                    ClassRoomActivity.enterClassRoom(this, bean);
                }
                break;
            case 2131297165: //下一首
                adapter.showPage(++currentIndex);
                updateNavigation();
                break;
            case 2131298196: //搜索
                startActivity(new Intent(this, SearchActivity.class).putExtra("formPageName", "首页"));
                break;
            default:
                break;
        }
    }

    /**
     * Writes the same extra keys that initViews reads.
     */
    public static void start(Context context, String picturePath, String pictureTag) {
        Intent intent = new Intent(context, PhotoRecognitionResultActivity.class);
        intent.putExtra("key_picture_path", picturePath);
        intent.putExtra("key_picture_tag", pictureTag);
        context.startActivity(intent);
    }

    @Override
    public void showPreview(Bitmap preview) {
        if (mPreView != null) {
            mPreView.setImageBitmap(preview);
            previewShown = true;
        }
    }

    /**
     * 切换状态
     *
     * @param state 状态
     */
    private final void changeState(int state) {
        showState(state, false);
    }

    private void updateNavigation() {
        // Left is enabled only after index 0 and right only before the last index, and both need
        // more than one item; with 3 items at index 2, left is on and right is off.
        mLeftView.setEnabled(adapter.getCount() > 1 && currentIndex > 0);
        mRightView.setEnabled(adapter.getCount() > 1 && currentIndex < adapter.getCount() - 1);
        showMusicInfo(currentIndex);
    }

    private void showMusicInfo(int pos) {
        // A position at or past the item count leaves both text views unchanged.
        if (adapter.getCount() > pos) {
            if (mMusicTitleView != null) {
                mMusicTitleView.setText(adapter.getData(pos).getMusicName());
            }
            if (mMusicContentView != null) {
                mMusicContentView.setText(adapter.getData(pos).getBookName());
            }
        }
    }

    private boolean canOpenCurrent() {
        // True when a result exists and currentIndex is below the item count; both the score and
        // classroom buttons require it.
        return searchResult != null
                && mViewPager != null && currentIndex < adapter.getCount();
    }

    /**
     * Must run after vsEmpty.inflate because emptyView is null before that; showState calls it
     * once, right after inflating.
     */
    private void bindEmptyViewClicks() {
        // 空数据重新测试
        emptyView.findViewById(2131298114).setOnClickListener(this::onViewClicked);
        // 空数据搜索
        emptyView.findViewById(2131298196).setOnClickListener(this::onViewClicked);
    }

    private void setupNormalState() {
        showGuideOnLayout();
    }

    /**
     * 当layout完毕后再显示guide
     */
    private void showGuideOnLayout() {
        // Waits until mCardPreView has a nonzero width before the guide dialog is built from it
        // and shown.
        mCardPreView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Belongs to this listener only; while the preference is already true it stays false,
            // and later layouts check the preference again.
            private boolean guideShown;

            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (!guideShown && v.getWidth() > 0) {
                    //只展示一次
                    if (SharedPrefsManager.getInstance().getBooleanOrDefault("is_show_photo_result_guide", false) == false) {
                        if (guideDialog == null) {
                            guideDialog = PhotoRecognitionResultGuideDialog.newInstanceAt(mCardPreView);
                        }
                        guideDialog.show(getSupportFragmentManager(), "photo search guide dialog");
                        guideShown = true;
                    }
                    // The preference is written on the first laid-out pass whether or not the
                    // dialog was shown, so later checks read true.
                    SharedPrefsManager.getInstance().putBoolean("is_show_photo_result_guide", true);
                }
            }
        });
    }

    /**
     * 切换状态
     *
     * @param state     状态
     * @param singleton 为 true 时隐藏目标状态的视图
     */
    private final void showState(int state, boolean singleton) {
        // Repeat calls for the current state are logged and ignored, so entering the normal state
        // twice does not add a second layout listener.
        if (this.state == state) {
            FileLogger.debug(TAG, String.format("already in state %d, omit.", state));
            return;
        }

        switch (state) {
            case STATE_LOADING:
                // changeState always passes false for singleton, so the target view is made
                // visible here.
                mLoadingView.setVisibility(singleton ? View.GONE : View.VISIBLE);
                if (mNormalView != null) {
                    mNormalView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case STATE_NORMAL:
                mNormalView.setVisibility(singleton ? View.GONE : View.VISIBLE);
                // The guide listener is added every time the normal state is entered.
                setupNormalState();
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                if (emptyView != null) {
                    emptyView.setVisibility(View.GONE);
                }
                break;
            case STATE_EMPTY:
                if (emptyView == null) {
                    // Inflated once; later entries into the empty state reuse emptyView.
                    emptyView = vsEmpty.inflate();
                    bindEmptyViewClicks();
                }
                emptyView.setVisibility(singleton ? View.GONE : View.VISIBLE);
                if (mNormalView != null) {
                    mNormalView.setVisibility(View.GONE);
                }
                if (mLoadingView != null) {
                    mLoadingView.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        // The new value is recorded after the switch, even for an unknown value that changed no
        // view.
        this.state = state;
    }

    /**
     * Uploads with 1 as the platform only when the path is non-empty and the file exists, and
     * shows the empty state otherwise; the outcome arrives through onUploadSuccess or
     * onUploadFailed.
     */
    private void startUpload() {
        if (!TextUtils.isEmpty(picturePath)) {
            File imageFile = new File(picturePath);
            if (imageFile.exists()) {
                resultHandler.uploadPhoto(imageFile, 1, pictureTag);
            } else {
                changeState(STATE_EMPTY);
            }
        } else {
            changeState(STATE_EMPTY);
        }
    }
}
