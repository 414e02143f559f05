/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform): the detection settings. The
 * stand-in has no camera, so the thresholds are only kept; the liveness list gives the number of
 * actions reported to FaceLivenessActivity.onLivenessCompletion.
 */
package com.baidu.idl.face.platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FaceConfig {

    private float blurnessValue;
    private float brightnessValue;
    private int headPitchValue;
    private int headRollValue;
    private int headYawValue;
    private int minFaceSize;
    private float notFaceValue;
    private float occlusionValue;
    private int cacheImageNum;
    private long timeDetectModule;
    private long timeLivenessCourse;
    private boolean livenessRandom;
    private int livenessRandomCount;
    private float enlargeRatio;
    private float faceFarRatio;
    private float faceClosedRatio;
    private List<LivenessTypeEnum> livenessTypeList = new ArrayList<>();

    /** Up to {@code count} entries of {@code list}, in random order. */
    public static List<LivenessTypeEnum> getRandomList(List<LivenessTypeEnum> list, int count) {
        List<LivenessTypeEnum> copy = new ArrayList<>(list);
        Collections.shuffle(copy);
        return new ArrayList<>(copy.subList(0, Math.max(0, Math.min(count, copy.size()))));
    }

    public void setBlurnessValue(float value) {
        blurnessValue = value;
    }

    public void setBrightnessValue(float value) {
        brightnessValue = value;
    }

    public void setHeadPitchValue(int value) {
        headPitchValue = value;
    }

    public void setHeadRollValue(int value) {
        headRollValue = value;
    }

    public void setHeadYawValue(int value) {
        headYawValue = value;
    }

    public void setMinFaceSize(int value) {
        minFaceSize = value;
    }

    public void setNotFaceValue(float value) {
        notFaceValue = value;
    }

    public void setOcclusionValue(float value) {
        occlusionValue = value;
    }

    public void setCacheImageNum(int value) {
        cacheImageNum = value;
    }

    public void setTimeDetectModule(long millis) {
        timeDetectModule = millis;
    }

    public void setTimeLivenessCourse(long millis) {
        timeLivenessCourse = millis;
    }

    public void setLivenessRandom(boolean value) {
        livenessRandom = value;
    }

    public void setLivenessRandomCount(int value) {
        livenessRandomCount = value;
    }

    public void setEnlargeRatio(float value) {
        enlargeRatio = value;
    }

    public void setFaceFarRatio(float value) {
        faceFarRatio = value;
    }

    public void setFaceClosedRatio(float value) {
        faceClosedRatio = value;
    }

    public void setLivenessTypeList(List<LivenessTypeEnum> list) {
        livenessTypeList = list == null ? new ArrayList<LivenessTypeEnum>() : list;
    }

    public List<LivenessTypeEnum> getLivenessTypeList() {
        return livenessTypeList;
    }
}
