/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): the capture results the app
 * handles (a face taken, or the time ran out with none).
 */
package com.baidu.idl.face.platform;

public enum FaceStatusNewEnum {
    OK,
    DetectRemindCodeTimeout
}
