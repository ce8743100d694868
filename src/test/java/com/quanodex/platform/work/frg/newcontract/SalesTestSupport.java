package com.quanodex.platform.work.frg.newcontract;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.ac.EmptyActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** What the contract, order and customer tests share: stand-in data, opening screens, finding shown texts. */
public final class SalesTestSupport {
    public static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    public static final String OK = "{\"resultCode\":0,\"success\":true,\"resultMessage\":\"成功\"}";

    private SalesTestSupport() {
    }

    /** The stand-in's data: path, answer, path, answer, ... */
    public static String data(String... pathAnswer) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pathAnswer.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(pathAnswer[i]).append("\":").append(pathAnswer[i + 1]);
        }
        return sb.append('}').toString();
    }

    /** Starts the activity of an intent the app built, as the system would. */
    public static Activity launch(Intent intent) {
        Class<? extends Activity> cls = intent.getComponent() == null ? EmptyActivity.class : classOf(intent);
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> classOf(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The next activity the app started (null if none). */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next started activity and returns its intent. */
    public static Intent awaitNext() {
        final Intent[] found = new Intent[1];
        AppTestSupport.idleUntil(() -> (found[0] = next()) != null);
        if (found[0] == null) {
            throw new AssertionError("no activity was started");
        }
        return found[0];
    }

    public static List<BackendStub.Request> requests(BackendStub backend, String path) {
        List<BackendStub.Request> out = new ArrayList<>();
        for (BackendStub.Request r : backend.requests()) {
            if (r.path.equals(path)) {
                out.add(r);
            }
        }
        return out;
    }

    /** The newest shown dialog of this class that is still showing (progress dialogs come and go in between). */
    @SuppressWarnings("unchecked")
    public static <T extends android.app.Dialog> T dialog(Class<T> cls) {
        List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (cls.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return (T) shown.get(i);
            }
        }
        return null;
    }

    /** Lays lists out so that their rows exist, then looks for a view showing exactly this text. */
    public static View find(View root, String text) {
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) {
            return root;
        }
        if (root instanceof ListView) {
            ListView list = (ListView) root;
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View v = find(group.getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    public static View find(Activity a, String text) {
        return find(a.getWindow().getDecorView(), text);
    }

    public static boolean shows(Activity a, String text) {
        return find(a, text) != null;
    }

    /** The list row (child of a ListView) that shows this text. */
    public static View rowOf(Activity a, String text) {
        return rowOf(a.getWindow().getDecorView(), text);
    }

    private static View rowOf(View root, String text) {
        if (root instanceof ListView) {
            find(root, text);
            ListView list = (ListView) root;
            for (int i = 0; i < list.getChildCount(); i++) {
                if (find(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
        } else if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View row = rowOf(group.getChildAt(i), text);
                if (row != null) {
                    return row;
                }
            }
        }
        return null;
    }
}
