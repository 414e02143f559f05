// Stand-in for Fragmentation's SupportActivity (me.yokeyword:fragmentation) on androidx
// AppCompatActivity: loads, shows/hides and finds fragments in the activity's FragmentManager and
// routes the back key to the top visible SupportFragment first, then pops, then finishes.
package me.yokeyword.fragmentation;

import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    private FragmentAnimator mFragmentAnimator;

    /** The animator used when fragments are started; created by onCreateFragmentAnimator. */
    public FragmentAnimator getFragmentAnimator() {
        if (mFragmentAnimator == null) {
            mFragmentAnimator = onCreateFragmentAnimator();
        }
        return mFragmentAnimator;
    }

    public void setFragmentAnimator(FragmentAnimator fragmentAnimator) {
        mFragmentAnimator = fragmentAnimator;
    }

    /** Override to give another animator; the default is no animation. */
    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    public void loadRootFragment(int containerId, SupportFragment toFragment) {
        Transactions.loadRoot(getSupportFragmentManager(), containerId, toFragment);
    }

    public void loadMultipleRootFragment(int containerId, int showPosition, SupportFragment... toFragments) {
        Transactions.loadMultipleRoot(getSupportFragmentManager(), containerId, showPosition, toFragments);
    }

    /** Shows showFragment and hides the other fragments of its container. */
    public void showHideFragment(SupportFragment showFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, null);
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        Transactions.showHide(getSupportFragmentManager(), showFragment, hideFragment);
    }

    public <T extends SupportFragment> T findFragment(Class<T> fragmentClass) {
        return Transactions.find(getSupportFragmentManager(), fragmentClass);
    }

    /** Pops the top fragment of the activity's back stack. */
    public void pop() {
        Transactions.pop(getSupportFragmentManager());
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        Transactions.popTo(getSupportFragmentManager(), targetFragmentClass, includeTargetFragment);
    }

    @Override
    public void onBackPressed() {
        SupportFragment active = Transactions.activeFragment(getSupportFragmentManager());
        if (Transactions.dispatchBackPressed(active)) {
            return;
        }
        onBackPressedSupport();
    }

    /**
     * Called when no fragment handled the back key: pops a started fragment while more than the
     * root page is on the back stack, else finishes the activity.
     */
    public void onBackPressedSupport() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            pop();
        } else {
            ActivityCompat.finishAfterTransition(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // PictureSelector stand-in: the system picker answers with a Uri; it is turned into the
        // LocalMedia list ("extra_result_media") before the activity or its fragment reads it.
        com.luck.picture.lib.PictureSelector.onActivityResult(this, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
}
