package com.telnevan.kotlin.file;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Locale;

/**
 * Opens a downloaded file in an app that can show it, and formats file sizes.
 */
public class OpenFileUtils {
    private static final String FILE_PROVIDER = "com.telnevan.hnzikao.fileProvider";

    public static void openFile(Context context, String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        openFile(context, new File(filePath));
    }

    public static void openFile(Context context, File file) {
        if (context == null || file == null || !file.exists()) {
            if (context != null) Toast.makeText(context, "文件不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, FILE_PROVIDER, file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, getMimeType(file.getName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
        }
    }

    private static String getMimeType(String name) {
        int dot = name.lastIndexOf('.');
        if (dot >= 0) {
            String ext = name.substring(dot + 1).toLowerCase(Locale.ROOT);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            if (mime != null) return mime;
        }
        return "*/*";
    }

    /**
     * A size in bytes given as text (a Content-Length header) as "12.5KB", "3.2MB" ...; "" when
     * it is no number.
     */
    public static String getSize(String length) {
        try {
            return getSize(Long.parseLong(length.trim()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSize(long size) {
        if (size < 0) return "";
        DecimalFormat format = new DecimalFormat("#.##");
        if (size < 1024) return size + "B";
        if (size < 1024L * 1024) return format.format(size / 1024d) + "KB";
        if (size < 1024L * 1024 * 1024) return format.format(size / (1024d * 1024)) + "MB";
        return format.format(size / (1024d * 1024 * 1024)) + "GB";
    }
}
