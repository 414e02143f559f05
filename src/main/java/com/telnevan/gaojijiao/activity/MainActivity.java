/*
 * Main screen with three root fragments behind a bottom bar: educational, course list and account,
 * with the course list at index 1 shown first. On a fresh start the fragments are created and
 * loaded together. After recreation the existing instances are looked up by class instead, so the
 * array points at the fragments the framework restored. The activity also keeps the selected
 * ClassAndSemester and MajorClass for its fragments through public getters and setters, saves and
 * restores them with the instance state, and starts an update check on every create.
 */
package com.telnevan.gaojijiao.activity;

import android.os.Bundle;
import android.os.PersistableBundle;

import com.telnevan.R;
import com.telnevan.gaojijiao.base.BaseActivity;
import com.telnevan.gaojijiao.base.BaseMainFragment;
import com.telnevan.gaojijiao.bean.ClassAndSemester;
import com.telnevan.gaojijiao.fragment.AccountFragment;
import com.telnevan.gaojijiao.fragment.ClassListFragment;
import com.telnevan.gaojijiao.fragment.EducationalFragment;
import com.telnevan.gaojijiao.presenter.UpdateAppPresenter;
import com.telnevan.gaojijiao.utils.Urls;
import com.telnevan.gaojijiao.view.BottomBar;
import com.telnevan.gaojijiao.view.BottomBarTab;

import me.yokeyword.fragmentation.SupportFragment;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class MainActivity extends BaseActivity implements BaseMainFragment.OnBackToFirstListener {
    /**
     * Bundle keys under which the two selected objects are saved and restored.
     */
    static final String ClassAndSemester = "ClassAndSemester", MajorClass = "MajorClass";
    /**
     * Indexes into mFragments that also match the order of the bottom bar tabs added in initView.
     */
    public static final int FIRST = 0;
    public static final int SECOND = 1;
    public static final int THIRD = 2;
    private BottomBar mBottomBar;
    private SupportFragment[] mFragments = new SupportFragment[3];
    private ClassAndSemester classAndSemester;
    private ClassAndSemester.MajorClass majorClass;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        if (savedInstanceState == null) {
            mFragments[FIRST] = EducationalFragment.newInstance();
            mFragments[SECOND] = ClassListFragment.newInstance();
            // The account tab gets its page title and the information page address built by
            // Urls.getBaseUrlPath.
            mFragments[THIRD] = AccountFragment.newInstance(getString(R.string.account_page), Urls.getBaseUrlPath("/cnapp/information.aspx"));
            // SECOND makes the course list the first fragment shown, which matches
            // setCurrentItem(1) on the bottom bar.
            loadMultipleRootFragment(R.id.fl_container, SECOND,
                    mFragments[FIRST],
                    mFragments[SECOND],
                    mFragments[THIRD]);
        } else {
            // Values saved by onSaveInstanceState come back here before initView;
            // onRestoreInstanceState later reads the same keys again.
            classAndSemester = (ClassAndSemester) savedInstanceState.getSerializable(ClassAndSemester);
            majorClass = (ClassAndSemester.MajorClass) savedInstanceState.getSerializable(MajorClass);
            // 这里我们需要拿到mFragments的引用
            mFragments[FIRST] = findFragment(EducationalFragment.class);
            mFragments[SECOND] = findFragment(ClassListFragment.class);
            mFragments[THIRD] = findFragment(AccountFragment.class);
        }

        initView();
        new UpdateAppPresenter(this).start(false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both overloads write the same two entries, so either save path keeps the selection.
        outState.putSerializable(ClassAndSemester, classAndSemester);
        outState.putSerializable(MajorClass, majorClass);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        outState.putSerializable(ClassAndSemester, classAndSemester);
        outState.putSerializable(MajorClass, majorClass);
        super.onSaveInstanceState(outState, outPersistentState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        classAndSemester = (ClassAndSemester) savedInstanceState.getSerializable(ClassAndSemester);
        majorClass = (ClassAndSemester.MajorClass) savedInstanceState.getSerializable(MajorClass);
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return super.onCreateFragmentAnimator();
    }

    private void initView() {
        mBottomBar = findViewById(R.id.bottomBar);
        mBottomBar.addItem(new BottomBarTab(this, R.mipmap.ic_educational, getString(R.string.educational)))
                .addItem(new BottomBarTab(this, R.mipmap.icon_study, getString(R.string.course_page)))
                .addItem(new BottomBarTab(this, R.mipmap.icon_account, getString(R.string.account_page)));

        mBottomBar.setCurrentItem(1);
        mBottomBar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position, int prePosition) {
                // Switching tabs shows the new root fragment and hides the previous one, both
                // taken from mFragments by position.
                showHideFragment(mFragments[position], mFragments[prePosition]);
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                SupportFragment currentFragment = mFragments[position];
                // More than one child back stack entry means the tab is not on its first page.
                // Reselecting then pops back to that page for the course list and account tabs,
                // and does nothing for the educational tab.
                int count = currentFragment.getChildFragmentManager().getBackStackEntryCount();
                // 如果不在该类别Fragment的主页,则回到主页;
                if (count > 1) {
                    if (currentFragment instanceof ClassListFragment) {
                        currentFragment.popToChild(ClassListFragment.class, false);
                    } else if (currentFragment instanceof AccountFragment) {
                        currentFragment.popToChild(AccountFragment.class, false);
                    }
                    return;
                }
            }
        });
    }

    @Override
    public void onBackPressedSupport() {
        super.onBackPressedSupport();
    }

    @Override
    public void onBackToFirstFragment() {
        // Going back to the first fragment selects tab 1, the course list, not index 0.
        mBottomBar.setCurrentItem(1);
    }

    public ClassAndSemester.MajorClass getMajorClass() {
        return majorClass;
    }

    public void setMajorClass(ClassAndSemester.MajorClass majorClass) {
        this.majorClass = majorClass;
    }

    public ClassAndSemester getClassAndSemester() {
        return classAndSemester;
    }

    public void setClassAndSemester(ClassAndSemester classAndSemester) {
        this.classAndSemester = classAndSemester;
    }
}
