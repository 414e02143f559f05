/*
 * Stand-in for the Baidu face SDK's camera capture (com.baidu.idl.face.platform.ui): in place of
 * the camera, the run supplies one still picture, as a file path in the intent extra
 * "face_image_path" or else in the JVM system property "face.image". The picture is read and
 * base64-encoded as the captured face.
 */
package com.baidu.idl.face.platform.ui;

import android.app.Activity;
import android.text.TextUtils;

import com.baidu.idl.face.platform.model.ImageInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

final class StillImageCapture {

    static final String EXTRA_IMAGE_PATH = "face_image_path";
    static final String PROPERTY_IMAGE_PATH = "face.image";
    static final String IMAGE_KEY = "bestImage0";

    private StillImageCapture() {
    }

    /** The supplied picture as an ImageInfo, or null when none is supplied or it can't be read. */
    static ImageInfo capture(Activity activity) {
        String path = activity.getIntent() == null ? null
                : activity.getIntent().getStringExtra(EXTRA_IMAGE_PATH);
        if (TextUtils.isEmpty(path)) {
            path = System.getProperty(PROPERTY_IMAGE_PATH);
        }
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        try {
            return new ImageInfo(Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        } catch (IOException e) {
            return null;
        }
    }
}
