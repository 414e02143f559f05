/*
 * Shows the course list for one class and one semester, with a toolbar title that opens a class
 * picker, a semester label that opens a semester picker, and a message badge on a menu item. The
 * chosen class and the loaded class-and-semester data are kept on the hosting MainActivity, not in
 * the fragment, so they are shared with whatever else uses that activity. A load runs through the
 * presenter: onActivityCreated requests class data, resultLoadClassAndSemester stores it and
 * selects the default class and semester, and updateSemesterInfo then calls loadCourseData, whose
 * reply arrives in resultLoadData or onLoadEmpty. Picking a class or semester in the popups goes
 * back through the same update methods, so each change ends in a fresh course load. Every
 * presenter call goes through mPresenter, which only setPresenter assigns.
 */
package com.telnevan.gaojijiao.fragment;

import android.content.Intent;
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
import com.telnevan.gaojijiao.activity.MainActivity;
import com.telnevan.gaojijiao.activity.MessageListActivity;
import com.telnevan.gaojijiao.activity.MyClassActivity;
import com.telnevan.gaojijiao.adapter.ClassAdapter;
import com.telnevan.gaojijiao.base.BaseMainFragment;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.bean.ClassData;
import com.telnevan.gaojijiao.contract.ClassCourseContract;
import com.telnevan.gaojijiao.event.PushMessageEvent;
import com.telnevan.gaojijiao.presenter.ClassPresenter;
import com.telnevan.gaojijiao.utils.PopupWindowList;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.LoadMoreRecyclerView;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.lzy.okgo.OkGo;

import java.util.List;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * Acts as the contract view that the presenter reports results to, and as the adapter callback
 * that asks for a per-item score refresh.
 */
public class ClassListFragment extends BaseMainFragment implements
        ClassCourseContract.View, ClassAdapter.ClassAdapterCallback {

    /**
     * Key passed to setRxSubscription together with the status layout in initEvent.
     */
    public static final String RXBUS_EVENT_TYPE = "ClassListFragment";
    /**
     * The same key is used to add the push subscription in onSupportVisible and to remove it in
     * onSupportInvisible, so the two calls pair up.
     */
    private static final String PUSH_EVENT_KEY = "pushEventKey";
    private ClassAdapter mAdapter;
    private ClassCourseContract.Presenter mPresenter;
    LoadMoreRecyclerView recyclerView;
    MultiStatusLayout multi_status_layout;

    private PopupWindowList<ClassAndSemester.MajorClass> popupWindowClassList;
    private PopupWindowList<ClassAndSemester.SemesterInfo> popupWindowSemesterList;

    Toolbar toolbar;
    TextView txtClass;
    SuperTextView txtSemester;
    SwipeRefreshLayout swipe_refresh_layout;
    private Badge badge;
    /**
     * String forms of the selected ids, empty until updateClassContent and updateSemesterInfo set
     * them; they are sent to the presenter and compared against item ids to place the check mark
     * in each popup.
     */
    private String classId = "";
    private String semesterId = "";
    /**
     * Track whether this fragment opened each popup; a second click while a flag is true only
     * clears it and redraws the arrow instead of reopening the list.
     */
    private boolean isPopShowClass = false;
    private boolean isPopShowSemester = false;
    /**
     * Guard so only one score refresh request is sent at a time; set in onRefreshScore and cleared
     * by updateRefreshItemScoreState.
     */
    private boolean refreshItemScore = false;
    MenuTextView menu_setting;

    public static ClassListFragment newInstance() {
        return new ClassListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_class_list, container, false);
        // bindView must come first because initView and initEvent read the view fields, and
        // initView must precede initEvent because initEvent sets a listener on the adapter that
        // initView creates.
        bindView(view);
        initView();
        initEvent();
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Fetches only when the activity holds no data, so a recreated view reuses the class and
        // semester already stored on the activity.
        if (getClassAndSemester() == null || getMajorClass() == null) {
            loadClassData();
        }
    }

    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // When the activity's current class no longer matches the title shown, switch to that
        // class's default semester, which also reloads the course list.
        if (getMajorClass() != null && !txtClass.getText().toString().equals(getMajorClass().name)) {
            updateSemesterInfo(getMajorClass().getDefaultSemeter());
        }
        updateClassContent();
        // Push messages refresh the badge only while the fragment is visible, because the
        // subscription is dropped again in onSupportInvisible.
        RxBus.getDefault().addSubscription(PUSH_EVENT_KEY, RxBus.getDefault()
                .toObserverable(PushMessageEvent.class)
                .subscribe(pushMessageEvent -> updateMessageNum()));
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        RxBus.getDefault().unSubscribe(PUSH_EVENT_KEY);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        // Tear-down closes both popups, detaches the adapter callback, stops the loading state,
        // cancels OkGo requests tagged with this fragment and drops RxBus subscriptions keyed by
        // it.
        if (popupWindowClassList != null) {
            popupWindowClassList.dismissPop();
        }

        if (popupWindowSemesterList != null) {
            popupWindowSemesterList.dismissPop();
        }
        if (mAdapter != null) {
            mAdapter.setClassAdapterCallback(null);
            mAdapter.onDestroy();
        }
        if (multi_status_layout != null) {
            multi_status_layout.stopLoading();
        }
        OkGo.getInstance().cancelTag(this);
        RxBus.getDefault().unSubscribe(this);
        super.onDestroyView();
    }

    @Override
    public void resultLoadClassAndSemester(ClassAndSemester classAndSemester) {
        // A null result is ignored; the default class is stored before the updates because both
        // read it back from the activity, and updateClassContent runs first so classId is set
        // before updateSemesterInfo starts the course load.
        if (classAndSemester != null) {
            setClassAndSemester(classAndSemester);
            setMajorClass(classAndSemester.getDefaultClass());
            updateClassContent();
            updateSemesterInfo(getMajorClass().getDefaultSemeter());
        }
    }

    @Override
    public void resultLoadData(List<ClassData> mListBean) {
        if (multi_status_layout != null) {
            multi_status_layout.stopLoading();
        }
        // The content view and adapter data are only touched while the status layout is still
        // bound.
        if (multi_status_layout == null) {
            return;
        }
        multi_status_layout.showContent();
        mAdapter.setData(mListBean);
    }

    @Override
    public void onLoadEmpty() {
        if (multi_status_layout != null) {
            // The empty view is shown only when the adapter holds no rows; since loadCourseData
            // clears the adapter before each request, an empty reply to a new selection always
            // shows it.
            if (mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()) {
                multi_status_layout.showEmpty();
            }

        }
    }

    @Override
    public void showClassList(List<ClassAndSemester.MajorClass> classInfoList) {
        // Built once and reused; setItemContent reads classId each time it draws a row, so the
        // check mark follows the current selection.
        if (popupWindowClassList == null) {
            popupWindowClassList = new PopupWindowList<>(new PopupWindowList.PopupWindowListCallBack<ClassAndSemester.MajorClass>() {
                @Override
                public void onItemClick(int position, ClassAndSemester.MajorClass item) {
                    popupWindowClassList.dismissPop();
                    isPopShowClass = false;
                    // The picked class is stored on the activity, the title and badge are
                    // refreshed, and the semester resets to that class's default, which reloads
                    // courses.
                    setMajorClass(item);
                    updateClassContent();
                    updateSemesterInfo(getMajorClass().getDefaultSemeter());
                }

                @Override
                public void setItemContent(TextView txtView, ClassAndSemester.MajorClass item) {
                    txtView.setText(item.name);
                    // The check mark shows when the item's classid as text equals classId, e.g.
                    // classid 12 gives "12", which matches a classId of "12".
                    Drawable checkDraw = classId.equals(item.classid + "") ? getActivity().getResources()
                            .getDrawable(R.mipmap.ic_done) : null;
                    txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkDraw, null);
                }

                @Override
                public void onDismissCallback() {
                    updateTxtClass();
                }
            });
        }
        // Closes the semester popup first so only one picker is open at a time.
        if (popupWindowSemesterList != null && !popupWindowSemesterList.isDismissPop()) {
            popupWindowSemesterList.dismissPop();
            isPopShowSemester = false;
        }
        popupWindowClassList.showList(getActivity(), toolbar, classInfoList, -1, 5, true);
        isPopShowClass = true;
    }

    @Override
    public void showSemesterList(List<ClassAndSemester.SemesterInfo> semesterInfo) {
        if (popupWindowSemesterList == null) {
            popupWindowSemesterList = new PopupWindowList<>(new PopupWindowList.PopupWindowListCallBack<ClassAndSemester.SemesterInfo>() {
                @Override
                public void onItemClick(int position, ClassAndSemester.SemesterInfo item) {
                    popupWindowSemesterList.dismissPop();
                    isPopShowSemester = false;
                    // A semester pick goes through updateSemesterInfo, which stores its id and
                    // reloads courses.
                    updateSemesterInfo(item);
                }

                @Override
                public void setItemContent(TextView txtView, ClassAndSemester.SemesterInfo item) {
                    txtView.setText(item.name);
                    Drawable checkDraw = semesterId.equals(item.id + "") ? getActivity().getResources().getDrawable(R.mipmap.ic_done)
                            : null;
                    txtView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, checkDraw, null);
                }

                @Override
                public void onDismissCallback() {
                    updateTxtSemester();
                }
            });
        }
        // Closes the class popup first so only one picker is open at a time.
        if (popupWindowClassList != null && !popupWindowClassList.isDismissPop()) {
            popupWindowClassList.dismissPop();
            isPopShowClass = false;
        }
        popupWindowSemesterList.showList(getActivity(), txtSemester, semesterInfo, -1, 5,
                true);
        isPopShowSemester = true;
    }

    @Override
    public void showMessageNum(int num) {
        // A count of 1 to 9 is shown as the number, 0 or less hides the badge with empty text, and
        // 10 or more shows "N"; e.g. 3 shows "3" and 12 shows "N".
        if (num > 0 && num < 10) {
            badge.setBadgeNumber(num);
            badge.setShowShadow(true);
        } else if (num <= 0) {
            badge.setBadgeText("");
            badge.setShowShadow(false);
            badge.hide(false);
        } else {
            badge.setBadgeText("N");
            badge.setShowShadow(true);
        }
    }

    @Override
    public void refreshScore(int score, int position) {
        // A negative score is ignored, and nothing changes if no item exists at that position,
        // such as after loadCourseData cleared the list.
        if (score >= 0) {
            ClassData item = mAdapter.getItemData(position);
            if (item == null) {
                return;
            }
            item.score = score;
            mAdapter.notifyItemChanged(position);
        }
    }

    @Override
    public void updateRefreshItemScoreState() {
        // Clears the guard so the next onRefreshScore can send a request.
        refreshItemScore = false;
    }

    @Override
    public void setPresenter(ClassCourseContract.Presenter presenter) {
        mPresenter = presenter;
    }

    private void initView() {
        toolbar.inflateMenu(R.menu.menu_item);
        // The menu item's action view is a MenuTextView; the badge is bound to it and stays hidden
        // until showMessageNum reports a count.
        menu_setting = (MenuTextView) toolbar.getMenu().findItem(R.id.menu_item).getActionView();
        badge = new QBadgeView(getActivity()).bindTarget(menu_setting).setBadgeTextSize(9f, true);
        badge.hide(false);
        mAdapter = new ClassAdapter(getActivity());
        mAdapter.setClassAdapterCallback(this);
        recyclerView.setLinearLayoutManager(false);
        recyclerView.setAdapter(mAdapter);
        swipe_refresh_layout.setColorSchemeResources(R.color.colorPrimary);
        multi_status_layout.setEmptyContent("您在该学期没有参加网学课程！");
        // The constructed presenter is not kept here; mPresenter is assigned only through
        // setPresenter.
        new ClassPresenter(this);
    }

    private void updateClassContent() {
        if (getMajorClass() != null) {
            // classId is refreshed before the message count is requested and before any later
            // course load sends it.
            classId = String.valueOf(getMajorClass().classid);
            txtClass.setText(getMajorClass().name);
            updateTxtClass();
            updateMessageNum();
        }
    }

    private void updateSemesterInfo(ClassAndSemester.SemesterInfo info) {
        // Without a class or a semester nothing changes and no course load is started.
        if (getMajorClass() == null || info == null) {
            return;
        }
        // semesterId must be set before loadCourseData, which sends it with classId.
        semesterId = String.valueOf(info.id);
        txtSemester.setLeftString(info.name);
        updateTxtSemester();
        loadCourseData();
    }

    private void updateMessageNum() {
        if (getMajorClass() == null) {
            return;
        }
        // Each call also rebuilds the menu click handler with an intent holding the class id of
        // that moment, so the message list opens for the class selected at that time.
        mPresenter.onLoadMessage(getMajorClass().classid + "");
        Intent intent = new Intent(getContext(), MessageListActivity.class);
        intent.putExtra("clid", getMajorClass().classid + "");
        menu_setting.setMenuTextView(getString((R.string.icon_msg)), v -> {
            startActivity(intent);
        });
    }

    private void updateTxtClass() {
        // The class picker is clickable only when there is more than one major; the arrow points
        // up while the class popup is open and down otherwise, and with one major or none it is
        // removed.
        if (getClassAndSemester() != null && getClassAndSemester().majors.size() > 1) {
            txtClass.setClickable(true);
            Drawable drawable = popupWindowClassList != null && !popupWindowClassList.isDismissPop() ? getActivity().getResources()
                    .getDrawable(R.mipmap.ic_arrow_drop_up) : getActivity().getResources().getDrawable(R.mipmap.ic_arrow_drop_down);
            txtClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        } else {
            txtClass.setClickable(false);
            txtClass.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    private void updateTxtSemester() {
        // Skipped when the activity or the label is not available.
        if (getActivity() != null && txtSemester != null) {
            Drawable drawable = popupWindowSemesterList != null && !popupWindowSemesterList.isDismissPop() ? getActivity().getResources()
                    .getDrawable(R.mipmap.ic_expand_less) :
                    getActivity().getResources().getDrawable(R.mipmap.ic_expand_more);
            txtSemester.setRightIcon(drawable);
        }
    }

    private void initEvent() {
        txtClass.setOnClickListener(v -> {
            // Opens the class list only when majors exist and the list is not already marked open;
            // otherwise it clears the flag, and either way the arrow is redrawn.
            if (getClassAndSemester() != null && getClassAndSemester().majors != null && getClassAndSemester().majors.size() > 0
                    && !isPopShowClass) {
                //选择班级
                showClassList(getClassAndSemester().majors);
            } else {
                isPopShowClass = false;
            }
            updateTxtClass();
        });
        txtSemester.setOnClickListener(v -> {
            // Same toggle as the class title, using the semesters of the current class.
            if (getMajorClass() != null && getMajorClass().semesters != null && getMajorClass().semesters.size() > 0
                    && !isPopShowSemester) {
                //选择学期
                showSemesterList(getMajorClass().semesters);
            } else {
                isPopShowSemester = false;
            }
            updateTxtSemester();
        });
        swipe_refresh_layout.setOnRefreshListener(() -> {
            // The swipe indicator is stopped at once rather than waiting for the reply; the reload
            // uses the current classId and semesterId.
            swipe_refresh_layout.setRefreshing(false);
            loadCourseData();
        });

        // Opens MyClassActivity with the tapped item and the current classId in a bundle; a
        // position with no item does nothing.
        mAdapter.setOnItemClickListener((position, v, holder) -> {
            ClassData item = mAdapter.getItemData(position);
            if (item == null) {
                return;
            }
            Bundle bundle = new Bundle();
            Intent i = new Intent(getActivity(), MyClassActivity.class);
            bundle.putSerializable("class_data", item);
            bundle.putSerializable("classId", classId);
            i.putExtras(bundle);
            startActivity(i);
        });
        // Retry reloads the class and semester data, not only the course list.
        multi_status_layout.setOnRetryClickListener(v -> loadClassData());
        setRxSubscription(RXBUS_EVENT_TYPE, multi_status_layout);
    }

    private void loadClassData() {
        mPresenter.onLoadClassAndSemester();
    }

    private void loadCourseData() {
        // Clearing first removes rows of the previous selection and lets onLoadEmpty find an empty
        // adapter.
        mAdapter.clear();
        mPresenter.onLoadData(classId, semesterId);
    }

    /**
     * Selection is stored on the activity, so this fragment works only inside MainActivity.
     */
    private void setMajorClass(ClassAndSemester.MajorClass majorClass) {
        ((MainActivity) getActivity()).setMajorClass(majorClass);
    }

    /**
     * Has no null check on the activity, so it may only be called while the fragment is attached.
     */
    private ClassAndSemester.MajorClass getMajorClass() {
        return ((MainActivity) getActivity()).getMajorClass();
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    public ClassAndSemester getClassAndSemester() {
        if (getActivity() != null) {
            return ((MainActivity) getActivity()).getClassAndSemester();
        }
        return null;
    }

    public void setClassAndSemester(ClassAndSemester classSemesterInfo) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).setClassAndSemester(classSemesterInfo);
        }
    }


    @Override
    public void onRefreshScore(ClassData item, int position) {
        // A request is sent only when none is pending and a presenter is set; other calls are
        // dropped until updateRefreshItemScoreState clears the guard.
        if (!refreshItemScore && mPresenter != null) {
            refreshItemScore = true;
            mPresenter.onRefreshScore(item.id, classId, position);
        }
    }

    private void bindView(View view) {
        // Looks up the views the other methods use; it must run before initView and initEvent.
        recyclerView = (LoadMoreRecyclerView) view.findViewById(com.telnevan.hnzikao.R.id.recycle_view);
        multi_status_layout = (MultiStatusLayout) view.findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
        toolbar = (Toolbar) view.findViewById(com.telnevan.hnzikao.R.id.toolbar);
        txtClass = (TextView) view.findViewById(com.telnevan.hnzikao.R.id.toolbar_title);
        swipe_refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        txtSemester = (SuperTextView) view.findViewById(R.id.txt_semester);
    }
}
