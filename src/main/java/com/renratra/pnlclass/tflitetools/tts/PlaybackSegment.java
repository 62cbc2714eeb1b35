package com.renratra.pnlclass.tflitetools.tts;

/**
 * A point in a clip at which TTSPlayer reports progress. duration is the segment's end position in
 * ms from the start of the clip. A silent segment only schedules the next one and is not reported.
 */
public class PlaybackSegment {
  public final boolean silent;
  public final int index;
  public final long duration;

  public PlaybackSegment(boolean silent, int index, long duration) {
    this.silent = silent;
    this.index = index;
    this.duration = duration;
  }

  public static PlaybackSegment create(int index, long duration) {
    return new PlaybackSegment(false, index, duration);
  }

  @Override
  public String toString() {
    return "PlaybackSegment{index=" + index + ", duration=" + duration + ", silent=" + silent + "}";
  }
}
