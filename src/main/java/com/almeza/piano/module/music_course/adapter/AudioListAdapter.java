/*
 * Lists audio lessons with a play button, seek bar and clock texts per row, all driving the shared
 * AudioPlayer instance. Each item's playState drives how its row looks, as the code uses it: 0
 * stopped, 1 paused, 2 playing. So does its curTime, in seconds. playingPosition and
 * selectedPosition remember the tapped row. While a row plays, a handler re-posts message 10010
 * every second to copy the player position into that item and redraw the list. Tapping, seeking,
 * pausing and completion remove that message before they change state.
 */
package com.almeza.piano.module.music_course.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.almeza.piano.base.adapter.ViewHolder;
import com.almeza.piano.base.adapter.base.CommonBaseAdapter;
import com.almeza.piano.bean.MusicBaseCourseInfoBean;
import com.almeza.piano.utils.NetworkUtils;
import com.almeza.piano.utils.AudioPlayer;
import com.almeza.piano.utils.DateUtils;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AudioListAdapter extends CommonBaseAdapter<MusicBaseCourseInfoBean> {
   /**
    * -1 until a row is tapped; tells the progress handler and pausePlayback which item to update.
    */
   int playingPosition = -1;

   /**
    * Row handled by the previous tap; used to reset that row to 0 when another row is tapped, and
    * to choose pause over stop.
    */
   int selectedPosition = -1;

   // Updates the playing item's current time once a second while message 10010 keeps being re-posted
   private final Handler progressHandler = new Handler(Looper.myLooper()) {
      @Override
      public void handleMessage(Message msg) {
         MediaPlayer mediaPlayer = AudioPlayer.getInstance().getPlayer();
         // Other message codes and a missing player are ignored, which also ends the loop.
         if (msg.what == 10010 && mediaPlayer != null) {
            // If playingPosition is -1 or past the list end, get throws and is caught before the
            // re-post, so the one-second loop stops.
            try {
               ((MusicBaseCourseInfoBean)data.get(playingPosition))
                  .setCurTime(mediaPlayer.getCurrentPosition() / 1000);
               // getCurrentPosition is in milliseconds, so 65400 became curTime 65 above;
               // redrawing rebinds the seek bar to it.
               notifyDataSetChanged();
               AudioListAdapter.this.progressHandler.sendEmptyMessageDelayed(10010, 1000L);
            } catch (Exception e) {
               e.printStackTrace();
            }
         }
      }
   };

   public AudioListAdapter(Context context) {
      super(context, null, false);
   }

   /**
    * Acts only when the tapped row is playing. It stops the tick loop first so the handler cannot
    * overwrite curTime after the pause, then marks the row paused.
    */
   public void pausePlayback() {
      if (this.playingPosition != -1) {
         if (data.get(playingPosition).getPlayState() == 2) {
            progressHandler.removeMessages(10010);
            AudioPlayer.getInstance().pause();
            ((MusicBaseCourseInfoBean)data.get(this.playingPosition)).setPlayState(1);
            this.notifyDataSetChanged();
         }
      }
   }

   @Override
   protected void convert(ViewHolder viewHolder, final MusicBaseCourseInfoBean item, final int position) {
      // Shows a 1-based row number.
      viewHolder.setText(2131298095, "" + (position + 1));
      viewHolder.setText(2131297935, item.getTitle());
      final SeekBar seekBar = (SeekBar) viewHolder.getView(2131297711);
      // The range is the duration in seconds, the same unit as curTime and the clock texts.
      seekBar.setMax(item.getAudioDuration());
      seekBar.setProgress(item.getCurTime());
      seekBar.setVisibility(item.getPlayState() == 0 ? View.GONE : View.VISIBLE);
      final TextView timeText = (TextView) viewHolder.getView(2131298100);
      timeText.setVisibility(item.getPlayState() == 0 ? View.GONE : View.VISIBLE);
      timeText.setText(DateUtils.formatClock(item.getCurTime()));
      TextView durationText = (TextView) viewHolder.getView(2131298194);
      durationText.setText(DateUtils.formatClock(item.getAudioDuration()));
      // The tapped row gets one icon and other rows another; any playing row gets a third, which
      // overrides both.
      int playRes = this.playingPosition == position ? 2131624283 : 2131624284;
      if (item.getPlayState() == 2) {
         playRes = 2131624285;
      }

      viewHolder.setImageResource(2131296417, playRes);
      seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
         @Override
         public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            timeText.setText(DateUtils.formatClock(seekBar.getProgress()));
            // A thumb at 0 uses a different drawable from any other position.
            if (seekBar.getProgress() == 0) {
               seekBar.setThumb(ContextCompat.getDrawable(context, 2131231249));
            } else {
               seekBar.setThumb(ContextCompat.getDrawable(context, 2131231250));
            }
         }

         @Override
         public void onStartTrackingTouch(SeekBar seekBar) {
            // Stops the tick loop so a one-second update cannot move the thumb while it is
            // dragged.
            progressHandler.removeMessages(10010);
         }

         @Override
         @SensorsDataInstrumented
         public void onStopTrackingTouch(SeekBar seekBar) {
            // Stores the dropped position. A playing row restarts from there; a paused row resumes
            // from it on the next tap.
            item.setCurTime(seekBar.getProgress());
            if (item.getPlayState() == 2) {
               AudioPlayer.getInstance().playAt(item.getAudioUrl(), item.getCurTime());
               // Seeking waits for the prepared callback. seekTo takes milliseconds, so curTime 65
               // becomes 65000, and then playback and the tick loop start.
               AudioPlayer.getInstance().getPlayer().setOnPreparedListener(preparedListener -> {
                  AudioPlayer.getInstance().getPlayer().seekTo(item.getCurTime() * 1000);
                  AudioPlayer.getInstance().getPlayer().start();
                  progressHandler.sendEmptyMessage(10010);
               });
               // On completion the row returns to state 0 and stops the loop.
               AudioPlayer.getInstance().getPlayer().setOnCompletionListener(completionListener -> {
                  progressHandler.removeMessages(10010);
                  item.setPlayState(0);
                  notifyDataSetChanged();
               });
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
         }
      });
      viewHolder.setOnClickListener(2131296417, view -> {
         // Taps closer together than NetworkUtils allows are ignored, yet the analytics click
         // below is still recorded.
         if (NetworkUtils.checkClickInterval()) {
            playingPosition = position;
            // Switching rows marks the previously handled row stopped.
            if (selectedPosition != -1 && selectedPosition != position) {
               ((MusicBaseCourseInfoBean)data.get(selectedPosition)).setPlayState(0);
            }

            // Tapping a playing row pauses it when it was the last one handled; otherwise the
            // player is stopped and the row reset.
            if (item.getPlayState() == 2) {
               progressHandler.removeMessages(10010);
               if (selectedPosition == position) {
                  AudioPlayer.getInstance().pause();
                  item.setPlayState(1);
               } else {
                  AudioPlayer.getInstance().stop();
                  item.setPlayState(0);
               }
            } else {
               progressHandler.removeMessages(10010);
               // A stopped row restarts from 0, while a paused row resumes from its stored
               // curTime.
               if (item.getPlayState() == 0) {
                  item.setCurTime(0);
               }

               AudioPlayer.getInstance().playAt(item.getAudioUrl(), item.getCurTime());
               AudioPlayer.getInstance().getPlayer().setOnPreparedListener(preparedListener -> {
                  AudioPlayer.getInstance().getPlayer().seekTo(item.getCurTime() * 1000);
                  AudioPlayer.getInstance().getPlayer().start();
                  progressHandler.sendEmptyMessage(10010);
               });
               AudioPlayer.getInstance().getPlayer().setOnCompletionListener(completionListener -> {
                  progressHandler.removeMessages(10010);
                  item.setPlayState(0);
                  notifyDataSetChanged();
               });
               // Set to playing right away, before the player reports prepared, so the icon
               // changes at once.
               item.setPlayState(2);
            }

            // Recorded after handling so the next tap compares against this row.
            selectedPosition = position;
            notifyDataSetChanged();
         }

         SensorsDataAutoTrackHelper.trackViewOnClick(view);
      });
   }

   @Override
   protected int getLayoutId() {
      return 2131493220;
   }
}
