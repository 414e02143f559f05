package com.telnevan.kotlin.file;

import android.os.Environment;

import java.io.File;

/**
 * Storage locations.
 */
public class Storage {

    /**
     * The shared external storage (/storage/emulated/0 on most phones).
     */
    public static class ExternalStorage {

        /**
         * The folder at relativePath under the external storage root, made if missing, e.g.
         * "/edu/download" gives "/storage/emulated/0/edu/download".
         */
        public static String getStorageDir(String relativePath) {
            File dir = new File(Environment.getExternalStorageDirectory(), relativePath == null ? "" : relativePath);
            if (!dir.exists()) dir.mkdirs();
            return dir.getAbsolutePath();
        }

        /**
         * The shared public folder of a type, e.g. Environment.DIRECTORY_PICTURES.
         */
        public static String getStoragePublicDirPath(String type) {
            File dir = Environment.getExternalStoragePublicDirectory(type);
            if (!dir.exists()) dir.mkdirs();
            return dir.getAbsolutePath();
        }
    }
}
