/*
 * Binds each EducationalBean to an item_educational cell by setting the bean's imgPath as the
 * image resource of simpleDraweeView. The constructor passes its single height argument to the
 * base adapter twice.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.EducationalBean;

public class EducationalAdapter extends CommonAdapter<EducationalBean> {

    public EducationalAdapter(Context context, int height) {
        super(context, R.layout.item_educational, height, height);
    }

    @Override
    protected void convert(BaseViewHolder holder, EducationalBean baseBean, int position) {
        holder.setImageResource(R.id.simpleDraweeView, baseBean.imgPath);
    }
}
