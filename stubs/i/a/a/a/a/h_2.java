// Stands in, under the short name the caller uses, for the Receiver of the javax.sound.midi port that
// SoundFontPlayer's soft-synth is built on (no registry serves it): where MIDI messages are sent.
package i.a.a.a.a;

public interface h_2 {
    /** Sends the message; a timeStamp of -1 means "now". */
    void a(i_2 message, long timeStamp);

    void close();
}
