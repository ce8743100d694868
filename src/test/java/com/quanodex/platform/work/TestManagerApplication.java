package com.quanodex.platform.work;

import rx.plugins.RxJavaPlugins;

/**
 * Robolectric takes this class (Test + the manifest's Application) in its place: it creates the Application anew for
 * each test in one process, and RxJava's plugin registry, which the app fills once per process, would refuse the second.
 */
public class TestManagerApplication extends ManagerApplication {
    @Override
    public void onCreate() {
        RxJavaPlugins.getInstance().reset();
        super.onCreate();
    }
}
