/*
 * Binds each ClassData to a class card showing its name, its score text and a cover picked from
 * five bundled pictures by class id. A null item gets a blank card with a 0/0 score. Tapping a
 * card's refresh icon passes its item and position to the callback set through
 * setClassAdapterCallback, if one is set.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.base.BaseApplication;
import com.telnevan.gaojijiao.bean.ClassData;

public class ClassAdapter extends CommonAdapter<ClassData> {

    private ClassAdapterCallback mCallback;

    public ClassAdapter(Context context) {
        super(context, R.layout.layout_item_class);
    }

    @Override
    protected void convert(BaseViewHolder holder, final ClassData item, final int position) {
        String imageUri = "res://" + BaseApplication.getInstance().getPackageName() + "/";
        if (item == null) {
            holder.setText(R.id.courseware_name, "")
                    .setText(R.id.file_size, "得分：0/0")
                    .setText(R.id.txt0, "")
                    .setImage(R.id.img, imageUri + R.mipmap.ic_course_cover_1);

            return;
        }

        // 按班级 id 轮换五种图标
        if (Integer.parseInt(item.id) % 5 == 0) {
            imageUri += R.mipmap.ic_course_cover_1;
        } else if (Integer.parseInt(item.id) % 5 == 1) {
            imageUri += R.mipmap.ic_course_cover_2;
        } else if (Integer.parseInt(item.id) % 5 == 2) {
            imageUri += R.mipmap.ic_course_cover_3;
        } else if (Integer.parseInt(item.id) % 5 == 3) {
            imageUri += R.mipmap.ic_course_cover_4;
        } else if (Integer.parseInt(item.id) % 5 == 4) {
            imageUri += R.mipmap.ic_course_cover_5;
        }

        holder.setText(R.id.courseware_name, item.name)
                .setText(R.id.file_size, item.scoreShow)
                .setText(R.id.txt0, item.name)
                .setImage(R.id.img, imageUri);

        // The listener is set again on every bind, so a recycled card reports its current item and
        // position. With no callback, the tap does nothing.
        holder.getView(R.id.image_refresh_score).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onRefreshScore(item, position);
            }
        });
    }

    public void setClassAdapterCallback(ClassAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    /**
     * Receives the class of the tapped card and its position in the list.
     */
    public interface ClassAdapterCallback {
        void onRefreshScore(ClassData item, int position);
    }
}
