/*
 * Package-private carrier for raw model bytes after reading and any decryption, plus the source
 * code and path. TFLiteLoader.toByteBuffer turns it into a ByteBufferInfo.
 */
package com.renratra.pnlclass.tflitetools.loader;

class ModelData {

    private byte[] data;
    private int type;
    private String path;

    public ModelData(byte[] data, int type, String path) {
        this.data = data;
        this.type = type;
        this.path = path;
    }

    public byte[] getData() {
        return data;
    }

    public String getPath() {
        return path;
    }

    public int getType() {
        return type;
    }
}
