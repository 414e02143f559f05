/*
 * Binds one courseware module into an already-inflated category layout. The constructor finds the
 * title and list views, wires a vertical list with dividers to an adapter for the given course,
 * and stores itself as the layout's tag so the block can be fetched back for reuse. init then
 * fills it with a module.
 */
package com.telnevan.gaojijiao.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.CoursewarePlayAdapter;
import com.telnevan.gaojijiao.bean.my_study.cws.CoursewareModule;

/**
 * desc: cws用例
 */
public class CoursewarePlayBlock {

    private TextView txtCategoryName;
    private CoursewarePlayAdapter mAdapter;
    private LinearLayoutManager layoutManager;


    public CoursewarePlayBlock(LinearLayout parentView, String CourseId) {
        txtCategoryName = (TextView) parentView.findViewById(R.id.text_view_category_name);
        mAdapter = new CoursewarePlayAdapter(parentView.getContext(), CourseId, "");
        RecyclerView recyclerView = (RecyclerView) parentView.findViewById(R.id.recycler_view_category);
        layoutManager = new LinearLayoutManager(parentView.getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new RecycleViewDivider(parentView.getContext(), LinearLayoutManager.HORIZONTAL));
        recyclerView.setAdapter(mAdapter);
        recyclerView.setVisibility(View.VISIBLE);
        parentView.setTag(this);
    }

    /**
     * Sets the module name, then either hands the module's courseware list to the adapter or, when
     * that list is null, drops laid-out rows and clears the adapter so a reused block shows no
     * stale entries.
     */
    public void init(CoursewareModule cws) {
        txtCategoryName.setText(cws.moduleName);
        if (cws.coursewares != null) {
            mAdapter.setData(cws.coursewares);
        } else {
            layoutManager.removeAllViews();
            mAdapter.clear();
        }
    }
}
