/*
 * Supplies ViewPager pages from a list of ClassModuleInfo, one page per module, each titled with
 * the module name. getItem picks the fragment class from the module type and, for courseware and
 * exam-like types, also from the source string, so HXDD sources get the newer fragments. The list
 * is held by reference rather than copied, so getCount reflects later changes to it.
 */
package com.telnevan.gaojijiao.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.telnevan.gaojijiao.bean.ClassModuleInfo;
import com.telnevan.gaojijiao.fragment.EmptyNoteFragment;
import com.telnevan.gaojijiao.fragment.ExamListFragment;
import com.telnevan.gaojijiao.fragment.NewExamListFragment;
import com.telnevan.gaojijiao.fragment.cws.CoursewarePlayFragmet;
import com.telnevan.gaojijiao.fragment.cws.NewCoursewarePlayFragment;
import com.telnevan.gaojijiao.fragment.qa.QuestionAnswerListFragment;

import java.util.ArrayList;

public class MyClassFragmentAdapter extends FragmentPagerAdapter {
    private ArrayList<ClassModuleInfo> mModuleList;

    public MyClassFragmentAdapter(FragmentManager fm, ArrayList<ClassModuleInfo> modules) {
        super(fm);
        mModuleList = modules;
    }

    @Override
    public Fragment getItem(int i) {
        // An index out of range returns null instead of throwing.
        if (i >= 0 && i < mModuleList.size()) {
            return getFragment(mModuleList.get(i));
        }
        return null;
    }

    @Override
    public int getCount() {
        return mModuleList.size();
    }

    @Override
    public CharSequence getPageTitle(int i) {
        return mModuleList.get(i).name;
    }

    /**
     * 根据模块类型，返回对应的Fragment
     */
    private Fragment getFragment(ClassModuleInfo classModuleInfo) {
        // Assignment, exam and real-exam types share one fragment family, and any type not listed
        // here yields null.
        switch (classModuleInfo.type) {
            case ClassModuleInfo.COURSEWARE:
                // Example: COURSEWARE with source "HXDD_CWS" gives NewCoursewarePlayFragment,
                // while any other source, including null, gives CoursewarePlayFragmet; the
                // literal-first equals makes a null source safe.
                if ("HXDD_CWS".equals(classModuleInfo.source))
                    return NewCoursewarePlayFragment.Companion.newInstance(classModuleInfo);
                return CoursewarePlayFragmet.newInstance(classModuleInfo);
            case ClassModuleInfo.ASSIGNMENT:
            case ClassModuleInfo.EXAM:
            case ClassModuleInfo.REAL_EXAM:
                if ("HXDD_EXAM".equals(classModuleInfo.source))//如果新考试模块
                    return NewExamListFragment.Companion.newInstance(classModuleInfo);
                return ExamListFragment.newInstance(classModuleInfo);
            case ClassModuleInfo.ANSWER:
                return QuestionAnswerListFragment.newInstance(classModuleInfo.moduleUrl);
            case ClassModuleInfo.EMPTY_NOTE:
                return EmptyNoteFragment.newInstance(classModuleInfo.message);
        }
        return null;
    }
}
