package com.telnevan.gaojijiao.utils;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.telnevan.R;

/**
 * 图片选择器: the screens' picture pickers. The fragment pickers (toPic, toIDCardPic) are those of
 * PictureSelectiorUtils; the results come back to onActivityResult with request code 188.
 */
public class PictureSelectorUtils extends PictureSelectiorUtils {

    /**
     * One picture from the album or the camera, as it is (an exam answer photo).
     */
    public static void toPic(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .compress(true)// 是否压缩
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .forResult(188);//结果回调onActivityResult code
    }

    /**
     * One picture from the album only, uncompressed, so a QR code in it stays readable.
     */
    public static void toPhotoPic(Activity activity) {
        PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(1)
                .previewImage(false)
                .isCamera(false)
                .isZoomAnim(true)
                .compress(false)
                .forResult(188);
    }

    /**
     * Up to maxNum pictures for a question or answer.
     */
    public static void toQAPic(Fragment fragment, int maxNum) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(maxNum)
                .minSelectNum(1)
                .imageSpanCount(3)
                .selectionMode(2)// 多选
                .previewImage(true)
                .isCamera(true)
                .isZoomAnim(true)
                .compress(true)
                .minimumCompressSize(300)
                .forResult(188);
    }
}
