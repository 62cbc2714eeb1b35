// Stands in, under the short name the caller uses, for the ShortMessage of the javax.sound.midi port that
// SoundFontPlayer's soft-synth is built on (no registry serves it): one channel message of up to three bytes.
package i.a.a.a.a;

public class i_2 {
    private int status = 0x90;
    private int data1 = 64;
    private int data2 = 127;

    /** Sets a channel message; command is a status such as 0x90 (note on) or 0x80 (note off). */
    public void a(int command, int channel, int data1, int data2) throws b {
        if (command < 0x80 || command > 0xE0 || (command & 0x0F) != 0) {
            throw new b("Invalid command for channel message: " + command);
        }
        if (channel < 0 || channel > 15) {
            throw new b("Channel out of range: " + channel);
        }
        if (data1 < 0 || data1 > 127 || data2 < 0 || data2 > 127) {
            throw new b("Data byte out of range: " + data1 + ", " + data2);
        }
        this.status = command | channel;
        this.data1 = data1;
        this.data2 = data2;
    }

    public int getCommand() {
        return status & 0xF0;
    }

    public int getChannel() {
        return status & 0x0F;
    }

    public int getData1() {
        return data1;
    }

    public int getData2() {
        return data2;
    }
}
