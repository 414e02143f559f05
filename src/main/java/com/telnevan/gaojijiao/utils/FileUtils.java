package com.telnevan.gaojijiao.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * File name and file system helpers.
 */
public class FileUtils {

    /**
     * The last part of a path or url, after its last '/', e.g. "a/b/c.mp3" gives "c.mp3".
     */
    public static String getFilename(String path) {
        if (path == null) return "";
        int slash = path.lastIndexOf('/');
        return slash >= 0 ? path.substring(slash + 1) : path;
    }

    /**
     * The extension of a path or url in lower case without the dot, ignoring a query or fragment,
     * e.g. "x/a.JPG?v=2" gives "jpg"; "" when there is none.
     */
    public static String getFilenameExtension(String path) {
        if (TextUtils.isEmpty(path)) return "";
        String name = path;
        int cut = name.indexOf('?');
        if (cut >= 0) name = name.substring(0, cut);
        cut = name.indexOf('#');
        if (cut >= 0) name = name.substring(0, cut);
        name = getFilename(name);
        int dot = name.lastIndexOf('.');
        return dot >= 0 ? name.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
    }

    public static boolean isFileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * The names of the entries of a directory, or null when it is no directory.
     */
    public static List<String> getFileNames(String dir) {
        if (dir == null) return null;
        String[] names = new File(dir).list();
        if (names == null) return null;
        List<String> list = new ArrayList<>(names.length);
        for (String name : names) list.add(name);
        return list;
    }

    /**
     * Deletes a file, or a directory with everything in it.
     *
     * @param deleteSelf false empties a directory but keeps it
     */
    public static void delete(File file, boolean deleteSelf) throws IOException {
        if (file == null || !file.exists()) return;
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child, true);
                }
            }
        }
        if (deleteSelf && !file.delete()) {
            throw new IOException("Could not delete " + file.getAbsolutePath());
        }
    }

    /**
     * A new, not yet existing file in the shared Pictures folder for a camera photo.
     */
    public static File getCameraFile() {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dir.exists()) dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }
}
