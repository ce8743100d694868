package com.quanodex.platform.work;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.BackendStub;

/**
 * Not a test: the program's start under Robolectric. Starts the backend stand-in with stubs/backend/sample-data.json,
 * points the app at it, launches the manifest's launcher activity, then starts each activity the app asks for, idling
 * the main looper between, and prints each screen's views (ids and texts). The consent dialog of the first launch is
 * printed and answered "agree", as its user would.
 */
public class RunApp {
    public static void main(String[] args) {
        Result r = new JUnitCore().run(Launch.class);
        r.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(r.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Launch {
        @Test
        public void launch() throws Exception {
            BackendStub backend = AppTestSupport.startBackend(new File("stubs/backend/sample-data.json"));
            System.out.println("backend stand-in: " + backend.url());
            String pkg = RuntimeEnvironment.getApplication().getPackageName();
            Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
            Dialog answered = null;
            // each screen, then the next activity the app starts; ends when none is started for 8 s
            while (intent != null) {
                Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
                idle(1000);
                System.out.println("\n=== " + cls.getName());
                dump(activity.getWindow().getDecorView(), "");
                intent = null;
                for (long end = System.currentTimeMillis() + 8000; intent == null && System.currentTimeMillis() < end; ) {
                    idle(50);
                    Dialog dialog = ShadowDialog.getLatestDialog();
                    if (dialog != null && dialog != answered && dialog.isShowing() && dialog.findViewById(R.id.tv_agree) != null) {
                        System.out.println("--- dialog " + dialog.getClass().getName());
                        dump(dialog.getWindow().getDecorView(), "");
                        answered = dialog;
                        dialog.findViewById(R.id.tv_agree).performClick();
                    }
                    intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
            System.out.println("\nrequests to the backend stand-in: " + backend.requests());
            backend.stop();
        }

        static void idle(long millis) throws InterruptedException {
            for (long t = 0; t < millis; t += 25) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
                Thread.sleep(25);
            }
        }

        static void dump(View v, String indent) {
            if (v.getVisibility() == View.GONE) {
                return;
            }
            String id = "";
            if (v.getId() != View.NO_ID) {
                try {
                    id = " #" + v.getResources().getResourceEntryName(v.getId());
                } catch (RuntimeException e) {
                    id = " #" + v.getId();
                }
            }
            String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
            System.out.println(indent + v.getClass().getSimpleName() + id + text);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    dump(((ViewGroup) v).getChildAt(i), indent + "  ");
                }
            }
        }
    }
}
