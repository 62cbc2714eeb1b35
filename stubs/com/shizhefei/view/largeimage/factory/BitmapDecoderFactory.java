// Stands in for com.shizhefei.view.largeimage.factory.BitmapDecoderFactory (LargeImageView, not served by
// Maven Central): a source of one image that can be decoded region by region.
package com.shizhefei.view.largeimage.factory;

import android.graphics.BitmapRegionDecoder;

import java.io.IOException;

public interface BitmapDecoderFactory {
    BitmapRegionDecoder made() throws IOException;

    /** {width, height} of the image in pixels, read without decoding it. */
    int[] getImageInfo();
}
