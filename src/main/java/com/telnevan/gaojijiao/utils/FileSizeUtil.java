package com.telnevan.gaojijiao.utils;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Size of a file or of a folder with everything in it.
 */
public class FileSizeUtil {
    public static final int SIZETYPE_B = 1;
    public static final int SIZETYPE_KB = 2;
    public static final int SIZETYPE_MB = 3;
    public static final int SIZETYPE_GB = 4;

    /**
     * @param sizeType SIZETYPE_B, _KB, _MB or _GB
     * @return the size in that unit, rounded to 2 decimals; 0 for a missing path
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        if (filePath == null) return 0;
        File file = new File(filePath);
        long size = file.isDirectory() ? getFolderSize(file) : file.length();
        return formatFileSize(size, sizeType);
    }

    private static long getFolderSize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();
        if (files == null) return 0;
        for (File file : files) {
            size += file.isDirectory() ? getFolderSize(file) : file.length();
        }
        return size;
    }

    private static double formatFileSize(long size, int sizeType) {
        double divisor;
        switch (sizeType) {
            case SIZETYPE_KB:
                divisor = 1024d;
                break;
            case SIZETYPE_MB:
                divisor = 1024d * 1024;
                break;
            case SIZETYPE_GB:
                divisor = 1024d * 1024 * 1024;
                break;
            default:
                divisor = 1d;
        }
        return new BigDecimal(size / divisor).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
