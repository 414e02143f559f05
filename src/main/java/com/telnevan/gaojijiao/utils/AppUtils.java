package com.telnevan.gaojijiao.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.Utils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * App-wide helpers: version, time text, url parameters, Base64 of pictures, media files of the
 * Q&A, and showing a picture or a video.
 */
public class AppUtils {
    /** FileProvider authority of the app (see the manifest). */
    public static final String FILE_PROVIDER = "com.telnevan.hnzikao.fileProvider";

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        return info == null ? 0 : info.versionCode;
    }

    private static PackageInfo getPackageInfo() {
        Context context = Utils.getApp();
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * A time in milliseconds as "yyyy-MM-dd HH:mm".
     */
    public static String formatTime(long time) {
        return formatTime("yyyy-MM-dd HH:mm", time);
    }

    public static String formatTime(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time));
    }

    /**
     * The value of the query parameter key in url, e.g. ("http://x/y?moduleCode=ab&z=1",
     * "moduleCode") gives "ab"; null when it is absent.
     */
    public static String analysisURLCode(String url, String key) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(key)) return null;
        int start = url.indexOf('?');
        String query = start >= 0 ? url.substring(start + 1) : url;
        int hash = query.indexOf('#');
        if (hash >= 0) query = query.substring(0, hash);
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            if (key.equals(name)) {
                String value = eq >= 0 ? pair.substring(eq + 1) : "";
                try {
                    return Uri.decode(value);
                } catch (Exception e) {
                    return value;
                }
            }
        }
        return null;
    }

    /**
     * The file's bytes in Base64 (no line breaks), or "" when it can't be read.
     */
    public static String base64Image(String path) {
        if (TextUtils.isEmpty(path)) return "";
        return base64Image(new File(path));
    }

    public static String base64Image(File file) {
        if (file == null || !file.exists()) return "";
        try (InputStream in = new FileInputStream(file)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
        } catch (IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * A new file for a camera shot or recording of the Q&A in the app's external files folder,
     * named "<time>_QA" plus the extension of its kind: 1 picture (.jpg in Pictures), 3 video
     * (.mp4 in Movies), otherwise audio (.mp3 in Music).
     */
    public static File getOutputMediaFileByQa(int type) {
        String folder = type == 1 ? Environment.DIRECTORY_PICTURES
                : type == 3 ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_MUSIC;
        File dir = Utils.getApp().getExternalFilesDir(folder);
        if (dir == null) dir = new File(Utils.getApp().getFilesDir(), folder);
        if (!dir.exists()) dir.mkdirs();
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        String ext = type == 1 ? ".jpg" : type == 3 ? ".mp4" : ".mp3";
        return new File(dir, time + "_QA" + ext);
    }

    /**
     * The file path of a video picked from or recorded into the media store, or null.
     */
    public static String getVideoRealPathFromURI(Uri contentUri) {
        if (contentUri == null) return null;
        if ("file".equalsIgnoreCase(contentUri.getScheme())) return contentUri.getPath();
        String[] projection = {MediaStore.Video.Media.DATA};
        try (Cursor cursor = Utils.getApp().getContentResolver().query(contentUri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.Video.Media.DATA);
                if (index >= 0) return cursor.getString(index);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * A mainland mobile number: 11 digits starting with 13 to 19.
     */
    public static boolean isPhoneLegal(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    /**
     * The kind of a file by the extension of a name, path or url (or a bare extension like
     * "jpg"): 1 picture, 2 other file, 3 audio, 4 video; 0 when empty.
     */
    public static int isPicOrfile(String name) {
        if (TextUtils.isEmpty(name)) return 0;
        String ext = FileUtils.getFilenameExtension(name);
        if (TextUtils.isEmpty(ext)) {
            ext = name.trim().toLowerCase(Locale.ROOT);
        }
        switch (ext) {
            case "jpg":
            case "jpeg":
            case "png":
            case "gif":
            case "bmp":
            case "webp":
                return 1;
            case "mp3":
            case "amr":
            case "aac":
            case "wav":
            case "m4a":
                return 3;
            case "mp4":
            case "3gp":
            case "avi":
            case "mov":
            case "flv":
            case "rmvb":
            case "mkv":
                return 4;
            default:
                return 2;
        }
    }

    /**
     * Plays a video file in the phone's video player.
     */
    public static void openMp4(String path) {
        if (TextUtils.isEmpty(path)) return;
        Context context = Utils.getApp();
        File file = new File(path);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (file.exists() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (file.exists()) {
            uri = Uri.fromFile(file);
        } else {
            uri = Uri.parse(path);
        }
        intent.setDataAndType(uri, "video/*");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "没有可以播放视频的应用", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows one picture full screen on a black background: the bitmap when given, else the
     * picture at url. A tap closes it.
     */
    public static void pushSingleImagePopupWindow(Context context, String url, Bitmap bitmap) {
        if (context == null || (bitmap == null && TextUtils.isEmpty(url))) return;
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView;
        if (bitmap != null) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageBitmap(bitmap);
        } else {
            SimpleDraweeView draweeView = new SimpleDraweeView(context);
            draweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            draweeView.setImageURI(Uri.parse(url));
            imageView = draweeView;
        }
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dialog.show();
    }
}
