/*
 * Singleton player that plays a local file or a network URL through one shared MediaPlayer and
 * reports progress at given time points, called segments. A URL is looked up first in an in-memory
 * path cache, then in the on-disk download cache, and is otherwise downloaded with an RxJava
 * downloader or a download manager; every route ends in startPlayback. startPlayback resets the
 * player and sets the source. When the player is prepared, it seeks, loads the segments into a
 * stack and schedules the first one on a background handler thread. Each handled segment then
 * schedules the next one after the gap between their times. State codes go through updateState to
 * the listeners. pause drops the scheduled messages and resume reschedules the pending segment,
 * and a bound Lifecycle calls stop on destroy.
 */
package com.renratra.pnlclass.tflitetools.tts;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.URLUtil;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LruCache;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.renratra.pnlclass.download.DownloadCache;
import com.renratra.pnlclass.download.DownloadManager2;
import com.renratra.pnlclass.download.DownloadRequest;
import com.renratra.pnlclass.download.listener.DownloadListener;
import com.renratra.pnlclass.download.network.Downloader;

import com.uber.autodispose.AutoDispose;

import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class TTSPlayer implements LifecycleObserver {
  private MediaPlayer mediaPlayer;
  /**
   * Created lazily by startPlayback on first use and never stopped by the shown code, so segment
   * messages of every playback run on this one thread.
   */
  private HandlerThread handlerThread; //计算间隔时间的线程
  private Handler playbackHandler;
  /**
   * Segments still to report, with the earliest on top; loadSegments fills it and advanceSegment
   * pops it.
   */
  private Stack<PlaybackSegment> segmentStack;
  /**
   * Segment whose message was last sent and not yet handled. It is written on the handler thread
   * by onSegment and advanceSegment, and read by resume on the caller's thread, hence volatile.
   */
  private volatile PlaybackSegment pendingSegment;
  private DurationCallbackHandler durationCallbackHandler;
  /**
   * Maps a URL to a downloaded file path, holding at most 100 entries; each hit is checked on disk
   * before use.
   */
  private LruCache<String, String> urlCache = new LruCache(100); //简易的缓存
  // 取值含义见 stateName()
  private int playerState;
  /**
   * Guards only the write in updateState; reads of playerState elsewhere take no lock.
   */
  private final Object stateLock = new Object();
  private final Handler mainHandler = new Handler(Looper.getMainLooper());
  /**
   * Start offset in milliseconds. startPlayback clears it, seekToAction sets it after prepare, and
   * loadSegments and scheduleInitialSegment read it.
   */
  private int seekPosition;

  /**
   * Notified in list order of every state change, player error and completion.
   */
  private final List<PlayerListener> listeners = new ArrayList<>();

  private TTSPlayer() {
    createMediaPlayer();
  }

  private void ensureMediaPlayer() {
    if (mediaPlayer == null) {
      createMediaPlayer();
    }
  }

  private void createMediaPlayer() {
    mediaPlayer = new MediaPlayer();
    // 1 is the idle code in stateName; it is set directly, without notifying listeners.
    playerState = 1;
  }

  public static TTSPlayer getInstance() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The JVM initializes this holder class on the first getInstance call, so the player is built
   * lazily and exactly once.
   */
  private static class InstanceHolder {
    private static final TTSPlayer INSTANCE = new TTSPlayer();
  }

  /**
   * Schedules a new PlaybackSegment that copies the top segment's index and duration, with true as
   * its first argument, and leaves the stack untouched. When that message is handled,
   * advanceSegment pops the real top segment and schedules it with zero delay, because both
   * durations are equal.
   */
  private void scheduleInitialSegment() {
    if (segmentStack == null || segmentStack.isEmpty()) {
      return;
    }
    PlaybackSegment segment = segmentStack.peek();
    if (segment != null) {
      PlaybackSegment squeue = new PlaybackSegment(true, segment.index, segment.duration);
      // Example: with no seek and a first segment at 800 ms, the copy fires at 400 ms and the real
      // first segment fires right after it.
      if (seekPosition == 0) {
        // 把0到第一个片段的时间平分
        sendSegmentMessage(squeue, (segment.duration - seekPosition) / 2);
      } else {
        // After a seek the copy fires at once; loadSegments has already dropped the segments
        // before the seek position.
        sendSegmentMessage(squeue, 0);
      }
    }
  }


  /**
   * Only a player paused in state 3 is restarted. Pending segment messages were dropped while
   * paused, so the segment that was in flight is rescheduled from the current position.
   */
  public void resume() {
    // IllegalStateException from MediaPlayer calls made in a wrong player state is printed and
    // ignored.
    try {
      if (mediaPlayer != null && playerState == 3) {
        mediaPlayer.start();
        if (pendingSegment != null) {
          // The delay is the segment time minus the position. Example: a segment at 5000 ms paused
          // at 3200 ms fires 1800 ms after resume.
          sendSegmentMessage(pendingSegment, pendingSegment.duration - mediaPlayer.getCurrentPosition());
        }
        updateState(2, "resume");
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Runs when a bound lifecycle reaches ON_DESTROY. It unregisters itself, drops scheduled segment
   * messages, empties the stack and detaches the segment callback, so a message already queued
   * reports nothing. It then stops the player and reports 4 (stopped).
   */
  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public synchronized void stop() {
    if (lifecycle != null) {
      lifecycle.removeObserver(this);
    }
    if (playbackHandler != null) {
      playbackHandler.removeCallbacksAndMessages(null);
    }
    if (segmentStack != null) {
      segmentStack.clear();
    }
    if (durationCallbackHandler != null) {
      durationCallbackHandler.setCallback(null);
    }
    segmentStack = null;
    lifecycle = null;
    try {
      if (mediaPlayer != null) {
        mediaPlayer.stop();
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
    updateState(4, "stop");
  }

  /**
   * Builds the action run after prepare: it records the offset even when it is zero or negative,
   * but seeks only for positive values.
   */
  private final PlayerAction seekToAction(final int seekTo) {
    return new PlayerAction() {
      @Override
      public void apply(@NonNull MediaPlayer player) {
        seekPosition = seekTo;
        if (seekTo > 0) {
          player.seekTo(seekTo);
        }
      }
    };
  }

  /**
   * Acts only while playing. Removing the handler messages discards the scheduled segment, but
   * pendingSegment still holds it for resume.
   */
  public void pause() {
    try {
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.pause();
        if (playbackHandler != null) {
          playbackHandler.removeCallbacksAndMessages(null);
        }
        updateState(3, "pause");
      }
    } catch (IllegalStateException e) {
      e.printStackTrace();
    }
  }

  /**
   * Registers for stop on destroy only when autoStop is true and a lifecycle is given, then plays
   * from start milliseconds.
   */
  public void playFile(@NonNull final File file, @Nullable Lifecycle lifecycle, boolean autoStop, PlaybackCallback callback, int start, PlaybackSegment... segments) {
    bindLifecycle(lifecycle, autoStop);
    startPlayback(
            new PlayerAction() {
              @Override
              public void apply(@NonNull MediaPlayer player) {
                setDataSource(player, file);
              }
            },
            seekToAction(start), callback, segments);
  }

  public boolean isPlaying() {
    return mediaPlayer != null && mediaPlayer.isPlaying();
  }


  /**
   * Lifecycle being observed. bindLifecycle sets it when autoStop is on, and stop clears it.
   */
  private Lifecycle lifecycle;


  /**
   * Uses the RxJava download path, with autoStop enabled.
   */
  public void playUrlDefault(Context context, Lifecycle lifecycle, @NonNull String url, PlaybackCallback callback, int start, PlaybackSegment... segments) {
    playUrl(context, lifecycle, url, true, true, callback, start, segments);
  }

  public void playUrl(Context context, @Nullable Lifecycle lifecycle, @NonNull String url, boolean useRxJava,
                      boolean autoStop, PlaybackCallback callback, int start, PlaybackSegment... segments) {
    // A non-network URL ends here with 5 (error), before any lifecycle is bound.
    if (!URLUtil.isNetworkUrl(url)) {
      updateState(5, url + " is not network url");
      if (callback != null) {
        callback.onStatus(5, url + " is not network url");
      }
      return;
    }
    bindLifecycle(lifecycle, autoStop);

    String path = urlCache.get(url);
    // A stale entry whose file is gone or unreadable falls through to the disk cache rather than
    // being removed.
    if (!TextUtils.isEmpty(path)) {
      File file = new File(path);
      if (file.exists() && file.canRead()) {
        String s = url + "already in memory cache use cache " + path;
        startPlayback(
                new PlayerAction() {
                  @Override
                  public void apply(@NonNull MediaPlayer player) {
                    setDataSource(player, file);
                  }
                },
                seekToAction(start), callback, segments);
        return;
      }
    }
    File file = DownloadCache.getCacheFile(context, url, 3);
    if (file != null && file.exists() && file.canRead()) {
      String s = url + " already in storage cache use cache " + file.getAbsolutePath();
      // A disk hit is copied into the memory cache so that later calls skip the disk lookup.
      urlCache.put(url, file.getAbsolutePath());
      startPlayback(
              new PlayerAction() {
                @Override
                public void apply(@NonNull MediaPlayer player) {
                  setDataSource(player, file);
                }
              },
              seekToAction(start), callback, segments);
      return;
    }
    String startDownload = String.format("start download use RxJava:%b ", useRxJava);
    if (useRxJava) {//rxjava
      Downloader downloader = new Downloader("https://baidu.com", url, DownloadCache.getCacheDir(context, 3), null, 2, 1, null);
      downloader.setTargetFile(file);
      // Downloads on the io scheduler and delivers to the main thread. One failure is retried
      // after 1000 ms before failCallback runs.
      final Observable<String> flowable = downloader
              .download(true)
              .subscribeOn(io.reactivex.schedulers.Schedulers.io())
              .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
              .retryWhen(new RetryWithDelay2(1, 1000));

      // A readable downloaded file is cached and played, then 7 (download success) is reported. An
      // empty or missing path is reported as 8 (download failed).
      final Consumer<String> successCallback = downloadedPath -> {
        if (!TextUtils.isEmpty(downloadedPath) && new File(downloadedPath).exists() && new File(downloadedPath).canRead()) {
          String message = "download finished url: " + url + " in file:" + downloadedPath;
          urlCache.put(url, downloadedPath);
          startPlayback(
                  new PlayerAction() {
                    @Override
                    public void apply(@NonNull MediaPlayer player) {
                      setDataSource(player, new File(downloadedPath));
                    }
                  },
                  seekToAction(start), callback, segments);
          updateState(7, "url: " + url + " file:" + downloadedPath);
        } else {
          updateState(8, url);
          if (callback != null) {
            callback.onStatus(8, "maybe file is empty");
          }
        }
      };
      final Consumer<Throwable> failCallback = throwable -> {
        updateState(8, throwable.getMessage());
        String msg = "onDownloadFailed: " + throwable.getMessage() + " use remote url original:" + url;
        if (callback != null) {
          callback.onStatus(8, throwable.getMessage());
        }
      };
      // With a lifecycle, the subscription is made through runOnMainThread and disposed at
      // ON_DESTROY; without one it lives until the download ends.
      if (lifecycle != null) {
        runOnMainThread(() -> flowable.as(AutoDispose.autoDisposable(com.uber.autodispose.android.lifecycle.AndroidLifecycleScopeProvider.from(lifecycle, Lifecycle.Event.ON_DESTROY)))
                .subscribe(successCallback, failCallback));
      } else {
        flowable.subscribe(successCallback, failCallback);
      }
    } else {
      {// use download manager
        DownloadManager2.get(context.getApplicationContext())
                .enqueue(0, System.currentTimeMillis() + "", url, new DownloadListener() {
                  @Override
                  public void onError(DownloadRequest request, int errorCode, String errorMsg) {
                    String msg = "onDownloadFailed: " + errorMsg + ". retry use remote url original";
                    updateState(8, errorMsg + ". retry use remote url original");
                    if (callback != null) {
                      callback.onStatus(8, errorMsg);
                    }
                  }

                  @Override
                  public void onFinished(DownloadRequest request, File targetFile) {
                    String msg = "onDownloadSucceeded url: " + url + " file:" + targetFile.getAbsolutePath();
                    updateState(7, "url: " + url + " file:" + targetFile.getAbsolutePath());
                    // A download that finishes after the bound lifecycle is destroyed still
                    // reports success but does not start playing.
                    if (autoStop && lifecycle != null && lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                      return;
                    }
                    startPlayback(
                            new PlayerAction() {
                              @Override
                              public void apply(@NonNull MediaPlayer player) {
                                setDataSource(player, targetFile);
                              }
                            },
                            seekToAction(start), callback, segments);
                  }
                });
      }
    }
  }

  /**
   * Runs inline when already on the main thread; otherwise it posts to the main looper and returns
   * before the runnable runs.
   */
  private final void runOnMainThread(Runnable runnable) {
    if (Looper.myLooper() != Looper.getMainLooper()) {
      mainHandler.post(runnable);
    } else {
      runnable.run();
    }
  }

  public interface PlayerListener {
    void onStateChanged(MediaPlayer mediaPlayer, int playbackState, String name, String message);

    void onError(MediaPlayer mediaPlayer, int what, int extra);

    void onCompletion(MediaPlayer mediaPlayer);
  }

  /**
   * onProgress receives the segment index, the segment time and the player's current position,
   * posted to the main thread. onStatus receives codes 5 and 8.
   */
  public interface PlaybackCallback {
    @MainThread
    void onProgress(int index, long duration, long preDuration);

    void onStatus(int code, String msg);

    void onComplete();
  }

  /**
   * Without autoStop or a lifecycle, any earlier binding is left in place.
   */
  private void bindLifecycle(@Nullable Lifecycle lifecycle, boolean autoStop) {
    if (autoStop && lifecycle != null) {
      this.lifecycle = lifecycle;
      lifecycle.addObserver(this);
    }
  }

  /**
   * beforePrepare sets the source before prepareAsync, and afterPrepare runs in onPrepared,
   * because seekTo needs a prepared player.
   */
  private void startPlayback(@NonNull final PlayerAction beforePrepare,
                             final PlayerAction afterPrepare, final PlaybackCallback callback, final PlaybackSegment[] segments) {

    try {
      // A playing player is stopped before reset discards its source.
      if (mediaPlayer != null && mediaPlayer.isPlaying()) {
        mediaPlayer.stop();
      }
      if (handlerThread == null) {
        handlerThread = new HandlerThread("play tts duration Thread");
        handlerThread.start();
      }
      // Runs on the handler thread. It ignores segments unless the state is 2 (started) or the
      // player is playing, and it does nothing when no callback was given. Otherwise it clears
      // pendingSegment, schedules the next segment relative to this one's time, and reports
      // progress for non-silent segments.
      final SegmentCallback callback_segment = new SegmentCallback() {
        @Override
        public void onSegment(PlaybackSegment segment) {
          if (segment != null && callback != null && (playerState == 2 || isPlaying())) {
            pendingSegment = null;
            advanceSegment(segment.duration);
            if (!segment.silent) {
              runOnMainThread(new Runnable() {
                @Override
                public void run() {
                  callback.onProgress(segment.index, segment.duration, mediaPlayer != null ? mediaPlayer.getCurrentPosition() : 0);
                }
              });
            }
          }
        }
      };
      // The handler thread and handler are created once and reused. Later playbacks clear pending
      // messages and swap the segment callback.
      if (playbackHandler == null) {
        durationCallbackHandler = new DurationCallbackHandler(callback_segment);
        playbackHandler = new Handler(handlerThread.getLooper(), durationCallbackHandler);
      } else {
        playbackHandler.removeCallbacksAndMessages(null);
        durationCallbackHandler.setCallback(callback_segment);
      }
      ensureMediaPlayer();
      // reset returns the player to idle so that a new source can be set. seekPosition is cleared
      // so that an older offset cannot filter these segments.
      mediaPlayer.reset();
      seekPosition = 0;
      if (beforePrepare != null) {
        beforePrepare.apply(mediaPlayer);
      }
      mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

      // Returning true marks the error as handled, so MediaPlayer does not go on to call the
      // completion listener.
      mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
          notifyError(mp, what, extra);
          updateState(5, String.format("mediaPlayer onError what:%d,extra:%d", what, extra));
          if (callback != null) {
            callback.onStatus(5, String.format("mediaPlayer onError what:%d,extra:%d", what, extra));
          }
          return true;
        }
      });
      // Order matters here. The seek sets seekPosition before loadSegments filters by it, and
      // stale messages are removed before the first segment is scheduled.
      mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(MediaPlayer mp) {
          String message = "onPrepared duration: " + mp.getDuration();
          if (afterPrepare != null) {
            afterPrepare.apply(mediaPlayer);
          }
          loadSegments(segments);
          mediaPlayer.start();
          if (playbackHandler != null) {
            playbackHandler.removeCallbacksAndMessages(null);
          }
          pendingSegment = null;
          scheduleInitialSegment();
          updateState(2, "onPrepared duration: " + mp.getDuration());
        }
      });
      mediaPlayer.prepareAsync();
      mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
          notifyCompletion(mp);
          updateState(6, "");
          if (callback != null) {
            callback.onComplete();
          }
        }
      });
    } catch (Exception e) {
      // A setup failure reaches only the callback, as status 5; listeners and playerState are not
      // updated.
      e.printStackTrace();
      if (callback != null) {
        callback.onStatus(5, e.getMessage());
      }
    }
  }

  /**
   * Null input leaves the previous stack in place. Pushing from the last element down puts
   * segments[0] on top, and segments before seekPosition are skipped. Example: times 1000, 2500
   * and 4000 with a seek to 2000 leave 2500 on top and 4000 below.
   */
  private void loadSegments(PlaybackSegment[] segments) {
    if (segments == null) {
      return;
    }
    if (segmentStack == null) {
      segmentStack = new Stack<>();
    } else {
      segmentStack.clear();
    }
    for (int i = segments.length - 1; i >= 0; i--) {
      if (segments[i].duration < seekPosition) {
        continue;
      }
      segmentStack.push(segments[i]);
    }
  }


  /**
   * Pops the next segment and delays it by the gap to the time just handled; for example, 4000
   * after 2500 fires 1500 ms later. An empty stack ends the chain.
   */
  private void advanceSegment(long duration) {
    if (segmentStack != null && !segmentStack.isEmpty()) {
      PlaybackSegment segment = segmentStack.pop();
      String log = "postNextDurationCallBack: index:%d, duration:%s, preDuration:%s";
      String.format(log, segment.index, segment.duration, duration);
      if (segment != null) {
        sendSegmentMessage(segment, segment.duration - duration);
      }
    }
  }


  /**
   * Needs playbackHandler to exist already. pendingSegment is set before sending so that pause and
   * resume can reschedule this segment.
   */
  private void sendSegmentMessage(PlaybackSegment segment, long delayMillis) {
    Message msg = playbackHandler.obtainMessage();
    // 17 is the what value that DurationCallbackHandler handles.
    msg.what = 17;
    msg.obj = segment;
    pendingSegment = segment;
    playbackHandler.sendMessageDelayed(msg, delayMillis);

  }

  private void notifyStateChanged(MediaPlayer mediaPlayer, int playbackState, String message) {
    for (PlayerListener listener : listeners) {
      listener.onStateChanged(mediaPlayer, playbackState, stateName(playbackState), message);
    }
  }

  private void notifyError(MediaPlayer mediaPlayer, int what, int extra) {
    for (PlayerListener listener : listeners) {
      listener.onError(mediaPlayer, what, extra);
    }
  }

  private void notifyCompletion(MediaPlayer mediaPlayer) {
    for (PlayerListener listener : listeners) {
      listener.onCompletion(mediaPlayer);
    }
  }

  /**
   * Hands the player the stream's file descriptor; the stream is closed as soon as setDataSource
   * returns.
   */
  private void setDataSource(MediaPlayer mediaPlayer, @NonNull File file) {
    try {
      if (file != null && file.exists()) {
        try (FileInputStream inputStream = new FileInputStream(file)) {
          FileDescriptor fd = inputStream.getFD();
          mediaPlayer.setDataSource(fd);
        }
      } else {
        // A missing file is reported to listeners as 5 without calling updateState, so playerState
        // keeps its value.
        notifyStateChanged(mediaPlayer, 5, file != null ? file.getAbsolutePath() + " is not exists" : "file is null");
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }

  private void updateState(int playbackState, String message) {
    // A code equal to the current one is dropped. For example, two downloads failing in a row
    // notify 8 only once.
    if (playerState == playbackState) {
      return;
    }
    synchronized (stateLock) {
      playerState = playbackState;
    }
    notifyStateChanged(mediaPlayer, playbackState, message);
  }

  private String stateName(int state) {
    switch (state) {
      case 2:
        return "player state started";
      case 3:
        return "player state paused";
      case 6:
        return "player state complete";
      case 0:
        return "player state released";
      case 4:
        return "player state stopped";
      case 5:
        return "player state error";
      case -1:
        return "player state unknown";
      case 1:
        return "player state idle";
      case 7:
        return "player download success";
      case 8:
        return "player download failed";
      default:
        return "unknown status if u define";
    }
  }

  @FunctionalInterface
  private interface PlayerAction {
    void apply(@NonNull MediaPlayer player);
  }

  private interface SegmentCallback {
    void onSegment(PlaybackSegment segment);
  }

  /**
   * Handles messages on the handler thread. setCallback lets later playbacks swap the target, and
   * stop clear it, without recreating the Handler.
   */
  private static final class DurationCallbackHandler implements Handler.Callback {

    private SegmentCallback callback;

    public DurationCallbackHandler(SegmentCallback callback) {
      this.callback = callback;
    }

    public void setCallback(SegmentCallback callback) {
      this.callback = callback;
    }

    @Override
    public boolean handleMessage(@NonNull Message msg) {
      if (msg.what == 17) {
        if (msg.obj instanceof PlaybackSegment) {
          PlaybackSegment bean_duration = (PlaybackSegment) msg.obj;
          if (callback != null) {
            callback.onSegment(bean_duration);
          }
        }
        // True marks a 17 message as consumed even when it carries no segment. Any other what
        // returns false, leaving it to the Handler's own handleMessage.
        return true;
      }
      return false;
    }
  }
}
