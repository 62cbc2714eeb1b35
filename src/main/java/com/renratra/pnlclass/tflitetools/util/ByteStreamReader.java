/*
 * Reads an entire file or InputStream into a byte array in one call and closes the source
 * afterwards. Each instance can be read once, because readAll drops its stream reference. A file
 * that is missing or cannot be opened leaves the stream null, and readAll then returns null, which
 * callers treat as a read failure.
 */
package com.renratra.pnlclass.tflitetools.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：字节读取流
 */
public class ByteStreamReader {

    private InputStream stream;

    /**
     * A missing file, or one that cannot be opened, leaves stream null instead of throwing.
     */
    public ByteStreamReader(File file) {
        if (file != null && file.exists()) {
            try {
                stream = new FileInputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public ByteStreamReader(InputStream stream) {
        this.stream = stream;
    }

    /**
     * 读取Inputstream全部字节
     */
    public byte[] readAll() {
        // Returns null when there is no stream or on an I/O error. An empty stream returns an
        // empty array, not null.
        if (stream == null) {
            return null;
        }
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            // Reads in chunks of up to 8192 bytes; for example, a 20,000-byte stream might arrive
            // as 8192, 8192 and 3616 bytes before read returns -1.
            byte[] buffer = new byte[8192];
            int number = -1;
            while ((number = stream.read(buffer, 0, buffer.length)) != -1) {
                output.write(buffer, 0, number);
            }
            return output.toByteArray();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Nulling the field after closing makes any second readAll call return null.
                if (stream != null) {
                    stream.close();
                    stream = null;
                }
                if (output != null) {
                    output.flush();
                    output.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
