package com.telnevan.exam_gk.other;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco helpers.
 */
public class FrescoHelper {

    /**
     * Shows the image at uri, decoded down to about targetWidth x targetHeight pixels (a size of
     * 0 or less loads it at full size).
     */
    public static void setImageSrc(SimpleDraweeView view, Uri uri, int targetWidth, int targetHeight) {
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        if (targetWidth > 0 && targetHeight > 0) {
            builder.setResizeOptions(new ResizeOptions(targetWidth, targetHeight));
        }
        ImageRequest request = builder.build();
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .setAutoPlayAnimations(true)
                .build();
        view.setController(controller);
    }
}
