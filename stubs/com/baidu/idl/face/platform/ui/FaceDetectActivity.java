/*
 * Stand-in for the Baidu face SDK (com.baidu.idl.face.platform.ui): the face-capture activity the
 * app's capture screens extend. The subclass supplies its layout in setView() and assigns the view
 * fields. There is no camera: on the first onResume the activity takes the still picture the run
 * supplies (intent extra "face_image_path", else system property "face.image"; see
 * StillImageCapture) and reports it to onDetectCompletion with status OK, the picture in both maps.
 * With no picture it reports DetectRemindCodeTimeout. Like the app's other screens it is an
 * AppCompatActivity.
 */
package com.baidu.idl.face.platform.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.baidu.idl.face.platform.FaceStatusNewEnum;
import com.baidu.idl.face.platform.model.ImageInfo;
import com.baidu.idl.face.platform.ui.widget.FaceDetectRoundView;

import java.util.HashMap;

public class FaceDetectActivity extends AppCompatActivity {

    protected View mRootView;
    protected FrameLayout mFrameLayout;
    protected FaceDetectRoundView mFaceDetectRoundView;
    protected ImageView mCloseView;
    protected ImageView mSoundView;
    protected TextView mTipsTopView;
    protected ImageView mSuccessView;
    protected LinearLayout mImageLayout;
    /** Set once a face has been taken. */
    protected boolean mIsCompletion;
    /** The images taken so far. */
    protected HashMap<String, ImageInfo> mBase64ImageMap = new HashMap<>();

    private boolean mCaptureStarted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setView();
    }

    /** Sets the content view and assigns the view fields; the default is an empty frame. */
    protected void setView() {
        mRootView = new FrameLayout(this);
        setContentView(mRootView);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!mCaptureStarted) {
            mCaptureStarted = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        capture();
                    }
                }
            });
        }
    }

    private void capture() {
        ImageInfo image = StillImageCapture.capture(this);
        HashMap<String, ImageInfo> cropMap = new HashMap<>();
        HashMap<String, ImageInfo> srcMap = new HashMap<>();
        if (image == null) {
            onDetectCompletion(FaceStatusNewEnum.DetectRemindCodeTimeout, "no face picture supplied", cropMap, srcMap);
            return;
        }
        cropMap.put(StillImageCapture.IMAGE_KEY, image);
        srcMap.put(StillImageCapture.IMAGE_KEY, image);
        mBase64ImageMap.put(StillImageCapture.IMAGE_KEY, image);
        onDetectCompletion(FaceStatusNewEnum.OK, "OK", cropMap, srcMap);
    }

    /** Called with the capture result; marks completion when a face was taken. */
    public void onDetectCompletion(FaceStatusNewEnum status, String message,
            HashMap<String, ImageInfo> base64ImageCropMap, HashMap<String, ImageInfo> base64ImageSrcMap) {
        if (status == FaceStatusNewEnum.OK) {
            mIsCompletion = true;
        }
    }
}
