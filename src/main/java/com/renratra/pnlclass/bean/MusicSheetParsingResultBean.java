/*
 * Holder for one tick of parsed sheet music and the notes at that tick, with accessors only. Each
 * NotesBean stores a duration, a grace flag, a halftone that may be null, an id, an on value, a
 * type string and a volumne value. Three string constants and a source-only annotation are
 * declared alongside.
 */
package com.renratra.pnlclass.bean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * desc   :  乐谱
 */
public class MusicSheetParsingResultBean {

    private List<NotesBean> notes;
    private int tick;

    public List<NotesBean> getNotes() {
        return notes;
    }

    public int getTick() {
        return tick;
    }

    public void setNotes(List<NotesBean> notes) {
        this.notes = notes;
    }

    public void setTick(int tick) {
        this.tick = tick;
    }

    public static class NotesBean {

        private int duration;
        /**
         * false until set.
         */
        private boolean grace;
        /**
         * Integer rather than int, so it can be null. Unboxing a null into an int throws
         * NullPointerException.
         */
        private Integer halftone;
        private int noteId;
        private int on;
        /**
         * A free string; nothing in this class checks it against the constants below.
         */
        private String type;
        private int volumne;

        public int getDuration() {
            return duration;
        }

        public Integer getHalftone() {
            return halftone;
        }

        public int getNoteId() {
            return noteId;
        }

        public int getOn() {
            return on;
        }

        public String getType() {
            return type;
        }

        public int getVolumne() {
            return volumne;
        }

        public boolean isGrace() {
            return grace;
        }

        public void setDuration(int duration) {
            this.duration = duration;
        }

        public void setGrace(boolean grace) {
            this.grace = grace;
        }

        public void setHalftone(Integer halftone) {
            this.halftone = halftone;
        }

        public void setNoteId(int noteId) {
            this.noteId = noteId;
        }

        public void setOn(int on) {
            this.on = on;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setVolumne(int volumne) {
            this.volumne = volumne;
        }
    }

    /**
     * transient has no effect here, because static fields are not part of any instance's
     * serialized state.
     */
    public static final transient String TYPE_PITCH = "pitch";
    public static final transient String TYPE_REST = "rest";

    public static final transient String TYPE_TIE = "tie";

    /**
     * SOURCE retention means the annotation is discarded at compile time and cannot be read at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface NoteType {
        int[] value() default {};
    }
}
