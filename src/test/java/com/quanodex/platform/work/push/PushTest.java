package com.quanodex.platform.work.push;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendStub;

/** P1: the push device is bound to the user after login; each notification opens its page or tab. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String BIND = "/eduboss/MobileInterface/updateChannelInfoForMobileUser.do";
    private static final String WEB = EmptyWebViewActivity.class.getName();
    private static final String MAIN = MainActivity.class.getName();

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The manager is a process-wide singleton: start each test as a fresh process would. */
    private static void freshPushManager() throws Exception {
        Field f = AliPushManager.class.getDeclaredField("aliPushManager");
        f.setAccessible(true);
        f.set(null, null);
    }

    @Test
    public void registrationBindsTheDeviceOnceTheMainScreenOpensAfterLogin() throws Exception {
        freshPushManager();
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH")
                + ",\"" + BIND + "\":{\"resultCode\":0}}");
        // after the privacy consent (WelcomeLauncherFragment.initSDKPrivacy)
        AliPushManager.getIns().registerCloudChannel(app());
        login("13800000000", "123456");
        idleUntil(() -> false, 200);
        assertEquals(0, backend.count(BIND));

        Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(idleUntil(() -> backend.count(BIND) == 1));
        idleUntil(() -> false, 200);
        assertEquals(1, backend.count(BIND));
        BackendStub.Request req = backend.last(BIND);
        assertEquals("tk-1", req.param("token"));
        assertEquals("2001", req.param("id"));
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), req.param("platFormUserId"));
        assertEquals("ALIYUN", req.param("channelType"));
    }

    @Test
    public void eachTappedNotificationOpensItsPage() {
        startBackend("{\"" + LOGIN + "\":" + userJson("APP_WORKBENCH").replace("\"menuList\":[",
                "\"menuList\":[{\"id\":\"studentCommentApp\",\"authority\":\"student-comment.html\"},") + "}");
        login("13800000000", "123456");
        String u = "\"systemEventMessagePushUserRelId\":\"u1\"";
        String h = "home-page.html", q = "&from=appPush&systemEventMessagePushUserRelId=u1#/";
        String[][] rows = {
                // extras of the push, activity, page, url parameters
                {"'PHONECALL','phoneCallUserType':'student','phone':'139','studentId':'s1'", WEB, "student-manager.html", "&from=appPush#/detailForCall/s1/139"},
                {"'PHONECALL','phoneCallUserType':'customer','phone':'139','customerId':'c1'", WEB, "/home-page.html", "&from=appPush#/customerDetailForCall/c1/139"},
                {"'PRODUCT_PROMOTION','promotionApprovalRecordId':'r1'," + u, MAIN, "discounts-approve.html", "&from=appPush&promotionCategoryValue=PRODUCT_PROMOTION&systemEventMessagePushUserRelId=u1#/workRemindDetail/r1"},
                {"'CONTRACT_PROMOTION','promotionApprovalRecordId':'r1'," + u, MAIN, "discounts-approve.html", "&promotionCategoryValue=CONTRACT_PROMOTION&from=appPush&systemEventMessagePushUserRelId=u1#/workRemindDetail/r1"},
                {"'STUDENT_COMMENT_REPLY','studentId':'s1','studentCommentManageId':'m1'", MAIN, "student-comment.html", "&from=appPush&studentId=s1#/evaluationDetail/m1/s1/m1"},
                {"'STUDENT_LEAVE_URGENT','studentLeaveId':'l1','studentLeaveUrl':'student-leave.html'," + u, WEB, "student-leave.html", "&from=appPush&studentLeaveId=l1&systemEventMessagePushUserRelId=u1#/studentLeaveDetail/l1"},
                {"'ANNOUNCEMENT_NOTICE','recordId':'n1'," + u, WEB, h, q + "AnnouncementMessageDetail/n1"},
                {"'CUSTOMER_ADD','customerId':'c1'," + u, WEB, h, q + "customerInfoDetail/c1"},
                {"'CUSTOMER_NOT_FOLLOW_UP_AGAIN','customerId':'c1'," + u, WEB, h, q + "customerManager"},
                {"'ATTEND_CLASS','subCategory':'contract_product_expire_push'", WEB, h, "&from=appPush#/MessageList/attend_class"},
                {"'ATTEND_CLASS','courseType':'ONE_ON_ONE_COURSE','startDate':'2024-05-01','endDate':'2024-05-07'," + u, WEB, h, "&from=appPush&systemEventMessagePushUserRelId=u1&courseType=ONE_ON_ONE_COURSE&startDate=2024-05-01&endDate=2024-05-07#/teacherSchedule"},
                {"'CONTRACT_PAID','contractId':'k1'," + u, WEB, h, q + "contractDetail/k1"},
                {"'CLASS_SCHEDULE_NOTICE','studentId':'s1'," + u, WEB, h, q + "detail/s1"},
                {"'STUDENT_ADJUST_COURSE','studentAdjustCourseId':'a1'", WEB, h, "#/studentAdjustCourseDetail/a1"},
                {"'DATA_EVERY_DAY'", WEB, h, "#/MessageList/data_every_day"},
                {"'STUDENT_BOOK','bookId':'b1'," + u, WEB, h, q + "mini-class-course-book/b1"},
                {"'STUDENT_DELAY','approvalId':'d1'," + u, WEB, h, q + "course-delay-manager/d1"},
        };
        AliPushMessageReceiver receiver = new AliPushMessageReceiver();
        for (String[] row : rows) {
            receiver.onNotificationClickedWithNoAction(app(), "t", "s", ("{'customerKey':" + row[0] + "}").replace('\'', '"'));
            Intent started = next();
            assertEquals(row[0], row[1], started.getComponent().getClassName());
            assertEquals(row[0], row[2], started.getStringExtra("key_webview_loadurl"));
            assertEquals(row[0], row[3], started.getStringExtra("extra_webview_extral_urlparams"));
        }

        // METRIC: the main screen on its page 1
        receiver.onNotificationClickedWithNoAction(app(), "t", "s", "{\"customerKey\":\"METRIC\"}");
        Intent metric = next();
        assertEquals(MAIN, metric.getComponent().getClassName());
        assertEquals(1, metric.getIntExtra("extra_key_viewpager_index", 0));

        // the main screen opened by an approval push goes on to the approval page
        receiver.onNotificationClickedWithNoAction(app(), "t", "s",
                "{\"customerKey\":\"PRODUCT_PROMOTION\",\"promotionApprovalRecordId\":\"r1\"}");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, next()).setup();
        Intent web = next();
        while (web != null && !WEB.equals(web.getComponent().getClassName())) {
            web = next();
        }
        main.destroy();
        assertEquals("discounts-approve.html", web.getStringExtra("key_webview_loadurl"));
        assertTrue(web.getStringExtra("extra_webview_extral_urlparams").endsWith("#/workRemindDetail/r1"));
    }

    @Test
    public void arrivingNotificationsActOnceAndRepeatsAreDropped() {
        List<Object> approvals = new ArrayList<>();
        XBEventBuss.ReceiveApprovalPush.toObserverable("PushTest").subscribe(approvals::add);
        AliPushMessageReceiver receiver = new AliPushMessageReceiver();
        long t = System.currentTimeMillis();
        Map<String, String> push = new HashMap<>();
        push.put("customerKey", "PRODUCT_PROMOTION");
        for (long time : new long[]{t, t, t - 1, t + 1}) {
            push.put("pushTime", String.valueOf(time));
            receiver.onNotification(app(), "t", "s", push);
        }
        XBEventBuss.ReceiveApprovalPush.removeObserverable("PushTest");
        assertEquals(2, approvals.size());

        // an incoming call of an unknown customer opens the new-customer page with the number
        Map<String, String> call = new HashMap<>();
        call.put("customerKey", "PHONECALL");
        call.put("phoneCallUserType", "customer");
        call.put("phone", "139");
        receiver.onNotification(app(), "t", "s", call);
        Intent started = next();
        assertEquals(WEB, started.getComponent().getClassName());
        assertEquals("&from=appPush&phoneNumber=139#/customerAddModifyInfo", started.getStringExtra("extra_webview_extral_urlparams"));
        assertNull(next());
    }
}
