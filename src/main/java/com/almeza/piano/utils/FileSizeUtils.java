/*
 * Measures a file, or a whole directory tree, and converts the byte count to B, KB, MB or GB.
 * getSize chooses the directory or file path. getDirectorySize recurses through subfolders and
 * sums getFileSize for each file. formatSize divides by the unit and rounds to two decimals.
 * Measuring a path that does not exist creates an empty file there.
 */
package com.almeza.piano.utils;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 通过路径获取某个路径下的文件大小
 * 有单位换算功能, 可以换算成B, KB, MB, 和GB.
 *
 */
public class FileSizeUtils {

    /**
     * 获取指定文件或文件夹大小
     * @param path 文件路径
     * @param sizeType 单位:<br>
     * 1--字节(B)<br>
     * 2--KB<br>
     * 3--MB<br>
     * 4--GB<br>
     * 其它值返回0<br>
     * @return 换算后的大小<br>
     * 注: 当没有找到指定路径的文件时, 会自动创建一个空文件.
     */
    public static double getSize(String path, int sizeType) {

        File f = new File(path);
        // Stays 0 if any exception is thrown, because the result is only assigned after the helper
        // returns. The caller then sees 0 in every unit.
        long size = 0;
        try {
            if (f.isDirectory()) {
                size = getDirectorySize(f);
            } else {
                size = getFileSize(f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return FileSizeUtils.formatSize(size, sizeType);

    }

    /**
     * 获取指定文件夹大小
     *
     * @param f 文件
     * @return
     * @throws Exception
     */
    private static long getDirectorySize(File f) throws Exception {
        long size = 0;
        // listFiles yields null for a directory it cannot read. The loop then throws, and getSize
        // reports 0 for the whole tree.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getDirectorySize(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    /**
     * 获取指定文件大小
     *
     * @param f 文件
     * @return
     * @throws Exception
     */
    private static long getFileSize(File f) throws Exception {
        long size = 0;
        if (f.exists()) {
            FileInputStream fis = null;
            fis = new FileInputStream(f);
            try {
                // The size is taken as the bytes available from a freshly opened stream on the
                // file.
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file and counted as 0 bytes.
            f.createNewFile();
        }
        return size;
    }

    /**
     * 转换文件大小单位, 方便阅读
     *
     * @param fileSize
     * @param sizeType
     * @return
     */
    private static double formatSize(long fileSize, int sizeType) {
        // ROOT symbols keep '.' as the decimal separator so Double.valueOf can parse the output.
        // For example, 1536 bytes with unit 2 gives 1.5, formatted as "1.50" and parsed back to
        // 1.5.
        DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.ROOT));
        double value;
        switch (sizeType) {
            case 3:
                // 1048576 is 1024 squared. For example, 3145728 bytes gives 3.0 MB.
                value = Double.valueOf(df.format((double) fileSize / 1048576));
                break;
            case 2:
                value = Double.valueOf(df.format((double) fileSize / 1024));
                break;
            case 4:
                // 1073741824 is 1024 cubed.
                value = Double.valueOf(df.format((double) fileSize / 1073741824));
                break;
            case 1:
                value = Double.valueOf(df.format((double) fileSize));
                break;
            default:
                // Any unit code outside 1 to 4 returns 0.
                value = 0.d;
                break;
        }
        return value;
    }

}
