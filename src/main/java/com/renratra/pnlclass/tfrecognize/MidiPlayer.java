/*
 * Schedules and plays MIDI through a SoundFontPlayer on a dedicated HandlerThread: audition notes
 * for an instrumental part and a sung part, metronome clicks, and a pre-beat count-in. Every timed
 * action is a Message on playHandler, and its what code picks the branch in handleMessage; note-on
 * and note-off pairs are posted ahead of time with delays computed from ticks, tempo and beat
 * type. init must run before any method that touches playHandler, and synth stays null until the
 * asynchronously copied SoundFont loads, so each handler branch checks it. Progress reaches
 * IAIPractice as JS events carrying a tick, a pre-beat index, or -1 at the end.
 */
package com.renratra.pnlclass.tfrecognize;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.renratra.pnlclass.bean.AuditionData;
import com.renratra.pnlclass.bean.MIDIEventBean;
import com.renratra.pnlclass.bean.PreBeatEventBean;
import com.almeza.piano.base.App;
import com.almeza.piano.utils.UserCache;

import lib.utils.core.log.FileLogger;

import app.sound.SoundFontPlayer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.disposables.CompositeDisposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;

public class MidiPlayer {

    /**
     * Scales tempo inside tickToMillis; it starts at 1, so tick timing then depends on tempo
     * alone.
     */
    private double tempoRatio = 1;// 速度倍率
    /**
     * Beats per minute used to turn ticks into milliseconds; setTempo and startMetronome set it
     * equal to bpm.
     */
    private int tempo =60 ;//速度
    private SoundFontPlayer synth;
    /**
     * Channel on which onMidiEvent plays non-percussion notes; initSynth sets it to 1.
     */
    private int noteOnCmd;
    /**
     * Metronome beat rate; it stays 0 until setTempo or startMetronome, and schedulePreBeat falls
     * back to 1000 ms spacing while it is 0.
     */
    private int bpm = 0;
    /**
     * Velocity of metronome clicks and pre-beat notes; updateGainRatio may rescale it from
     * fixGain.
     */
    private int gain = 0;
    private AuditionData auditionData;
    private HandlerThread playThread;
    /**
     * Created by init on the midiPlay thread; every method that posts or removes messages needs
     * init to have run first.
     */
    private Handler playHandler;
    /**
     * True from startMetronome until stopMetronome; while true, setAudition and setPreBeat leave
     * their start to the next metronome beat instead of scheduling at once.
     */
    private boolean playing = false;
    private int beatType = 4;
    private int beats = 4;
    private int beatCount = 0;
    /**
     * pendingStart marks an audition supplied by setAudition, and autoStarted tells whether its
     * playback has been queued, so the metronome branch starts a deferred audition once.
     */
    private boolean autoStarted;
    private boolean pendingStart;
    /**
     * Delay in ms from the note at sheetEndTick to the end signal, kept as the longest such note;
     * maxSingDuration does the same for singEndTick.
     */
    private int maxDuration = 0;
    private IAIPractice practiceCallback;
    /**
     * Selects which part sounds: mode 1 drops sheet notes (what 1 and 2), mode 2 drops sung notes
     * (what 6 and 7); sung tick callbacks and the sung end signal fire only in mode 1.
     */
    private int mode;
    /**
     * Tick of the last sung note-on handled; schedulePlayback(true) skips sung events at or before
     * it, as it does with playedTick for sheet notes.
     */
    private int singPlayedTick = 0;
    private int maxSingDuration = 0;
    private PreBeatEventBean preBeat;
    /**
     * Base gain captured when the metronome starts, or when setTempo runs while it plays;
     * updateGainRatio scales gain from it, and gainUpdated tells whether a scaled value is in
     * effect.
     */
    private int fixGain;
    private boolean gainUpdated;
    /**
     * True while a pre-beat sequence is queued, so the metronome branch does not queue preBeat
     * twice.
     */
    private boolean preBeatActive;
    /**
     * Holds the SoundFont copy subscription; loadSoundFont clears it, which disposes any earlier
     * load still pending.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private MidiPlayer() {
    }

    /**
     * Holder class: the JVM creates the single instance on the first getInstance call, and class
     * initialization makes that creation thread-safe.
     */
    private static class Instance {
        private final static MidiPlayer instance = new MidiPlayer();
    }
    /**
     * Ticks of the last sheet and sung notes; when a note at that tick sounds, the end signal is
     * queued.
     */
    private int sheetEndTick = 0;
    private int singEndTick;
    /**
     * Tick of the last sheet note-on handled, written on the playback thread;
     * schedulePlayback(true) resumes after it.
     */
    private int playedTick = 0;

    public static MidiPlayer getInstance() {
        return Instance.instance;
    }

    /**
     * Silences channels 1 and 4 to 10 and drops queued sheet, sung, end and pitch-bend messages;
     * metronome beats (3, 4) and pre-beat notes (8) stay queued.
     */
    private void stopPlayback() {
        if (synth != null) {
            synth.allNotesOff(1);
            synth.allNotesOff(4);
            synth.allNotesOff(5);
            synth.allNotesOff(6);
            synth.allNotesOff(7);
            synth.allNotesOff(8);
            synth.allNotesOff(9);
            synth.allNotesOff(10);
        }
        playHandler.removeMessages(1);
        playHandler.removeMessages(2);
        playHandler.removeMessages(6);
        playHandler.removeMessages(7);
        playHandler.removeMessages(5);
        playHandler.removeMessages(9);
    }

    /**
     * Reschedules the current audition in resume mode, so events at or before the last handled
     * tick are skipped and the next one sounds at once.
     */
    public void restartPlayback() {
        schedulePlayback(true);
    }

    public void stopMetronome() {
        // Clearing playing also stops the beat branch from posting the next beat if one is being
        // handled right now.
        playing = false;
        playHandler.removeMessages(3);
        playHandler.removeMessages(4);
    }

    public void resetAudition() {
        // With auditionData null, schedulePlayback does nothing until setAudition supplies new
        // data; zeroed ticks make the next resume start from the beginning.
        auditionData = null;
        playedTick = 0;
        singPlayedTick = 0;
        beatCount = 0;
        stopPlayback();
        pendingStart = false;
    }

    public void stopPreBeat() {
        // Drops queued pre-beat notes and silences channel 7, the channel they play on.
        playHandler.removeMessages(8);
        if (synth != null) {
            synth.allNotesOff(7);
        }
        preBeat = null;
        preBeatActive = false;
    }

    public void cancelScheduled() {
        // Only note-on and pitch-bend messages are removed; queued note-offs (2 and 7) still
        // arrive, so notes already sounding end on time.
        playHandler.removeMessages(1);
        playHandler.removeMessages(6);
        playHandler.removeMessages(9);
    }

    /**
     * Copies the SoundFont asset to internal storage on an io thread, then builds the synth on the
     * main thread; the emitted path is empty when the copy fails.
     */
    private void loadSoundFont(Context context, String assetsPath) {
        disposables.clear();
        Observable<String> rxObservable = Observable.create(emitter -> {
            File file = copyAssetToFile(context, assetsPath);
            if (file != null && file.exists()) {
                emitter.onNext(file.getAbsolutePath());
            } else {
                emitter.onNext("");

            }
        });
        disposables.add(
                rxObservable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(s -> {
                    initSynth(s);

                }, Throwable::printStackTrace)
        );

    }

    /**
     * Sets up the SoundFont and the playback thread, and does nothing once a synth exists. The
     * SoundFont loads asynchronously, so messages can arrive while synth is still null, which is
     * why each branch checks it.
     */
    public void init(Context context) {
        if (synth!=null)return;

        loadSoundFont(context.getApplicationContext(), "sf/SC55_Piano_V7.sf2");
        // A thread from an earlier init, for example after release, is quit before a new one
        // replaces it.
        if (playThread != null) {
            playThread.quit();
        }
        playThread = new HandlerThread("midiPlay");
        playThread.start();
        playHandler = new Handler(playThread.getLooper()) {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                // Runs on the midiPlay thread, one message at a time in the order their delays
                // expire.
                switch (msg.what) {
                    case 1:
                        // 演奏时播放midi
                        if (mode == 1) {
                            return;
                        }

                        // arg2 carries the event tick, which is reported to the JS side and
                        // compared with sheetEndTick.
                        playedTick = msg.arg2;

                        // obj is the item's shake flag, boxed as a Boolean by schedulePlayback.
                        int channel = (Boolean) msg.obj ? 10 : 8;
                        if (UserCache.getMusicLabel()==1){
                            channel = 1;
                        }

                        if (synth != null) {
                            synth.noteOn(channel, msg.arg1, 127);

                        }
                        if (practiceCallback != null) {
                            practiceCallback.onJsEvent(JS_EVENT_PLAY_MIDI_NEXT_TICK, String.valueOf(playedTick));
                        }
                        // 当前音符节拍和tick吻合，意味一段演奏结束,像浏览器发送结束信号
                        if (playedTick == sheetEndTick) {
                            // Sending message 5 after maxDuration ms lets the final note ring out
                            // before tick -1 is reported.
                            playHandler.sendMessageDelayed(Message.obtain(playHandler, 5), maxDuration);

                        }
                        break;
                    case 2:
                        if (mode == 1) {
                            return;
                        }
                        if (synth != null) {
                            // Note-off channel matches the note-on: 10 for a shaking note,
                            // otherwise 8; music label 1 uses channel 1.
                            boolean shake = (boolean) msg.obj;
                            int noteOffChannel = shake ? 10 : 8;
                            if (UserCache.getMusicLabel() == 1) {
                                noteOffChannel = 1;
                            }
                            synth.noteOff(noteOffChannel, msg.arg1);

                        }
                        break;
                    case 3:
                        // Each beat with no pre-beat queued tries preBeat; schedulePreBeat does
                        // nothing when it is null, and preBeatActive keeps later beats from
                        // queuing it twice.
                        if (!preBeatActive){
                            schedulePreBeat(preBeat);
                        }
                        // An audition set while the metronome was playing starts on this beat, and
                        // only once.
                        if (pendingStart&&!autoStarted){
                            schedulePlayback(false);
                            autoStarted=true;
                        }
                        beatCount++;
                        if (playing) {
                            // play beat
                            if (synth != null) {
                                synth.noteOn(9, 85, gain);
                            }
                            // The next beat follows after 60/bpm seconds, e.g. 500 ms at 120 bpm
                            // and 1000 ms at 60 bpm.
                            playHandler.sendMessageDelayed(Message.obtain(playHandler, 3), (long) (60.0 / bpm * 1000));
                        }
                        break;
                    case 4:
                        // Cancels pending beats without clearing playing.
                        playHandler.removeMessages(3);
                        break;
                    case 5:
                        // Tick -1 tells the JS side that playback of the part has finished.
                        if (practiceCallback != null) {
                            practiceCallback.onJsEvent(JS_EVENT_PLAY_MIDI_NEXT_TICK, String.valueOf(-1));
                        }
                        break;
                    case 6:
                        // 演唱时播放midi
                        if (mode == 2) {
                            return;
                        }
                        Bundle data = msg.getData();
                        singPlayedTick = data.getInt("tick");
                        // The channel follows the note's alter value: +1 uses 5, -1 uses 6, and 0
                        // or any other value uses 4, the channels given their own programs in
                        // initSynth.
                        int vNoteOn = 4;
                        switch (data.getInt("alter")) {
                            case 1:
                                vNoteOn = 5;
                                break;
                            case -1:
                                vNoteOn = 6;
                                break;
                        }

                        if (synth != null) {
                            synth.noteOn(vNoteOn, data.getInt("pitch"), 127);
                        }
                        if (practiceCallback != null && mode == 1) {
                            // The callback receives singPlayedTick here, not playedTick.
                            practiceCallback.onJsEvent(JS_EVENT_PLAY_MIDI_NEXT_TICK, String.valueOf(singPlayedTick));
                        }
                        if (singPlayedTick == singEndTick && mode == 1) {
                            playHandler.sendMessageDelayed(Message.obtain(playHandler, 5), maxSingDuration);

                        }
                        break;
                    case 7:
                        if (mode == 2) {
                            return;
                        }
                        Bundle dataNoteOff = msg.getData();
                        int vNoteOff = 4;
                        switch (dataNoteOff.getInt("alter")) {
                            case 1:
                                vNoteOff = 5;
                                break;
                            case -1:
                                vNoteOff = 6;
                                break;
                        }
                        if (synth != null) {
                            synth.noteOff(vNoteOff, dataNoteOff.getInt("pitch"));
                        }
                        break;
                    case MSG_WHAT_PRE_BEAT:
                        // With gain 0, pre-beat notes fall back to velocity 60.
                        int velocity = gain == 0 ? 60 : gain;
                        // arg1 -1 is the end marker posted after the last task; it plays nothing
                        // and clears the pre-beat state so a later beat can start another.
                        if (msg.arg1 != -1) {

                            if (synth != null) {
                                synth.noteOn(7, msg.arg1, velocity);
                            }
                        } else {
                            preBeat = null;
                            preBeatActive = false;
                        }
                        // 进行PreBeat
                        if (practiceCallback != null) {
                            // arg2 is the task index, or -1 for the end marker.
                            practiceCallback.onJsEvent(JS_EVENT_PRE_BEAT_NEXT_INDEX, String.valueOf(msg.arg2));

                        }
                        break;
                    case 9:
                        break;
                }
            }
        };
    }


    /**
     * Counts 480 ticks per beat: at tempo 60 with tempoRatio 1, bps is 1 and tick 480 gives 1000
     * ms; at tempo 120, tick 960 gives 960/480/2*1000 = 1000 ms.
     */
    private double tickToMillis(int tick) {
        double bps = tempo * tempoRatio / 60;
        return tick / 480.0 / bps * 1000;
    }

    /**
     * Plays one raw MIDI event at once, outside the scheduled audition; it is ignored until the
     * synth exists.
     */
    public void onMidiEvent(MIDIEventBean event) {

        if (synth == null) {
            return;
        }
        // Masks off the low channel nibble of the status byte before matching, except on the
        // percussion channel 9.
        int command = event.getStatus() & 0xf0;
        // E.g. status 0x93 becomes 0x90 and plays on noteOnCmd, while 0x99 stays 0x99 and plays on
        // channel 9; any other command matches no case and makes no sound.
        if ((event.getStatus() & 0x0f) == 9) {
            command = event.getStatus() & 0xff;
        }
        switch (command) {
            case 0x80: {
                synth.noteOff(noteOnCmd, event.getPitch());
                break;
            }
            case 0x90: {
                //            保持当前的程序 note primary
                synth.noteOn(noteOnCmd, event.getPitch(), event.getGain());
                break;
            }
            case 0x99: {
                // 打击乐  note primary
                synth.noteOn(9, event.getPitch(), event.getGain());
                break;
            }
            case 0x89: {
                // 打击乐 note primary
                synth.noteOff(9, event.getPitch());
                break;
            }
        }
    }

    /**
     * Runs on the main thread after the copy; an empty path means the copy failed, and synth then
     * stays null.
     */
    private void initSynth(String sfPath) {
        if (TextUtils.isEmpty(sfPath)) {
            FileLogger.error("MIDIPlayer", "SoundFont file is empty");
            return;
        }
        noteOnCmd = 1;
        synth = new SoundFontPlayer(App.getInstance());

        synth.load("sf/SC55_Piano_V7.sf2");
        // Channels 4 to 8 and 10 get their own programs; the handlers choose among them for sheet,
        // sung and pre-beat notes.
        synth.setChannelProgram(4, 4);
        synth.setChannelProgram(5, 5);
        synth.setChannelProgram(6, 6);
        synth.setChannelProgram(7, 7);
        synth.setChannelProgram(8, 8);
        synth.setChannelProgram(10, 10);
    }

    /**
     * Removes pre-beat, audition and metronome messages before freeing the synth and quitting the
     * playback thread.
     */
    public void release() {
        stopPreBeat();
        resetAudition();
        stopMetronome();
        if (synth != null) {
            synth.release();

        }
        if (playThread != null) {
            playThread.quit();
        }
        // With synth null again, a later init builds everything anew.
        synth = null;
    }

    public boolean isPlaying() {
        return playing;
    }

    /**
     * Changes bpm, tempo and gain, then requeues the rest of the audition at the new tempo:
     * cancelScheduled removes pending note-ons, and restartPlayback schedules again from the last
     * handled tick.
     */
    public void setTempo(int gain, int bpm) {

        this.bpm = bpm;
        this.tempo = bpm;
        this.gain = gain;
        if (playing) {
            // fixGain follows the new gain only while the metronome plays.
            fixGain = gain;
        }
        cancelScheduled();
        restartPlayback();
    }

    /**
     * Copies an asset byte for byte into filesDir under the same relative path and returns that
     * file; it returns null when the context is null, a read or write fails, or the rename fails.
     */
    private File copyAssetToFile(Context context, String assetsPath) {
        File fileTarget = null;
        if (context == null) {
            return null;
        }
        fileTarget = new File(context.getFilesDir(), assetsPath);
        // Writing to a .tmp file and renaming afterwards keeps a half-written copy from appearing
        // under the target name.
        File fileTemp = new File(fileTarget.getAbsolutePath() + ".tmp");
        File fileDirTarget = fileTarget.getParentFile();
        if (!fileDirTarget.exists()) {
            fileDirTarget.mkdirs();
        }
        InputStream is = null;
        try {
            is = context.getAssets().open(assetsPath);
            FileOutputStream fileOutputStream = new FileOutputStream(fileTemp);
            try {
                byte[] data = new byte[1024];
                int len = 0;
                while ((len = is.read(data)) > 0) {
                    fileOutputStream.write(data, 0, len);
                }
            } finally {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (is != null) {
                    is.close();

                }
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }

        }

        // On a failed rename the temp file is removed and null is returned.
        if (!fileTemp.renameTo(fileTarget)) {
            fileTemp.delete();
            fileTarget = null;
        }

        return fileTarget;
    }

    /**
     * Starts the metronome and zeroes the beat count; gain and bpm also become the base gain and
     * the tick tempo.
     */
    public void startMetronome(int gain, int bpm) {
        playing = true;
        beatCount = 0;
        this.gain = gain;
        fixGain = gain;
        this.bpm = bpm;
        this.tempo = bpm;
        // The first beat is handled as soon as the thread takes it, and each beat then queues the
        // next.
        playHandler.sendEmptyMessage(MSG_WHAT_METRONOME_BEAT);

    }

    /**
     * Stores the pre-beat for the metronome branch to start later; with no metronome running it is
     * scheduled now.
     */
    public void setPreBeat(PreBeatEventBean eventBean, IAIPractice practiceCallback) {
        this.practiceCallback = practiceCallback;
        preBeat = eventBean;
        if (!playing) {
            schedulePreBeat(eventBean);
        }

    }

    /**
     * Queues one what-8 message per task, one beat apart, plus a closing marker one beat after the
     * last task.
     */
    private void schedulePreBeat(PreBeatEventBean eventBean) {
        if (eventBean == null || eventBean.getTask() == null || eventBean.getTask().size() <= 0) {
            return;
        }
        preBeatActive = true;
        ArrayList<PreBeatEventBean.PreBeatAudio> tasks = eventBean.getTask();
        // E.g. at 60 bpm three tasks sound at 0, 1000 and 2000 ms and the marker arrives at 3000
        // ms; with bpm 0 the spacing is 1000 ms.
        long time = bpm == 0 ? 1000 : (long) (60.0 / bpm * 1000);
        for (int i = 0; i < tasks.size(); i++) {
            PreBeatEventBean.PreBeatAudio audio = tasks.get(i);
            Message msg = Message.obtain();
            msg.what = 8;
            msg.arg1 = audio.getAudio();
            msg.arg2 = i;
            playHandler.sendMessageDelayed(msg, i * time);

        }
        Message msg = Message.obtain();
        msg.what = 8;
        msg.arg1 = -1;
        msg.arg2 = -1;
        playHandler.sendMessageDelayed(msg, tasks.size() * time);

    }

    /**
     * Scales gain from fixGain once each time the ratio moves away from 1, e.g. fixGain 80 and
     * ratio 0.5 give 40; further ratios other than 1 are ignored until a ratio of exactly 1
     * restores 80. Does nothing while fixGain is 0.
     */
    public void updateGainRatio(double gainRatio) {
        if (fixGain == 0) {
            return;
        }
        FileLogger.debug("jdoe", "fixGain=" + fixGain + "updateRatio=" + gainRatio + "isUpdateGain" + gainUpdated);
        if (!gainUpdated) {
            if (gainRatio != 1) {
                gainUpdated = true;
                gain = (int) (fixGain * gainRatio);
            }
        } else {
            if (gainRatio == 1) {
                gainUpdated = false;
                gain = fixGain;
            }
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Stores the audition and its end ticks and takes the mode from the data; auditionData must be
     * non-null.
     */
    public void setAudition(AuditionData auditionData, IAIPractice callback, int sheetEndTick, int singEndTick) {
        this.practiceCallback = callback;
        this.sheetEndTick = sheetEndTick;
        this.singEndTick = singEndTick;
        this.auditionData = auditionData;
        this.mode = auditionData.getDefaultMode();
        pendingStart = true;
        // With the metronome stopped, playback is queued now; otherwise autoStarted stays false
        // and the next beat queues it.
        if (!playing) {
            schedulePlayback(false);
            autoStarted = true;
        }else {
            autoStarted = false;
        }


    }

    /**
     * Turns each sheet and sung event into delayed messages: note-on at its start, pitch bends
     * within it, and note-off plus bend reset at its end. With isPause, events at or before the
     * last handled tick are skipped, and delays are shifted so the first remaining event sounds at
     * once.
     */
    private void schedulePlayback(boolean isPause) {
        if (auditionData == null) {
            return;
        }
        ArrayList<AuditionData.TimeData> amountList = auditionData.getTimeDataList();
        ArrayList<AuditionData.MidiData> dataList = auditionData.getMidiDataList();
        ArrayList<AuditionData.MidiData> singDataList = auditionData.getSingDataList();

        // Without time signatures or sheet events nothing is queued, sung events included.
        if (amountList == null || amountList.isEmpty() || dataList == null || dataList.isEmpty()) {
            return;
        }
        //取默认拍
        int metronomeBeatType = auditionData.getMetronomeBeatType();
        // The beat type comes from the data, else from the first time signature, else 4.
        if (metronomeBeatType == 0) {
            if (amountList.get(0).getBeatType() != 0) {
                metronomeBeatType = amountList.get(0).getBeatType();
            } else {
                metronomeBeatType = 4;
            }
        }
        // Delays are divided by this ratio, so a beat type of 8 doubles every delay and 2 halves
        // it.
        double beatTypeRatio = beatTypeRatio(metronomeBeatType);
        int hadPlayTime = 0;
        boolean consume = false;
        for (AuditionData.MidiData data : dataList) {
            int tick = data.getTick();
            // playedTick 0 means nothing has played yet, so resume then schedules every event.
            if (isPause && playedTick != 0 && tick <= playedTick) {
                continue;
            }
            ArrayList<AuditionData.MidiData.MidiItem> items = data.getMidiItems();
            if (items == null || items.isEmpty()) {
                continue;
            }
            int measureId = items.get(0).getMeasureId();
            boolean foundAmount = false;
            // The measure's time signature, or the first one when no measure matches, is stored
            // only in beatType and beats; the delays below use the ratio from metronomeBeatType.
            for (AuditionData.TimeData amount : amountList) {
                if (measureId == amount.getMeasureId()) {
                    beatType = amount.getBeatType();
                    beats = amount.getBeats();
                    foundAmount = true;
                    break;
                }
            }
            if (!foundAmount) {
                beatType = amountList.get(0).getBeatType();
                beats = amountList.get(0).getBeats();
            }
            int duration;
            if (tick == 0) {
                duration=0;
            }else {
                duration = (int) (tickToMillis(tick) / beatTypeRatio);
            }

            // The first event kept in resume mode sets the offset: at tick 960 and 60 bpm (2000
            // ms) its delay becomes 0, and an event at tick 1440 (3000 ms) follows after 1000 ms.
            if (!consume && isPause) {
                consume = true;
                hadPlayTime = duration;
            }
            for (AuditionData.MidiData.MidiItem item : items) {
                int pitch = item.getPitch();
                // Note length in ms, computed by the same rule as its start time.
                int padDuration = (int) (tickToMillis(item.getDuration()) / beatTypeRatio);
                // The longest note at sheetEndTick sets the delay before the end signal.
                if (tick == sheetEndTick && maxDuration < padDuration) {
                    maxDuration = padDuration;
                }
                FileLogger.debug("midiPlay", "midi tick=" + tick + "onTime" + duration + "pitch=" + pitch + "hadPlayTime" + hadPlayTime + "tempo" + tempo + "tempoRatio" + tempoRatio + "beats" + beats + "beatType" + beatType);
                //演奏发送
                Message msg = Message.obtain();
                msg.what = MSG_WHAT_MIDI_PLAY;
                msg.arg1 = pitch;
                msg.arg2 = tick;
                // The shake flag rides on obj and makes the handler use channel 10 instead of 8.
                msg.obj = item.isShake();
                if (isPause) {
                    playHandler.sendMessageDelayed(msg, duration - hadPlayTime);
                } else {
                    playHandler.sendMessageDelayed(msg, duration);
                }
                //颤音
                ArrayList<AuditionData.MidiData.MidiItem.PitchBend> pitchBends = item.getPitchBends();
                // maxDiff 0 falls back to a range of 2, so a bend value of 1 gives 1*8192/2 =
                // 4096, sent as 12288 around the centre 8192 of the 14-bit MIDI pitch-bend scale.
                double p = item.getMaxDiff() == 0 ? 2 : item.getMaxDiff();
                if (pitchBends != null && pitchBends.size() > 0) {
                    for (AuditionData.MidiData.MidiItem.PitchBend pitchBend : pitchBends) {
                        int shakeTime = (int) (tickToMillis(pitchBend.getTick()) / beatTypeRatio);
                        double result = pitchBend.getValue() * 8192.0 / Math.abs(p);
                        Message pitchMsg = Message.obtain();
                        pitchMsg.what = 9;
                        pitchMsg.arg1 = (int) (result + 8192);
                        if (isPause) {
                            playHandler.sendMessageDelayed(pitchMsg, shakeTime - hadPlayTime);
                        } else {
                            playHandler.sendMessageDelayed(pitchMsg, shakeTime);

                        }
                    }
                }
                // A bend reset to 8192 is queued at the note's end together with the note-off.
                Message msgResetPitchBend = Message.obtain();
                msgResetPitchBend.what = 9;
                msgResetPitchBend.arg1 = 8192;
                if (isPause) {
                    playHandler.sendMessageDelayed(msgResetPitchBend, duration - hadPlayTime + padDuration);

                } else {
                    playHandler.sendMessageDelayed(msgResetPitchBend, duration + padDuration);
                }

                Message msgOff = Message.obtain();
                msgOff.what = MSG_WHAT_NOTE_OFF;
                msgOff.arg1 = pitch;
                msgOff.obj = item.isShake();
                if (isPause) {
                    playHandler.sendMessageDelayed(msgOff, duration - hadPlayTime + padDuration);

                } else {
                    playHandler.sendMessageDelayed(msgOff, duration + padDuration);

                }
            }

        }
        // Sung events repeat the same timing with their own resume offset and singPlayedTick, and
        // carry tick, pitch and alter in a Bundle.
        if (singDataList != null && !singDataList.isEmpty()) {
            boolean consumeSing = false;
            int hadPlaySing = 0;
            for (AuditionData.MidiData data : singDataList) {
                int tick = data.getTick();
                if (isPause && singPlayedTick != 0 && tick <= singPlayedTick) {
                    continue;
                }
                ArrayList<AuditionData.MidiData.MidiItem> items = data.getMidiItems();
                if (items == null || items.isEmpty()) {
                    continue;
                }
                int measureId = items.get(0).getMeasureId();
                boolean foundAmount = false;
                for (AuditionData.TimeData amount : amountList) {
                    if (measureId == amount.getMeasureId()) {
                        beatType = amount.getBeatType();
                        beats = amount.getBeats();
                        foundAmount = true;
                        break;
                    }
                }
                if (!foundAmount) {
                    beatType = amountList.get(0).getBeatType();
                    beats = amountList.get(0).getBeats();
                }
                int duration;
                if (tick == 0) {
                    duration=0;
                }else {
                    duration = (int) (tickToMillis(tick) / beatTypeRatio);
                }

                if (!consumeSing && isPause) {
                    consumeSing = true;
                    hadPlaySing = duration;
                }
                for (AuditionData.MidiData.MidiItem item : items) {
                    int pitch = item.getPitch();
                    int padDuration = (int) (tickToMillis(item.getDuration()) / beatTypeRatio);
                    // The longest note at singEndTick sets the delay before the singing end signal.
                    if (tick == singEndTick && maxSingDuration < padDuration) {
                        maxSingDuration = padDuration;
                    }
                    FileLogger.debug("midiPlay", "sing tick=" + tick + "onTime" + duration + "pitch=" + pitch + "hadPlayTime" + hadPlaySing + "tempo" + tempo + "tempoRatio" + tempoRatio + "beats" + beats + "beatType" + beatType);
                    // 演唱发送
                    Message msgPitch = Message.obtain();
                    // The same Bundle goes on the note-on and the note-off, so both pick the same
                    // channel from alter.
                    Bundle bundle = new Bundle();
                    bundle.putInt("tick", tick);
                    bundle.putInt("pitch", pitch);
                    bundle.putInt("alter", item.getAlter());
                    msgPitch.what = MSG_WHAT_MIDI_PITCH;
                    msgPitch.setData(bundle);
                    if (isPause) {
                        playHandler.sendMessageDelayed(msgPitch, duration - hadPlaySing);
                    } else {
                        playHandler.sendMessageDelayed(msgPitch, duration);
                    }
                    Message msgPitchOff = Message.obtain();
                    msgPitchOff.what = MSG_WHAT_PITCH_OFF;
                    msgPitchOff.setData(bundle);
                    if (isPause) {
                        playHandler.sendMessageDelayed(msgPitchOff, duration - hadPlaySing + padDuration);
                    } else {
                        playHandler.sendMessageDelayed(msgPitchOff, duration + padDuration);

                    }
                }
            }
        }


    }

    /**
     * Maps the beat-type denominator to a scale against a quarter: 8 gives 0.5, 2 gives 2, and any
     * value not listed gives 1.
     */
    private double beatTypeRatio(int beatType) {
        double ratio = 1;
        switch (beatType) {
            case 64:
                ratio = 1.0 / 16.0;
                break;
            case 32:
                ratio = 1.0 / 8.0;
                break;
            case 16:
                ratio = 1.0 / 4.0;
                break;
            case 8:
                ratio = 1.0 / 2.0;
                break;
            case 4:
                ratio = 1.0;
                break;
            case 2:
                ratio = 2.0;
                break;
            case 1:
                ratio = 4.0;
                break;
        }

        return ratio;
    }

    /**
     * Message what codes read by the playback handler; codes 4, 5 and 9 appear as literals
     * instead.
     */
    private static final int MSG_WHAT_NOTE_OFF = 2;
    private static final int MSG_WHAT_MIDI_PLAY = 1;
    private static final int MSG_WHAT_MIDI_PITCH = 6;
    private static final int MSG_WHAT_PITCH_OFF = 7;
    private static final int MSG_WHAT_METRONOME_BEAT = 3;
    private static final int MSG_WHAT_PRE_BEAT = 8;
    private static final String JS_EVENT_PLAY_MIDI_NEXT_TICK = "callbackPlayMidiNextTick";
    private static final String JS_EVENT_PRE_BEAT_NEXT_INDEX = "callbackPreBeatNextIndex";

    public void setRate(float v) {
        // 播放器不支持调速
    }
}
