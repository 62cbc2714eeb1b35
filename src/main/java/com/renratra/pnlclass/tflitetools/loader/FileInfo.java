/*
 * Pairs a model file on disk with the same numeric source code that ByteBufferInfo uses.
 * TFLiteLoader.findCachedFile creates it with 2 for a cache hit or 1 for a fresh download, and
 * loadFromFile carries that code into ModelData.
 */
package com.renratra.pnlclass.tflitetools.loader;

import java.io.File;

/**
 * 描述：模型相关信息
 */
public class FileInfo {

    private File file;
    private int type;

    public FileInfo(File file, int type) {
        this.file = file;
        this.type = type;
    }

    public File getFile() {
        return file;
    }

    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "TFLiteFileInfo{" +
                "file=" + file +
                ", type=" + describeType() +
                '}';
    }

    /**
     * Uses the same code-to-text mapping as ByteBufferInfo, and only toString calls it.
     */
    private String describeType() {
        switch (type) {
            case 3:
                return "type " + type + "ByteBuffer from asset";
            case 2:
                return "type " + type + "ByteBuffer from cache";
            case 1:
                return "type " + type + "ByteBuffer from downloaded";
            case 4:
                return "type " + type + "ByteBuffer from local file";
            default:
                return "unknown type";
        }
    }
}
