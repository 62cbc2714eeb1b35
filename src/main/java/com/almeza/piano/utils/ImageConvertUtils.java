/*
 * Converts CameraX frames in two steps: yuvFromProxy copies a YUV_420_888 frame out of an
 * ImageProxy into a plain NV21 array, and yuvToPixels turns that array into ARGB ints. The second
 * method expects the first one's layout of a full Y plane followed by interleaved V and U at half
 * resolution, rounded up for odd sizes.
 */
package com.almeza.piano.utils;

import androidx.camera.core.ImageProxy;

import java.nio.ByteBuffer;

/**
 * 相机帧格式转换：YUV_420_888 帧复制为 NV21 字节，NV21 转 ARGB 像素
 */
public class ImageConvertUtils {

    /**
     * 复制 width x height 的 YUV_420_888 帧为 NV21（Y 平面后接交错的 V、U），长度为 width*height*3/2。
     * 按行跨度和像素跨度读取，复制后 imageProxy 即可关闭
     */
    public static byte[] yuvFromProxy(ImageProxy imageProxy, int width, int height) {
        ImageProxy.PlaneProxy[] planes = imageProxy.getPlanes();
        // For 640x480 this gives 307200 + 2*320*240 = 460800 bytes, which is width*height*3/2; for
        // an odd 5x3 frame it gives 15 + 2*3*2 = 27.
        byte[] nv21 = new byte[width * height + 2 * ((width + 1) / 2) * ((height + 1) / 2)];

        ImageProxy.PlaneProxy yPlane = planes[0];
        ByteBuffer yBuffer = yPlane.getBuffer();
        int yRowStride = yPlane.getRowStride();
        int yPixelStride = yPlane.getPixelStride();
        int pos = 0;
        for (int row = 0; row < height; row++) {
            // Buffer offsets come from the row and pixel strides, so row padding and gaps between
            // pixels are skipped over.
            int rowStart = row * yRowStride;
            for (int col = 0; col < width; col++) {
                nv21[pos++] = yBuffer.get(rowStart + col * yPixelStride);
            }
        }

        ImageProxy.PlaneProxy uPlane = planes[1];
        ImageProxy.PlaneProxy vPlane = planes[2];
        ByteBuffer uBuffer = uPlane.getBuffer();
        ByteBuffer vBuffer = vPlane.getBuffer();
        // The V plane is read with the U plane's row and pixel strides, so both chroma buffers are
        // read at the same index.
        int uvRowStride = uPlane.getRowStride();
        int uvPixelStride = uPlane.getPixelStride();
        int chromaWidth = (width + 1) / 2;
        int chromaHeight = (height + 1) / 2;
        for (int row = 0; row < chromaHeight; row++) {
            int rowStart = row * uvRowStride;
            for (int col = 0; col < chromaWidth; col++) {
                int index = rowStart + col * uvPixelStride;
                nv21[pos++] = vBuffer.get(index);
                nv21[pos++] = uBuffer.get(index);
            }
        }
        return nv21;
    }

    /**
     * NV21 转 ARGB_8888 像素（BT.601），pixels 长度至少为 width*height
     */
    public static void yuvToPixels(byte[] nv21, int width, int height, int[] pixels) {
        int frameSize = width * height;
        int chromaWidth = (width + 1) / 2;
        for (int j = 0; j < height; j++) {
            // Each chroma row holds chromaWidth V,U pairs and serves two image rows, matching what
            // yuvFromProxy writes.
            int uvRow = frameSize + (j >> 1) * chromaWidth * 2;
            for (int i = 0; i < width; i++) {
                int y = Math.max((nv21[j * width + i] & 0xff) - 16, 0);
                int uvIndex = uvRow + (i >> 1) * 2;
                int v = (nv21[uvIndex] & 0xff) - 128;
                int u = (nv21[uvIndex + 1] & 0xff) - 128;

                // The BT.601 coefficients are scaled by 1024, so 1192 is about 1.164*1024; for y =
                // 235-16 = 219 with u = v = 0 each channel is 261048, and 261048 >> 10 gives 254.
                int y1192 = 1192 * y;
                int r = clamp(y1192 + 1634 * v);
                int g = clamp(y1192 - 833 * v - 400 * u);
                int b = clamp(y1192 + 2066 * u);
                // clamp keeps every channel to 18 bits, which is 8 bits shifted up by 10; r << 6
                // moves bits 10 to 17 up to 16 to 23, g >> 2 moves them to 8 to 15, and b >> 10
                // moves them to 0 to 7.
                pixels[j * width + i] = 0xff000000 | ((r << 6) & 0xff0000) | ((g >> 2) & 0xff00) | ((b >> 10) & 0xff);
            }
        }
    }

    private static int clamp(int value) {
        return value < 0 ? 0 : Math.min(value, 262143);
    }
}
