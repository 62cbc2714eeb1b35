// Stands in, under the short name the caller uses, for the InvalidMidiDataException of the javax.sound.midi
// port that SoundFontPlayer's soft-synth is built on (no registry serves it).
package i.a.a.a.a;

public class b extends Exception {

    public b(String message) {
        super(message);
    }
}
