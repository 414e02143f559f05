// Stand-in for OkGo 2.x com.lzy.okgo.callback.FileCallback: writes the response body to
// destFileDir/destFileName (folders are made), reports downloadProgress on the main thread while
// writing and delivers the File. A failed download leaves no partial file.
package com.lzy.okgo.callback;

import android.os.Environment;
import android.os.Handler;
import android.os.SystemClock;

import com.lzy.okgo.OkGo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

public abstract class FileCallback extends AbsCallback<File> {
    private static final long PROGRESS_INTERVAL_MS = 200;

    private final String destFileDir;
    private final String destFileName;

    /** A null folder means <external storage>/download; a null name is taken from the URL path. */
    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertSuccess(Response response) throws Exception {
        String dirPath = destFileDir != null ? destFileDir
                : new File(Environment.getExternalStorageDirectory(), "download").getPath();
        String name = destFileName;
        if (name == null || name.isEmpty()) {
            java.util.List<String> segments = response.request().url().pathSegments();
            name = segments.isEmpty() ? "" : segments.get(segments.size() - 1);
            if (name.isEmpty()) name = "download";
        }
        File dir = new File(dirPath);
        if (!dir.isDirectory() && !dir.mkdirs()) throw new IOException("cannot create folder " + dir);
        File file = new File(dir, name);

        ResponseBody body = response.body();
        if (body == null) throw new IOException("response has no body");
        final long total = body.contentLength();
        Handler main = OkGo.getInstance().getDelivery();
        long start = SystemClock.elapsedRealtime();
        long lastReport = 0;
        long current = 0;
        boolean done = false;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
                current += n;
                long now = SystemClock.elapsedRealtime();
                if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                    lastReport = now;
                    postProgress(main, current, total, now - start);
                }
            }
            out.flush();
            done = true;
        } finally {
            if (!done) file.delete();
        }
        postProgress(main, current, total, SystemClock.elapsedRealtime() - start);
        return file;
    }

    private void postProgress(Handler main, final long current, final long total, long elapsedMs) {
        final float progress = total > 0 ? Math.min(1f, current / (float) total) : 0f;
        final long speed = elapsedMs > 0 ? current * 1000 / elapsedMs : current;
        main.post(new Runnable() {
            @Override
            public void run() {
                downloadProgress(current, total, progress, speed);
            }
        });
    }
}
