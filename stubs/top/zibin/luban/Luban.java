// Stand-in for Luban (top.zibin.luban.Luban), the image compressor: on a background thread each
// loaded image over ignoreBy KB is decoded with BitmapFactory at a power-of-two inSampleSize
// (longest side brought down to about 1280 px) and written as JPEG (quality 60) to
// <cache dir>/luban_disk_cache; a smaller file is handed back unchanged. The listener hears
// onStart, then onSuccess(file) or onError(e) per image, on the main thread.
package top.zibin.luban;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Luban {

    private static final int DEFAULT_IGNORE_KB = 100;
    private static final int MAX_SIDE = 1280;
    private static final int QUALITY = 60;
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "luban");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final List<File> sources = new ArrayList<>();
    private int ignoreByKb = DEFAULT_IGNORE_KB;
    private OnCompressListener listener;

    private Luban(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static Luban with(Context context) {
        return new Luban(context);
    }

    public Luban load(File file) {
        sources.add(file);
        return this;
    }

    public Luban load(String path) {
        sources.add(new File(path));
        return this;
    }

    /** Files of at most this many KB are not compressed. */
    public Luban ignoreBy(int size) {
        ignoreByKb = size;
        return this;
    }

    public Luban setCompressListener(OnCompressListener listener) {
        this.listener = listener;
        return this;
    }

    /** Compresses every loaded image in the background, reporting to the listener. */
    public void launch() {
        final Handler main = new Handler(Looper.getMainLooper());
        final OnCompressListener l = listener;
        final List<File> files = new ArrayList<>(sources);
        main.post(() -> {
            if (l != null) {
                l.onStart();
            }
            for (final File source : files) {
                EXECUTOR.execute(() -> {
                    try {
                        final File result = compress(source);
                        main.post(() -> {
                            if (l != null) {
                                l.onSuccess(result);
                            }
                        });
                    } catch (final Throwable e) {
                        main.post(() -> {
                            if (l != null) {
                                l.onError(e);
                            }
                        });
                    }
                });
            }
        });
    }

    private File compress(File source) throws IOException {
        if (source == null || !source.isFile()) {
            throw new IOException("no image file: " + source);
        }
        if (source.length() <= ignoreByKb * 1024L) {
            return source;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("not an image: " + source);
        }
        int longest = Math.max(bounds.outWidth, bounds.outHeight);
        int sample = 1;
        while (longest / (sample * 2) >= MAX_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("could not decode " + source);
        }
        int degrees = rotationOf(source);
        if (degrees != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            if (rotated != bitmap) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        File dir = new File(context.getCacheDir(), "luban_disk_cache");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        File out = new File(dir, System.currentTimeMillis() + (int) (Math.random() * 1000) + ".jpg");
        try (OutputStream os = new FileOutputStream(out)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, QUALITY, os)) {
                throw new IOException("could not encode " + source);
            }
        } finally {
            bitmap.recycle();
        }
        return out;
    }

    private static int rotationOf(File file) {
        try {
            int orientation = new ExifInterface(file.getAbsolutePath())
                    .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }
}
