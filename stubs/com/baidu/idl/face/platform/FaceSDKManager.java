/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): the SDK singleton holding the
 * detection settings. There is no licence server here, so initialize() never passes the licence
 * check: it always answers initFailure. The stand-in capture activities (ui.FaceDetectActivity,
 * ui.FaceLivenessActivity) take a still picture instead of the camera and do not depend on it.
 */
package com.baidu.idl.face.platform;

import android.content.Context;

import com.baidu.idl.face.platform.listener.IInitCallback;

public class FaceSDKManager {

    /** The code passed to initFailure: the licence could not be checked. */
    public static final int ERROR_NO_LICENSE_SERVER = -1;

    private static final FaceSDKManager INSTANCE = new FaceSDKManager();

    private FaceConfig faceConfig = new FaceConfig();

    private FaceSDKManager() {
    }

    public static FaceSDKManager getInstance() {
        return INSTANCE;
    }

    public void initialize(Context context, String licenseId, String licenseFileName, IInitCallback callback) {
        if (callback != null) {
            callback.initFailure(ERROR_NO_LICENSE_SERVER,
                    "no licence server here: licence " + licenseId + " (" + licenseFileName + ") not checked");
        }
    }

    public FaceConfig getFaceConfig() {
        return faceConfig;
    }

    public void setFaceConfig(FaceConfig config) {
        faceConfig = config;
    }
}
