/*
 * Builds and submits a homework assignment for one student from a description, a grid of up to
 * nine media items (images, or one video kept first followed by images) and an optional recorded
 * audio clip. Picks come back through onActivityResult into selectedMedia, which refreshMediaList
 * mirrors into homeworkItems for the grid adapter, and each content change re-runs
 * updateReleaseButton. Releasing uploads in up to two stages tracked by uploadStage: audio, video
 * cover and video first, then the remaining images, with onUploadFinished adding the returned keys
 * to params before AssignPresenter.submitHomework posts them. Audio playback goes through the
 * shared AudioPlayer, and mHandler re-posts itself every second to move the seek bar while
 * playing.
 */
package com.almeza.piano.module.homework.assign;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.MainThread;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.LogUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.decoration.GridSpacingItemDecoration;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.ScreenUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.BaseVActivity;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.module.homework.SelectStudentActivity;
import com.almeza.piano.module.homework.adpter.HomeworkListNineAdapter;
import com.almeza.piano.module.homework.adpter.HomeworkListNineBean;
import com.almeza.piano.module.upload.ProgressHelper;
import com.almeza.piano.module.upload.UploadContractNew;
import com.almeza.piano.module.upload.UploadPresenterNew;
import com.almeza.piano.module.upload.UploadViewHelperNew;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.utils.GridPictureHelper;
import com.almeza.piano.utils.PictureSelectHelper;
import com.almeza.piano.widget.dialog.AudioRecordDialog;
import com.almeza.piano.widget.pictureselector.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AssignHomeworkActivity extends BaseVActivity implements AssignView, UploadContractNew.View {

    @BindView(R.id.id_img_release)
    ImageView idImgRelease;
    @BindView(R.id.id_editText)
    EditText idEditText;
    @BindView(R.id.id_rv)
    RecyclerView idRv;
    private HomeworkListNineAdapter mediaAdapter;
    /**
     * Picked media in display order; when the first entry has a video MIME type it is the only
     * video and every later entry is an image. Indexes match homeworkItems one to one, which
     * preview and delete rely on.
     */
    private List<LocalMedia> selectedMedia;
    /**
     * Images still to upload in the second stage, rebuilt on each release from selectedMedia
     * without a leading video.
     */
    private List<LocalMedia> pendingMedia;
    private List<HomeworkListNineBean> homeworkItems;
    /**
     * Thumbnail path of the last video handled by refreshMediaList; release uploads it as the
     * video cover.
     */
    private String videoCoverPath;
    private PictureSelectHelper pictureHelper;
    private AudioRecordDialog audioDialog;
    /**
     * Clip length from the record dialog, in the same unit as the seek bar range (whole seconds of
     * playback), sent with audioUrl.
     */
    private int audioDuration;
    /**
     * Playback position in whole seconds; seekTo multiplies it by 1000. It survives a pause so the
     * next play resumes there, and resets to 0 on completion or when the audio is deleted.
     */
    private int playPosition;
    private int playState = 0;// 0 暂停播放 1 播放
    private UploadPresenterNew uploadPresenter;
    /**
     * Read by onUploadFinished to decide whether returned keys are cover, video and audio, or the
     * photo list.
     */
    private int uploadStage = 0;// 1 上传音视频及封面 2 上传图片
    /**
     * Local file of the recorded clip; null or empty means no audio, and both the release button
     * and the release flow test it with StringUtils.isEmpty.
     */
    private String audioPath;
    @BindView(R.id.id_rl_audio)
    RelativeLayout idRlAudio;
    @BindView(R.id.id_seekbar)
    SeekBar idSeekbar;
    @BindView(R.id.id_tv_process_time)
    TextView idTvProcessTime;
    @BindView(R.id.id_img_play)
    ImageView idImgPlay;
    @BindView(R.id.id_tv_audio_time)
    TextView idTvAudioTime;
    @BindView(R.id.id_img_upload_audio)
    ImageView idImgUploadAudio;
    /**
     * Request body filled across the release click and the upload callbacks; it is created once in
     * initViews and never cleared, so keys from an earlier attempt remain unless overwritten.
     */
    private Map<String, Object> params;
    private AssignPresenter assignPresenter;
    /**
     * Falls back to 0 when the launching intent or the student picker result carries no id.
     */
    private int studentId;
    @BindView(R.id.id_student_view)
    TextView studentView;
    private String studentName;
    /**
     * Chooses how a result under request code 188 merges: true (image picker) replaces everything
     * except a leading video, false (video picker) inserts the picks at the front.
     */
    private boolean replaceMode = true;

    /**
     * 处理 MediaPlayer 的监听进度
     */
    private final Handler mHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only message code 10010 is handled, and only while AudioPlayer has a player. Each
            // pass turns the millisecond position into whole seconds, updates the label and seek
            // bar, and queues itself one second later, so the loop runs until
            // removeMessages(10010) is called. Example: 7450 ms gives playPosition 7.
            final MediaPlayer mediaPlayer = AudioPlayer.getInstance().getPlayer();
            if (msg.what == 10010 && mediaPlayer != null) {
                try {
                    playPosition = mediaPlayer.getCurrentPosition() / 1000;
                    idTvProcessTime.setText(DateUtils.formatClock(playPosition));
                    idSeekbar.setProgress(playPosition);
                    //心跳 每秒更新一次
                    mHandler.sendEmptyMessageDelayed(10010, 1000);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }

        }
    };


    /**
     * Rebuilds homeworkItems from selectedMedia in the same order so adapter positions equal
     * selectedMedia indexes. A video item shows its generated thumbnail and carries the video
     * path; an image item uses its own path with an empty second value.
     */
    private void refreshMediaList() {
        homeworkItems.clear();
        for (LocalMedia localMedia : selectedMedia) {
            if (PictureMimeType.isHasVideo(localMedia.getMimeType())) {
                // Overwrites videoCoverPath, so with one video in the list it ends up holding that
                // video's thumbnail.
                videoCoverPath = GridPictureHelper.getVideoThumbnail(localMedia.getRealPath());
                HomeworkListNineBean bean = new HomeworkListNineBean(videoCoverPath, localMedia.getRealPath());
                homeworkItems.add(bean);
            } else {
                HomeworkListNineBean bean = new HomeworkListNineBean(localMedia.getRealPath(), "");
                homeworkItems.add(bean);
            }
        }
        mediaAdapter.setNewData(homeworkItems);
        mediaAdapter.notifyDataSetChanged();
        updateReleaseButton();
    }

    /**
     * Release is disabled only when the grid is empty and both the trimmed text and audioPath pass
     * the StringUtils.isEmpty check. Any one of the three enables it.
     */
    private void updateReleaseButton() {
        String desc = idEditText.getText().toString().trim();
        if (homeworkItems.size() <= 0
                && StringUtils.isEmpty((CharSequence) desc)
                && StringUtils.isEmpty((CharSequence) audioPath)) {
            idImgRelease.setImageResource(2131623939);
            idImgRelease.setEnabled(false);
        } else {
            idImgRelease.setImageResource(2131623938);
            idImgRelease.setEnabled(true);
        }
    }

    /**
     * Reads the student passed in by the caller, starts with release disabled, creates the lists,
     * params and both presenters, and wires the grid, text watcher, record dialog and seek bar.
     * Every other method uses fields created here, so it must run first.
     */
    @Override
    public void initViews() {
        Intent intent = getIntent();
        studentId = intent.getIntExtra("homework_student_id", 0);
        studentName = intent.getStringExtra("homework_student_name");
        studentView.setText(studentName + " >");

        idImgRelease.setImageResource(2131623939);
        idImgRelease.setEnabled(false);
        selectedMedia = new ArrayList<>();
        pendingMedia = new ArrayList<>();
        homeworkItems = new ArrayList<>();
        params = new HashMap<>();
        assignPresenter = new AssignPresenter(this);
        uploadPresenter = new UploadPresenterNew(this);

        // Starts in image mode; each chooser click sets its own mode before opening the gallery.
        pictureHelper = new PictureSelectHelper(PictureMimeType.ofImage(), this);
        //以下是九宫格相关逻辑
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        idRv.setLayoutManager(manager);
        idRv.addItemDecoration(new GridSpacingItemDecoration(3, ScreenUtils.dip2px(this, 8), false));
        mediaAdapter = new HomeworkListNineAdapter(this, true);
        idRv.setAdapter(mediaAdapter);
        mediaAdapter.setOnItemClickListener(new ItemClickListener<HomeworkListNineBean>() {
            @Override
            public void onItemClick(ViewHolder viewHolder, HomeworkListNineBean homeworkListNineBean, int position) {
                // The tapped position indexes selectedMedia directly because homeworkItems mirrors
                // it; onActivityResult treats request code 609 as the preview result.
                pictureHelper.previewMedia(position, selectedMedia);
            }
        });
        mediaAdapter.setOnDeleteListener(new HomeworkListNineAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int position) {
                // Both lists drop the same index so they stay aligned, then release state is
                // rechecked since the grid may now be empty.
                selectedMedia.remove(position);
                homeworkItems.remove(position);
                updateReleaseButton();
            }
        });
        idEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each text change recomputes release state, so typing the first non-space
                // character enables release.
                updateReleaseButton();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // 调用 Dialog 完成录音
        audioDialog = new AudioRecordDialog(this, this);
        audioDialog.setRecordListener(new AudioRecordDialog.RecordListener() {
            @Override
            public void onRecordFinished(int duration, String path) {
                // Shows the audio row and resets playback to the start; the seek bar max becomes
                // the clip duration so its range matches playPosition.
                idRlAudio.setVisibility(View.VISIBLE);
                idImgPlay.setImageResource(2131624417);

                idImgUploadAudio.setImageResource(2131623942);
                // audioPath is set before updateReleaseButton runs, which lets a clip alone enable
                // release.
                audioPath = path;
                idTvAudioTime.setText("/" + DateUtils.formatClock(duration));
                idSeekbar.setMax(duration);
                playPosition = 0;
                idSeekbar.setProgress(0);
                updateReleaseButton();
                audioDuration = duration;
            }
        });
        idSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for handler updates alike; the thumb uses one drawable
                // at progress 0 and another for any later position.
                idTvProcessTime.setText(DateUtils.formatClock(seekBar.getProgress()));
                if (seekBar.getProgress() == 0) {
                    seekBar.setThumb(ContextCompat.getDrawable(AssignHomeworkActivity.this, 2131231249));
                } else {
                    seekBar.setThumb(ContextCompat.getDrawable(AssignHomeworkActivity.this, 2131231250));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Stops the per-second updates during a drag so the handler does not pull the
                // thumb back to the player position.
                mHandler.removeMessages(10010);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The dropped position becomes playPosition. When playing, the file is reopened
                // and, once prepared, seeks there and restarts the handler loop; when paused, the
                // value is only kept for the next play. Example: dropping at 12 seeks to 12000 ms.
                playPosition = seekBar.getProgress();
                if (playState == 1) {
                    AudioPlayer.getInstance().playAt(audioPath, playPosition);
                    AudioPlayer.getInstance().getPlayer().setOnPreparedListener(mediaPlayer -> {
                        AudioPlayer.getInstance().getPlayer().seekTo(playPosition * 1000);
                        AudioPlayer.getInstance().getPlayer().start();
                        mHandler.sendEmptyMessage(10010);
                    });
                    // On completion playback returns to the start: state, position, label, seek
                    // bar and icon are reset and the loop stops.
                    AudioPlayer.getInstance().getPlayer().setOnCompletionListener(mediaPlayer -> {
                        playState = 0;
                        playPosition = 0;
                        idTvProcessTime.setText("00:00");
                        idSeekbar.setProgress(0);
                        idImgPlay.setImageResource(2131624417);
                        mHandler.removeMessages(10010);
                    });
                }

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Merges gallery picks according to replaceMode. Example: with [video, a, b] the image
        // picker opens with [a, b] and returns [a, c]; replace mode keeps the video and gives
        // [video, a, c]. With [a] the video picker returns [v], giving [v, a].
        if (requestCode == 188) {//拍照、视频、图片

            List<LocalMedia> localMedios = PictureSelector.obtainMultipleResult(data);
            if (localMedios != null && localMedios.size() > 0) {
                if (replaceMode) {
                    // A leading video is kept across an image pick because the image picker was
                    // opened without it.
                    if (selectedMedia.size() > 0
                            && PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                        LocalMedia temp = selectedMedia.get(0);
                        selectedMedia.clear();
                        selectedMedia.add(temp);
                    } else {
                        selectedMedia.clear();
                    }
                    selectedMedia.addAll(localMedios);
                } else {
                    // Video picks go to index 0, which is where every video check in this class
                    // looks.
                    selectedMedia.addAll(0, localMedios);
                }
            }

            // Runs even when nothing was picked, so the grid always reflects selectedMedia.
            refreshMediaList();
        } else if (requestCode == 609) {// 点击预览
            // The list returned under the key selectList replaces selectedMedia wholesale; a null
            // list leaves the selection unchanged.
            ArrayList<LocalMedia> temp = data.getParcelableArrayListExtra("selectList");
            if (temp != null) {
                if (selectedMedia.size() > 0) {
                    selectedMedia.clear();
                }
                selectedMedia.addAll(temp);
            }
            refreshMediaList();
        } else if (requestCode == 101
                && data != null) {// 指定学生
            studentId = data.getIntExtra("homework_student_id", 0);
            studentName = data.getStringExtra("homework_student_name");
            LogUtils.i(studentId + "|||" + studentName);
            studentView.setText(studentName + " >");
        }
    }

    @OnClick({R.id.id_img_release
            , R.id.id_img_back
            , R.id.id_rl_play
            , R.id.id_img_choose_image
            , R.id.id_img_choose_video
            , R.id.id_img_upload_audio
            , R.id.id_img_delete_audio
            , R.id.id_student_view
    })
    public void onClick(View view) {
        // The ViewBinding routes all eight listed ids here, each through a debouncing listener.
        switch (view.getId()) {
            case R.id.id_img_back:
                finish();
                break;
            case R.id.id_student_view:
                // The current studentId goes along; the choice comes back under request code 101.
                Intent intent = new Intent(this, SelectStudentActivity.class);
                intent.putExtra("studentId", studentId);
                startActivityForResult(intent, 101);
                break;
            case R.id.id_img_delete_audio:
                // Clears every piece of audio state, stopping the player only if it is playing,
                // and rechecks release since the clip may have been the only content.
                idRlAudio.setVisibility(View.GONE);
                idImgUploadAudio.setImageResource(2131623941);
                audioPath = "";
                audioDuration = 0;
                idImgPlay.setImageResource(2131624417);
                mHandler.removeMessages(10010);
                if (playState == 1) {
                    AudioPlayer.getInstance().stop();
                }
                playState = 0;
                playPosition = 0;
                idSeekbar.setProgress(0);
                updateReleaseButton();
                break;
            case R.id.id_rl_play:
                // The play toggle runs only when NetworkUtils.checkClickInterval allows it.
                if (NetworkUtils.checkClickInterval()) {
                    // Play starts from playPosition, which is 0 after recording or completion and
                    // the paused second otherwise; the prepared listener seeks there, starts and
                    // begins the handler loop.
                    if (playState == 0) {
                        playState = 1;
                        idImgPlay.setImageResource(2131624416);
                        AudioPlayer.getInstance().playAt(audioPath, playPosition);
                        AudioPlayer.getInstance().getPlayer().setOnPreparedListener(mediaPlayer -> {
                            AudioPlayer.getInstance().getPlayer().seekTo(playPosition * 1000);
                            AudioPlayer.getInstance().getPlayer().start();
                            mHandler.sendEmptyMessage(10010);
                        });
                        AudioPlayer.getInstance().getPlayer().setOnCompletionListener(mediaPlayer -> {
                            playState = 0;
                            playPosition = 0;
                            idTvProcessTime.setText("00:00");
                            idSeekbar.setProgress(0);
                            idImgPlay.setImageResource(2131624417);
                            mHandler.removeMessages(10010);
                        });
                    } else {
                        // Pausing stops the player and the loop but keeps playPosition, so the
                        // next tap resumes from that second.
                        mHandler.removeMessages(10010);
                        playState = 0;
                        AudioPlayer.getInstance().stop();
                        idSeekbar.setProgress(playPosition);
                        idImgPlay.setImageResource(2131624417);
                    }
                }
                break;
            case R.id.id_img_upload_audio:
                audioDialog.show();
                break;
            case R.id.id_img_choose_image:
                // The picker gets the current images only: a leading video is left out of the copy
                // and the limit drops to 8, so a video plus images stays at nine. Example: [video,
                // a, b] opens with [a, b] and max 8.
                List<LocalMedia> selectList = new ArrayList<>();
                selectList.addAll(selectedMedia);
                if (selectedMedia.size() > 0
                        && PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {

                    selectList.remove(0);
                    pictureHelper.setMaxSelectNum(8);
                } else {
                    pictureHelper.setMaxSelectNum(9);
                }
                replaceMode = true;
                pictureHelper.setChooseMode(PictureMimeType.ofImage());
                pictureHelper.openGallery(selectList);
                break;
            case R.id.id_img_choose_video:
                // A second video is refused, and so is any video once nine items are present.
                if (selectedMedia.size() > 0) {
                    if (PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                        ToastUtils.showShort("最多上传一个视频，如果更改视频，请先删除。");
                        return;
                    } else if (selectedMedia.size() == 9) {
                        ToastUtils.showShort("最多可以上传9个资源");
                        return;
                    }
                }
                // The video picker opens with nothing preselected, and replaceMode false makes its
                // result go to the front.
                List<LocalMedia> selectList1 = new ArrayList<>();
                replaceMode = false;
                pictureHelper.setChooseMode(PictureMimeType.ofVideo());
                pictureHelper.openGallery(selectList1);
                break;
            case R.id.id_img_release:
                // Stage 1 holds, in order, the audio clip, then for a leading video its cover and
                // the video; stage 2 holds the images in pendingMedia. Stage 1 runs first when
                // non-empty, else stage 2, else params are submitted with only text and studentId.
                loadingDialog.show();
                String desc = idEditText.getText().toString().trim();

                params.put("text", desc);
                params.put("studentId", studentId);
                /// 先判断有没有视频和音频等需要上传的资源
                List<LocalMedia> preUpload = new ArrayList<>();
                if (!StringUtils.isEmpty((CharSequence) audioPath)) {
                    // The clip is wrapped as a LocalMedia typed audio/mpeg so it goes through the
                    // same uploader as pictures and video.
                    LocalMedia audioMedia = new LocalMedia();
                    audioMedia.setRealPath(audioPath);
                    audioMedia.setMimeType("audio/mpeg");
                    preUpload.add(audioMedia);
                }
                pendingMedia.clear();
                if (selectedMedia.size() > 0) {
                    int firstImage = 0;
                    // 说明是视频的情况
                    if (PictureMimeType.isHasVideo(selectedMedia.get(0).getMimeType())) {
                        LocalMedia videoCover = new LocalMedia();
                        videoCover.setMimeType("image/jpeg");
                        // The cover path is the thumbnail refreshMediaList last generated.
                        videoCover.setRealPath(videoCoverPath);
                        preUpload.add(videoCover);
                        preUpload.add(selectedMedia.get(0));
                        firstImage = 1;
                    }
                    // firstImage is 1 with a leading video and 0 otherwise. Example: [video, a, b]
                    // gives pendingMedia [a, b].
                    pendingMedia.addAll(selectedMedia.subList(firstImage, selectedMedia.size()));
                }
                if (preUpload.size() > 0) {//先上传视频、音频等文件
                    uploadStage = 1;
                    uploadPresenter.fetchTokenAndUpload(preUpload, 1, "homework");
                } else if (pendingMedia.size() > 0) {
                    uploadStage = 2;
                    uploadPresenter.fetchTokenAndUpload(pendingMedia, 1, "homework");
                } else {
                    assignPresenter.submitHomework(params);
                }
                break;
            default:
        }
    }


    @Override
    public void onAssignSuccess() {
        // Returns the launching intent with refresh set to true under RESULT_OK before closing.
        loadingDialog.dismiss();
        ToastUtils.showShort("作业布置完成...");
        Intent intent = getIntent();
        intent.putExtra("refresh", true);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void showLoading(boolean b) {
        UploadViewHelperNew.setLoading(this, b);
    }


    @Override
    public void onAssignError() {
        // AssignPresenter already shows the failure toast, so only the loading dialog is closed
        // here.
        loadingDialog.dismiss();
    }

    @Override
    public void onUploadSuccess(String path, int attachmentType, String uploadHead) {
        // Each finished file is only logged; the keys used in the request arrive together in
        // onUploadFinished.
        LogUtils.d("onUploadSuccess key:" + path + "platform:" + attachmentType);
    }

    @Override
    public void onError(int errorCode, String message) {
        // uploadStage and pendingMedia are left as they are; the next release rebuilds both.
        loadingDialog.dismiss();
        ToastUtils.showShort(message);
    }

    @MainThread
    @Override
    public void onProgress(String key, double percent) {
        ProgressHelper.notifyProgress(this, key, percent);
    }

    @Override
    public void onUploadFinished(List<String> imgPath) {
        // Stage 1 keys are sorted by prefix: the video key goes to videoUrl, the image key to
        // videoCover and the audio key to audioUrl plus audioDuration. Example: keys under
        // homework/audio/ and homework/video/ fill audioUrl, audioDuration and videoUrl. Images
        // then go up as stage 2, or params are submitted when there are none.
        if (uploadStage == 1) {
            for (String path : imgPath) {
                // 说明是视频
                if (path.startsWith("homework/video/")) {
                    params.put("videoUrl", path);
                } else if (path.startsWith("homework/image/")) {
                    params.put("videoCover", path);
                } else if (path.startsWith("homework/audio/")) {
                    params.put("audioDuration", audioDuration);
                    params.put("audioUrl", path);
                }
            }
            if (pendingMedia.size() > 0) {
                uploadStage = 2;
                uploadPresenter.fetchTokenAndUpload(pendingMedia, 1, "homework");
            } else {
                assignPresenter.submitHomework(params);
            }
        } else {
            // In stage 2 the whole returned list becomes photoUrls.
            params.put("photoUrls", imgPath);
            assignPresenter.submitHomework(params);
        }
    }

    @Override
    protected void onDestroy() {
        // The progress loop and any playback stop before super.onDestroy so no queued message
        // updates views after the activity is gone.
        mHandler.removeMessages(10010);
        if (playState == 1) {
            AudioPlayer.getInstance().stop();
            playState = 0;
        }
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return 2131492894;
    }
}
