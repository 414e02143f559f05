/*
 * Serves as the base for screens that list data for one class and one semester. It inflates a
 * shared layout, wires the toolbar, pull-to-refresh, retry and a semester selector, and leaves
 * loading to subclasses through loadData. The class and its semester list come from the hosting
 * TermQueryBaseActivity. Tapping the semester label opens a popup list; picking an entry stores
 * its id in semesterId, renames the label and reloads. isPopShowSemester and the popup's dismissed
 * state together decide whether a click opens the list and which arrow icon the label shows.
 */
package com.telnevan.gaojijiao.fragment.studies;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.allen.library.SuperTextView;
import com.telnevan.R;
import com.telnevan.gaojijiao.activity.studies.TermQueryBaseActivity;
import com.telnevan.gaojijiao.base.BaseBackFragment;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.utils.PopupWindowList;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;

import java.util.List;

public abstract class TermQueryBaseFragment extends BaseBackFragment {
    protected TextView txtClass;
    protected LoadMoreRecyclerView recyclerView;
    protected Toolbar toolbar;
    protected MultiStatusLayout multi_status_layout;
    protected SwipeRefreshLayout swipe_refresh_layout;
    protected SuperTextView txtSemester;
    protected PopupWindowList<ClassAndSemester.SemesterInfo> popupWindowSemesterList;
    /**
     * Subclasses pass this to loadData. It is 0 until initView copies the major class's semesterid
     * or the user picks an entry.
     */
    protected int semesterId;
    /**
     * Set true after the list is shown and false when an entry is picked. A label click while it
     * is true only clears it, so the following click opens the list again.
     */
    private boolean isPopShowSemester = false; // 学期列表是否已显示

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_schedule, container, false);
        bindView(view);
        // Subclasses override initView to create their presenter, and that runs before initEvent
        // wires the listeners that call loadData.
        initView();
        initEvent();

        return view;
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The popup is only created on the first label click, so it may still be null here.
        if (null != popupWindowSemesterList) {
            popupWindowSemesterList.dismissPop();
        }

        multi_status_layout.stopLoading();
    }

    protected void initView() {
        initToolbarNav(toolbar);
        swipe_refresh_layout.setColorSchemeResources(R.color.colorPrimary);
        multi_status_layout.setOnRetryClickListener(view -> {
            loadData();
        });
        // The label uses the default semester's name, but semesterId comes from the major class's
        // semesterid field.
        if (getMajorClass() != null && getMajorClass().getDefaultSemeter() != null) {
            txtSemester.setLeftString(getMajorClass().getDefaultSemeter().name);
            updateTxtSemester();
            semesterId = getMajorClass().semesterid;
        }
    }

    protected void initEvent() {
        swipe_refresh_layout.setOnRefreshListener(() -> {
            swipe_refresh_layout.setRefreshing(false);
            loadData();
        });
        txtSemester.setOnClickListener(v -> {
            // With no major class or an empty semester list, nothing opens and the flag is reset.
            if (getMajorClass() != null && getMajorClass().semesters != null && getMajorClass().semesters.size() > 0) {
                if (!isPopShowSemester) {
                    showSemesterList(getMajorClass().semesters);
                } else {
                    isPopShowSemester = false;
                }
            } else {
                isPopShowSemester = false;
            }

            updateTxtSemester();
        });
    }

    //点击事件 - 显示学期列表
    protected void showSemesterList(List<ClassAndSemester.SemesterInfo> temp) {
        if (popupWindowSemesterList == null) {
            // The popup is built once and reused. Its callbacks read semesterId and
            // isPopShowSemester from this fragment at the time they run.
            popupWindowSemesterList = new PopupWindowList<>(new PopupWindowList.PopupWindowListCallBack<ClassAndSemester.SemesterInfo>() {
                @Override
                public void onItemClick(int position, ClassAndSemester.SemesterInfo entity) {
                    popupWindowSemesterList.dismissPop();
                    isPopShowSemester = false;
                    updateSemesterInfo(entity);
                }

                @Override
                public void setItemContent(TextView textView, ClassAndSemester.SemesterInfo entity) {
                    textView.setText(entity.name);
                    // Only the row whose id equals the current semesterId gets the check icon at
                    // its end. For example, semesterId 3 marks just the entry with id 3.
                    Drawable resourceId = semesterId == entity.id ? getActivity().getResources().getDrawable(R.mipmap.ic_done) : null;
                    textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, resourceId, null);
                }

                @Override
                public void onDismissCallback() {
                    updateTxtSemester();
                }
            });
        }
        popupWindowSemesterList.showList(getActivity(), txtSemester, temp, -1, 5, true);
        isPopShowSemester = true;
    }

    //选择学期更新数据
    protected void updateSemesterInfo(ClassAndSemester.SemesterInfo entity) {
        // A null major class or entry leaves semesterId unchanged and skips the reload.
        if (getMajorClass() == null || entity == null) {
            return;
        }
        semesterId = entity.id;
        txtSemester.setLeftString(entity.name);
        updateTxtSemester();
        // The reload comes after the assignment, so subclasses pass the new semesterId.
        loadData();
    }

    //更新学期展开/收起图标
    protected void updateTxtSemester() {
        // The label shows the expand-more icon when the popup was never created or is dismissed,
        // and expand-less while it is open.
        Drawable resourceId = (popupWindowSemesterList == null || popupWindowSemesterList.isDismissPop()) ? getActivity().getResources().getDrawable(R.mipmap.ic_expand_more) : getActivity().getResources().getDrawable(R.mipmap.ic_expand_less);
        txtSemester.setRightIcon(resourceId);
    }

    protected abstract void loadData();

    protected ClassAndSemester.MajorClass getMajorClass() {
        // The host must be a TermQueryBaseActivity. The major class it returns may be null, and
        // each caller here checks for that.
        return ((TermQueryBaseActivity) getActivity()).getMajorClass();
    }

    protected int getClassId() {
        // -1 means there is no major class, and it is passed on to the presenter as is.
        int classid = -1;
        if (getMajorClass() != null) {
            classid = getMajorClass().classid;
        }
        return classid;
    }

    private void bindView(View view) {
        recyclerView = (LoadMoreRecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        multi_status_layout = (MultiStatusLayout) view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        txtClass = (TextView) view.findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txtSemester = (SuperTextView) view.findViewById(R.id.txt_semester);
    }
}
