// Stands in, under the short name the caller uses, for the SoundFont 2 bank of the soft-synth behind
// SoundFontPlayer (no registry serves it). It reads the whole .sf2 stream, checks the RIFF "sfbk" form and
// lists the presets (bank, program, name) from the "phdr" chunk; samples are not decoded.
package e.a.a.a.a.a;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class m0 {

    /** One preset header: the instrument a program change selects. */
    public static class Preset {
        public final String name;
        public final int bank;
        public final int program;

        Preset(String name, int bank, int program) {
            this.name = name;
            this.bank = bank;
            this.program = program;
        }
    }

    private final List<Preset> presets = new ArrayList<>();

    public m0(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[16384];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        in.close();
        ByteBuffer data = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        if (data.remaining() < 12 || !"RIFF".equals(tag(data, 0)) || !"sfbk".equals(tag(data, 8))) {
            throw new IOException("Not a SoundFont 2 file");
        }
        readChunks(data, 12, Math.min(data.limit(), 8 + data.getInt(4)));
    }

    public List<Preset> getPresets() {
        return Collections.unmodifiableList(presets);
    }

    private void readChunks(ByteBuffer data, int from, int to) throws IOException {
        int pos = from;
        while (pos + 8 <= to) {
            String id = tag(data, pos);
            int size = data.getInt(pos + 4);
            int body = pos + 8;
            if (size < 0 || body + size > to) {
                throw new IOException("Truncated chunk " + id);
            }
            if ("LIST".equals(id) && "pdta".equals(tag(data, body))) {
                readChunks(data, body + 4, body + size);
            } else if ("phdr".equals(id)) {
                // 38-byte records; the last one is the terminal "EOP" record.
                for (int r = body; r + 38 <= body + size - 38; r += 38) {
                    byte[] name = new byte[20];
                    for (int i = 0; i < 20; i++) {
                        name[i] = data.get(r + i);
                    }
                    String text = new String(name, StandardCharsets.US_ASCII).trim();
                    int zero = text.indexOf('\0');
                    presets.add(new Preset(zero >= 0 ? text.substring(0, zero) : text,
                            data.getShort(r + 22) & 0xFFFF, data.getShort(r + 20) & 0xFFFF));
                }
            }
            pos = body + size + (size & 1);
        }
    }

    private static String tag(ByteBuffer data, int pos) {
        byte[] b = new byte[4];
        for (int i = 0; i < 4; i++) {
            b[i] = data.get(pos + i);
        }
        return new String(b, StandardCharsets.US_ASCII);
    }
}
