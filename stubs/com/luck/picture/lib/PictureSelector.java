// Stand-in for PictureSelector (com.luck.picture.lib.PictureSelector): opens the system picker
// from an activity or fragment, and turns its answer (a Uri, or several in ClipData) into the
// LocalMedia list the callers read from the result extra "extra_result_media". Content Uris are
// copied to files under the cache dir ("picture_selector/"), because callers use the path as a
// file. The conversion runs in obtainMultipleResult; me.yokeyword.fragmentation.SupportActivity
// calls onActivityResult before its own result handling, so the extra is there when the caller
// (the activity or one of its fragments) reads it.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;

import androidx.fragment.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {
    public static final String EXTRA_RESULT_MEDIA = "extra_result_media";
    private static final String TAG = "PictureSelector";

    private static Context sAppContext;
    /** The activity waiting for the picker's answer (the picker is modal: one at a time). */
    private static WeakReference<Activity> sPendingHost;

    private final Activity activity;
    private final Fragment fragment;

    private PictureSelector(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        Context context = activity != null ? activity : fragment.requireContext();
        sAppContext = context.getApplicationContext();
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity, null);
    }

    public static PictureSelector create(Fragment fragment) {
        return new PictureSelector(null, fragment);
    }

    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(this, mimeType);
    }

    void startForResult(Intent intent, int requestCode) {
        Activity host = activity != null ? activity : fragment.getActivity();
        sPendingHost = new WeakReference<>(host);
        try {
            if (fragment != null) {
                fragment.startActivityForResult(intent, requestCode);
            } else {
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (ActivityNotFoundException e) {
            sPendingHost = null;
            Log.w(TAG, "no picker app", e);
        }
    }

    /**
     * Called by the host activity with every result: the first one after forResult is the
     * picker's, and on success its Uris are stored as LocalMedia under EXTRA_RESULT_MEDIA.
     */
    public static void onActivityResult(Activity host, int resultCode, Intent data) {
        if (sPendingHost == null || sPendingHost.get() != host) {
            return;
        }
        sPendingHost = null;
        if (resultCode == Activity.RESULT_OK && data != null && !data.hasExtra(EXTRA_RESULT_MEDIA)) {
            data.putExtra(EXTRA_RESULT_MEDIA, (Serializable) obtainMultipleResult(data));
        }
    }

    /** The chosen files: the list already in the extra, or one LocalMedia per returned Uri. */
    @SuppressWarnings("unchecked")
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        ArrayList<LocalMedia> result = new ArrayList<>();
        if (data == null) {
            return result;
        }
        Serializable extra = data.getSerializableExtra(EXTRA_RESULT_MEDIA);
        if (extra instanceof List) {
            return (List<LocalMedia>) extra;
        }
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null && !uris.contains(uri)) {
                    uris.add(uri);
                }
            }
        }
        if (data.getData() != null && !uris.contains(data.getData())) {
            uris.add(data.getData());
        }
        for (int i = 0; i < uris.size(); i++) {
            LocalMedia media = toLocalMedia(uris.get(i), i);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Uri uri, int index) {
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            String path = uri.getPath();
            return new LocalMedia(path, mimeOfName(path));
        }
        if (sAppContext == null) {
            return null;
        }
        ContentResolver resolver = sAppContext.getContentResolver();
        String mimeType = resolver.getType(uri);
        String ext = mimeType != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType) : null;
        if (ext == null) {
            String last = uri.getLastPathSegment();
            int dot = last != null ? last.lastIndexOf('.') : -1;
            ext = dot >= 0 ? last.substring(dot + 1) : "jpg";
        }
        File dir = new File(sAppContext.getCacheDir(), "picture_selector");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return null;
        }
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + index + "." + ext);
        try (InputStream in = resolver.openInputStream(uri); OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                os.write(buf, 0, n);
            }
        } catch (Exception e) {
            Log.w(TAG, "could not copy " + uri, e);
            out.delete();
            return null;
        }
        return new LocalMedia(out.getAbsolutePath(), mimeType != null ? mimeType : mimeOfName(out.getName()));
    }

    private static String mimeOfName(String name) {
        String ext = MimeTypeMap.getFileExtensionFromUrl(name == null ? "" : name.replace(' ', '_'));
        String mime = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        return mime != null ? mime : "image/jpeg";
    }
}
