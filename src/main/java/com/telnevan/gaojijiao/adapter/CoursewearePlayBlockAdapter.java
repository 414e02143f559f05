/*
 * Renders each CoursewareModule as a block row. It wraps the row's LinearLayout in a
 * CoursewarePlayBlock built with the class id, then fills the block from the module through init.
 */
package com.telnevan.gaojijiao.adapter;

import android.content.Context;
import android.widget.LinearLayout;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.recycle.BaseViewHolder;
import com.telnevan.gaojijiao.adapter.recycle.CommonAdapter;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareModule;
import com.telnevan.gaojijiao.view.CoursewarePlayBlock;

/**
 * 课程列表Block
 */

public class CoursewearePlayBlockAdapter extends CommonAdapter<CoursewareModule> {

    private String classId;

    public CoursewearePlayBlockAdapter(Context context, String classId) {
        super(context, R.layout.fragment_cp_exam_qa_block);
        this.classId = classId;
    }

    @Override
    protected void convert(BaseViewHolder holder, CoursewareModule item, int position) {
        CoursewarePlayBlock block;
        // A block already held in the view's tag is reused. Otherwise a new one is built, which
        // requires the item view to be a LinearLayout.
        if (holder.itemView.getTag() instanceof CoursewarePlayBlock) {
            block = (CoursewarePlayBlock) holder.itemView.getTag();
        } else {
            block = new CoursewarePlayBlock((LinearLayout) holder.itemView, classId);
        }
        block.init(item);
    }
}
