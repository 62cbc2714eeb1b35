/*
 * Common result shape for uploads, with a type code, content hash, stored key and success flag,
 * each supplied by a subclass.
 */
package com.almeza.piano.module.upload;

abstract class UploadResult {
    abstract int getType();

    abstract String getHash();

    abstract String getKey();

    abstract boolean isSuccessful();
}
