package com.quanodex.platform.work.webview;

import static com.quanodex.platform.work.AppTestSupport.app;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.webkit.WebView;

import java.lang.reflect.Method;

/**
 * Stands in for an H5 page's script: calls the bridge object "android" that the screen registered on its
 * WebView, and reads the javascript: call the native side answered with.
 */
final class H5Bridge {
    private H5Bridge() {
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

    /** The permissions the bridge's calls ask for, as the user would grant them. */
    static void grantAll() {
        shadowOf((Application) app()).grantPermissions(
                Manifest.permission.CALL_PHONE, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CALL_LOG,
                Manifest.permission.WRITE_CALL_LOG, Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_PHONE_NUMBERS,
                Manifest.permission.ANSWER_PHONE_CALLS, Manifest.permission.PROCESS_OUTGOING_CALLS, Manifest.permission.ACCEPT_HANDOVER,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO);
    }
}
