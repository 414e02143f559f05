package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.net.Uri;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telnevan.R;
import com.telnevan.exam_gk.other.FrescoHelper;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;

import java.io.File;

/**
 * Square image tiles of a question or answer. An item is a local file path (a picked picture) or
 * an http(s) url (a picture on the server).
 */
public class QAImagesAdapter extends CommonAdapter<String> {
    private final int mItemWidth;

    public QAImagesAdapter(Context context, int itemWidth) {
        super(context, R.layout.item_qa_image, itemWidth, itemWidth);
        mItemWidth = itemWidth;
    }

    @Override
    protected void convert(BaseViewHolder holder, String path, int position) {
        SimpleDraweeView imageView = holder.getView(R.id.image_qa_item);
        if (path == null) {
            imageView.setImageURI((Uri) null);
            return;
        }
        Uri uri = path.startsWith("http://") || path.startsWith("https://")
                ? Uri.parse(path) : Uri.fromFile(new File(path));
        // Decoded at the tile size, so big camera pictures don't fill the memory.
        FrescoHelper.setImageSrc(imageView, uri, mItemWidth, mItemWidth);
    }
}
