/*
 * Mutable holder for audition data, made only of getters and setters, with no checks or defaults.
 * The lists stay null until set, and each getter returns the stored list itself, so changes a
 * caller makes to it show in the bean. MidiData groups the items sounding at one tick. Each
 * MidiItem can carry PitchBend points. TempoData and TimeData each pair a value with a measureId.
 */
package com.renratra.pnlclass.bean;

import java.util.ArrayList;

/**
 * 试听
 */
public class AuditionData {
    /**
     * Plain ints; 0 until set.
     */
    private int defaultMode;
    private int metronomeBeatType;

    public int getDefaultMode() {
        return defaultMode;
    }

    public int getMetronomeBeatType() {
        return metronomeBeatType;
    }

    /**
     * Returns the stored list itself, or null if it was never set.
     */
    public ArrayList<MidiData> getMidiDataList() {
        return midiDataList;
    }

    /**
     * Uses the same MidiData shape as midiDataList.
     */
    public ArrayList<MidiData> getSingDataList() {
        return singDataList;
    }

    public ArrayList<TempoData> getTempoDataList() {
        return tempoDataList;
    }

    public ArrayList<TimeData> getTimeDataList() {
        return timeDataList;
    }

    public void setDefaultMode(int defaultMode) {
        this.defaultMode = defaultMode;
    }

    public void setMetronomeBeatType(int metronomeBeatType) {
        this.metronomeBeatType = metronomeBeatType;
    }

    public void setMidiDataList(ArrayList<MidiData> midiDataList) {
        this.midiDataList = midiDataList;
    }

    public void setSingDataList(ArrayList<MidiData> singDataList) {
        this.singDataList = singDataList;
    }

    public void setTempoDataList(ArrayList<TempoData> tempoDataList) {
        this.tempoDataList = tempoDataList;
    }

    public void setTimeDataList(ArrayList<TimeData> timeDataList) {
        this.timeDataList = timeDataList;
    }

    /**
     * These fields are declared after the accessors; declaration order does not change behaviour.
     */
    private ArrayList<MidiData> midiDataList;
    private ArrayList<MidiData> singDataList;
    private ArrayList<TempoData> tempoDataList;
    private ArrayList<TimeData> timeDataList;

    /**
     * One tick and the list of items attached to it; the list is null until set.
     */
    public static class MidiData {
        private int tick;
        private ArrayList<MidiItem> midiItems;

        public ArrayList<MidiItem> getMidiItems() {
            return midiItems;
        }

        public int getTick() {
            return tick;
        }

        public void setMidiItems(ArrayList<MidiItem> midiItems) {
            this.midiItems = midiItems;
        }

        public void setTick(int tick) {
            this.tick = tick;
        }

        /**
         * Note data: pitch, alter, duration, measureId, maxDiff, a shake flag and optional pitch
         * bends.
         */
        public static class MidiItem {
            private int alter;
            private int duration;
            /**
             * The field is named isShake, but its accessors are isShake() and setShake(...), so
             * the bean property name is "shake". A mapper that reads fields sees "isShake"
             * instead, and one that goes through accessors sees "shake".
             */
            private boolean isShake;
            private int maxDiff;
            private int measureId;
            private int pitch;
            private ArrayList<PitchBend> pitchBends;

            public int getAlter() {
                return alter;
            }

            public int getDuration() {
                return duration;
            }

            public int getMaxDiff() {
                return maxDiff;
            }

            public int getMeasureId() {
                return measureId;
            }

            public int getPitch() {
                return pitch;
            }

            public ArrayList<PitchBend> getPitchBends() {
                return pitchBends;
            }

            public boolean isShake() {
                return isShake;
            }

            public void setAlter(int alter) {
                this.alter = alter;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public void setMaxDiff(int maxDiff) {
                this.maxDiff = maxDiff;
            }

            public void setMeasureId(int measureId) {
                this.measureId = measureId;
            }

            public void setPitch(int pitch) {
                this.pitch = pitch;
            }

            public void setPitchBends(ArrayList<PitchBend> pitchBends) {
                this.pitchBends = pitchBends;
            }

            public void setShake(boolean shake) {
                isShake = shake;
            }

            /**
             * One pitch-bend point: a tick and a double value.
             */
            public static class PitchBend {

                private int tick;
                private double value;

                public int getTick() {
                    return tick;
                }

                public double getValue() {
                    return value;
                }

                public void setTick(int tick) {
                    this.tick = tick;
                }

                public void setValue(double value) {
                    this.value = value;
                }

            }
        }
    }

    /**
     * Tempo value for the measure given by measureId.
     */
    public static class TempoData {
        private int measureId;
        private int tempo;

        public int getMeasureId() {
            return measureId;
        }

        public int getTempo() {
            return tempo;
        }

        public void setMeasureId(int measureId) {
            this.measureId = measureId;
        }

        public void setTempo(int tempo) {
            this.tempo = tempo;
        }
    }

    /**
     * Beats and beatType for the measure given by measureId.
     */
    public static class TimeData {
        private int beatType;
        private int beats;
        private int measureId;

        public int getBeatType() {
            return beatType;
        }

        public int getBeats() {
            return beats;
        }

        public int getMeasureId() {
            return measureId;
        }

        public void setBeatType(int beatType) {
            this.beatType = beatType;
        }

        public void setBeats(int beats) {
            this.beats = beats;
        }

        public void setMeasureId(int measureId) {
            this.measureId = measureId;
        }
    }
}
