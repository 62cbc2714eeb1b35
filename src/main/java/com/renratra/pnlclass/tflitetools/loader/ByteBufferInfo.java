/*
 * Holds a model loaded into a ByteBuffer, together with a numeric source code and the path or
 * asset name it came from. TFLiteLoader builds one for each successful load and passes it to
 * BufferLoadCallback.onBufferLoaded.
 */
package com.renratra.pnlclass.tflitetools.loader;

import java.nio.ByteBuffer;

public class ByteBufferInfo {

    private ByteBuffer buffer;
    private int type;
    private String path;

    public ByteBufferInfo(ByteBuffer buffer, int type, String path) {
        this.buffer = buffer;
        this.type = type;
        this.path = path;
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TFLiteByteBufferInfo{" +
                "byteBuffer=" + buffer +
                ", type=" + describeType() +
                ", path='" + path + '\'' +
                '}';
    }

    /**
     * Turns the source codes that TFLiteLoader assigns into text for toString: 1 downloaded, 2
     * cache, 3 asset, 4 local file. Any other value prints as unknown type.
     */
    private String describeType() {
        switch (type) {
            case 3:
                return "type " + type + "ByteBuffer from asset";
            case 2:
                return "type " + type + "ByteBuffer from cache";
            case 1:
                return "type " + type + " ByteBuffer from downloaded";
            case 4:
                return "type " + type + "ByteBuffer from local file";
            default:
                return "unknown type";
        }
    }


}
