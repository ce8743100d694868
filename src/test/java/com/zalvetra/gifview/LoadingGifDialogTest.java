package com.zalvetra.gifview;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import rx.Observable;
import rx.subjects.PublishSubject;

/** L1: a request that shows progress shows the animated loading GIF until the answer comes. */
@RunWith(RobolectricTestRunner.class)
public class LoadingGifDialogTest {

    @Test
    public void requestShowsAnimatedGifUntilAnswered() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final PublishSubject<String> answer = PublishSubject.create();
        final String[] received = new String[1];
        NetWorkRequestDelegate.getInstance().excuteRequest(activity, new ObserverImplFlower<String>() {
            @Override
            public void onNext(String s) {
                received[0] = s;
            }
        }, new IRetrofitCallServer<String>() {
            @Override
            public Observable<String> onCallServer() {
                return answer;
            }
        });

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressGifDialog);
        assertTrue(dialog.isShowing());
        final GifView gifView = (GifView) dialog.findViewById(R.id.o_gifview);
        assertTrue(idleUntil(() -> gifView.getDrawable() instanceof AnimationDrawable));

        // loading01: four 150 ms frames, the blue quarter turning clockwise from the top left
        AnimationDrawable animation = (AnimationDrawable) gifView.getDrawable();
        assertEquals(4, animation.getNumberOfFrames());
        int[][] blueAt = {{4, 4}, {28, 4}, {28, 28}, {4, 28}};
        for (int i = 0; i < 4; i++) {
            assertEquals(150, animation.getDuration(i));
            Bitmap frame = ((BitmapDrawable) animation.getFrame(i)).getBitmap();
            assertEquals(32, frame.getWidth());
            assertEquals(0xFF3F8EF5, frame.getPixel(blueAt[i][0], blueAt[i][1]));
            assertEquals(0xFFE0E0E0, frame.getPixel(blueAt[(i + 2) % 4][0], blueAt[(i + 2) % 4][1]));
        }
        assertTrue(animation.isRunning());

        answer.onNext("done");
        answer.onCompleted();
        assertTrue(idleUntil(() -> "done".equals(received[0]) && !dialog.isShowing()));
        assertFalse(dialog.isShowing());
    }
}
