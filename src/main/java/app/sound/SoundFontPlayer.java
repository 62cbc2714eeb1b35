/*
 * Plays notes from a SoundFont asset. load reads the named asset into a new o1 held in synth and
 * keeps the result of synth.i() as stream. The note methods then build i_2 messages and send them
 * through stream. load must finish without error before any other method is called, because synth
 * and stream stay null until it does.
 */
package app.sound;

import android.content.Context;

import e.a.a.a.a.a.m0;
import e.a.a.a.a.a.o1;

import i.a.a.a.a.f_2;
import i.a.a.a.a.h_2;
import i.a.a.a.a.i_2;

import java.io.IOException;
import java.io.InputStream;

public class SoundFontPlayer extends o1 {
    private o1 synth;
    private h_2 stream;
    private Context context;

    public SoundFontPlayer(Context context) {
        this.context = context;
    }

    public void load(String sf2File) {
        // The asset stream is closed when this block ends, so every use of is stays inside it.
        try (InputStream in = context.getAssets().open(sf2File)) {
            m0 is = new m0(in);
            synth = new o1();
            synth.n();
            synth.a(is);
            stream = synth.i();
        } catch (IOException e) {
            // Failures are only printed, so a failed load leaves synth or stream unset for later
            // calls.
            e.printStackTrace();
        } catch (f_2 e) {
            e.printStackTrace();
        }
    }

    public void setChannelProgram(int channel, int programNumber) {
        // channel indexes the array from synth.b() directly; a value outside that array throws.
        synth.b()[channel].c(programNumber);
    }

    public void release() {
        synth.a();
        stream.close();
    }


    public void noteOn(int channel, int tone, int volume) {
        try {
            i_2 msg = new i_2();
            // noteOff and allNotesOff send the same kind of message with 128 in place of 144 and a
            // fixed 127.
            msg.a(144, channel, tone, volume);
            stream.a(msg, -1L);
        } catch (i.a.a.a.a.b e) {
            e.printStackTrace();
        }
    }

    // Sends note-off for every piano key (21..108); stops at the first failure
    public void allNotesOff(int channel) {
        // 88 keys, 21 through 108 inclusive.
        for (int i = 21; i <= 108; i++) {
            try {
                i_2 msg = new i_2();
                msg.a(128, channel, i, 127);
                stream.a(msg, -1L);
            } catch (i.a.a.a.a.b e) {
                e.printStackTrace();
                break;
            }
        }
    }


    public void noteOff(int channel, int tone) {
        try {
            i_2 msg = new i_2();
            msg.a(128, channel, tone, 127);
            stream.a(msg, -1L);
        } catch (i.a.a.a.a.b e) {
            e.printStackTrace();
        }
    }
}
