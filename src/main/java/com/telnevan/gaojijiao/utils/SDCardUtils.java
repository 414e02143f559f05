/*
 * Builds paths under the app-specific external files directory and manages a "hnzikao" folder in
 * it: creating it and per-module download folders on demand, putting a .nomedia file in it,
 * clearing its contents and writing text files. SDPath is the call that creates folders, and
 * clearCache and createNoMedia reach the folder through it, while saveFile writes to the base
 * directory itself.
 */
package com.telnevan.gaojijiao.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.telnevan.gaojijiao.base.BaseApplication;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.List;

import okio.BufferedSink;
import okio.Okio;

/**
 * 项目中SD卡工具类
 */

public class SDCardUtils {
    public static final String LOCALE_FILE_PATH = "/hnzikao/";

    public static void init(Context context) {
        createNoMedia(context);
    }

    /**
     * 获取基础目录
     */
    public static String getBasePath() {
        return BaseApplication.getInstance().getExternalFilesDir(null).getAbsolutePath();
    }

    /**
     * 获取SD卡路径
     */
    public static String getSDCardPath() {
        return getBasePath();
    }

    /**
     * SD卡位置
     */
    public static String SDPath(Context context) {
        return SDPath(context, null);
    }

    /**
     * SD卡位置
     */
    public static String SDPath(Context context, String modleName) {
        String path;
        if (TextUtils.isEmpty(modleName)) {
            path = getBasePath() + LOCALE_FILE_PATH;
        } else {
            // For example modleName "video" gives <base>/hnzikao/video_download/; the result
            // always ends with a slash, and clearCache appends file names directly to it.
            path = getBasePath() + LOCALE_FILE_PATH + modleName +"_download/";
        }
        File folder = new File(path);
        if (!folder.exists()) {  //create folder
            // The mkdirs result is ignored, so the path is returned whether or not the folder
            // could be made.
            folder.mkdirs();
        }
        return path;
    }

    /**
     * 清除缓存
     *
     * @return 是否成功
     */
    public static boolean clearCache() {
        try {
            String hefeiTransport = SDCardUtils.SDPath(BaseApplication.getInstance().getBaseContext());
            List<String> list = FileUtils.getFileNames(hefeiTransport);
            // Returns false when the listing yields null; the entry named ACache is kept and every
            // other entry in the folder is deleted.
            if (list == null) return false;
            for (String name : list) {
                if ("ACache".equals(name)) {
                    continue;
                }
                FileUtils.delete(new File(hefeiTransport + name), true);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * 生成.nomedia文件防止系统多媒体扫描
     */
    public static void createNoMedia(Context context) {
        File file = new File(SDPath(context), ".nomedia");
        try {
            if (!file.exists()) {
                file.createNewFile();
            }
        } catch (IOException e) {
            Log.e("IOException", "exception in createNewFile() method");
        }
    }

    //写文件到SD卡
    public static void saveFile(String fileName, String texts) {
        // Writes to the base directory, not the hnzikao folder, replacing any file of that name;
        // exceptions are printed and swallowed, so the caller cannot tell whether the write
        // happened.
        try (BufferedSink bufferedSink = Okio.buffer(Okio.sink(new File(getSDCardPath() + "/" + fileName)))) {
            bufferedSink.writeString(texts, Charset.forName("utf-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
