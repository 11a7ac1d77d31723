/*
 * Launch screen that hosts the splash page in R.id.jlSplash.
 */
package com.torvonix.trainee.app;

import android.os.Bundle;

import com.torvonix.trainee.app.frame.BaseActivity;
import com.torvonix.trainee.app.login.FmLoadingFragment;

/**
 * Launcher: shows the splash page.
 */
public class LoadingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loding);
        // After recreation the fragment manager restores the splash itself, so adding it again
        // would put a second one on top.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.jlSplash, new FmLoadingFragment()).commit();
        }
    }
}
