/*
 * Keeps app-wide settings and login data in two private SharedPreferences files: a main one that
 * destroyRecord can wipe, and a long-lived one that here holds only the last theme. The single
 * instance is reached through get(), but onCreate must run with a Context first, since every
 * preference accessor reads the fields it fills. Writes use commit below API 9 and apply
 * otherwise; changing the username, the jigou value or the stored user info also resets the
 * device-bound flag. Listener registration and event dispatch are forwarded to one
 * ListenerContext.
 */
package com.quanodex.platform.work.security;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.util.Date;

/**
 * 全局状态类 持有一个实例 各个模块均可使用
 */

public class RememberMe {

    /**
     * This file is cleared by destroyRecord; the PREF_NAME_LONG file is not, so values there
     * survive it.
     */
    private static final String PREF_NAME = "data";
    private static final String KEY_USERNAME = "username";
    private static final String KEY_PASSWORD = "password";
    private static final String KEY_JIGOU = "jigou";
    private static final String KEY_UPDATETIME = "key_updatetime";

    // 各个机构的app主题
    private static final String KEY_APP_THEME = "key_app_theme";

    // 上一次添加人员记忆的人员
    private static final String KEY_LASTTIME_DELIVERTARGET = "key_lasttime_delivertarget";

    // 缓存添加人员界面一个大图key
    private static final String KEY_MID_PIC_KEY = "KEY_MID_PIC";

    private static final String KEY_BIG_PIC_KEY = "KEY_BIG_PIC";

    /**
     * Shared image options that cache loaded images on disk.
     */
    public static final DisplayImageOptions UserCenteroptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

    public static final int PAGESIZE = 20;
    public static final int MAXPAGSIZE = 999;
    public static final int PAGENUM = 0;

    // 机构id对应图片
    private static final String KEY_INSTITUTION_PIC = "key_institution_pic";

    // 存储机构 当前key
    private static final String KEY_INSTITUTION_CACHTIME = "key_institution_cachtime";

    private static final String KEY_DEVINFO_SUMITTED = "devSubmited";//设备信息是否提交

    private static final String KEY_DEVINFO_BINDED = "devBinded";//用户是否已经绑定设备

    private static final String KEY_USERINFO = "key_userinfo";

    private static final String KEY_AUTO_LOGIN_FLAG = "auto_login_key";

    private static final String KEY_USER_IS_FIRST_LAUCHER = "firstlaucher";


    private static final String FIRSTLOGIN = "firstLogin";

    private static final String PREF_NAME_LONG = "longdata";


    // buffer
    private static final String BUF_GETALLDEPTUSER_KEY = "buf_getalldeptuser_key";
    private static final String BUF_GETALLJOBSER_KEY = "buf_getalljobser_key";

    /**
     * Both stay null until onCreate runs; any preference accessor called earlier throws
     * NullPointerException.
     */
    private SharedPreferences share;
    // 长期缓存
    private SharedPreferences longShare;


    private ListenerContext listenerContext = new ListenerContext();

    // 懒加载只会加载一次
    enum INSTANCE {
        SINGLETON;
        /**
         * Built during enum class initialisation, which the JVM performs once and thread-safely on
         * first access to SINGLETON.
         */
        RememberMe instance = new RememberMe();
    }

    public static RememberMe get() {
        return INSTANCE.SINGLETON.instance;
    }

    /**
     * Each file is opened only if not yet set, so later calls with other Contexts change nothing.
     */
    public static void onCreate(Context context) {
        if (INSTANCE.SINGLETON.instance.share == null) {
            INSTANCE.SINGLETON.instance.share = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }
        // 长期缓存
        if (INSTANCE.SINGLETON.instance.longShare == null) {
            INSTANCE.SINGLETON.instance.longShare = context.getSharedPreferences(PREF_NAME_LONG, Context.MODE_PRIVATE);
        }
    }

    private RememberMe() {

    }

    public String getJigou() {
        return share.getString(KEY_JIGOU, "");
    }

    /**
     * Empty string when no username is stored; getJigou and getPasswd default the same way.
     */
    public String getUsername() {
        return share.getString(KEY_USERNAME, "");
    }

    public String getPasswd() {
        return share.getString(KEY_PASSWORD, "");
    }

    /**
     * Accepts any object Gson can serialize; a null argument is ignored and leaves the stored info
     * as it was.
     */
    public <T> void seUserInfo(T userInfo) {
        if (userInfo == null) {
            return;
        }
        // Editor.apply exists only from API 9, so older devices fall back to the synchronous
        // commit; every write in this class repeats this branch.
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_USERINFO, new Gson().toJson(userInfo)).commit();
        } else {
            share.edit().putString(KEY_USERINFO, new Gson().toJson(userInfo)).apply();
        }
        // New user info invalidates any earlier device binding, so the bound flag drops to false.
        resetDevBindUser();
    }

    public <T> T getUserInfo(TypeToken<T> userInfo) {
        if (userInfo == null) {
            return null;
        }
        try {
            // Parsing errors, such as stored JSON that doesn't fit the requested type, are caught
            // and give null.
            T userI = new Gson().fromJson(share.getString(KEY_USERINFO, ""), userInfo.getType());
            return userI;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void seJigou(String jigou) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_JIGOU, jigou).commit();
        } else {
            share.edit().putString(KEY_JIGOU, jigou).apply();
        }
        resetDevBindUser();
    }

    /**
     * time must be non-null; it is stored as epoch milliseconds from getTime.
     */
    public void setUpdateTime(Date time) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putLong(KEY_UPDATETIME, time.getTime()).commit();
        } else {
            share.edit().putLong(KEY_UPDATETIME, time.getTime()).apply();
        }
    }

    public Long getUpdateTime() {
        // Returns -1 when no time was ever stored.
        return share.getLong(KEY_UPDATETIME, -1);
    }

    public void removeUpdateTime() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().remove(KEY_UPDATETIME).commit();
        } else {
            share.edit().remove(KEY_UPDATETIME).apply();
        }
    }

    // 记录上一次的机构主题
    public void setLastTheme(String themeName) {
        if (Build.VERSION.SDK_INT < 9) {
            // Written to the long-lived file so the theme survives destroyRecord.
            longShare.edit().putString(KEY_APP_THEME, themeName).commit();
        } else {
            longShare.edit().putString(KEY_APP_THEME, themeName).apply();
        }
    }

    public String getLastTheme() {
        // Below API 21 the stored theme is ignored and BLUE is always returned; BLUE is also the
        // default when nothing is stored.
        if (Build.VERSION.SDK_INT < 21) {
            return "BLUE";
        }
        return longShare.getString(KEY_APP_THEME, "BLUE");
    }

    // 记忆上一次添加人员关联对象
    public void setLastTimeDelivertarget(String deliverTarget) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_LASTTIME_DELIVERTARGET, deliverTarget).commit();
        } else {
            share.edit().putString(KEY_LASTTIME_DELIVERTARGET, deliverTarget).apply();
        }
    }

    public String getLastTimeDelivertarget() {
        // Defaults to null, unlike most string getters here, which default to an empty string.
        return share.getString(KEY_LASTTIME_DELIVERTARGET, null);
    }

    // 保存图片
    public void setInstitutionPicCachUrl(String instPic) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_INSTITUTION_PIC, instPic).commit();
        } else {
            share.edit().putString(KEY_INSTITUTION_PIC, instPic).apply();
        }
    }

    public String getInstitutionPicCachUrl() {
        return share.getString(KEY_INSTITUTION_PIC, "");
    }

    // 保存更新时间
    public void setInstitutionPicCachtime(String instTime) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_INSTITUTION_CACHTIME, instTime).commit();
        } else {
            share.edit().putString(KEY_INSTITUTION_CACHTIME, instTime).apply();
        }
    }

    public String getInstitutionPicCachtime() {
        return share.getString(KEY_INSTITUTION_CACHTIME, "");
    }

    public void setUsername(String name) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_USERNAME, name).commit();
        } else {
            share.edit().putString(KEY_USERNAME, name).apply();
        }
        resetDevBindUser();
    }

    public void setPasswd(String passwd) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putString(KEY_PASSWORD, passwd).commit();
        } else {
            share.edit().putString(KEY_PASSWORD, passwd).apply();
        }
    }

    public boolean isRememberMe() {
        // True if either the username or the password is non-blank; isRememerPwd checks the
        // password alone.
        return !StringUtils.isBlank(getUsername()) || !StringUtils.isBlank(getPasswd());
    }

    public void destroyRecord() {
        if (Build.VERSION.SDK_INT < 9) {
            // Wipes the whole main file, so flags like first login and first launch read as true
            // again; the long-lived theme is kept.
            share.edit().clear().commit();
        } else {
            share.edit().clear().apply();
        }
    }

    /**
     * 获取是否第一次登录
     *
     * @return
     */
    public boolean isFirstLogin() {
        // Defaults to true, so a fresh or cleared store counts as a first login.
        return share.getBoolean(FIRSTLOGIN, true);
    }

    /**
     * 设置首次登录标识
     *
     * @param firstLogin
     */
    public void setIsFirstLogin(boolean firstLogin) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(FIRSTLOGIN, firstLogin).commit();
        } else {
            share.edit().putBoolean(FIRSTLOGIN, firstLogin).apply();
        }
    }

    public void forget() {
        // Removes only the username and password, and only when at least one of them is non-blank.
        if (isRememberMe()) {
            if (Build.VERSION.SDK_INT < 9) {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).commit();
            } else {
                share.edit().remove(KEY_USERNAME).remove(KEY_PASSWORD).apply();
            }
        }
    }

    /**
     * Stores false, after which isFirstLaunch returns false until the main file is cleared.
     */
    public void firstLaunched() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, false).commit();
        } else {
            share.edit().putBoolean(KEY_USER_IS_FIRST_LAUCHER, false).apply();
        }
    }


    public boolean isDevInfoNotSubmited() {
        // Reads as not submitted until devInfoSubmited has stored true.
        return !share.getBoolean(KEY_DEVINFO_SUMITTED, false);
    }

    public void devInfoSubmited() {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_SUMITTED, true).apply();
        }
    }

    public boolean isFirstLaunch() {
        return share.getBoolean(KEY_USER_IS_FIRST_LAUCHER, true);
    }


    public boolean isRememerPwd() {
        return !StringUtils.isBlank(getPasswd());
    }

    public boolean isAutoLogin() {
        // Off unless setIsAutoLogin has stored true.
        return share.getBoolean(KEY_AUTO_LOGIN_FLAG, false);
    }

    public void setIsAutoLogin(boolean isAutoLogin) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, isAutoLogin).commit();
        } else {
            share.edit().putBoolean(KEY_AUTO_LOGIN_FLAG, isAutoLogin).apply();
        }
    }

    public boolean addListener(Listener listener) {
        // Listener bookkeeping and dispatch are delegated to the one ListenerContext this instance
        // holds.
        return listenerContext.attach(listener);
    }

    public boolean removeListener(Listener listener) {
        return listenerContext.detach(listener);
    }

    public void dispatchEvent(Event event) {
        listenerContext.dispatch(event);
    }


    private void resetDevBindUser() {
        // Called by the username, jigou and user info setters after they write.
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).commit();
        } else {
            share.edit().putBoolean(KEY_DEVINFO_BINDED, false).apply();
        }
    }

    public void setBigPicKey(long time) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putLong(KEY_BIG_PIC_KEY, time).commit();
        } else {
            share.edit().putLong(KEY_BIG_PIC_KEY, time).apply();
        }
    }

    public long getBigPicKey() {
        // Defaults to 0 when never set; setMidPicKey and getMidPicKey follow the same pattern with
        // their own key.
        return share.getLong(KEY_BIG_PIC_KEY, 0);
    }

    public void setMidPicKey(long time) {

        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putLong(KEY_MID_PIC_KEY, time).commit();
        } else {
            share.edit().putLong(KEY_MID_PIC_KEY, time).apply();
        }
    }

    public long getMidPicKey() {
        return share.getLong(KEY_MID_PIC_KEY, 0);
    }

    public void setBufGetAllDeptUser(Boolean isBuffer) {
        // isBuffer must be non-null, because the Boolean is unboxed for putBoolean.
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(BUF_GETALLDEPTUSER_KEY, isBuffer).commit();
        } else {
            share.edit().putBoolean(BUF_GETALLDEPTUSER_KEY, isBuffer).apply();
        }
    }

    public boolean getBufGetAllDeptUser() {
        // Defaults to true until set; the job-user flag below behaves the same way.
        return share.getBoolean(BUF_GETALLDEPTUSER_KEY, true);
    }

    public void setBufGetAllJobUser(Boolean isBuffer) {
        if (Build.VERSION.SDK_INT < 9) {
            share.edit().putBoolean(BUF_GETALLJOBSER_KEY, isBuffer).commit();
        } else {
            share.edit().putBoolean(BUF_GETALLJOBSER_KEY, isBuffer).apply();
        }
    }

    public boolean getBufGetAllJobUser() {
        return share.getBoolean(BUF_GETALLJOBSER_KEY, true);
    }
}
