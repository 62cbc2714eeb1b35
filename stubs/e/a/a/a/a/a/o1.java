// Stands in, under the short name the caller uses, for the software synthesizer behind SoundFontPlayer
// (no registry serves it). A synth engine is not rebuilt here: the stand-in opens and closes, takes the
// bank's presets, keeps per-channel program and sounding-note state from the messages it receives, and
// produces no audio.
package e.a.a.a.a.a;

import i.a.a.a.a.f_2;
import i.a.a.a.a.h_2;
import i.a.a.a.a.i_2;

import java.util.ArrayList;
import java.util.List;

public class o1 {

    /** One of the 16 MIDI channels. */
    public static class Channel {
        private final boolean[] sounding = new boolean[128];
        private int program;

        /** Program change: selects the instrument for later notes. */
        public void c(int program) {
            this.program = program;
        }

        void noteOn(int key, int velocity) {
            // A note-on with velocity 0 is a note-off.
            sounding[key] = velocity > 0;
        }

        void noteOff(int key) {
            sounding[key] = false;
        }
    }

    private final Channel[] channels = new Channel[16];
    private final List<m0.Preset> instruments = new ArrayList<>();
    private boolean open;

    public o1() {
        for (int i = 0; i < channels.length; i++) {
            channels[i] = new Channel();
        }
    }

    /** Opens the synthesizer. */
    public void n() throws f_2 {
        open = true;
    }

    /** Loads every preset of the bank; false when it holds none. */
    public boolean a(m0 soundbank) {
        instruments.addAll(soundbank.getPresets());
        return !soundbank.getPresets().isEmpty();
    }

    /** A receiver that feeds this synthesizer's channels. */
    public h_2 i() throws f_2 {
        if (!open) {
            throw new f_2("Synthesizer is not open");
        }
        return new h_2() {
            private boolean closed;

            @Override
            public void a(i_2 message, long timeStamp) {
                if (closed || !open) {
                    return;
                }
                Channel channel = channels[message.getChannel()];
                switch (message.getCommand()) {
                    case 0x90:
                        channel.noteOn(message.getData1(), message.getData2());
                        break;
                    case 0x80:
                        channel.noteOff(message.getData1());
                        break;
                    case 0xC0:
                        channel.c(message.getData1());
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void close() {
                closed = true;
            }
        };
    }

    /** The 16 channels. */
    public Channel[] b() {
        return channels;
    }

    /** Closes the synthesizer: every note stops and loaded instruments are dropped. */
    public void a() {
        open = false;
        for (Channel channel : channels) {
            for (int key = 0; key < 128; key++) {
                channel.noteOff(key);
            }
        }
        instruments.clear();
    }
}
