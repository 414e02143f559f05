/*
 * Lists major classes in a pop-up list, writing each class name as the left text of a
 * SuperTextView row.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;

import com.allen.library.SuperTextView;
import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.ClassAndSemester;

public class ClassPopAdapter extends CommonAdapter<ClassAndSemester.MajorClass> {

    public ClassPopAdapter(Context context) {
        // Uses the default pop-list row. The two-argument constructor accepts another layout,
        // which must still contain a SuperTextView with id text_content.
        this(context, R.layout.pop_list_item);
    }

    public ClassPopAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, ClassAndSemester.MajorClass item, int position) {
        SuperTextView superTextView = (SuperTextView) holder.getView(R.id.text_content);
        superTextView.setLeftString(item.name);
    }
}
