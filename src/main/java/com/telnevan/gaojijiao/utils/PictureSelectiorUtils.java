package com.telnevan.gaojijiao.utils;

import androidx.fragment.app.Fragment;

import com.telnevan.R;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;

/**
 * 图片选择器
 */

public class PictureSelectiorUtils {

    /**
     * 打开图片选择框
     */
    public static void toPic(Fragment fragment) {

        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// jpeg or png
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .cropCompressQuality(90)// 裁剪压缩质量
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188);//结果回调onActivityResult code
    }

    public static void toIDCardPic(Fragment fragment) {
        PictureSelector.create(fragment)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .imageSpanCount(3)// 每行显示个数
                .selectionMode(1)// 单选
                .previewImage(false)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(".png")// jpeg or png
                .isZoomAnim(true)// 图片列表点击 缩放效果
                .sizeMultiplier(0.5f)
                .enableCrop(true)// 是否裁剪
                .compress(true)// 是否压缩
                .withAspectRatio(158, 100)//X、Y比例
                .hideBottomControls(true)// 是否隐藏uCrop工具栏
                .showCropFrame(true)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(300)// 小于300kb的图片不压缩
                .rotateEnabled(true) // 裁剪是否可旋转图片
                .scaleEnabled(true)// 裁剪是否可放大缩小图片
                .isDragFrame(false)// 是否可拖动裁剪框(固定)
                .forResult(188);//结果回调onActivityResult code
    }

}
