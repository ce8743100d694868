package com.quanodex.platform.work.frg;

import static com.quanodex.platform.work.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class FrameDebugTest {
    @Test
    public void debug() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        System.out.println("TYPENAME " + cm.getActiveNetworkInfo().getTypeName());
        NetworkInfo ni = new NetworkInfo(ConnectivityManager.TYPE_WIFI, 0, "WIFI", "");
        ni.setDetailedState(NetworkInfo.DetailedState.CONNECTED, null, null);
        shadowOf(cm).setActiveNetworkInfo(ni);
        System.out.println("TYPENAME2 " + cm.getActiveNetworkInfo().getTypeName() + " " + cm.getActiveNetworkInfo().isConnected());
    }
}
