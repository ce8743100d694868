package com.quanodex.platform.work.frg.usercenter;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.vu.AppUpdateDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** U1 user centre, U2 settings, U3 password, U4 notify settings, U5 work diary. */
@RunWith(RobolectricTestRunner.class)
public class MineTest {
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String ORGS = "/eduboss/app/OrganizationAppMicroController/listManageOrganization.do";
    private static final String SWITCH = "/eduboss/app/OrganizationAppMicroController/switchManageOrganization.do";
    private static final String AVATAR = "/eduboss/MobileInterface/saveHeaderImgFile.do";
    private static final String PASSWORD = "/eduboss/MobileInterface/updatePersonalUserPassword.do";
    private static final String DIARIES = "/eduboss/MobileInterface/getSummaryLogList.do";


    private static String user(String campus) {
        return "{\"token\":\"tk-1\",\"userId\":\"1001\",\"mobileUserId\":\"2001\",\"account\":\"zhang\",\"contact\":\"13800000000\","
                + "\"name\":\"张老师\",\"sex\":\"1\",\"roleName\":\"校区主任\",\"institutionId\":\"3001\",\"institutionStr\":\"3001\","
                + "\"institutionName\":\"示例校区\",\"currentManagedOrgName\":\"" + campus + "\","
                + "\"menuList\":[{\"id\":\"APP_MINE\",\"rurl\":\"\",\"authority\":\"\",\"rtag\":\"\"}]}";
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void layout(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 4000);
    }

    /** The row (a view holding a TextView with this text) under root. */
    private static View row(View root, String title) {
        if (root instanceof TextView && title.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = row(((ViewGroup) root).getChildAt(i), title);
                if (found != null) {
                    return found == ((ViewGroup) root).getChildAt(i) && found instanceof TextView ? root : found;
                }
            }
        }
        return null;
    }

    private static String value(View row) {
        return ((TextView) row.findViewById(R.id.menu_item_value)).getText().toString();
    }

    private static Fragment mineTab(MainActivity a) {
        a.switchPage(1);
        layout(a.getWindow().getDecorView());
        Fragment mine = a.getCurrFragment();
        assertTrue(mine instanceof UserCenterFragment);
        return mine;
    }

    @Test
    public void userCentreShowsTheProfileAndSwitchingCampusLogsInAgainAndReturnsToTheFirstTab() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":{\"$seq\":[" + user("示例校区") + "," + user("第二校区") + "]},\""
                + ORGS + "\":{\"resultCode\":0,\"data\":[{\"id\":\"o1\",\"name\":\"示例校区\",\"orgType\":\"CAMPUS\",\"currentManaged\":true},"
                + "{\"id\":\"o2\",\"name\":\"第二校区\",\"orgType\":\"CAMPUS\",\"currentManaged\":false}]},\""
                + SWITCH + "\":{\"resultCode\":0}}");
        login("13800000000", "secret1");
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(a.getWindow().getDecorView());
        View mine = mineTab(a).getView();
        assertTrue(row(mine, "张老师") != null);
        assertEquals("13800000000", value(row(mine, "手机")));
        assertEquals("校区主任", value(row(mine, "职位")));
        assertEquals("示例校区", value(row(mine, "校区")));

        row(mine, "校区").performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && row(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "第二校区") != null || relayoutDialog()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("示例校区", ((TextView) dialog.findViewById(R.id.tv_cur_manager)).getText().toString());
        row(dialog.getWindow().getDecorView(), "第二校区").performClick();
        assertTrue(idleUntil(() -> backend.count(LOGIN) == 2 && "第二校区".equals(value(row(mine, "校区")))));
        assertEquals("o2", backend.last(SWITCH).param("organizationId"));
        assertEquals("secret1", backend.last(LOGIN).param("passwordMd5"));
        assertFalse(dialog.isShowing());
        assertEquals(0, ((androidx.viewpager.widget.ViewPager) a.findViewById(R.id.vp_main)).getCurrentItem());
    }

    private static boolean relayoutDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        if (d != null) {
            layout(d.getWindow().getDecorView());
        }
        return false;
    }

    @Test
    public void avatarPickedFromTheGalleryIsUploaded() throws Exception {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user("示例校区") + ",\"" + AVATAR + "\":null}");
        login("13800000000", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(a.getWindow().getDecorView());
        View mine = mineTab(a).getView();
        row(mine, "张老师").performClick();
        Dialog choose = ShadowDialog.getLatestDialog();
        choose.findViewById(R.id.dialog_use_photo).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, picker.intent.getAction());

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(idleUntil(() -> backend.count(AVATAR) == 1 && "上传图片成功".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("tk-1", backend.last(AVATAR).param("token"));
        assertTrue(backend.last(AVATAR).body.contains("name=\"image1\""));
        assertTrue(backend.last(AVATAR).body.contains("1001"));
    }

    @Test
    public void scannedCodeOfTheSameInstitutionOpensItsPageAndOneOfAnotherIsRefused() {
        startBackend("{\"" + LOGIN + "\":" + user("示例校区") + "}");
        login("13800000000", "secret1");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        layout(a.getWindow().getDecorView());
        View mine = mineTab(a).getView();

        row(mine, "扫一扫").performClick();
        ShadowActivity.IntentForResult scan = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(com.quanodex.platform.work.vu.ScanActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "{\"institutionId\":\"3001\",\"productType\":\"ONE_ON_ONE_COURSE\",\"courseId\":\"c9\",\"studentId\":\"s7\"}"));
        Intent page = next();
        assertEquals(EmptyWebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("home-page.html", page.getStringExtra("key_webview_loadurl"));
        assertEquals("&entrance=rqCode&courseId=c9&studentId=s7#/groupMember/c9", page.getStringExtra("extra_webview_extral_urlparams"));

        row(mine, "扫一扫").performClick();
        scan = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT",
                "{\"institutionId\":\"4004\",\"productType\":\"SMALL_CLASS\",\"courseId\":\"c9\"}"));
        for (Intent started = next(); started != null; started = next()) {
            assertFalse(EmptyWebViewActivity.class.getName().equals(started.getComponent().getClassName()));
        }
        assertEquals("二维码有误，请确认是否是您校区的二维码。", ShadowToast.getTextOfLatestToast());

        row(mine, "扫一扫").performClick();
        scan = shadowOf(a).getNextStartedActivityForResult();
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "hello"));
        assertEquals("二维码有误!", ShadowToast.getTextOfLatestToast());
    }

    private static Activity open(Class<? extends Fragment> cls) {
        Activity a = Robolectric.buildActivity(EmptyActivity.class,
                EmptyActivity.newIntent(RuntimeEnvironment.getApplication(), cls)).setup().get();
        layout(a.getWindow().getDecorView());
        return a;
    }

    @Test
    public void settingsShowAboutCheckForUpdatesAndLogOut() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user("示例校区") + ",\"/apiv2/app/check\":{\"code\":0,"
                + "\"data\":{\"buildVersion\":\"9.1.0\",\"buildUpdateDescription\":\"修复问题\",\"downloadURL\":\"https://example.test/app.apk\"}}}");
        login("13800000000", "secret1");
        Activity settings = open(SettingFragment.class);

        row(settings.getWindow().getDecorView(), "关于").performClick();
        Activity about = Robolectric.buildActivity(EmptyActivity.class, next()).setup().get();
        assertTrue(((TextView) about.findViewById(R.id.versionName)).getText().toString().endsWith(" V1.0.0"));

        row(settings.getWindow().getDecorView(), "检查更新").performClick();
        assertTrue(idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AppUpdateDialog));
        assertEquals("发现新版本 V9.1.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.titleTV)).getText().toString());
        assertEquals(1, backend.count("/apiv2/app/check"));

        settings.findViewById(R.id.logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.submit).performClick();
        Intent login = next();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(settings.isFinishing());
        assertFalse(RememberMe.get().isAutoLogin());
    }

    @Test
    public void passwordIsCheckedAgainstTheStoredOneAndChanged() {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user("示例校区") + ",\"" + PASSWORD + "\":{\"success\":true,\"businessCode\":0}}");
        login("13800000000", "secret1");
        Activity a = open(RevisePassWordFragment.class);
        EditText current = a.findViewById(R.id.current_follow_type);
        EditText fresh = a.findViewById(R.id.current_follow_type_icon);
        EditText again = a.findViewById(R.id.current_follow_type_text);
        TextView text = null;

        current.setText("wrong1");
        fresh.setText("newpass1");
        again.setText("newpass1");
        a.findViewById(R.id.tv_email_sign_in).performClick();
        text = ShadowDialog.getLatestDialog().findViewById(R.id.text);
        assertEquals("当前密码错误", text.getText().toString());

        current.setText("secret1");
        again.setText("newpass2");
        a.findViewById(R.id.tv_email_sign_in).performClick();
        assertEquals("两次输入的新密码不一致", text.getText().toString());
        assertEquals(0, backend.count(PASSWORD));

        again.setText("newpass1");
        a.findViewById(R.id.tv_email_sign_in).performClick();
        assertTrue(idleUntil(() -> backend.count(PASSWORD) == 1 && "newpass1".equals(RememberMe.get().getPasswd())));
        assertEquals("secret1", backend.last(PASSWORD).param("oldPassWord"));
        assertEquals("newpass1", backend.last(PASSWORD).param("newPassWord"));
        assertEquals("密码修改成功", text.getText().toString());
    }

    @Test
    public void notifySettingsOpenFromTheSettingsAndTheSwitchShowsTheDetailRow() {
        startBackend("{\"" + LOGIN + "\":" + user("示例校区") + "}");
        login("13800000000", "secret1");
        Activity settings = open(SettingFragment.class);
        row(settings.getWindow().getDecorView(), "提醒").performClick();
        Intent notify = next();
        assertEquals(NotifyManagerFragment.class.getName(), notify.getStringExtra("cls"));
        Activity a = Robolectric.buildActivity(EmptyActivity.class, notify).setup().get();
        assertEquals("提醒", ((TextView) a.findViewById(R.id.ctb_title_label)).getText().toString());
        ((Switch) a.findViewById(R.id.reportSwitcher)).setChecked(true);
        assertEquals("已开启", ((TextView) a.findViewById(R.id.swticherStatus)).getText().toString());
        a.findViewById(R.id.notify_setting).performClick();
        assertEquals(NotifySettingFragment.class.getName(), next().getStringExtra("cls"));
        ((Switch) a.findViewById(R.id.reportSwitcher)).setChecked(false);
        assertEquals(View.GONE, a.findViewById(R.id.notify_setting).getVisibility());
    }

    @Test
    public void workDiaryListsEntriesAddsOneAndModifiesTodaysEntry() {
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + user("示例校区") + ",\"" + DIARIES + "\":{\"datas\":["
                + "{\"id\":\"d2\",\"content\":\"今天家访两位学员\",\"modifyTime\":\"" + today + " 09:30:00\"},"
                + "{\"id\":\"d1\",\"content\":\"整理课表\",\"modifyTime\":\"2024-03-01 18:00:00\"}]},"
                + "\"/eduboss/MobileInterface/saveSummaryLog.do\":{\"success\":true},\"/eduboss/MobileInterface/modifySummaryLog.do\":{\"success\":true}}");
        login("13800000000", "secret1");
        Activity list = open(WorkDiaryFragment.class);
        assertTrue(idleUntil(() -> {
            layout(list.getWindow().getDecorView());
            return row(list.getWindow().getDecorView(), "整理课表") != null;
        }));
        assertEquals("0", backend.last(DIARIES).param("pageNo"));

        list.findViewById(R.id.ctb_btn_func).performClick();
        Intent add = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("new", add.getStringExtra("type"));
        Activity adding = Robolectric.buildActivity(EmptyActivity.class, add).setup().get();
        // an empty diary is refused and nothing is sent
        adding.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("日志内容不能为空", ShadowToast.getTextOfLatestToast());
        idleUntil(() -> false, 200);
        assertEquals(0, backend.count("/eduboss/MobileInterface/saveSummaryLog.do"));
        ((EditText) adding.findViewById(R.id.add_diary_content)).setText("准备家长会");
        adding.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(adding::isFinishing));
        assertEquals("准备家长会", backend.last("/eduboss/MobileInterface/saveSummaryLog.do").param("content"));

        // only today's entry can be edited; the list has the pull-to-refresh header at position 0
        View todays = row(list.getWindow().getDecorView(), "今天家访两位学员");
        android.widget.ListView listView = (android.widget.ListView) todays.getParent();
        listView.performItemClick(todays, listView.getPositionForView(todays), 0);
        Intent modify = shadowOf(list).getNextStartedActivityForResult().intent;
        assertEquals("d2", modify.getStringExtra("id"));
        Activity modifying = Robolectric.buildActivity(EmptyActivity.class, modify).setup().get();
        ((EditText) modifying.findViewById(R.id.add_diary_content)).setText("今天家访三位学员");
        modifying.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(modifying::isFinishing));
        assertEquals("d2", backend.last("/eduboss/MobileInterface/modifySummaryLog.do").param("id"));
        assertEquals("今天家访三位学员", backend.last("/eduboss/MobileInterface/modifySummaryLog.do").param("content"));

        View old = row(list.getWindow().getDecorView(), "整理课表");
        listView.performItemClick(old, listView.getPositionForView(old), 0);
        assertNull(shadowOf(list).getNextStartedActivityForResult());
        assertEquals("只有今天的日志才可以编辑哦。", ShadowToast.getTextOfLatestToast());
    }
}
