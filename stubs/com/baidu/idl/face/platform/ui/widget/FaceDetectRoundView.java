/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform.ui.widget): the round frame drawn
 * over the camera preview. Here a plain View, placed by the app's layouts.
 */
package com.baidu.idl.face.platform.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class FaceDetectRoundView extends View {

    public FaceDetectRoundView(Context context) {
        super(context);
    }

    public FaceDetectRoundView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
