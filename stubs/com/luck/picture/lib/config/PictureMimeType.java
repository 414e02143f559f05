// Stand-in for PictureSelector's config.PictureMimeType (com.luck.picture.lib): the media kinds
// that PictureSelector.openGallery accepts.
package com.luck.picture.lib.config;

public final class PictureMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /** The MIME filter handed to the system picker for a media kind. */
    public static String intentType(int mimeType) {
        return mimeType == TYPE_IMAGE ? "image/*" : "*/*";
    }
}
