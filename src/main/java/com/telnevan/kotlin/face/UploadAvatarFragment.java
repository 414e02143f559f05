package com.telnevan.kotlin.face;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.luck.picture.lib.LocalMedia;
import com.telnevan.R;
import com.telnevan.gaojijiao.utils.FileUtils;
import com.telnevan.gaojijiao.utils.PictureSelectiorUtils;
import com.telnevan.gaojijiao.utils.ToastUtils;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.kotlin.alert.AlertFragment;

import java.io.File;
import java.util.List;

/**
 * Take or pick a photo (the avatar on the Me tab, the ID card or photo on ChangeImageActivity) and
 * hand its path to the callback. The school's notice page (alterURL) is shown above the choices.
 * Picking goes through PictureSelectiorUtils (request 188) as in AlertFragment; an ID card uses
 * its card crop.
 */
public class UploadAvatarFragment extends DialogFragment {

    /** Same shape as AlertFragment's callback, so either dialog can serve the same caller. */
    public interface UploadAvatarFragmentCallBack extends AlertFragment.UploadAvatarFragmentCallBack {
    }

    private static final int REQUEST_PICK = 188;
    private static final int REQUEST_CAMERA = 189;

    private String alterURL;
    private boolean card;
    private AlertFragment.UploadAvatarFragmentCallBack callback;
    private File cameraFile;

    public void setAlterURL(String alterURL) {
        this.alterURL = alterURL;
    }

    public void setCard(boolean card) {
        this.card = card;
    }

    public void setCallback(AlertFragment.UploadAvatarFragmentCallBack callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_upload_avatar, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!TextUtils.isEmpty(alterURL)) {
            WebView webView = view.findViewById(R.id.wv_upload_notice);
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(Urls.getBaseUrlPathNoAll(alterURL));
        }
        view.findViewById(R.id.tv_upload_take).setOnClickListener(v -> takePhoto());
        view.findViewById(R.id.tv_upload_pick).setOnClickListener(v -> {
            if (card) {
                PictureSelectiorUtils.toIDCardPic(this);
            } else {
                PictureSelectiorUtils.toPic(this);
            }
        });
        view.findViewById(R.id.tv_upload_cancel).setOnClickListener(v -> dismiss());
    }

    /** Opens the camera, which writes the picture into a new file of the app's camera folder. */
    private void takePhoto() {
        cameraFile = FileUtils.getCameraFile();
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        ContentValues values = new ContentValues(1);
        values.put(MediaStore.Images.Media.DATA, cameraFile.getAbsolutePath());
        Uri picUri = requireContext().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, picUri != null ? picUri : Uri.fromFile(cameraFile));
        startActivityForResult(cameraIntent, REQUEST_CAMERA);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String path = null;
        if (requestCode == REQUEST_PICK && data != null) {
            List<LocalMedia> result = (List<LocalMedia>) data.getSerializableExtra("extra_result_media");
            if (result != null && !result.isEmpty()) {
                path = result.get(0).getPath();
            }
        } else if (requestCode == REQUEST_CAMERA && cameraFile != null && cameraFile.exists()) {
            path = cameraFile.getAbsolutePath();
        } else {
            return;
        }
        if (path == null) {
            ToastUtils.showToast("照片获取失败");
            return;
        }
        if (callback != null) {
            callback.getPhoto(path);
        }
        dismiss();
    }
}
