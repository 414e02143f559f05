package com.telnevan.gaojijiao.base;

import android.content.Context;

import com.telnevan.gaojijiao.fragment.ClassListFragment;

/**
 * Base of the main screen's tab fragments. Back first closes the tab's open child pages; on a tab's
 * root it leads to the home tab (the course list) through the activity's OnBackToFirstListener,
 * and from the home tab it leaves the screen.
 */
public abstract class BaseMainFragment extends BaseFragment {

    protected OnBackToFirstListener _mBackToFirstListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnBackToFirstListener) {
            _mBackToFirstListener = (OnBackToFirstListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        _mBackToFirstListener = null;
    }

    @Override
    public boolean onBackPressedSupport() {
        if (getChildFragmentManager().getBackStackEntryCount() > 1) {
            popChild();
            return true;
        }
        if (this instanceof ClassListFragment || _mBackToFirstListener == null) {
            return false;
        }
        _mBackToFirstListener.onBackToFirstFragment();
        return true;
    }

    public interface OnBackToFirstListener {
        void onBackToFirstFragment();
    }
}
