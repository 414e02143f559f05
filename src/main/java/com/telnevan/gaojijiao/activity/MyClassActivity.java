/*
 * Builds a tabbed class page from a ClassData passed in the "class_data" extra, with one pager
 * page for each of up to six modules. Tab labels start from the class_module_name string array and
 * are overridden per index by the matching non-empty ShowName field. A module gets a page when its
 * flag is true, or a note page when only its open message is non-empty; otherwise it is left out.
 * Without ClassData, the screen shows an empty status layout with a message instead. In both cases
 * the activity subscribes to ClassCloseEvent on RxBus to finish itself, and drops that
 * subscription in onDestroy.
 */
package com.telnevan.gaojijiao.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.telnevan.R;
import com.telnevan.gaojijiao.adapter.MyClassFragmentAdapter;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.bean.ClassData;
import com.telnevan.gaojijiao.bean.ClassModuleInfo;
import com.telnevan.gaojijiao.event.ClassCloseEvent;
import com.telnevan.gaojijiao.utils.RxBus;
import com.telnevan.gaojijiao.view.MenuTextView;
import com.telnevan.gaojijiao.view.MultiStatusLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 我的班级页面
 */
public class MyClassActivity extends BaseActivity {
    /**
     * Labels indexed 0 to 5 as courseware, assignment, exercise, past year, exam and answer;
     * initParameter and initView both use these indices, so the resource array needs at least six
     * entries in that order.
     */
    private String[] modules;

    private Toolbar toolbar;
    private MenuTextView menuSetting;
    private TabLayout tab;
    private ViewPager viewPager;

    private ClassData mClassData;
    private String classId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParameter();
        // The layout depends on whether ClassData arrived; bindView and initView run only in this
        // branch because they need the tab and pager views of activity_class_info.
        if (mClassData != null) {
            setContentView(R.layout.activity_class_info);
            bindView();
            initView();
        } else {
            setContentView(R.layout.layout_empty_multistatus);
            // The view id comes from com.telnevan.hnzikao.R while the layout comes from
            // com.telnevan.R, so that id must exist in layout_empty_multistatus.
            MultiStatusLayout multiStatusLayout = (MultiStatusLayout) findViewById(com.telnevan.hnzikao.R.id.multi_status_layout);
            multiStatusLayout.showEmpty();
            TextView tvEmpty = multiStatusLayout.findViewById(R.id.multi_status_layout_text_view_empty);
            tvEmpty.setText("您没有模块可以学习!");
        }
        if (mClassData != null) {
            setTitleAndBackspace(mClassData.name);
        }
        // Registered in both branches, so the empty page also closes when a ClassCloseEvent is
        // posted.
        initEvent();
    }

    private void initEvent() {
        // observeOn(mainThread) makes finish run on the UI thread whichever thread posts the
        // event.
        Subscription subscription = RxBus.getDefault().toObserverable(ClassCloseEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ClassCloseEvent>() {
                    @Override
                    public void call(ClassCloseEvent classCloseEvent) {
                        finish();
                    }
                });
        // Stored under this activity as key so that unSubscribe(this) in onDestroy can release it.
        RxBus.getDefault().addSubscription(this, subscription);
    }

    private void initParameter() {
        mClassData = (ClassData) getIntent().getSerializableExtra("class_data");
        classId = getIntent().getStringExtra("classId");
        // Loaded before the null check, so modules holds the default labels even when no ClassData
        // was passed.
        modules = getResources().getStringArray(R.array.class_module_name);
        if (mClassData == null) {
            return;
        }
        // A null or empty show name keeps the resource label; for example, an empty
        // coursewareShowName leaves modules[0] at its default.
        if (!TextUtils.isEmpty(mClassData.coursewareShowName)) {
            modules[0] = mClassData.coursewareShowName;
        }
        if (!TextUtils.isEmpty(mClassData.assignmentShowName)) {
            modules[1] = mClassData.assignmentShowName;
        }
        if (!TextUtils.isEmpty(mClassData.exerciseShowName)) {
            modules[2] = mClassData.exerciseShowName;
        }
        if (!TextUtils.isEmpty(mClassData.pastYearShowName)) {
            modules[3] = mClassData.pastYearShowName;
        }
        if (!TextUtils.isEmpty(mClassData.examShowName)) {
            modules[4] = mClassData.examShowName;
        }
        if (!TextUtils.isEmpty(mClassData.answerShowName)) {
            modules[5] = mClassData.answerShowName;
        }
    }

    private void initView() {
        ArrayList<ClassModuleInfo> moduleList = new ArrayList<>();
        // Each module follows the same rule: if its flag is true, a full page is built with URL,
        // type, source, message and time; else, if its open message is non-empty, an EMPTY_NOTE
        // page shows that message. For example, exam false with examOpenMessage "x" yields a note
        // tab showing "x", and false with an empty message yields no tab.
        if (mClassData.courseware) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[0], mClassData.cUrl, ClassModuleInfo.COURSEWARE, mClassData
                    .courseSource, mClassData.courseMessage, mClassData
                    .courseTime);
            moduleInfo.mClassData = mClassData;
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.coursewareOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[0], ClassModuleInfo.EMPTY_NOTE, mClassData.coursewareOpenMessage);
            moduleInfo.mClassData = mClassData;
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        if (mClassData.assignment) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[1], mClassData.aUrl, ClassModuleInfo.ASSIGNMENT, mClassData
                    .jobCodeSource, mClassData.jobCodeMessage, mClassData.jobTime);
            moduleInfo.mClassData = mClassData;
            // examType codes by module: assignment "1", exercise "3", past year "4", exam "2";
            // courseware and answer pages leave it unset.
            moduleInfo.examType = "1";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.assignmentOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[1], ClassModuleInfo.EMPTY_NOTE, mClassData.assignmentOpenMessage);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "1";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        if (mClassData.exercise) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[2], mClassData.aUrl, ClassModuleInfo.ASSIGNMENT, mClassData
                    .jobCodeSource, mClassData.exerciseMessage, mClassData.exerciceTime);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "3";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.exerciseOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[2], ClassModuleInfo.EMPTY_NOTE, mClassData.exerciseOpenMessage);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "3";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        if (mClassData.pastYear) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[3], mClassData.aUrl, ClassModuleInfo.REAL_EXAM, mClassData
                    .jobCodeSource, mClassData.pastYearMessage, mClassData.pastYearTime);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "4";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.pastYearOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[3], ClassModuleInfo.EMPTY_NOTE, mClassData.pastYearOpenMessage);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "4";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        if (mClassData.exam) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[4], mClassData.eUrl, ClassModuleInfo.EXAM, mClassData
                    .jobCodeSource, mClassData.examMessage, mClassData.examTime);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "2";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.examOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[4], ClassModuleInfo.EMPTY_NOTE, mClassData.examOpenMessage);
            moduleInfo.mClassData = mClassData;
            moduleInfo.examType = "2";
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        if (mClassData.answer) {
            // The answer page gets empty source, message and time strings, and unlike the other
            // modules no mClassData is attached to it.
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[5], mClassData.sUrl, ClassModuleInfo.ANSWER, "", "", "");
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        } else if (!TextUtils.isEmpty(mClassData.answerOpenMessage)) {
            ClassModuleInfo moduleInfo = new ClassModuleInfo(modules[5], ClassModuleInfo.EMPTY_NOTE, mClassData.answerOpenMessage);
            moduleList.add(moduleInfo);
            tab.addTab(tab.newTab());
        }
        // Pages follow moduleList order, so a disabled module shifts later ones left;
        // setupWithViewPager then rebuilds the tabs from the adapter.
        viewPager.setAdapter(new MyClassFragmentAdapter(getSupportFragmentManager(), moduleList));
        // A limit equal to the page count keeps every module fragment alive while switching; with
        // zero modules the value is below 1, and ViewPager falls back to its default.
        viewPager.setOffscreenPageLimit(moduleList.size());
        tab.setupWithViewPager(viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getDefault().unSubscribe(this);
        // Null checks are needed because the empty-data branch never calls bindView, so tab and
        // viewPager stay null there.
        if (tab != null) {
            tab.removeAllTabs();
            tab.removeAllViews();
        }
        if (viewPager != null) {
            viewPager.removeAllViews();
        }
        if (modules != null) {
            modules = null;
        }
    }

    private void bindView() {
        toolbar = (Toolbar) findViewById(com.telnevan.hnzikao.R.id.toolbar);
        tab = (TabLayout) findViewById(com.telnevan.hnzikao.R.id.tab);
        viewPager = (ViewPager) findViewById(com.telnevan.hnzikao.R.id.viewPager);
    }
}
