package com.telnevan.gaojijiao.fragment.studies;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.telnevan.R;
import com.telnevan.gaojijiao.activity.studies.EduPlanActivity;
import com.telnevan.gaojijiao.adapter.EduPlanAdapter;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.studies.EduPlanData;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import java.util.List;

/**
 * 教学计划: the courses of one plan group (course type), read from the list EduPlanGroupFragment
 * loaded into EduPlanActivity.
 */
public class EduPlanFragment extends BaseBackFragment {
    private static final String ARG_POSITION = "position";

    protected TextView txtClass;
    protected LoadMoreRecyclerView recyclerView;
    protected Toolbar toolbar;
    protected MultiStatusLayout multi_status_layout;
    private int position;

    public static EduPlanFragment newInstance(int position) {
        EduPlanFragment fragment = new EduPlanFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        position = getArguments() == null ? 0 : getArguments().getInt(ARG_POSITION);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edu_plan, container, false);
        bindView(view);
        initToolbarNav(toolbar);

        EduPlanData data = null;
        List<EduPlanData> list = ((EduPlanActivity) getActivity()).getEduPlanDataList();
        if (list != null && position >= 0 && position < list.size()) {
            data = list.get(position);
        }
        txtClass.setText(data != null && data.courseTypeName != null ? data.courseTypeName : getString(R.string.edu_plan));

        recyclerView.setLinearLayoutManager(true);
        EduPlanAdapter adapter = new EduPlanAdapter(getContext());
        recyclerView.setAdapter(adapter);
        if (data == null || data.courseList == null || data.courseList.isEmpty()) {
            multi_status_layout.showEmpty();
        } else {
            adapter.setData(data.courseList);
            multi_status_layout.showContent();
        }
        return view;
    }

    private void bindView(View view) {
        recyclerView = (LoadMoreRecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        multi_status_layout = (MultiStatusLayout) view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        txtClass = (TextView) view.findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
    }
}
