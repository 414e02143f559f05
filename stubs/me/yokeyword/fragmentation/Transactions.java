// Stand-in for Fragmentation's transaction helper (me.yokeyword:fragmentation): the fragment
// transactions behind SupportActivity/SupportFragment, done with the androidx FragmentManager.
// Every fragment is added under the tag of its class name; a started or root fragment is also put
// on the back stack under that name, so popTo/popToChild can pop back to it by class.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

final class Transactions {

    private Transactions() {
    }

    static String tagOf(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /** Adds the fragment as the first page of the container, on the back stack (entry count 1). */
    static void loadRoot(FragmentManager fm, int containerId, SupportFragment to) {
        String tag = tagOf(to);
        fm.beginTransaction()
                .add(containerId, to, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    /** Adds all fragments to the container (no back stack) and hides all but showPosition. */
    static void loadMultipleRoot(FragmentManager fm, int containerId, int showPosition, SupportFragment... fragments) {
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            SupportFragment f = fragments[i];
            ft.add(containerId, f, tagOf(f));
            if (i != showPosition) {
                ft.hide(f);
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Shows one fragment and hides the other one; with no other one given, hides its siblings. */
    static void showHide(FragmentManager fm, Fragment show, Fragment hide) {
        if (show == null) {
            return;
        }
        FragmentTransaction ft = fm.beginTransaction().show(show);
        if (hide != null) {
            if (hide != show) {
                ft.hide(hide);
            }
        } else {
            for (Fragment f : fm.getFragments()) {
                if (f != show && f.getId() == show.getId() && !f.isHidden()) {
                    ft.hide(f);
                }
            }
        }
        ft.commitAllowingStateLoss();
    }

    /** Puts `to` on top of `from` in the same container, hiding `from`; back pops it again. */
    static void start(SupportFragment from, SupportFragment to, FragmentAnimator animator) {
        FragmentManager fm = from.getParentFragmentManager();
        String tag = tagOf(to);
        FragmentTransaction ft = fm.beginTransaction();
        if (animator != null && (animator.getEnter() != 0 || animator.getExit() != 0
                || animator.getPopEnter() != 0 || animator.getPopExit() != 0)) {
            ft.setCustomAnimations(animator.getEnter(), animator.getExit(), animator.getPopEnter(), animator.getPopExit());
        }
        ft.add(from.getId(), to, tag)
                .hide(from)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    static void pop(FragmentManager fm) {
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStack();
        }
    }

    /** Pops back to the entry of the given class; includeTarget pops that entry too. */
    static void popTo(FragmentManager fm, Class<?> target, boolean includeTarget) {
        fm.popBackStack(target.getName(), includeTarget ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T find(FragmentManager fm, Class<T> cls) {
        if (fm == null) {
            return null;
        }
        Fragment byTag = fm.findFragmentByTag(cls.getName());
        if (cls.isInstance(byTag)) {
            return (T) byTag;
        }
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (cls.isInstance(fragments.get(i))) {
                return (T) fragments.get(i);
            }
        }
        return null;
    }

    /** The top visible SupportFragment of this manager, descending into its children. */
    static SupportFragment activeFragment(FragmentManager fm) {
        List<Fragment> fragments = fm.getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof SupportFragment && f.isAdded() && !f.isHidden() && f.getUserVisibleHint()
                    && f.isResumed()) {
                SupportFragment child = activeFragment(f.getChildFragmentManager());
                return child != null ? child : (SupportFragment) f;
            }
        }
        return null;
    }

    /** Asks the fragment, then each parent in turn, whether it handles back itself. */
    static boolean dispatchBackPressed(SupportFragment fragment) {
        while (fragment != null) {
            if (fragment.onBackPressedSupport()) {
                return true;
            }
            Fragment parent = fragment.getParentFragment();
            fragment = parent instanceof SupportFragment ? (SupportFragment) parent : null;
        }
        return false;
    }
}
