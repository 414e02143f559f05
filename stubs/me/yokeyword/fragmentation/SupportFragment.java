// Stand-in for Fragmentation's SupportFragment (me.yokeyword:fragmentation) on the androidx
// Fragment: start/pop/find in the fragment's FragmentManager, child root loading, lazy init on the
// first time the fragment is seen, visible/invisible callbacks on show/hide, resume/pause and pager
// page changes, and a back-key hook.
package me.yokeyword.fragmentation;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment {

    /** The host activity, set when the fragment is attached. */
    protected FragmentActivity _mActivity;

    private boolean mResumed;
    private boolean mSupportVisible;
    private boolean mLazyInitDone;
    private Bundle mSavedInstanceState;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _mActivity = getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSavedInstanceState = savedInstanceState;
    }

    @Override
    public void onResume() {
        super.onResume();
        mResumed = true;
        if (shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mResumed = false;
        dispatchSupportVisible(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            dispatchSupportVisible(false);
        } else if (shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (!mResumed) {
            return;
        }
        if (!isVisibleToUser) {
            dispatchSupportVisible(false);
        } else if (shouldBeVisible()) {
            dispatchSupportVisible(true);
        }
    }

    @SuppressWarnings("deprecation")
    private boolean shouldBeVisible() {
        if (!mResumed || isHidden() || !getUserVisibleHint()) {
            return false;
        }
        Fragment parent = getParentFragment();
        if (parent == null) {
            return true;
        }
        if (parent instanceof SupportFragment) {
            return ((SupportFragment) parent).isSupportVisible();
        }
        return parent.isResumed() && !parent.isHidden() && parent.getUserVisibleHint();
    }

    private void dispatchSupportVisible(boolean visible) {
        if (visible == mSupportVisible) {
            return;
        }
        mSupportVisible = visible;
        if (visible) {
            if (!mLazyInitDone) {
                mLazyInitDone = true;
                onLazyInitView(mSavedInstanceState);
            }
            onSupportVisible();
        } else {
            onSupportInvisible();
        }
        if (isAdded()) {
            for (Fragment child : getChildFragmentManager().getFragments()) {
                if (child instanceof SupportFragment) {
                    SupportFragment c = (SupportFragment) child;
                    if (!visible) {
                        c.dispatchSupportVisible(false);
                    } else if (c.shouldBeVisible()) {
                        c.dispatchSupportVisible(true);
                    }
                }
            }
        }
    }

    /** True between onSupportVisible and onSupportInvisible. */
    public boolean isSupportVisible() {
        return mSupportVisible;
    }

    /** Called once, the first time the fragment becomes visible (before onSupportVisible). */
    public void onLazyInitView(Bundle savedInstanceState) {
    }

    /** Called each time the fragment becomes visible to the user. */
    public void onSupportVisible() {
    }

    /** Called each time the fragment stops being visible to the user. */
    public void onSupportInvisible() {
    }

    /** Return true when the fragment handled the back key itself. */
    public boolean onBackPressedSupport() {
        return false;
    }

    private FragmentAnimator animator() {
        if (_mActivity instanceof SupportActivity) {
            return ((SupportActivity) _mActivity).getFragmentAnimator();
        }
        return null;
    }

    /** Starts toFragment on top of this one, in the same container, with a back-stack entry. */
    public void start(SupportFragment toFragment) {
        Transactions.start(this, toFragment, animator());
    }

    /** Pops the top fragment of the manager this fragment is in. */
    public void pop() {
        Transactions.pop(getParentFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Transactions.popTo(getParentFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** Pops the top fragment of this fragment's child manager. */
    public void popChild() {
        Transactions.pop(getChildFragmentManager());
    }

    public void popToChild(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Transactions.popTo(getChildFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    /** Loads toFragment as the root page of a container inside this fragment. */
    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        Transactions.loadRoot(getChildFragmentManager(), containerId, toFragment);
    }

    /** Finds a fragment of the class in the manager this fragment is in. */
    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        FragmentManager fm = isAdded() ? getParentFragmentManager() : null;
        return Transactions.find(fm, fragmentClass);
    }

    public <T extends SupportFragment> T findChildFragment(Class<T> fragmentClass) {
        return Transactions.find(isAdded() ? getChildFragmentManager() : null, fragmentClass);
    }

    public void hideSoftInput() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus == null && getView() != null) {
            focus = getView();
        }
        if (focus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    public void showSoftInput(final View view) {
        if (view == null) {
            return;
        }
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
}
