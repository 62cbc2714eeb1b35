// Stands in, under the short name the caller uses, for the MidiUnavailableException of the javax.sound.midi
// port that SoundFontPlayer's soft-synth is built on (no registry serves it).
package i.a.a.a.a;

public class f_2 extends Exception {

    public f_2(String message) {
        super(message);
    }
}
