/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform.ui): picks the image to upload from
 * a capture's result maps.
 */
package com.baidu.idl.face.platform.ui;

import android.content.Context;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.util.Map;

public class FaceNumUtils {

    /** The base64 text of the first cropped image, else of the first full image; null if none. */
    public static String getBestImage(Map<String, ImageInfo> cropMap, Map<String, ImageInfo> srcMap, Context context) {
        String image = first(cropMap);
        return image != null ? image : first(srcMap);
    }

    private static String first(Map<String, ImageInfo> map) {
        if (map != null) {
            for (ImageInfo info : map.values()) {
                if (info != null && info.getBase64() != null) {
                    return info.getBase64();
                }
            }
        }
        return null;
    }
}
