package com.quanodex.ecdemo;

import static com.quanodex.platform.work.AppTestSupport.*;

import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.platform.work.security.AuthenticationUser;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import backend.BackendStub;

@RunWith(RobolectricTestRunner.class)
public class TmpDebugTest {
    @Test
    public void t() {
        BackendStub b = startBackend("{\"/eduboss/MobileInterface/staffPhoneLogin.do\":" + CommunicationTest.imUser("0") + "}");
        final StringBuilder err = new StringBuilder();
        com.quanodex.platform.work.network.ManagerApi.getIns().staffPhoneLogin("13800000000", "secret1").subscribe(u -> err.append("OK " + u.getName()), e -> { err.append("ERR " + e); e.printStackTrace(System.out); });
        System.out.println("DBG direct=" + err);
        AuthenticateManager.get().authenticate(new AuthenticationUser("13800000000", "secret1"), app());
        idleUntil(() -> SecurityContextHolder.getContext().isAuthenticated());
        System.out.println("DBG requests=" + b.requests().size() + " url=" + b.url());
        for (BackendStub.Request r : b.requests()) System.out.println("DBG " + r.path + "?" + r.query);
        System.out.println("DBG auth=" + SecurityContextHolder.getContext().isAuthenticated());
    }
}
