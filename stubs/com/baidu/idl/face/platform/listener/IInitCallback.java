/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): the callback that
 * FaceSDKManager.initialize reports the licence check to.
 */
package com.baidu.idl.face.platform.listener;

public interface IInitCallback {
    void initSuccess();

    void initFailure(int errCode, String errMsg);
}
