package com.quanodex.platform.work;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.security.AuthenticateManagerProvider;
import com.quanodex.platform.work.security.AuthenticationUser;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.H5DownloadStatus;
import com.quanodex.platform.work.utils.SpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import backend.BackendStub;

/**
 * Shared test support: the backend stand-in, the app pointed at it, a logged-in user, bounded idling.
 */
public final class AppTestSupport {
    private static BackendStub backend;

    private AppTestSupport() {
    }

    /** Starts the backend stand-in with this data (path to answer, see BACKEND.md) and points the app at it. */
    public static BackendStub startBackend(String dataJson) {
        stopBackend();
        backend = BackendStub.start(dataJson);
        useBackend(backend.url());
        return backend;
    }

    public static BackendStub startBackend(File dataFile) {
        stopBackend();
        backend = BackendStub.start(dataFile);
        useBackend(backend.url());
        return backend;
    }

    private static void stopBackend() {
        if (backend != null) {
            backend.stop();
            backend = null;
        }
    }

    /**
     * The setting of the login screen's environment switch (SpUtil "environment" = "sat", host in
     * "custom_environment"), then the app's own init of that environment, which the app runs once at
     * start (ManagerApplicationLike.onCreate, before a test body). Also drops what an earlier test in
     * this JVM left: the API client on the old host, the logged-in user or a login still running, the H5
     * bundle state, the remembered login.
     */
    public static void useBackend(String url) {
        SpUtil.put("environment", "sat");
        // with the "/" the H5 pages append their page names to
        SpUtil.put("custom_environment", url + "/");
        Constants.initNetWork(Constants.IpServerce.SAT);
        Constants.imSDK = Constants.IMSDK.UAT;
        ManagerApi.release();
        H5DownloadStatus.reset();
        // RememberMe keeps the preferences of the first Application of this JVM: bind it to this test's
        ReflectionHelpers.setField(RememberMe.get(), "share", null);
        ReflectionHelpers.setField(RememberMe.get(), "longShare", null);
        RememberMe.onCreate(app());
        ReflectionHelpers.setStaticField(AuthenticateManagerProvider.class, "isAuthenticating", false);
        if (SecurityContextHolder.getContext().isAuthenticated()) {
            AuthenticateManager.get().unAuthenticate(app());
        }
        // a device's network has a type name (sent as header connetType); Robolectric's default one has none
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(wifi);
    }

    /** The answer of staffPhoneLogin.do for a user whose menu has these ids (the tabs and modules the user may open). */
    public static String userJson(String... menuIds) {
        StringBuilder menu = new StringBuilder();
        for (String id : menuIds) {
            menu.append(menu.length() == 0 ? "" : ",").append("{\"id\":\"").append(id).append("\",\"rurl\":\"\",\"authority\":\"\",\"rtag\":\"\"}");
        }
        return "{\"token\":\"tk-1\",\"userId\":\"1001\",\"mobileUserId\":\"2001\",\"contact\":\"13800000000\",\"name\":\"张老师\","
                + "\"institutionId\":\"3001\",\"institutionStr\":\"3001\",\"institutionName\":\"示例校区\",\"institutionStyle\":\"BLUE\","
                + "\"menuList\":[" + menu + "]}";
    }

    /**
     * Logs in through the app's AuthenticateManager against the stand-in (its staffPhoneLogin.do answer) and
     * stores what the login screen stores afterwards: consent, account, password, auto-login.
     */
    public static ManagerUser login(String phone, String password) {
        AuthenticateManager.get().authenticate(new AuthenticationUser(phone, password), app());
        if (!idleUntil(() -> SecurityContextHolder.getContext().isAuthenticated())) {
            throw new AssertionError("login against the backend stand-in failed");
        }
        SpUtil.put("agree_privacy_policy", true);
        SpUtil.put("privacy_policy_check_value", true);
        RememberMe.get().seJigou(AppHelper.getIUser().getInstitutionStr());
        RememberMe.get().setUsername(phone);
        RememberMe.get().setPasswd(password);
        RememberMe.get().setIsAutoLogin(true);
        return AppHelper.getIUser();
    }

    /** Idles the main looper while the app's io threads answer, until the condition holds or about 5 s passed. */
    public static boolean idleUntil(BooleanSupplier condition) {
        return idleUntil(condition, 5000);
    }

    /** The same with another bound, e.g. for the splash's countdown of a few seconds. */
    public static boolean idleUntil(BooleanSupplier condition, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Writes a small JPEG where the camera app was asked to put its picture, through the Uri that it got. */
    public static void shoot(Intent camera) throws IOException {
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Android 7 and later refuse a file Uri in an intent, so the camera gets a content Uri
        assertEquals(ContentResolver.SCHEME_CONTENT, out.getScheme());
        try (OutputStream stream = app().getContentResolver().openOutputStream(out)) {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "jpg", stream);
        }
    }
}
