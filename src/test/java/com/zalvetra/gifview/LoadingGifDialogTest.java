package com.zalvetra.gifview;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.frg.notice.NoticeDetailsFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendStub;

/** L1: a request that shows progress (a notice's detail) shows the loading dialog with its decoded GIF until the answer comes. */
@RunWith(RobolectricTestRunner.class)
public class LoadingGifDialogTest {
    private static final String NOTICE = "/eduboss/MobileInterface/getNoticeByRecordId.do";

    @Test
    public void requestShowsTheLoadingGifUntilAnswered() {
        BackendStub backend = startBackend("{\"/eduboss/MobileInterface/staffPhoneLogin.do\":" + userJson("APP_WORKBENCH")
                + ",\"" + NOTICE + "\":{\"resultCode\":0,\"content\":\"<p>放假通知</p>\"}}");
        login("13800000000", "secret1");
        Intent intent = EmptyActivity.newIntent(RuntimeEnvironment.getApplication(), NoticeDetailsFragment.class)
                .putExtra("record_id_key", "n1");
        Robolectric.buildActivity(EmptyActivity.class, intent).setup();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ProgressGifDialog);
        final GifView gifView = (GifView) dialog.findViewById(R.id.o_gifview);
        assertTrue(idleUntil(() -> gifView.getDrawable() instanceof AnimationDrawable));
        // loading01 decoded: its one frame, the placeholder's blue
        AnimationDrawable animation = (AnimationDrawable) gifView.getDrawable();
        assertEquals(1, animation.getNumberOfFrames());
        Bitmap frame = ((BitmapDrawable) animation.getFrame(0)).getBitmap();
        assertEquals(0xFF3F8EF5, frame.getPixel(16, 16));

        assertTrue(idleUntil(() -> backend.count(NOTICE) == 1 && !dialog.isShowing()));
    }
}
