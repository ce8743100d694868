/*
 * Lazily builds one shared OkHttp client for the app. A singleton holder is created on the first
 * get(), and the client on the first getOkhttp(), both with double-checked locking on the class.
 * Every request passes through an interceptor that adds a cache header and app and device headers
 * (version, brand, model, OS release, screen size, network type). When someone is signed in and
 * has a contact, it also adds that contact as userAccount. Responses are cached on disk under the
 * app cache directory, up to 10 MB.
 */
package com.quanodex.platform.work.network;

import com.prileria.android.net.NetworkHelper;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.utils.AppHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

public class OkHttpHelper {
    private OkHttpClient okHttpClient;

    public static OkHttpHelper get() {
        if (okhttpHelper == null) {
            synchronized (OkHttpHelper.class) {
                // The second check stops two threads that both saw null from creating two helpers.
                if (okhttpHelper == null) {
                    okhttpHelper = new OkHttpHelper();
                }
            }
        }
        return okhttpHelper;
    }

    private static OkHttpHelper okhttpHelper;

    private OkHttpHelper() {

    }

    public OkHttpClient  getOkhttp(){
        if (okHttpClient == null) {
            synchronized (OkHttpHelper.class) {
                // Same double check, so concurrent first calls build only one client.
                if (okHttpClient == null) {
                    initOkhttp();
                }
            }
        }
        return okHttpClient;
    }

    private void initOkhttp() {
        final Interceptor interceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // max-age=14400 is 4 hours. The header goes on the outgoing request.
                Request.Builder builder = chain.request().newBuilder().addHeader("Cache-Control", "public, max-age=14400")
                        .addHeader("appType", "ANDROID")
                        .addHeader("versionNo", JoyeEnvironment.Instance.getVersionName())
                        .addHeader("deviceMode", android.os.Build.BRAND)
                        .addHeader("phoneModel", android.os.Build.MODEL)
                        .addHeader("deviceSysVersion", android.os.Build.VERSION.RELEASE+"")
                        .addHeader("deviceResolution", JoyeEnvironment.Instance.getScreenHeight()+"*"+ JoyeEnvironment.Instance.getScreenWidth())
                        .addHeader("connetType", NetworkHelper.get().getCurrentNetworkType());
                // userAccount is sent only when an authentication exists and the contact is
                // non-empty.
                IAuthentication authentication = SecurityContextHolder.getContext().getAuthentication();
                if (authentication != null) {
                    if (!StringUtils.isEmpty(AppHelper.getIUser().getContact())) {
                        builder.addHeader("userAccount", AppHelper.getIUser().getContact());
                    }
                }
                return chain.proceed(builder.build());
            }
        };
        // Despite the file-like name, Cache uses this path as its directory.
        File httpCacheDirectory = new File(ManagerApplication.getContext().getCacheDir().getPath(),"manager_cache.json");
        // 10 * 1024 * 1024 = 10,485,760 bytes of cache.
        Cache cache = new Cache(httpCacheDirectory, 10 * 1024 * 1024);
        // The header interceptor is added before the logger, so logged requests include those
        // headers. BODY level logs full bodies, in debuggable builds only. Connect and read timeouts are 30 s each.
        boolean debuggable = (ManagerApplication.getContext().getApplicationInfo().flags & android.content.pm.ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        okHttpClient = new OkHttpClient.Builder().addInterceptor(interceptor).addInterceptor(new HttpLoggingInterceptor().setLevel(debuggable ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE)).connectTimeout(30000, TimeUnit.MILLISECONDS).readTimeout(30000, TimeUnit.MILLISECONDS).cache(cache).build();
    }

}
