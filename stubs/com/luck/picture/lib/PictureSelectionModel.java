// Stand-in for PictureSelector's PictureSelectionModel (com.luck.picture.lib): the option chain
// started by PictureSelector.openGallery and ended by forResult, which opens the system picker.
// Options that only change PictureSelector's own gallery UI (grid, zoom, crop frame...) are kept
// here but the system picker has no such settings.
package com.luck.picture.lib;

import android.content.Intent;

public class PictureSelectionModel {
    private final PictureSelector selector;
    private final int mimeType;
    int themeStyleId;
    int maxSelectNum = 9;
    int minSelectNum = 0;
    int imageSpanCount = 4;
    int selectionMode = 2;
    boolean previewImage;
    boolean isCamera;
    String imageFormat;
    boolean zoomAnim;
    float sizeMultiplier = 1f;
    boolean enableCrop;
    boolean compress;
    boolean hideBottomControls;
    boolean showCropFrame;
    boolean previewEggs;
    int minimumCompressSize;
    int cropCompressQuality;
    boolean rotateEnabled;
    boolean scaleEnabled;
    boolean dragFrame;
    int aspectRatioX;
    int aspectRatioY;

    PictureSelectionModel(PictureSelector selector, int mimeType) {
        this.selector = selector;
        this.mimeType = mimeType;
    }

    public PictureSelectionModel theme(int themeStyleId) { this.themeStyleId = themeStyleId; return this; }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) { this.maxSelectNum = maxSelectNum; return this; }

    public PictureSelectionModel minSelectNum(int minSelectNum) { this.minSelectNum = minSelectNum; return this; }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) { this.imageSpanCount = imageSpanCount; return this; }

    /** 1 = single choice, 2 = multiple choice. */
    public PictureSelectionModel selectionMode(int selectionMode) { this.selectionMode = selectionMode; return this; }

    public PictureSelectionModel previewImage(boolean enable) { this.previewImage = enable; return this; }

    public PictureSelectionModel isCamera(boolean isCamera) { this.isCamera = isCamera; return this; }

    public PictureSelectionModel imageFormat(String suffix) { this.imageFormat = suffix; return this; }

    public PictureSelectionModel isZoomAnim(boolean zoomAnim) { this.zoomAnim = zoomAnim; return this; }

    public PictureSelectionModel sizeMultiplier(float sizeMultiplier) { this.sizeMultiplier = sizeMultiplier; return this; }

    public PictureSelectionModel enableCrop(boolean enableCrop) { this.enableCrop = enableCrop; return this; }

    public PictureSelectionModel compress(boolean compress) { this.compress = compress; return this; }

    public PictureSelectionModel hideBottomControls(boolean hide) { this.hideBottomControls = hide; return this; }

    public PictureSelectionModel showCropFrame(boolean show) { this.showCropFrame = show; return this; }

    public PictureSelectionModel previewEggs(boolean previewEggs) { this.previewEggs = previewEggs; return this; }

    public PictureSelectionModel minimumCompressSize(int kb) { this.minimumCompressSize = kb; return this; }

    public PictureSelectionModel cropCompressQuality(int quality) { this.cropCompressQuality = quality; return this; }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) { this.rotateEnabled = rotateEnabled; return this; }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) { this.scaleEnabled = scaleEnabled; return this; }

    public PictureSelectionModel isDragFrame(boolean isDragFrame) { this.dragFrame = isDragFrame; return this; }

    public PictureSelectionModel withAspectRatio(int x, int y) { this.aspectRatioX = x; this.aspectRatioY = y; return this; }

    /**
     * Opens the system picker (ACTION_GET_CONTENT for the chosen media kind, several files when
     * more than one may be chosen in multiple-choice mode) for a result with this request code.
     */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(com.luck.picture.lib.config.PictureMimeType.intentType(mimeType));
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (selectionMode != 1 && maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        selector.startForResult(intent, requestCode);
    }
}
