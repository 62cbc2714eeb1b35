/*
 * Binds each homework row: a numbered title, an optional description, an optional audio clip with
 * a seek bar, a three-column grid of the assignment's video and photos, and a submission area with
 * link answers and answer videos. Audio runs through the shared AudioPlayer singleton.
 * playingPosition and previousPlayPosition record which row owns the player, and playHandler
 * re-posts itself every second to copy the player's position into that row's bean and redraw.
 * Tapping grid media pauses any playing audio before opening a preview or player activity.
 * Editable rows get edit and delete buttons, and deleting calls the delete API and then removes
 * the row.
 */
package com.almeza.piano.module.homework.adpter;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.toast.ToastUtils2;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.luck.picture.lib.PictureVideoPlayActivity;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.DoubleUtils;
import com.almeza.piano.R;
import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.base.adapter.listener.ItemClickListener;
import com.almeza.piano.bean.HomeworksBean;
import com.almeza.piano.http.ApiDisposableObserver;
import com.almeza.piano.http.BaseResponse;
import com.almeza.piano.http.RetrofitClient;
import com.almeza.piano.module.homework.HomeworkActivity;
import com.almeza.piano.module.homework.PictureAndVideoPreviewActivity;
import com.almeza.piano.module.homework.assign.AssignHomeworkActivity;
import com.almeza.piano.module.video.VideoPlayerActivity;
import com.almeza.piano.module.webview.WebViewActivity;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.DateUtils;
import com.almeza.piano.widget.dialog.MessageDialog2;
import com.almeza.piano.widget.pictureselector.FullyGridLayoutManager;
import com.almeza.piano.widget.popup.HandHomeworkPop;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class HomeworkListAdapter extends CommonBaseAdapter<HomeworksBean> {

    /**
     * Used to start the preview activities and to find the root view the upload popup is shown
     * over; the grid click handlers throw when it is null.
     */
    HomeworkActivity activity;
    /**
     * When true, the submission area and its upload button are shown even for rows with no
     * answers.
     */
    private boolean editMode = false;
    /**
     * One popup is shared by every row; its homework id is reset before each show, so it always
     * acts on the row last tapped.
     */
    private HandHomeworkPop handPop;

    public HomeworkListAdapter(HomeworkActivity activity, Context context) {
        super(context, null, false);
        this.activity = activity;
        handPop = new HandHomeworkPop(context, activity);
    }

    /**
     * Only stores the flag; rows change only when they are next bound, so callers need to refresh
     * the list afterwards.
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Adapter index of the row whose audio the player holds, or -1 when none; completion resets it
     * to -1.
     */
    int playingPosition = -1;
    /**
     * Row whose play button was tapped last; when another row starts, this one is marked paused so
     * its icon goes back to the start image.
     */
    int previousPlayPosition = -1;

    // Refreshes the playback progress of the playing item once a second
    private final Handler playHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            MediaPlayer player = AudioPlayer.getInstance().getPlayer();
            if (msg.what == 10010 && player != null) {
                try {
                    // The player reports milliseconds and the seek bar works in whole seconds, so
                    // 83450 ms becomes 83. If playingPosition is -1 or out of range, get throws,
                    // the catch below swallows it, and no further tick is posted, so the loop
                    // stops.
                    mData.get(playingPosition).setCurTime(player.getCurrentPosition() / 1000);
                    // Redraws every row on each tick so the playing row's seek bar and clock move.
                    notifyDataSetChanged();
                    // Re-posting itself is what keeps the loop going; it ends only through
                    // removeMessages or an exception before this line.
                    playHandler.sendEmptyMessageDelayed(10010, 1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {

        return R.layout.item_homework_list;
    }

    @Override
    protected void convert(ViewHolder holder, HomeworksBean bean, int position) {
        // Rows are numbered from 1, so position 0 shows as "1. name".
        holder.setText(R.id.tv_title, (position + 1) + ". " + bean.getName());

        TextView describe = (TextView) holder.getView(R.id.tv_describe);
        if (StringUtils.isEmpty((CharSequence) bean.getText())) {
            describe.setVisibility(View.GONE);
        } else {
            describe.setVisibility(View.VISIBLE);
            describe.setText(bean.getText());
        }

        LinearLayout ll_audio = (LinearLayout) holder.getView(R.id.ll_audio);
        if (StringUtils.isEmpty((CharSequence) bean.getAudioUrl())) {
            ll_audio.setVisibility(View.GONE);
        } else {
            ll_audio.setVisibility(View.VISIBLE);
            SeekBar seekBarAudio = (SeekBar) holder.getView(R.id.seekBarAudio);
            // Seek bar units are seconds: the maximum is the clip length and the progress is the
            // bean's saved current time.
            seekBarAudio.setMax(bean.getAudioDuration());
            seekBarAudio.setProgress(bean.getCurTime());

            TextView currentTime = (TextView) holder.getView(R.id.tv_current_time);
            currentTime.setText(DateUtils.formatClock(bean.getCurTime()));

            TextView totalTime = (TextView) holder.getView(R.id.tv_total_time);
            totalTime.setText("/" + DateUtils.formatClock(bean.getAudioDuration()));

            // Play state 2 means playing and shows the pause image; the other states show the
            // start image.
            holder.setImageResource(R.id.iv_play, bean.getPlayState() == 2 ? R.mipmap.voice_pause : R.mipmap.voice_start);
            // A new listener is set on every bind, so it always refers to the bean of the row now
            // shown in this holder.
            seekBarAudio.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    currentTime.setText(DateUtils.formatClock(seekBar.getProgress()));
                    // The thumb uses the start indicator only at position 0 and the end indicator
                    // anywhere else.
                    if (seekBar.getProgress() == 0) {
                        seekBar.setThumb(ContextCompat.getDrawable(mContext, R.drawable.voice_indicator_start));
                    } else {
                        seekBar.setThumb(ContextCompat.getDrawable(mContext, R.drawable.voice_indicator_end));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Stops the ticks while the user drags, so they do not move the thumb under
                    // the finger.
                    playHandler.removeMessages(10010);
                }

                @Override
                @SensorsDataInstrumented
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // The dragged second is saved on the bean; a paused row keeps it and resumes
                    // from there on its next play.
                    bean.setCurTime(seekBar.getProgress());
                    if (bean.getPlayState() == 2) {
                        // A playing row is reloaded from the new offset; once prepared it seeks to
                        // curTime × 1000 ms (42 s becomes 42000), starts, and restarts the ticks.
                        AudioPlayer.getInstance().playAt(bean.getAudioUrl(), bean.getCurTime());
                        AudioPlayer.getInstance().getPlayer().setOnPreparedListener(mp -> {
                            AudioPlayer.getInstance().getPlayer().seekTo(bean.getCurTime() * 1000);
                            AudioPlayer.getInstance().getPlayer().start();
                            playHandler.sendEmptyMessage(10010);
                        });
                        // On natural end the row goes back to state 0 at second 0 and no row owns
                        // the player any more.
                        AudioPlayer.getInstance().getPlayer().setOnCompletionListener(mp -> {
                            playHandler.removeMessages(10010);
                            bean.setCurTime(0);
                            bean.setPlayState(0);
                            playingPosition = -1;
                            notifyDataSetChanged();
                        });
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
                }
            });
            holder.setOnClickListener(R.id.play_layout, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // The tap is handled only when checkClickInterval returns true; otherwise only
                    // the analytics call runs.
                    if (NetworkUtils.checkClickInterval()) {
                        // Set before the state checks so the ticks, and the pause done by grid
                        // taps, refer to this row.
                        playingPosition = position;
                        // Switching to another row marks the previous row paused (state 1); the
                        // singleton player then loads this row's URL, which ends the old clip's
                        // playback.
                        if (previousPlayPosition != -1 && previousPlayPosition != playingPosition) {
                            mData.get(previousPlayPosition).setPlayState(1);
                        }
                        // Pausing keeps curTime, so a later tap resumes from the same second.
                        if (bean.getPlayState() == 2) {
                            AudioPlayer.getInstance().pause();
                            bean.setPlayState(1);
                        } else {
                            playHandler.removeMessages(10010);
                            // State 0 (never played or finished) starts from second 0; state 1
                            // (paused) resumes from the saved second.
                            if (bean.getPlayState() == 0) {
                                bean.setCurTime(0);
                            }
                            AudioPlayer.getInstance().playAt(bean.getAudioUrl(), bean.getCurTime());
                            AudioPlayer.getInstance().getPlayer().setOnPreparedListener(mp -> {
                                AudioPlayer.getInstance().getPlayer().seekTo(bean.getCurTime() * 1000);
                                AudioPlayer.getInstance().getPlayer().start();
                                playHandler.sendEmptyMessage(10010);
                            });
                            AudioPlayer.getInstance().getPlayer().setOnCompletionListener(mp -> {
                                playHandler.removeMessages(10010);
                                bean.setPlayState(0);
                                bean.setCurTime(0);
                                playingPosition = -1;
                                notifyDataSetChanged();
                            });
                            // The row is marked playing right away, before the player is prepared,
                            // so the icon changes on the tap itself.
                            bean.setPlayState(2);
                        }
                        previousPlayPosition = position;
                        // Redraws all rows so both the old and the new row show their updated
                        // icons.
                        notifyDataSetChanged();
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }

        // items feeds the grid and media feeds the preview, filled in the same order (video first,
        // then photos), so a grid position is also a media index. With one video and two photos,
        // tapping the second photo gives position 2, which is that photo in media.
        List<HomeworkListNineBean> items = new ArrayList<>();

        List<LocalMedia> media = new ArrayList<>(); //预览数据源
        String videoCover = bean.getVideoCover();
        String videoUrl = bean.getVideoUrl();
        List<String> photoUrls = bean.getPhotoUrls();
        if (!StringUtils.isEmpty((CharSequence) videoUrl)) {
            // The video cell shows the cover image; its non-empty video URL is what marks it as a
            // video cell.
            items.add(new HomeworkListNineBean(videoCover, videoUrl));
            LocalMedia localMedia = new LocalMedia();
            localMedia.setRealPath(videoUrl);
            localMedia.setPath(videoUrl);
            localMedia.setMimeType("video/mp4");
            media.add(localMedia);
        }

        for (String s : photoUrls) {
            // Photo cells get an empty video URL, which the click handler uses to send them to the
            // picture preview.
            items.add(new HomeworkListNineBean(s, ""));
            LocalMedia localMedia = new LocalMedia();
            localMedia.setRealPath(s);
            localMedia.setPath(s);
            localMedia.setMimeType("image/jpeg");
            media.add(localMedia);
        }

        RecyclerView img_recycler = (RecyclerView) holder.getView(R.id.img_recycler);
        if (items.size() > 0) {
            img_recycler.setVisibility(View.VISIBLE);
            // Three columns per grid row.
            img_recycler.setLayoutManager(new FullyGridLayoutManager(mContext, 3, GridLayoutManager.VERTICAL,
                    false));
            // false hides the per-cell delete buttons here.
            HomeworkListNineAdapter adapter = new HomeworkListNineAdapter(mContext, false);

            img_recycler.setAdapter(adapter);
            adapter.setNewData(items);
            adapter.setOnItemClickListener(new ItemClickListener<HomeworkListNineBean>() {
                @Override
                public void onItemClick(ViewHolder holder, HomeworkListNineBean item, int position) {
                    if (!DoubleUtils.isFastDoubleClick()) {
                        // Pauses the row that owns the player and marks it state 1, so it can
                        // resume after the user returns.
                        if (playingPosition != -1) {
                            mData.get(playingPosition).setPlayState(1);
                            AudioPlayer.getInstance().pause();
                        }
                        if (activity != null) {
                            // Photos open the preview with the whole media list and the tapped
                            // index; the video cell opens the video player with only its URL and
                            // an empty title.
                            if (TextUtils.isEmpty(item.getVideoUrl())) {
                                Intent intent = new Intent(activity, PictureAndVideoPreviewActivity.class);
                                intent.putParcelableArrayListExtra("previewSelectList", (ArrayList<LocalMedia>) media);
                                intent.putExtra("position", position);
                                activity.startActivity(intent);
                                activity.overridePendingTransition(R.anim.image_selector_anim_alpha_action_in,
                                        R.anim.image_selector_anim_alpha_action_out);
                            } else {
                                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                                intent.putExtra("VideoUrl", item.getVideoUrl());
                                intent.putExtra("title", "");
                                mContext.startActivity(intent);
                                activity.overridePendingTransition(R.anim.image_selector_anim_alpha_action_in,
                                        R.anim.image_selector_anim_alpha_action_out);
                            }
                        } else {
                            throw new NullPointerException("Starting the PictureSelector Activity cannot be " +
                                    "empty ");
                        }
                    }
                }
            });
        } else {
            img_recycler.setVisibility(View.GONE);
        }

        RelativeLayout edit = (RelativeLayout) holder.getView(R.id.edit);
        // Edit and delete buttons are shown only for rows the bean marks as editable.
        if (bean.isCanEdit()) {
            edit.setVisibility(View.VISIBLE);
            // The listener keeps this bind's position and bean, which deleteHomework later uses to
            // remove the row.
            holder.setOnClickListener(R.id.iv_del, new DeleteClickListener(this, position, bean));

            holder.setOnClickListener(R.id.iv_edit, new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    // Edit opens AssignHomeworkActivity with this homework's id.
                    mContext.startActivity(new Intent(mContext, AssignHomeworkActivity.class).putExtra("homeworkId",
                            bean.getId()));
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        } else {
            edit.setVisibility(View.GONE);
        }
        RelativeLayout card_layout = (RelativeLayout) holder.getView(R.id.card_layout);
        RelativeLayout ll_hand_content = (RelativeLayout) holder.getView(R.id.ll_hand_content);

        List<HomeworksBean.AnswersBean> myAnswers = bean.getAnswers();
        List<HomeworksBean.AnswerVideoBean> myAnswerVideos = bean.getAnswerVideos();
        //外链
        RecyclerView wl_recycler = (RecyclerView) holder.getView(R.id.wl_recycler);
        // The submission area is shown when there are link answers or answer videos, or in edit
        // mode; the card background switches between the two shadow drawables to match.
        if ((myAnswers != null && myAnswers.size() > 0) || editMode || (myAnswerVideos != null &&
                myAnswerVideos.size() > 0)) {
            ll_hand_content.setVisibility(View.VISIBLE);
            card_layout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shadow_2));
            if (myAnswers != null && myAnswers.size() > 0) {
                wl_recycler.setVisibility(View.VISIBLE);
                HomeworkAnswerListAdapter wl = new HomeworkAnswerListAdapter(mContext, activity);
                // Measures the answer list at the full height of its content so it does not scroll
                // inside the row.
                wl_recycler.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
                        final int itemCount = state.getItemCount();
                        // Measure all children if we need to shrink the RecyclerView as a wrap content
                        if (itemCount > 1) {
                            int measuredWidth = 0;
                            int measuredHeight = 0;
                            View view;
                            for (int i = 0; i < itemCount; i++) {
                                view = recycler.getViewForPosition(i);
                                if (view != null) {
                                    measureChild(view, widthSpec, heightSpec);
                                    int measuredWidthWithMargin = View.MeasureSpec.getSize(widthSpec);
                                    int measuredHeightWithMargin = view.getMeasuredHeight();
                                    int height = measuredHeightWithMargin;
                                    measuredWidth = measuredWidth <= measuredWidthWithMargin ?
                                            measuredWidthWithMargin : measuredWidth;
                                    measuredHeight = measuredHeight + height;
                                }
                            }
                            setMeasuredDimension(measuredWidth, measuredHeight);
                        } else {
                            super.onMeasure(recycler, state, widthSpec, heightSpec);
                        }
                    }
                });
                wl_recycler.setAdapter(wl);
                wl.setNewData(myAnswers);
                wl.setOnItemClickListener(new ItemClickListener<HomeworksBean.AnswersBean>() {
                    @Override
                    public void onItemClick(ViewHolder holder, HomeworksBean.AnswersBean answersBean, int position) {
                        // Tapping a link answer opens its URL in WebViewActivity.
                        WebViewActivity.openWebView(mContext, answersBean.getLinkedUrl());
                    }
                });
            }else{
                wl_recycler.setVisibility(View.GONE);
            }

            TextView upload = (TextView) holder.getView(R.id.upload);
            // The upload button exists only in edit mode.
            if (editMode) {
                upload.setVisibility(View.VISIBLE);
                if ((myAnswers != null && myAnswers.size() > 0) || (myAnswerVideos != null && myAnswerVideos.size() > 0)) {
                    upload.setText("");
                } else {
                    upload.setText("");
                }
                upload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // The shared popup gets this row's id before it is shown at the bottom of
                        // the activity_homework root view.
                        handPop.setHomeworkId(bean.getId());
                        handPop.showAtLocation((View) activity.findViewById(R.id.activity_homework),
                                Gravity.BOTTOM, 0, 0);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
            } else {
                upload.setVisibility(View.GONE);
            }

        } else {
            ll_hand_content.setVisibility(View.GONE);
            card_layout.setBackground(mContext.getResources().getDrawable(R.drawable.bg_shadow));
        }

        RecyclerView img_video_recycler = (RecyclerView) holder.getView(R.id.img_video_recycler);


        // The answer-video grid is handled apart from the submission area check above and is
        // hidden when the row has no answer videos.
        if (myAnswerVideos != null && myAnswerVideos.size() > 0) {
            List<LocalMedia> videoMedia = new ArrayList<>(); //预览数据源
            img_video_recycler.setVisibility(View.VISIBLE);
            img_video_recycler.setLayoutManager(new FullyGridLayoutManager(mContext, 3,
                    GridLayoutManager.VERTICAL
                    , false));
            HomeworkListVideoNineAdapter videoNineAdapter = new HomeworkListVideoNineAdapter(mContext, activity);
            img_video_recycler.setAdapter(videoNineAdapter);
            videoNineAdapter.setNewData(myAnswerVideos);
            for (HomeworksBean.AnswerVideoBean videoBean : myAnswerVideos) {
                LocalMedia localMedia = new LocalMedia();
                localMedia.setRealPath(videoBean.getVideoUrl());
                localMedia.setPath(videoBean.getVideoUrl());
                localMedia.setMimeType("video/mp4");
                videoMedia.add(localMedia);
            }
            videoNineAdapter.setOnItemClickListener(new ItemClickListener<HomeworksBean.AnswerVideoBean>() {
                @Override
                public void onItemClick(ViewHolder holder, HomeworksBean.AnswerVideoBean answerVideoBean, int position) {
                    // As in the assignment grid: a fast double tap is ignored, any playing audio
                    // is paused, and then the tapped answer video opens in
                    // PictureVideoPlayActivity by its URL.
                    if (!DoubleUtils.isFastDoubleClick()) {
                        if (playingPosition != -1) {
                            mData.get(playingPosition).setPlayState(1);
                            AudioPlayer.getInstance().pause();
                        }
                        if (activity != null) {
                            Intent intent = new Intent(mContext, PictureVideoPlayActivity.class);
                            intent.putExtra("videoPath", answerVideoBean.getVideoUrl());
                            mContext.startActivity(intent);
                            activity.overridePendingTransition(R.anim.image_selector_anim_alpha_action_in,
                                    R.anim.image_selector_anim_alpha_action_out);
                        } else {
                            throw new NullPointerException("Starting the PictureSelector Activity cannot be " +
                                    "empty ");
                        }
                    }
                }
            });
        } else {
            img_video_recycler.setVisibility(View.GONE);
        }
        // A 30 dp bottom margin is given to the link list only when it is shown and no
        // answer-video grid follows it.
        if ((wl_recycler.getVisibility() == View.VISIBLE && img_video_recycler.getVisibility() == View.GONE)) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(0, 0, 0, SizeUtils.dp2px(30.0F));
            wl_recycler.setLayoutParams(layoutParams);
        }
    }

    /**
     * Sends the homework id to the delete endpoint on an io thread and handles the result on the
     * main thread; on success it removes the row at the position captured when the row was bound.
     */
    private void deleteHomework(HomeworksBean bean, int position) {
        Map<String, Object> param = new HashMap<>();
        param.put("", bean.getId());
        RetrofitClient.getApiService().homeworkDelete(param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiDisposableObserver<BaseResponse>() {
                    @Override
                    public void onResult(BaseResponse answerResp) {

                        ToastUtils2.showShort("");
                        remove(position);

                    }
                });
    }

    /**
     * Dismisses its dialog, then runs deleteHomework for the bean and position of the
     * DeleteClickListener that created it.
     */
    private static class ConfirmDeleteListener implements android.view.View.OnClickListener {
        private final DeleteClickListener deleteClickListener;
        private final MessageDialog2 dialog;

        ConfirmDeleteListener(DeleteClickListener deleteClickListener,
                              MessageDialog2 dialog) {
            this.deleteClickListener = deleteClickListener;
            this.dialog = dialog;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            dialog.dismiss();
            this.deleteClickListener.adapter.deleteHomework(deleteClickListener.bean,
                    deleteClickListener.position);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Static holder of the adapter, position and bean of one row; a tap builds a MessageDialog2
     * over the adapter's activity.
     */
    private static class DeleteClickListener implements View.OnClickListener {
        final HomeworkListAdapter adapter;
        final int position;
        final HomeworksBean bean;

        DeleteClickListener(HomeworkListAdapter adapter, int position, HomeworksBean bean) {
            this.adapter = adapter;
            this.position = position;
            this.bean = bean;
        }

        @SensorsDataInstrumented
        @Override
        public void onClick(View v) {
            MessageDialog2 dialog = new MessageDialog2(adapter.activity);
            // This listener only dismisses the dialog and tracks the click.
            dialog.setConfirmListener(v1 -> {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
            // The message includes the row's 1-based number, matching the title numbering.
            dialog.setMessage("\u786e\u5b9a\u8981\u5220\u9664\u3010\u4f5c\u4e1a" + (position + 1) + "");
            // ConfirmDeleteListener is registered here, and it is the listener that runs the
            // delete request.
            dialog.setCancelListener(new ConfirmDeleteListener(this, dialog));
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

}
