package com.quanodex.platform.work.webview;

import static com.quanodex.platform.work.AppTestSupport.app;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;

import java.lang.reflect.Method;

/**
 * Stands in for an H5 page's script: calls the bridge object "android" that the screen registered on its
 * WebView, and reads the javascript: call the native side answered with.
 */
final class H5Bridge {
    private H5Bridge() {
    }

    static EmptyWebViewActivity open(String page, String extra) {
        Intent intent = new Intent(app(), EmptyWebViewActivity.class)
                .putExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_LOAD_URL, page)
                .putExtra(EmptyWebViewActivity.EXTRA_WEBVIEW_EXTRAL_URLPARAMS, extra);
        return Robolectric.buildActivity(EmptyWebViewActivity.class, intent).setup().get();
    }

    static WebView web(Activity activity) {
        return (WebView) activity.findViewById(R.id.webview);
    }

    static Object call(WebView webView, String name, Object... args) {
        Object bridge = shadowOf(webView).getJavascriptInterface("android");
        for (Method m : bridge.getClass().getDeclaredMethods()) {
            if (m.getName().equals(name) && m.getParameterTypes().length == args.length) {
                try {
                    m.setAccessible(true);
                    return m.invoke(bridge, args);
                } catch (Exception e) {
                    throw new AssertionError(name, e);
                }
            }
        }
        throw new AssertionError("no bridge method " + name);
    }

    static String lastJs(WebView webView) {
        return shadowOf(webView).getLastLoadedUrl();
    }

    /** The argument of the last javascript:function(json) call, when it called that function. */
    static JsonObject lastCallback(WebView webView, String function) {
        String js = lastJs(webView);
        String prefix = "javascript:" + function + "(";
        if (js == null || !js.startsWith(prefix)) {
            return null;
        }
        return JsonParser.parseString(js.substring(prefix.length(), js.length() - 1)).getAsJsonObject();
    }

    /** The permissions the bridge's calls ask for, as the user would grant them. */
    static void grantAll() {
        shadowOf((Application) app()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ACCEPT_HANDOVER,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
        // "allow access to all files", which the app asks for on Android 11 and later
        ShadowEnvironment.addExternalDir("emulated");
        shadowOf((AppOpsManager) app().getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app().getApplicationInfo().uid, app().getPackageName(), AppOpsManager.MODE_ALLOWED);
    }
}
