/*
 * Writes a GPS position into the EXIF block of an existing image file, silently doing nothing when
 * the path or either coordinate is unusable.
 */
package com.almeza.piano.utils;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;

/**
 * 把经纬度写入图片的 EXIF 信息
 */
public class ExifWriter {

    /**
     * @param latitude  纬度，十进制度数，例如 "31.2304"
     * @param longitude 经度，十进制度数，例如 "121.4737"
     *                  路径不是已有文件、经纬度为空或无法解析时什么也不写
     */
    public static void writeLocation(String path, String latitude, String longitude) {
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(latitude) || TextUtils.isEmpty(longitude)
                || !new File(path).isFile()) {
            return;
        }
        try {
            // A NumberFormatException from either parse is an IllegalArgumentException, so
            // unparsable coordinates fall into the catch below and nothing is written.
            double lat = Double.parseDouble(latitude);
            double lng = Double.parseDouble(longitude);
            ExifInterface exif = new ExifInterface(path);
            exif.setLatLong(lat, lng);
            // Nothing reaches the file until this call; setLatLong alone only changes the tags
            // held in memory.
            exif.saveAttributes();
        } catch (IOException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
