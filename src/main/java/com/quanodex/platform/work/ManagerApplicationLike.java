/*
 * Starts the app process through a Tinker application delegate. onCreate installs an RxJava error
 * handler, stores the application context in a static field and picks the server environment from
 * saved settings. It then sets up the IM SDK preferences, authentication, network, files,
 * database, logging, image loading, the image picker and push, in a fixed order. Later steps read
 * state that earlier ones set, such as the static context behind getApplicationContext(). The
 * static getters hand the context, the greenDAO session and the EasyImage instance to the rest of
 * the app, and return null until onCreate has run.
 */
package com.quanodex.platform.work;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;

import androidx.multidex.MultiDex;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.AuthenticateManager;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.orhanobut.logger.LogLevel;
import com.orhanobut.logger.Logger;
import com.tencent.tinker.loader.app.DefaultApplicationLike;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ECPreferenceSettings;
import com.quanodex.ecdemo.common.utils.ECPreferences;
import com.quanodex.ecdemo.common.utils.SDKServerInitHelper;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.greendao.DaoMaster;
import com.quanodex.platform.work.greendao.DaoSession;
import com.quanodex.platform.work.push.AliPushManager;
import com.quanodex.platform.work.security.AuthenticateManagerProvider;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.RxJava1Util;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TypefaceUtil;

import java.io.File;
import java.io.InvalidClassException;

import pl.aprilapps.easyphotopicker.EasyImage;

import rx.plugins.RxJavaErrorHandler;
import rx.plugins.RxJavaPlugins;

public class ManagerApplicationLike extends DefaultApplicationLike {
    /**
     * Holds the application context rather than an activity's, so it can be kept for the life of
     * the process; set once in onCreate.
     */
    private static Context context;
    private static DaoSession daoSession;
    private static EasyImage easyImage;

    public ManagerApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag, long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registers a process-wide RxJava 1 error handler whose body does nothing; RxJavaPlugins
        // accepts only one registration, so a second registerErrorHandler call elsewhere would
        // throw.
        RxJavaPlugins.getInstance().registerErrorHandler(new RxJavaErrorHandler() {
            @Override
            public void handleError(Throwable e) {
                // nothing to do here
            }
        });

        RxJava1Util.setErrorNotImplementedHandler();
        // Must come before every step that reads the static context, including
        // getApplicationContext() in initImageLoader and initPush.
        context = getApplication().getApplicationContext();
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
        CCPAppManager.setContext(context);
        TypefaceUtil.replaceSystemDefaultFont(context, "fonts/NotoSansHans-Regular.otf");
        // Saved environment name from SpUtil; an empty or missing value is treated as "release".
        String environment = (String) SpUtil.get("environment", "");
        if (TextUtils.isEmpty(environment)) environment = "release";

        // Each branch compares the name case-insensitively with a constant's buildType and sets
        // both the network endpoints and the IM SDK target. SAT pairs the SAT endpoints with the
        // UAT IM SDK, and any unmatched name falls back to UAT for both.
        if (environment.equalsIgnoreCase(Constants.IpServerce.UAT.buildType)) {
            Constants.initNetWork(Constants.IpServerce.UAT);
            Constants.imSDK = Constants.IMSDK.UAT;
        } else if (environment.equalsIgnoreCase(Constants.IpServerce.RELEASE.buildType)) {
            Constants.initNetWork(Constants.IpServerce.RELEASE);
            Constants.imSDK = Constants.IMSDK.RELEASE;
        } else if (environment.equalsIgnoreCase(Constants.IpServerce.PRE.buildType)) {
            Constants.initNetWork(Constants.IpServerce.PRE);
            Constants.imSDK = Constants.IMSDK.PRE;
        } else if (environment.equalsIgnoreCase(Constants.IpServerce.SAT.buildType)){
            Constants.initNetWork(Constants.IpServerce.SAT);
            Constants.imSDK = Constants.IMSDK.UAT;
        } else {
            Constants.initNetWork(Constants.IpServerce.UAT);
            Constants.imSDK = Constants.IMSDK.UAT;
        }
        // Runs after the environment branch, so Constants is set before the IM app key and token
        // are read. An InvalidClassException is only printed, and startup continues.
        try {
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_SERVER_CUSTOM, true, true);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_APPKEY, Constants.getImAppKey(), true);
            ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_TOKEN, Constants.getImAppToken(), true);
        } catch (InvalidClassException e) {
            e.printStackTrace();
        }
        // Kept in this order because later steps depend on it: initImageLoader calls
        // FileManager.get(), so FileManager.onCreate runs first.
        JoyeEnvironment.Instance.onCreate(context);
        AuthenticateManager.onCreate(new AuthenticateManagerProvider());
        NetworkHelper.onCreate(context);
        FileManager.onCreate();
        RememberMe.onCreate(context);
        setupDatabase();
        initLogger();
        initImageLoader();
        initEasyImage();
        initPush();
    }

    /**
     * Picker for a single image that is not copied to the public gallery; kept static for
     * getEasyImage().
     */
    private void initEasyImage() {
        easyImage = new EasyImage.Builder(context)
                .setCopyImagesToPublicGalleryFolder(false)
                .setFolderName("BossImage")
                .allowMultiple(false)
                .build();
    }

    private void initPush() {
        // Notification channels exist only from Android 8.0 (API 26). Creating a channel whose id
        // already exists is allowed and keeps any settings the user changed.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel notificationChannel = new NotificationChannel("xuebang","notification channel",importance);
            notificationChannel.setDescription("notification description");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(getApplicationContext().getColor(R.color.base_blue));
            notificationChannel.enableVibration(true);
            // The array alternates off and on durations in milliseconds, starting with a 100 ms
            // wait.
            notificationChannel.setVibrationPattern(new long []{100,200,300,400,500,400,300,200,400});

            notificationManager.createNotificationChannel(notificationChannel);
        }
        AliPushManager.getIns().initCloudChannel(getApplication().getApplicationContext());
    }

    /**
     * Opens data_entity.db, creating it if absent, synchronously on the calling thread. One
     * session is then kept for the whole process.
     */
    private void setupDatabase() {
        DaoMaster.DevOpenHelper openHelper = new DaoMaster.DevOpenHelper(context, "data_entity.db", null);
        SQLiteDatabase db = openHelper.getWritableDatabase();
        DaoMaster master = new DaoMaster(db);
        daoSession = master.newSession();
    }

    public static DaoSession getDaoInstant() {
        return daoSession;
    }

    /**
     * Because this method is static, unqualified getApplicationContext() calls inside this class
     * resolve here rather than to an Application method.
     */
    public static Context getApplicationContext() {
        return context;
    }

    public static EasyImage getEasyImage() {
        return easyImage;
    }

    private void initConfig() {
        try {
            boolean status = SDKServerInitHelper.initServer(getApplication(), Constants.imSDK);
            Log.d("tag_sdkServerInit", status ? "success" : "failed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initLogger() {
        // Logs under the tag WorkLog with three stack method lines, no thread line and every level
        // enabled.
        Logger.init("WorkLog")
                .setMethodCount(3)
                .hideThreadInfo()
                .setLogLevel(LogLevel.FULL);
    }

    private void initImageLoader() {
        // The disk cache is an image folder under FileManager's root with no size limit. The same
        // MD5 name generator is given to both the config and the cache.
        File file = new File(FileManager.get().getRootFile(getApplicationContext()), "image");
        // Four loader threads at normal priority; LIFO order loads the most recently requested
        // image first.
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(getApplication())
                .threadPoolSize(4)
                .threadPriority(Thread.NORM_PRIORITY)
                .diskCacheFileNameGenerator(CCPAppManager.md5FileNameGenerator)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCache(new UnlimitedDiskCache(file, null, CCPAppManager.md5FileNameGenerator))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        ImageLoader.getInstance().init(configuration);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        // The base-context hook runs before onCreate, so secondary dex classes are loadable once
        // onCreate starts.
        MultiDex.install(base);
    }

    /**
     * Forwards to the real Application, because this delegate is not itself an Application.
     */
    public void registerActivityLifecycleCallback(Application.ActivityLifecycleCallbacks activityLifecycleCallbacks) {
        getApplication().registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
    }

}
