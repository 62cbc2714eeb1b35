/*
 * Holds fixed zxing format groups for the scanner: ten one-dimensional formats in one set, and QR
 * Code and Data Matrix each as a one-element list.
 */
package com.almeza.piano.module.scan;

import com.google.zxing.BarcodeFormat;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.EnumSet;

/** Barcode formats the scanner decodes when none are asked for. */
final class BarcodeFormats {
    /**
     * The set is wrapped as unmodifiable, so code sharing this static field cannot change it.
     */
    static final Collection<BarcodeFormat> ONE_D_FORMATS = Collections.unmodifiableSet(EnumSet.of(
            BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8,
            BarcodeFormat.RSS_14, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODE_128,
            BarcodeFormat.ITF, BarcodeFormat.CODABAR));
    static final Collection<BarcodeFormat> QR_CODE_FORMATS = Collections.singletonList(BarcodeFormat.QR_CODE);
    static final Collection<BarcodeFormat> DATA_MATRIX_FORMATS = Arrays.asList(BarcodeFormat.DATA_MATRIX);

    /**
     * The private constructor means the class is never instantiated, and only its static fields
     * are used.
     */
    private BarcodeFormats() {
    }
}
