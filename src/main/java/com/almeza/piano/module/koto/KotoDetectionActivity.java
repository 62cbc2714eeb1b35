/*
 * Runs a tuning screen for a 21-string instrument: it shows the strings in a bottom-anchored list,
 * lets the user pick a key signature loaded by the presenter, and for the string under the anchor
 * it sets a target pitch on the mode-4 frequency detector and starts recording once microphone
 * permission is granted. Each detector result is judged on the UI thread, drawn on the sector view
 * and stored on the adapter item and the selected bowstring. A result in tune animates the list
 * one item toward higher-numbered strings, then snaps to and selects the next string. Leaving the
 * screen or switching key sends only the strings that were tuned to the presenter, and leaving
 * also stores the tuner volume and can notify the class bus.
 */
package com.almeza.piano.module.koto;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renratra.pnlclass.melspec.PianoTuner;
import com.renratra.pnlclass.specx.bean.PitchFreqResult;
import com.renratra.pnlclass.specx.PianoFreqDetectManager;
import com.almeza.piano.IClassBusAidl;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseHActivity;
import com.almeza.piano.base.ClassBusService;
import com.almeza.piano.bean.EventObject;
import com.almeza.piano.bean.KeySignatureBean;
import com.almeza.piano.bean.PianoConfig;
import com.almeza.piano.bean.StringBean;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.DisplayUtils;
import com.almeza.piano.utils.SensorsUtils;
import com.almeza.piano.utils.SharedPrefsManager;
import com.almeza.piano.widget.TuningSectorView;
import com.almeza.piano.widget.dialog.PermissionFirstClickDialog;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.uber.autodispose.AutoDispose;
import com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider;

import lib.utils.core.log.FileLogger;
import app.toast.ToastUtils2;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 古筝调音器
 */
@SuppressLint("NonConstantResourceId")
public class KotoDetectionActivity extends BaseHActivity implements PianoFreqDetectManager.FreqListener, KotoDetectionContract.View {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_tones)
    TextView tonesTv;
    @BindView(R.id.iv_tuning_up)
    ImageView tuningUpIv;
    @BindView(R.id.rv_key_signatures)
    RecyclerView keySignaturesRv;
    @BindView(R.id.group_key_signatures)
    Group keySignaturesGroup;
    @BindView(R.id. recycler_anchor)
    RecyclerView recyclerAnchor;
    @BindView(R.id.cl_tones)
    ConstraintLayout tonesCl;
    @BindView(R.id.tuningSectorView)
    TuningSectorView tuningSectorView;
    @BindView(R.id.chord_num_tv)
    TextView chordNumTv;
    @BindView(R.id.chord_state_iv)
    ImageView chordStateIv;
    @BindView(R.id.chord_state_tv)
    TextView chordStateTv;
    @BindView(R.id.chord_content_tv)
    TextView chordContentTv;
    @BindView(R.id.how_to_tv)
    TextView howToTv;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;

    private KotoPresenter presenter;
    private KesSignaturesAdapter keySignaturesAdapter;
    private StringAdapter stringAdapter;
    /**
     * Compared with each KeysBean's getKeySignatures(); initData replaces it with the
     * "key_signature" extra and a key click replaces it again.
     */
    private int keySignature = 2;//默认调性
    /**
     * One-based position in stringBeans, so the data index is stringPosition - 1 and the string
     * number is 22 - stringPosition. For example, 21 is index 20, which is string 1.
     */
    private int stringPosition = 21;
    /**
     * Built from string 21 down to string 1, so index 0 is string 21 and index 20 is string 1. Key
     * changes refill this same list in place and then notify the adapter.
     */
    private final ArrayList<StringBean> stringBeans = new ArrayList<>();
    /**
     * Counts mismatched results since the last prompt sound or bowstring change. A matching result
     * does not reset it.
     */
    private int pitchMismatchCount = 0;

    /**
     * String number shown in the status texts and used to pick the prompt asset
     * "tuning_audio_<n>.mp3".
     */
    private int currentString = 1;
    /**
     * Gates startRecording and is set only once, so a repeated grant does not start detection
     * twice.
     */
    private boolean permissionGranted = false;
    /**
     * micState is 1 while a start request is pending and 2 after its callback, which stops a
     * second startDetect in between. targetPitch stays 0 until a bowstring is selected, and
     * onResult drops results while it is below 21.
     */
    private int micState, targetPitch;
    /**
     * anchorTop is the pixel height given to the list head. anchorIndex and itemOffset are the
     * scroll offset divided by, and taken modulo, the item height qb_px_46. For example, with a 46
     * px item an offset of 100 gives index 2 and offset 8.
     */
    private int anchorTop, anchorIndex, itemOffset;
    /**
     * Reset to the same factor on every scroll. AnchorScroller multiplies pixel distances by it to
     * size the margin changes.
     */
    private float scaleRatio;
    /**
     * Key whose bowstrings are saved by saveBowstringOffsets. It is set by onKeySignaturesLoaded
     * for the initial key and by each key click.
     */
    private KeySignatureBean.KeysBean selectedKey;
    private KeySignatureBean keySignatureData;
    /**
     * Bowstring for the anchored string. updateStringState writes the measured offset and result
     * label onto it.
     */
    private KeySignatureBean.KeysBean.BowstringListBean selectedBowstring;
    private LinearLayoutManager linearLayoutManager;
    /**
     * A single Runnable that is reposted on every scroll event and reads the shared anchorIndex
     * and itemOffset fields.
     */
    private AnchorScroller anchorScroller;
    PermissionFirstClickDialog micPermissionDialog;
    /**
     * Scroll-state changes are ignored until onScrolled has seen a nonzero dy. The flag is never
     * cleared afterwards.
     */
    private boolean scrolled = false;
    /**
     * When true, leaving the screen sends a reload event over the class bus.
     */
    private boolean fromClass;
    private String tutorialVideoUrl = "https://audio.example/zheng/3468600ead734781bc9df9f7e2316820";//如何调音教程视频地址


    @Override
    public void initData() {
        //从首页或者课堂进入
        if (getIntent() != null) {
            // Falls back to key signature 2 when the extra is absent.
            keySignature = getIntent().getIntExtra("key_signature", 2);
            fromClass = getIntent().getBooleanExtra("key_is_from_class", false);
            String title = getIntent().getStringExtra("entrance");
            // The screen-view event is tracked only when the caller passed an entrance name.
            if(!TextUtils.isEmpty(title))
                SensorsUtils.trackEvent("$AppViewScreen", new String[]{"$title", "古筝调音器"}, new String[]{"entrance", title});
        }

        // Builds the string list and layout manager, and binds the bus service. This must come
        // first because refreshStringList and advanceToNextString use linearLayoutManager.
        setupAnchorList();

        //判断是否是第一次点击权限，第一次申请权限需要弹框
        if (!SharedPrefsManager.getInstance().getBoolean("key_is_first_click_permission_mic")) {
            // On a first request a dialog is shown first, and its confirm callback runs
            // requestMicPermission. Otherwise the permission is requested directly.
            micPermissionDialog = new PermissionFirstClickDialog(this, PermissionFirstClickDialog.PermissionFirstClickType.MIC, this::requestMicPermission);
            micPermissionDialog.setMessage(getString(R.string.tuner));
            micPermissionDialog.show();
        } else {
            requestMicPermission();
        }

        // The presenter must exist before any key click, because the click listener calls
        // saveBowstringOffsets, which calls the presenter.
        presenter = new KotoPresenterImpl(this);//MVP
        setupKeySignatures();//调性选择布局
        // The key data comes back through onKeySignaturesLoaded and the detector config through
        // onConfigLoaded. The latter picks the target bowstring.
        presenter.keySignatures();//请求调性数据
        resetChordDisplay();
        howToTv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        howToTv.getPaint().setAntiAlias(true);
    }

    @Override
    public int getLayoutId() {
        // Keeps the screen on while this screen is shown, set as a side effect when the base class
        // asks for the layout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        return R.layout.activity_koto_detection;
    }

    //课堂消息总线服务
    private ServiceConnection busConnection;
    private IClassBusAidl busService;
    int lastAnimValue;
    private ValueAnimator advanceAnimator;

    private void bindBusService() {
        // busService stays null until the connection is made, and saveVolumeAndReset skips the
        // reload event while it is null. A disconnect leaves the old reference in place.
        busConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                busService = IClassBusAidl.ClassBusAidlStub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, ClassBusService.class), busConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 选择调性
     * 选择调性之前先保存上一次调性的调音值
     * 把新的调性值，保存到adapter
     */
    private void setupKeySignatures() {
        // Shows the key signatures in two columns.
        keySignaturesRv.setLayoutManager(new GridLayoutManager(this, 2));
        keySignaturesAdapter = new KesSignaturesAdapter(this);
        keySignaturesRv.setAdapter(keySignaturesAdapter);
        keySignaturesAdapter.setOnItemClickListener((view, item, position) -> {
            // Saves the offsets of the previously selected key before selectedKey is replaced, so
            // that key's tuning is not lost.
            saveBowstringOffsets();//保存调音信息

            selectedKey = item;//记录选择的调性数据
            keySignaturesGroup.setVisibility(View.GONE);
            tuningUpIv.setRotation(0); // 箭头旋转回原位
            // Choosing the key that is already active only closes the panel, which keeps its
            // current tuning results.
            if (item.getKeySignatures() == (keySignature))
                return;

            // Clears every selected flag and then sets it only on items with the chosen key value,
            // so exactly the matching entries are highlighted.
            for (KeySignatureBean.KeysBean keysBean : keySignaturesAdapter.getData()) {
                keysBean.setSelected(false);
                if (item.getKeySignatures() == (keysBean.getKeySignatures()))
                    keysBean.setSelected(true);
            }
            keySignaturesAdapter.notifyDataSetChanged();
            tonesTv.setText(item.getKeySignaturesName());
            keySignature = item.getKeySignatures();

            // Rebuilds the strings for the new key, discarding their per-string results, and
            // selects string 1 as the target.
            refreshStringList();//根据选择的调性，初始化调音值
            resetChordDisplay();//重置显示状态
            SensorsUtils.trackEvent("$AppClick", new String[]{"$title", "古筝调音器"}, new String[]{"element_type", "调性选择"},
                    new String[]{"$element_content", item.getKeySignaturesName().replace("调","")});

        });
    }

    //根据选择的调性，重置弦列表
    private void refreshStringList() {
        // setupStringBeans appends, so the list must be cleared first or it would hold 42 items.
        stringBeans.clear();
        setupStringBeans();
        stringAdapter.notifyDataSetChanged();
        // Scrolls to the last item, which is string 1, matching stringPosition 21 below.
        // selectTargetBowstring reads stringPosition, so it must be set before that call.
        linearLayoutManager.scrollToPosition(stringAdapter.getItemCount() - 1);
        stringPosition = 21;
        currentString = 1;//第1弦
        selectTargetBowstring();//初始化当前弦调音参数
    }

    private void setupAnchorList() {
        anchorScroller = new AnchorScroller();
        setupStringBeans();//组装21弦数据
        stringAdapter = new StringAdapter(this, stringBeans);
        linearLayoutManager = new LinearLayoutManager(this);
        // Stacks from the end so that string 1, the last item, starts at the bottom.
        linearLayoutManager.setStackFromEnd(true);//从尾部开始排列
        recyclerAnchor.setLayoutManager(linearLayoutManager);
        recyclerAnchor.setAdapter(stringAdapter);
        linearLayoutManager.scrollToPosition(stringAdapter.getItemCount() - 1);

        // 反射把最大惯性滑动速度设为0，禁止惯性滑动
        try {
            // Setting the private maximum fling velocity to 0 stops the list as soon as the finger
            // lifts. If the field cannot be set, the exception is printed and the default flinging
            // remains.
            Field field = recyclerAnchor.getClass().getDeclaredField("mMaxFlingVelocity");
            field.setAccessible(true);//私有属性，允许访问
            field.set(recyclerAnchor, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 根据锚点view的位置计算选中项离顶部的距离
        View spacerView1 = findViewById(R.id.sv_qin);
        // Posted so that the anchor view has been laid out and getTop() returns a real position.
        // The head height is that top minus a dimension resource.
        spacerView1.post(() -> {
            anchorTop = spacerView1.getTop() - DisplayUtils.getDimenPixelSize(2131165358);
            stringAdapter.setHeadSpacerHeight(anchorTop);
        });

        recyclerAnchor.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Events with no vertical movement are skipped, so they neither set scrolled nor
                // repost the margin update.
                if (dy == 0) {
                    return;
                }
                scrolled = true;//标记：列表发生过滑动
                int offset = getAnchorOffset();
                scaleRatio = 0.8611111f;

                // Splits the pixel offset into a whole-item index and the remainder within that
                // item, which AnchorScroller and advanceToNextString use.
                anchorIndex = offset / DisplayUtils.getDimenPixelSize(R.dimen.qb_px_46);
                itemOffset = offset % DisplayUtils.getDimenPixelSize(R.dimen.qb_px_46);//当前项在单项高度内的偏移

                // A positive dy counts as scrolling up, and this decides which of the two adjacent
                // items grows and which shrinks.
                anchorScroller.setScrollUp(dy > 0);
                if (recyclerAnchor.getScrollState() == RecyclerView.SCROLL_STATE_IDLE ||
                        !recyclerAnchor.isComputingLayout()) {
                    recyclerAnchor.post(anchorScroller);
                }
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if(scrolled) {
                    // Reads the list's own current state rather than newState. On idle the list
                    // snaps to a string. During dragging or settling detection is stopped so that
                    // no result is taken while the strings move.
                    switch (recyclerAnchor.getScrollState()) {
                        case 0://RecyclerView.SCROLL_STATE_IDLE:
                            advanceToNextString();//停止后定位到当前弦
                            break;
                        case 1://RecyclerView.SCROLL_STATE_DRAGGING:
                        case 2://RecyclerView.SCROLL_STATE_SETTLING:
                            stopRecording();
                            break;
                    }
                }
            }
        });
        bindBusService();
    }

    //获取列表当前的滚动偏移
    public int getAnchorOffset () {
        // Returns the pixels scrolled past the top. Position 0 counts as anchorTop high and every
        // later item as qb_px_46. For example, first visible position 3 with top -10, anchorTop
        // 200 and a 46 px item gives 200 + 2*46 + 10 = 302. It returns 0 when no child is found.
        LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerAnchor.getLayoutManager();
        if (layoutManager != null) {
            View firstChild = layoutManager.findViewByPosition(layoutManager.findFirstVisibleItemPosition());
            if (firstChild != null) {
                int top = firstChild.getTop();
                int anchorOffset = -top;
                if (layoutManager.findFirstVisibleItemPosition() != 0) {
                    anchorOffset = anchorTop + (layoutManager.findFirstVisibleItemPosition() - 1)*DisplayUtils.getDimenPixelSize(R.dimen.qb_px_46) - top;
                }
                return anchorOffset;
            }
        }
        return 0;
    }


    /**
     * 组装21根弦的数据，3、8、13、18弦为区分线，第1弦为选中状态
     */
    private void setupStringBeans() {
        // Counts down so that index 0 is string 21. Strings 3, 8, 13 and 18 get line type 1, and
        // every item starts with result 3, which advanceToNextString treats as not yet tuned.
        for (int i = 21; i > 0; i--) {
            int lineType = 0;
            if(i == 3|| i == 8|| i == 13|| i == 18){
                lineType = 1;
            }
            StringBean item;
            // Only string 1 starts selected, with the larger qb_px_63 size. AnchorScroller moves
            // the same two sizes between adjacent items while scrolling.
            if(i == 1){
                item = new StringBean(i, lineType, 3, i == 1, DisplayUtils.getDimenPixelSize(R.dimen.qb_px_63));
            }else {
                item = new StringBean(i, lineType, 3, i == 1, DisplayUtils.getDimenPixelSize(R.dimen.qb_px_14));
            }
            stringBeans.add(item);
        }
    }

    @OnClick({R.id.iv_back, R.id.cl_tones, R.id.iv_tuning_up,R.id.tv_how_to})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_how_to://如何调音
                startActivity(new Intent(this, VideoPlayerActivity.class).putExtra("title", "如何调音")
                        .putExtra("VideoUrl", tutorialVideoUrl));
                break;
            case R.id.iv_back://点击返回,保存数据后关闭页面
                // Audio, recording and saving are finished before the activity closes.
                saveVolumeAndReset();
                finish();
                break;
            case R.id.iv_tuning_up://收起调性选择
                keySignaturesGroup.setVisibility(View.GONE);
                tuningUpIv.setRotation(0); // 箭头旋转回原位
                break;
            case R.id.cl_tones://展开调性选择
                keySignaturesGroup.setVisibility(View.VISIBLE);
                tuningUpIv.setRotation(180);
                break;
            default:
                // Only the four bound ids reach this switch, so any other id throws.
                throw new IllegalStateException("Unexpected value: " + view.getId());
        }
    }

    /**
     * 申请麦克风权限
     */
    private void requestMicPermission() {

        // Emits one result per permission, and the subscription is disposed at ON_DESTROY. A
        // denial is only logged and leaves detection off.
        new RxPermissions(this)
                .requestEach(Manifest.permission.RECORD_AUDIO)
                .as(AutoDispose.autoDisposable(AndroidLifecycleScopeProvider.from(
                        this, Lifecycle.Event.ON_DESTROY)))
                .subscribe(permission ->  {
            if (permission.granted) {
                if (!permissionGranted) {
                    permissionGranted = true;
                    startRecording();
                }
            }else {
                if (permission.shouldShowRequestPermissionRationale) {
                    FileLogger.debug("permission", "没有选择“以后不再询问”，需要麦克风权限");
                } else {
                    FileLogger.debug("permission", "选择了“以后不再询问”，需要去设置中打开麦克风权限");
                }
            }
        });
    }

    private void saveVolumeAndReset() {
        // Playback and recording stop before the volume is read and the tuner is reset.
        AudioPlayer.getInstance().stop();
        AudioPlayer.getInstance().release();
        stopRecording();

        if (fromClass) {
            // 通知课堂重新加载
            if (busService != null) {
                try {
                    busService.dispatchEvent(new EventObject(15, "reload"));
                } catch (RemoteException e) {
                    FileLogger.debug("KotoDetectionActivity", e.getMessage() == null ? "bus aidl error" : e.getMessage());
                }
            }
        }

        // The volume is read before PianoTuner.reset(), so the logged and stored value is the one
        // from this session. It is stored as a string under "key_zheng_volume".
        float volume = PianoTuner.getVolume();
        SensorsUtils.trackEvent("$AppLog", new String[]{"$title", "古筝调音器"},
                new String[]{"$element_content", "返回保存volume"}, new String[]{"volume", String.valueOf(volume)});
        PianoTuner.reset();
        SharedPrefsManager.getInstance().putString("key_zheng_volume", String.valueOf(volume));
        // 退出保存调音信息
        saveBowstringOffsets();
    }

    /**
     * 重置当前弦的显示状态
     */
    private void resetChordDisplay() {
        chordNumTv.setText("请弹奏");
        chordStateIv.setVisibility(View.GONE);
        // Shows the current string number in red inside the label, using inline HTML.
        chordStateTv.setText(Html.fromHtml("第<font color=\"#FA5B54\">" + currentString + "</font>弦"));
        chordStateTv.setTextColor(getResources().getColor(R.color.message_holder_audio_jianjie));
        chordContentTv.setVisibility(View.GONE);
        tuningSectorView.resetAngle();
    }

    /**
     * 滚动停止后定位到当前弦，并显示该弦的调音状态
     */
    private void advanceToNextString() {
        // Rounds to the nearer item. For example, anchorIndex 5 with itemOffset 30 (more than
        // qb_px_23) gives stringPosition 7, which is data index 6, string 15.
        if (itemOffset > DisplayUtils.getDimenPixelSize(R.dimen.qb_px_23)) {
            stringPosition = anchorIndex + 2;
        } else {
            stringPosition = anchorIndex + 1;
        }
        // Aligns the chosen position at the anchor height.
        linearLayoutManager.scrollToPositionWithOffset(stringPosition, anchorTop);
        // 滚动完成后，触发 adapter 刷新
        recyclerAnchor.post(() ->stringAdapter.selectItem(stringPosition - 1));
        // Must run after stringPosition is updated, because it looks up bowstring 22 -
        // stringPosition and restarts detection.
        selectTargetBowstring();
        StringBean stringBean = stringBeans.get(stringPosition - 1);
        currentString = stringBean.getName();
        int state = stringBean.getResult();
        // A string already measured shows its stored status, progress and offset again. An
        // untested string (state 3) shows the prompt instead.
        if (state != 3) {
            updateStringState(state, stringBean.getIndexProgress(), selectedBowstring.getPitchOffset());
        } else {
            resetChordDisplay();
        }
    }

    /**
     * 获取到调音的键值之后,设置当前调音的弦
     */
    private void selectTargetBowstring() {
        // Does nothing until the key data has been loaded. onConfigLoaded calls this again once
        // the detector is configured.
        if (keySignatureData != null && keySignatureData.getKeys() != null && keySignatureData.getKeys().size() > 0) {
            List<KeySignatureBean.KeysBean> keysBeans = keySignatureData.getKeys();
            for (int i = 0; i < keysBeans.size(); i++) {
                KeySignatureBean.KeysBean keysBean = keysBeans.get(i);
                if(keysBean != null){
                    if(keysBean.getBowstringList() != null && keysBean.getBowstringList().size() > 0 && keySignature == keysBean.getKeySignatures()){
                        for (int k = 0; k < keysBean.getBowstringList().size(); k++) {
                            KeySignatureBean.KeysBean.BowstringListBean bowstringListBean = keysBean.getBowstringList().get(k);
                            // Matches the bowstring number 22 - stringPosition within the active
                            // key. It stops at the first match, after setting the detector's pitch
                            // area, the target pitch, a cleared mismatch count, and a started
                            // recording.
                            if (bowstringListBean != null && 22 - stringPosition == bowstringListBean.getBowstringNo()) {
                                selectedBowstring = bowstringListBean;
                                //设置目标音高
                                PianoFreqDetectManager.getInstanceWithMode(this, 4).setPitchArea(bowstringListBean.getPitch());
                                targetPitch = bowstringListBean.getPitch();
                                pitchMismatchCount = 0;
                                //启动录音
                                startRecording();
                                return;
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * 开始录音
     */
    private void startRecording() {
        // Without permission nothing starts. The grant path in requestMicPermission calls this
        // method again.
        if (!permissionGranted) {
            //未获得麦克风权限
            return;
        }

        PianoFreqDetectManager detectManager = PianoFreqDetectManager.getInstanceWithMode(this, 4);
        // Skips the call if the detector is already running or a start request is still pending.
        // micState becomes 2 when the callback arrives, whatever the result code, so a later start
        // is allowed again.
        if (!detectManager.isDetecting() && micState != 1) {
            micState = 1;
            detectManager.startDetect(this, (code, msg) -> {
                micState = 2;
                if (code != 1) {
                    ToastUtils2.showLong("启动录音失败");
                }
            });
        }
    }

    /**
     * 停止录音
     */
    private void stopRecording() {
        PianoFreqDetectManager.getInstanceWithMode(this, 4).stopFreqAction();
    }

    private void playTuningAudio(String s) {
        AssetFileDescriptor afd = null;
        try {
            // Plays the prompt from the app assets and pauses the recorder, so the detector does
            // not pick up the prompt sound.
            afd = getAssets().openFd(s);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AudioPlayer.getInstance().playAsset(afd);
        PianoFreqDetectManager.getInstanceWithMode(getApplicationContext(), 4).pauseRecorder();

        AudioPlayer.getInstance().getPlayer().setOnCompletionListener(mp ->
                PianoFreqDetectManager.getInstanceWithMode(getApplicationContext(), 4).setRecordListener(null));//播放结束后恢复录音
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops the advance animation's update listener from scrolling the list or
        // calling advanceToNextString after destroy.
        if (advanceAnimator != null) {
            advanceAnimator.cancel();
        }
        AudioPlayer.getInstance().release();
        stopRecording();

        if (micPermissionDialog != null && micPermissionDialog.isShowing()) {
            micPermissionDialog.dismiss();
        }

        // Unbinding is attempted only if the bind was set up, and any exception from it is
        // printed.
        if (busConnection != null) {
            try {
                unbindService(busConnection);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // If the key panel is open, Back only closes it and consumes the event. Otherwise the
            // state is saved and the default handling continues.
            if (keySignaturesGroup.getVisibility() == View.VISIBLE) {
                keySignaturesGroup.setVisibility(View.GONE);
                tuningUpIv.setRotation(0); // 箭头旋转回原位
                return true;
            }
            saveVolumeAndReset();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 保存调音信息
     */
    private void saveBowstringOffsets() {
        if(selectedKey != null){
            List<KeySignatureBean.KeysBean.BowstringListBean> backBowStringList = selectedKey.getBowstringList();
            // Only bowstrings with a non-empty offsetResult, meaning strings that have been
            // measured, are sent. If none have been, no request is made.
            if(backBowStringList != null && backBowStringList.size() > 0){
                boolean isTuning = false;
                List<Map<String,Object>> bowStringList = new ArrayList<>();
                for (int i = 0; i < backBowStringList.size(); i++) {
                    KeySignatureBean.KeysBean.BowstringListBean bowstring = backBowStringList.get(i);
                    //只保存调过音的弦
                    if(bowstring != null && !TextUtils.isEmpty(bowstring.getOffsetResult())){
                        Map<String,Object> bowstringMap = new HashMap<>();
                        // Each entry carries the bowstring number, target pitch, result label and
                        // measured offset. The key value, its name and the entry list form one
                        // request.
                        bowstringMap.put("bowstringNo", bowstring.getBowstringNo());
                        bowstringMap.put("pitch", bowstring.getPitch());
                        bowstringMap.put("offsetResult", bowstring.getOffsetResult());
                        bowstringMap.put("pitchOffset", bowstring.getPitchOffset());
                        bowStringList.add(bowstringMap);
                        isTuning = true;
                    }
                }
                if(isTuning){
                    HashMap<String,Object> keysMap = new HashMap<>();
                    keysMap.put("keySignatures", selectedKey.getKeySignatures());
                    keysMap.put("keySignaturesName", selectedKey.getKeySignaturesName());
                    keysMap.put("bowstringList", bowStringList);
                    presenter.saveKeySignatures2(keysMap);
                }
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (advanceAnimator != null) {
            // The advance animation is paused together with the recorder, so the list does not
            // move while the screen is in the background.
            advanceAnimator.pause();
        }
        PianoFreqDetectManager.getInstanceWithMode(this, 4).pauseRecorder();
        AudioPlayer.getInstance().stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes recording with the same call that the prompt's completion listener uses.
        PianoFreqDetectManager.getInstanceWithMode(this, 4).setRecordListener(null);
        if (advanceAnimator != null) {
            advanceAnimator.resume();
        }
    }

    /**
     * Accumulates debug lines until the clear button empties it.
     */
    StringBuilder debugLog = new StringBuilder();

    @Override
    public void onDebug(String debugMsg) {
        // The detector may call from another thread, so the views are touched on the UI thread.
        // Only "pitch: " and "getPitchSFreqInterval: " messages are shown, each preceded by the
        // current debug volume.
        runOnUiThread(() -> {
            if (!TextUtils.isEmpty(debugMsg)) {
                if (debugMsg.startsWith("pitch: ") || debugMsg.startsWith("getPitchSFreqInterval: ")) {
                    float volume_debug = PianoTuner.getVolume_debug();
                    debugLog.append("volume:" + volume_debug).append("\n");
                    debugLog.append(debugMsg).append("\n");
                    // The overlay views are found by tag, so each one is created only once and
                    // later messages just update the text.
                    TextView debug_info_tv = rootView.findViewWithTag("debug_info_tv");
                    if (debug_info_tv == null) {
                        debug_info_tv = new TextView(this);
                        debug_info_tv.setVerticalScrollBarEnabled(true);
                        debug_info_tv.setMovementMethod(ScrollingMovementMethod.getInstance());
                        debug_info_tv.setTag("debug_info_tv");
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        debug_info_tv.setMaxWidth(1000);
                        debug_info_tv.setMinWidth(200);
                        debug_info_tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
                        debug_info_tv.setBackgroundColor(Color.argb(160, 255, 255, 255));
                        debug_info_tv.setTextColor(Color.BLUE);
                        rootView.addView(debug_info_tv, layoutParams);
                    }
                    debug_info_tv.setText(debugLog.toString());

                    Button stop_detect = rootView.findViewWithTag("stop_detect");
                    if (stop_detect == null) {
                        stop_detect = new Button(this);
                        stop_detect.setText("stop");
                        Button finalStop_detect = stop_detect;
                        stop_detect.setOnClickListener(v -> {
                            try {
                                stopRecording();
                            } catch (Throwable ignored) {

                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        // A long press on the stop button removes all three overlay views. A later
                        // pitch message creates them again.
                        finalStop_detect.setOnLongClickListener(v -> {
                            try {
                                rootView.removeView(rootView.findViewWithTag("debug_info_tv"));
                                rootView.removeView(rootView.findViewWithTag("stop_detect"));
                                rootView.removeView(rootView.findViewWithTag("clear_log"));
                            }catch (Throwable ignored) {}
                            return true;
                        });
                        stop_detect.setTag("stop_detect");
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topMargin = 200;
                        rootView.addView(stop_detect, layoutParams);
                    }

                    Button clear_log = rootView.findViewWithTag("clear_log");
                    if (clear_log == null) {
                        clear_log = new Button(this);
                        clear_log.setText("clear");
                        TextView finalDebug_info_tv = debug_info_tv;
                        clear_log.setOnClickListener(v -> {
                            try {
                                debugLog.delete(0, debugLog.length());
                                finalDebug_info_tv.setText("");
                            }catch (Throwable ignored) {}
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                        clear_log.setTag("clear_log");
                        ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                        layoutParams.topMargin = 400;
                        rootView.addView(clear_log, layoutParams);
                    }
                }
            }
        });
    }

    private void updateStringState(int status, float progress, String offset) {
        // Status codes: 0 in tune, 1 low, 2 high, 4 far too low, 5 far too high. Any other code
        // only moves the sector and the string number.
        tuningSectorView.animateToSegment(status, progress);
        chordNumTv.setText("第" + currentString + "弦");
        chordStateIv.setVisibility(View.VISIBLE);
        switch (status) {
            case 0://正常
                chordStateTv.setText("正常");
                chordStateTv.setTextColor(getResources().getColor(R.color.menu_text_color2));
                chordStateIv.setImageResource(R.drawable.ic_status_normal);
                chordContentTv.setVisibility(View.GONE);
                break;

            case 1://偏低，请拧紧琴弦
                chordStateTv.setText("偏低");
                chordStateTv.setTextColor(getResources().getColor(R.color.jade_green));
                chordStateIv.setImageResource(R.drawable.ic_status_slightly_low);
                chordContentTv.setVisibility(View.VISIBLE);
                chordContentTv.setText("请拧紧琴弦");
                chordContentTv.setTextColor(getResources().getColor(R.color.jade_green));
                break;

            case 2://偏高，请拧松琴弦
                chordStateTv.setText("偏高");
                chordStateTv.setTextColor(getResources().getColor(R.color.value_ff5637));
                chordStateIv.setImageResource(R.drawable.ic_status_slightly_high);
                chordContentTv.setVisibility(View.VISIBLE);
                chordContentTv.setText("请拧松琴弦");
                chordContentTv.setTextColor(getResources().getColor(R.color.value_ff5637));
                break;

            case 5://严重偏高，请拧松琴弦
                chordStateTv.setText("严重偏高");
                chordStateTv.setTextColor(getResources().getColor(R.color.red));
                chordStateIv.setImageResource(R.drawable.ic_status_high);
                chordContentTv.setVisibility(View.VISIBLE);
                chordContentTv.setText("请拧松琴弦");
                chordContentTv.setTextColor(getResources().getColor(R.color.red));
                break;
            case 4://严重偏低，请拧紧琴弦
                chordStateTv.setText("严重偏低");
                chordStateTv.setTextColor(getResources().getColor(R.color.teal_200));
                chordStateIv.setImageResource(R.drawable.ic_status_low);
                chordContentTv.setVisibility(View.VISIBLE);
                chordContentTv.setText("请拧紧琴弦");
                chordContentTv.setTextColor(getResources().getColor(R.color.teal_200));
                break;

            default:
                break;
        }
        // The saved offsetResult is the label text currently shown. For an unlisted status this is
        // whatever label was shown before.
        if (selectedBowstring != null) {
            selectedBowstring.setPitchOffset(offset);
            selectedBowstring.setOffsetResult(chordStateTv.getText().toString());
        }

    }

    @Override
    public void onResult(PitchFreqResult pitchFreqResult) {
        // Results are dropped until a bowstring has set targetPitch to 21 or more. This includes
        // the initial 0.
        if(targetPitch < 21){
            return;
        }
        runOnUiThread(() -> {
            FileLogger.debug("KotoDetectionActivity", "onFreqResult: " + pitchFreqResult.toString());

            float p = pitchFreqResult.getProgress();
            // Only progress values from 0 to 1 are evaluated.
            if (p < 0 || p > 1) {
                // 超出范围的结果不参与评估
                return;
            }
            // Every second mismatch plays the current string's reference tone, which reduces how
            // often the prompt plays. The result is also forced to a far-off status. For example,
            // target 60 and detected 62 gives status 5 with progress 1, and detected 58 gives
            // status 4 with progress 0.
            if (pitchFreqResult.getPitch() != targetPitch) {
                // 检测到和目标音高不对应时，播放当前弦的提示音
                pitchMismatchCount++;
                //连续两次才播放，减少播放次数
                if (pitchMismatchCount >= 2) {
                    playTuningAudio("tuning_audio_" + currentString + ".mp3");
                    pitchMismatchCount = 0;
                }

                //检测音高比目标音高大，则严重偏高
                if(pitchFreqResult.getPitch() > targetPitch){
                    pitchFreqResult.setStatus(5);
                    pitchFreqResult.setIndexProgress(1);
                }else {
                    //否则严重偏低
                    pitchFreqResult.setStatus(4);
                    pitchFreqResult.setIndexProgress(0);
                }
            }

            // Stores the result on the adapter item at the anchor, so returning to this string
            // later shows it again.
            stringAdapter.setResultAndProgress(stringPosition - 1, pitchFreqResult.getStatus(), pitchFreqResult.getIndexProgress());
            // 调音成功，则自动跳到下一弦
            if (pitchFreqResult.getStatus() == 0) {
                //播放正常状态
                playTuningAudio("tuning_audio_zc.mp3");

                //防止越界
                if (stringPosition > 1) {
                    // Position 1 is string 21, and from there there is no next string. Otherwise
                    // detection stops and the list is scrolled 46 dp over 500 ms. When the
                    // animation ends, advanceToNextString snaps to the next string and restarts
                    // detection.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0,DisplayUtils.dp2px(46));
                    valueAnimator.setDuration(500);
                    advanceAnimator = valueAnimator;
                    lastAnimValue = 0;
                    stopRecording();
                    valueAnimator.addUpdateListener(valueAnimator1 -> {
                        int animValue = (int) valueAnimator1.getAnimatedValue();
                        // The animated value is cumulative, so subtracting lastAnimValue turns it
                        // into a per-frame step. The negative sign moves the list toward index 0,
                        // the higher-numbered strings.
                        recyclerAnchor.scrollBy(0, -(animValue - lastAnimValue));
                        lastAnimValue = animValue;
                        if (animValue == DisplayUtils.dp2px(46)) {
                            advanceToNextString();
                        }
                    });
                    valueAnimator.start();
                }

            }
            // This runs before the animation reaches its end, so the status and offset are still
            // written to the string that was just measured.
            updateStringState(pitchFreqResult.getStatus(), pitchFreqResult.getIndexProgress(), String.valueOf(pitchFreqResult.getFreq()));
        });
    }

    @Override
    public void onError(String s) {
        FileLogger.debug("KotoDetectionActivity", "onRecordError: " + s);
    }

    @Override
    public void onStatus(int i) {
        FileLogger.debug("KotoDetectionActivity", "onRecordingStateChanged: " + i);
    }

    @Override
    public void onDetecting(boolean b) {
        FileLogger.debug("KotoDetectionActivity", "onRecordBuffer: " + b);
    }

    @Override
    public void onKeySignaturesLoaded(KeySignatureBean data) {
        if (data != null) {
            keySignatureData = data;
            // The algorithm file is requested only when the key data names one.
            if (!TextUtils.isEmpty(keySignatureData.getAlgJson())){
                presenter.fileGetContent(keySignatureData.getAlgJson());
            }
            List<KeySignatureBean.KeysBean> keys = data.getKeys();
            // Marks and displays the key that matches keySignature and sets it as selectedKey. The
            // target bowstring is not picked here but in onConfigLoaded.
            for (KeySignatureBean.KeysBean keys1 : keys) {
                if (keys1.getKeySignatures() == (keySignature)) {
                    keys1.setSelected(true);
                    tonesTv.setText(keys1.getKeySignaturesName());
                    selectedKey = keys1;
                }
            }
            keySignaturesAdapter.setNewData(data.getKeys());
        }
    }

 @Override
    public void onConfigLoaded(PianoConfig pianoConfig) {
        if (pianoConfig != null) {
            // File saving in the detector follows the console logging flag. The frequency ranges
            // and status settings are applied before selectTargetBowstring sets a pitch and starts
            // recording.
            PianoFreqDetectManager.getInstanceWithMode(this, 4).setSaveEnabled(FileLogger.consoleEnabled);
            PianoFreqDetectManager.getInstanceWithMode(this, 4).setConfig(pianoConfig.getFreqRanges(), pianoConfig.getStatusCatch());
            selectTargetBowstring();
        }
    }

    /**
     * 根据滚动偏移，调整当前弦和相邻弦的边距
     */
    class AnchorScroller implements Runnable {
        /**
         * Records the direction from the last onScrolled call and chooses which neighbour expands.
         */
        private boolean scrollUp;

        public void setScrollUp(boolean scrollUp) {
            this.scrollUp = scrollUp;
        }

        @Override
        public void run() {
            // Index 20 is the last string, so there is no following item to pair with.
            if (anchorIndex >= 20) {
                return;
            }
            int diffDisOut = 0;
            int diffDisIn = 0;
            // Only logged. The margin math below uses itemOffset directly.
            float tempRadio = itemOffset * 1.0f / DisplayUtils.getDimenPixelSize(R.dimen.qb_px_46);
            if (scrollUp) {
                if(itemOffset > DisplayUtils.getDimenPixelSize(R.dimen.qb_px_5)) {
                    // Scrolling up, the incoming item shrinks once the offset passes qb_px_5 and
                    // the outgoing item grows, up to qb_px_8. For example, with sizes of 5, 9 and
                    // 8 px and itemOffset 20, diffDisIn = int(15 * 0.8611) = 12 and diffDisOut =
                    // 8.
                    diffDisIn = (int) ((itemOffset - DisplayUtils.getDimenPixelSize(R.dimen.qb_px_5)) * scaleRatio);
                }

                if(itemOffset >= DisplayUtils.getDimenPixelSize(R.dimen.qb_px_9)) {
                    diffDisOut = DisplayUtils.getDimenPixelSize(R.dimen.qb_px_8); // 最大扩宽
                }else {
                    diffDisOut = (int) (itemOffset * scaleRatio);
                }
            } else {
                // Scrolling down mirrors this. The shrink comes from how far the offset is below
                // qb_px_9, and the growth from the remaining distance to a full item, capped at
                // qb_px_8 below qb_px_5.
                if(itemOffset <= DisplayUtils.getDimenPixelSize(R.dimen.qb_px_9)) {
                    diffDisIn = (int) ((DisplayUtils.getDimenPixelSize(R.dimen.qb_px_9) - itemOffset) * scaleRatio);
                }

                if(itemOffset < DisplayUtils.getDimenPixelSize(R.dimen.qb_px_5)) {
                    diffDisOut = DisplayUtils.getDimenPixelSize(R.dimen.qb_px_8);
                }else {
                    diffDisOut = (int) ((DisplayUtils.getDimenPixelSize(R.dimen.qb_px_46) - itemOffset) * scaleRatio);
                }
            }
            FileLogger.debug("scroll_debug", "-----itemOffSet： " + itemOffset + "-----tempRadio： " + tempRadio + "------diffDisIn: "+ diffDisIn + "------ diffDisOut: "+diffDisOut);

            // The argument order swaps with the direction, so the item leaving the anchor takes
            // the reduced qb_px_14 size and the arriving item takes qb_px_63 plus the growth.
            if (scrollUp) {
                stringAdapter.setMarginsForPair(anchorIndex + 1, anchorIndex,DisplayUtils.getDimenPixelSize(R.dimen.qb_px_14) - diffDisIn,
                        DisplayUtils.getDimenPixelSize(R.dimen.qb_px_63) + diffDisOut);
            } else {
                stringAdapter.setMarginsForPair(anchorIndex, anchorIndex + 1,DisplayUtils.getDimenPixelSize(R.dimen.qb_px_14) - diffDisIn,
                        DisplayUtils.getDimenPixelSize(R.dimen.qb_px_63) + diffDisOut);
            }
        }
    }
}
