/*
 * Builds path strings for the app's storage folders by joining File.separator with fixed folder
 * names and passing that relative path to Storage.ExternalStorage.getStorageDir. Every subfolder
 * nests under DIR_NAME, so changing that constant moves all of them. The one exception is the
 * public pictures path. No state is kept; each call recomputes its path.
 */
package com.telnevan.kotlin.file;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 存储工具类，获取常用存储位置的路径
 *
 */
public class StorageUtils {
    /**
     * 应用文件目录名称
     */
    public static final String DIR_NAME = "edu";
    /**
     * 下载的文件夹名称
     */
    public static final String DIR_DOWN = "download";
    /**
     * 音频文件夹名称
     */
    public static final String DIR_AUDIO = "audio";
    /**
     * 图片文件夹名称
     */
    public static final String DIR_IMAGE = "image";
    /**
     * 缓存文件夹目录
     */
    public static final String DIR_CACHE = "cache";
    /**
     * pdf转为image的文件夹
     */
    public static final String DIR_PDF_IMAGE = "pdf_image";

    /**
     * @return 文件存放的路径，例如：/storage/emulated/0/edu
     */
    public static String getEbagDir() {
        // On Android File.separator is "/", so the argument here is "/edu", starting with a slash.
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME);
    }

    /**
     * new File only wraps the path; it creates nothing on disk, so callers who need the folder
     * must call mkdirs.
     */
    public static File getEbagDirFile() {
        return new File(getEbagDir());
    }

    public static String getDownLoadDir() {
        // The argument is "/edu/download", under the same root as getEbagDir.
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_DOWN);
    }

    public static String getAudioDir() {
        // The argument is "/edu/audio".
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_AUDIO);
    }

    /**
     * 获取图片缓存路径
     *
     * @param context context（未使用）
     * @return 图片缓存路径
     */
    public static String getImageCacheDir(Context context) {
        // The image cache resolves to "/edu/cache", a folder not limited to images by name.
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_CACHE);
    }

    /**
     * 获取系统公共图片目录的路径
     *
     * @param context context（未使用）
     * @return 图片公共目录
     */
    public static String getImagePublicDir(Context context) {
        // DIRECTORY_PICTURES is the platform's standard pictures folder name, so this path lies
        // outside the edu tree.
        return Storage.ExternalStorage.getStoragePublicDirPath(Environment.DIRECTORY_PICTURES);
    }

    public static String getPdfImageDir() {
        // The argument is "/edu/pdf_image".
        return Storage.ExternalStorage.getStorageDir(File.separator + DIR_NAME + File.separator + DIR_PDF_IMAGE);
    }

}
