package com.telnevan.gaojijiao.courseware;

import android.preference.PreferenceManager;

import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.utils.MD5Utils;
import com.telnevan.gaojijiao.utils.SDCardUtils;

import java.io.File;

public class CwUtils {

    /**
     * @param userId     用户的id
     * @param classId    班级id
     * @param coursewareId 课程id
     * @param itemId     知识点id
     */
    public static String buildFolderPath(String userId, String classId, String coursewareId,
            String itemId) {
        String path = getCwsRootPath() + userId + File.separator + classId + File.separator
                + coursewareId +
                File.separator + itemId + File.separator;
        return path;
    }

    public static String buildCcFilePath(String videoId, String userId, String classId,
            String coursewareId,
            String itemId) {
        String folderPath = buildFolderPath(userId, classId, coursewareId, itemId);
        String fileName = videoId + ".mp4";
        return folderPath + fileName;
    }

    public static String getCwsRootPath() {
        return SDCardUtils.getSDCardPath() + "/hnzikao/cws/";
    }


    /**
     * 将从网络链接中去除参数
     */
    public static String getUrlNoArgs(String netUrl) {
        int i = netUrl.lastIndexOf("?");
        if (i != -1) {
            netUrl = netUrl.substring(0, i);
        }
        return netUrl;
    }

    public static String getNetFileName(String netUrl) {
        netUrl = getUrlNoArgs(netUrl);
        int i = netUrl.lastIndexOf(File.separator);
        return netUrl.substring(i + 1);
    }

    /**
     * 构建下载任务的唯一标识
     *
     * @param userId     用户的id
     * @param classId    班级id
     * @param coursewareId 课程id
     * @param itemId     知识点id
     * @param netUrl     下载的链接
     */
    public static String buildTaskTag(String userId, String classId, String coursewareId,
            String itemId, String netUrl) {
        StringBuilder tag = new StringBuilder();
        tag.append(userId).append(";");
        tag.append(classId).append(";");
        tag.append(coursewareId).append(";");
        tag.append(itemId).append(";");
        tag.append(netUrl);
        return MD5Utils.encodeMD5String(tag.toString());
    }

    public static boolean canUse3G() {
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.getInstance())
                .getBoolean("use_network",
                        false);
    }


}
