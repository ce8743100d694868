/*
 * Shows a welcome screen by filling an empty content container with WelcomeLauncherFragment and
 * making the status bar translucent. The fragment is placed before the status-bar call, and the
 * pause and resume overrides only defer to the superclass.
 */
package com.quanodex.platform.work.ac;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.WelcomeLauncherFragment;
import com.quanodex.platform.work.utils.StatusBarCompat;

/**
 * 欢迎画面
 */
public class WelcomeActivity extends XBBaseFragmentActivity {

    private static final String TAG = "WelcomeActivity";
    private final long TIMEOUT_LAUNCH = 1500;
    private Thread timerThread;
    private ProgressAsyncTask<Void, Integer, ?> bufStyleTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f_emptycontent);
        switchFragment();
        StatusBarCompat.translucentStatusBar(this);
    }

    @SuppressWarnings("ResourceType")
    private void switchFragment() {
        Fragment f = new WelcomeLauncherFragment();
        // replace swaps out any fragment already in emptyContent. commit schedules the transaction
        // rather than running it at once.
        getSupportFragmentManager().beginTransaction().replace(R.id.emptyContent, f).commit();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
