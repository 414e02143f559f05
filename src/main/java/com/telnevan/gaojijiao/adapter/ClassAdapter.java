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
        // Image URI prefix inside this app's own package; a resource number is appended below.
        String urlPrifexxx = "res://" + BaseApplication.getInstance().getPackageName() + "/";
        // A null item still fills the row: empty names, a "0/0" score, and the same image as the
        // first slot of the rotation.
        if (item == null) {
            holder.setText(R.id.courseware_name, "")
                    .setText(R.id.file_size, "得分：0/0")
                    .setText(R.id.txt0, "")
                    .setImage(R.id.img, urlPrifexxx + "2131624024");

            return;
        }

        // 按班级 id 轮换五种图标
        if (Integer.parseInt(item.id) % 5 == 0) {
            urlPrifexxx += "2131624024";
        } else if (Integer.parseInt(item.id) % 5 == 1) {
            urlPrifexxx += "2131624025";
        } else if (Integer.parseInt(item.id) % 5 == 2) {
            urlPrifexxx += "2131624026";
        } else if (Integer.parseInt(item.id) % 5 == 3) {
            urlPrifexxx += "2131624027";
        } else if (Integer.parseInt(item.id) % 5 == 4) {
            urlPrifexxx += "2131624028";
        }

        holder.setText(R.id.courseware_name, item.name)
                .setText(R.id.file_size, item.scoreShow)
                .setText(R.id.txt0, item.name)
                .setImage(R.id.img, urlPrifexxx);

        // The callback is optional. position is the one captured when this row was bound.
        holder.getView(R.id.image_refresh_score).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onRefreshScore(item, position);
            }
        });
    }

    public void setClassAdapterCallback(ClassAdapterCallback mCallback) {
        this.mCallback = mCallback;
    }

    public interface ClassAdapterCallback {
        void onRefreshScore(ClassData item, int position);
    }
}
