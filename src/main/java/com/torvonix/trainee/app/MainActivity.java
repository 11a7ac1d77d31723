/*
 * Main tab screen where the bottom RadioGroup picks one of four tab pages. Each tab page is
 * created on first use and added to R.id.container, and after that it is only hidden and shown.
 * Pages pushed through BaseActivity.showFragment sit over the tabs, so choosing a tab, or arriving
 * again through onNewIntent, first pops them all with backToMain. After each switch a broadcast
 * tells the chosen page to refresh.
 */
package com.torvonix.trainee.app;

import android.content.Intent;
import android.os.Bundle;
import android.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.frame.BaseFragment;
import com.torvonix.trainee.app.home.FmKfHomeMainFragment;
import com.torvonix.trainee.app.my.FmMyMainFragment;
import com.torvonix.trainee.app.xiaoxi.FmKfXxMainFragment;
import com.torvonix.trainee.app.yche.FmKfYueCheMainFragment;

/**
 * Main window: four tabs (首页/约车/消息/我的) over the page container.
 * Choosing tab N shows its page and sends "action.mFragments0N" so the page refreshes.
 */
public class MainActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * The position in this array is the tab index used by mFragments and by the broadcast name.
     */
    private static final int[] TAB_IDS = {R.id.rbOne, R.id.rbTwo, R.id.rbThree, R.id.rbFour};
    private BaseFragment[] mFragments = new BaseFragment[4];
    /**
     * Stays -1 until the first tab is shown, so the first showTab has nothing to hide.
     */
    private int current = -1;
    private boolean toTabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        RadioGroup bottomRg = (RadioGroup) findViewById(R.id.bottomRg);
        // The tab is checked before the listener is set, so no callback fires here; showTab(0)
        // then shows the first tab directly.
        bottomRg.check(R.id.rbOne);
        bottomRg.setOnCheckedChangeListener(this);
        showTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // "home" from another screen: back to the tabs once resumed
        toTabs = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (toTabs) {
            toTabs = false;
            backToMain();
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = 0;
        // An id not in TAB_IDS leaves index at 4 and is ignored.
        while (index < TAB_IDS.length && TAB_IDS[index] != checkedId) {
            index++;
        }
        if (index == TAB_IDS.length) {
            return;
        }
        showTab(index);
    }

    private void showTab(int index) {
        if (getFragmentManager().getBackStackEntryCount() > 0) {
            backToMain();
        }
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        if (current >= 0) {
            ft.hide(mFragments[current]);
        }
        if (mFragments[index] == null) {
            mFragments[index] = newTab(index);
            ft.add(R.id.container, mFragments[index]);
        } else if (index == 1) {
            // 约车 has no refresh receiver: its view is made again, for the user logged in now
            getFragmentManager().beginTransaction().detach(mFragments[index]).commitAllowingStateLoss();
            // Runs the detach now, before ft attaches the page again. The detach and attach pair
            // rebuilds the page's view, and onViewCreated then calls its lazyLoad again.
            getFragmentManager().executePendingTransactions();
            ft.attach(mFragments[index]).show(mFragments[index]);
        } else {
            ft.show(mFragments[index]);
        }
        ft.commitAllowingStateLoss();
        current = index;
        // Tab index 2, for example, sends action.mFragments03, and setPackage keeps the broadcast
        // inside this app.
        sendBroadcast(new Intent("action.mFragments0" + (index + 1)).setPackage(getPackageName()));
    }

    private BaseFragment newTab(int index) {
        switch (index) {
            case 0:
                return new FmKfHomeMainFragment();
            case 1:
                return new FmKfYueCheMainFragment();
            case 2:
                return new FmKfXxMainFragment();
            default:
                return new FmMyMainFragment();
        }
    }
}
