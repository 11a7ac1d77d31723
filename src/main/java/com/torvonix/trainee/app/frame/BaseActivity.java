/*
 * Host base for the app's screens. It creates one image loader and the default xUtils database per
 * activity, and it keeps a stack of fragment pages over R.id.container. Every push adds the new
 * page and hides the visible one in one back-stack entry, so a pop removes the page and shows the
 * one below. goBack, backToMain, switchFragment and onBackPressed all work through that stack.
 */
package com.torvonix.trainee.app.frame;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.DbUtils;
import com.torvonix.trainee.app.R;

import java.util.List;

/**
 * Base of the app's activities: image loaders, the cache store and the page navigation.
 * Pages live in R.id.container; a pushed page is added over the current one, which is only hidden.
 */
public class BaseActivity extends Activity {

    public BitmapUtils imageLoader;
    public BitmapUtils bitmapUtils;
    public DbUtils dbUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No content here: subclasses call requestWindowFeature after super.onCreate.
        super.onCreate(savedInstanceState);
        // both names stand for one image loader
        imageLoader = bitmapUtils = new BitmapUtils(this);
        dbUtils = DbUtils.create(this);
    }

    /** The visible page on top, or null. */
    public BaseFragment getTopFragment() {
        // Scans from the last added fragment down, so a pushed page wins over the hidden tab pages
        // beneath it.
        List<Fragment> fragments = getFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            Fragment f = fragments.get(i);
            if (f instanceof BaseFragment && f.isAdded() && !f.isHidden()) {
                return (BaseFragment) f;
            }
        }
        return null;
    }

    /** Pushes a page on the back stack. */
    public void showFragment(BaseFragment fragment) {
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        BaseFragment current = getTopFragment();
        ft.add(R.id.container, fragment);
        if (current != null) {
            ft.hide(current);
        }
        ft.addToBackStack(null);
        ft.commitAllowingStateLoss();
    }

    public void startFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    public void addFragment(BaseFragment fragment) {
        showFragment(fragment);
    }

    /** Puts a page in place of the current one; a page of the same class below it goes too. */
    public void switchFragment(BaseFragment fragment) {
        FragmentManager fm = getFragmentManager();
        // With an empty back stack this pops nothing, and the visible tab stays on top.
        fm.popBackStackImmediate();
        BaseFragment below = getTopFragment();
        // Example: with pages A and B pushed, switching to a new page of B's class pops B, and if
        // A is of that class too it is popped as well. The entry count check keeps a tab page,
        // which has no entry, from being popped.
        if (below != null && below.getClass() == fragment.getClass() && fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
        }
        showFragment(fragment);
    }

    public void replaceFragment(BaseFragment fragment) {
        switchFragment(fragment);
    }

    /** Leaves the current page. */
    public void goBack() {
        getFragmentManager().popBackStackImmediate();
    }

    /** Pops every page, back to the tabs. */
    public void backToMain() {
        // Popping up to the null name inclusive removes every entry, leaving only the tab pages.
        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
    }

    @Override
    public void onBackPressed() {
        BaseFragment top = getTopFragment();
        // the page's onBackPressed() true, or a page that navigated itself, means Back is handled
        if (top != null && (top.onBackPressed() || top != getTopFragment())) {
            return;
        }
        // Nothing to pop means only the tabs are left, so Back closes the activity.
        if (!getFragmentManager().popBackStackImmediate()) {
            finish();
        }
    }
}
