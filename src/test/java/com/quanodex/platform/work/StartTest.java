package com.quanodex.platform.work;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.prileria.android.security.SecurityContextHolder;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.ac.ResetPassWordActivity;
import com.quanodex.platform.work.ac.WelcomeActivity;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.dialog.AgreementPrivacyDialog;
import com.quanodex.platform.work.widget.ResetPassWordDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import backend.BackendStub;

/** S1 splash and consent, S2 login, S3 password reset. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private static final String H5 = "/eduboss/app/CommonController/h5version.do";
    private static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    private static final String NEED_CODE = "/eduboss/app/AppLoginController/isNeedLoginVerifyCode.do";
    private static final String SEND_CODE = "/eduboss/app/AppLoginController/sendUserVerifyCode.do";
    private static final String CHECK_CODE = "/eduboss/app/AppLoginController/checkUserVerifyCode.do";
    private static final String IN_USE = "/eduboss/MobileInterface/checkPhoneInUse.do";
    private static final String SEND_SIMPLE = "/eduboss/MobileInterface/sendSimpleVerifyCode.do";
    private static final String CHECK_PHONE = "/eduboss/MobileInterface/checkPhoneVerifyCode.do";
    private static final String ACCOUNTS = "/eduboss/MobileInterface/getUserSimpleInfoByContact.do";
    private static final String RESET = "/eduboss/MobileInterface/resetPassword.do";
    private static final String OK = "{\"resultCode\":0,\"success\":true}";

    private static String data(String... pathAnswer) {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < pathAnswer.length; i += 2) {
            sb.append(i == 0 ? "" : ",").append('"').append(pathAnswer[i]).append("\":").append(pathAnswer[i + 1]);
        }
        return sb.append('}').toString();
    }

    private static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
    }

    private static String nextName() {
        return next().getComponent().getClassName();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void firstLaunchShowsConsentAndAgreeingLeadsToLoginAfterTheH5Check() {
        BackendStub backend = startBackend(data(H5, "{\"resultCode\":0,\"data\":{\"versionNumber\":\"0\",\"versionFileUrl\":\"\"}}"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementPrivacyDialog && dialog.isShowing());
        assertTrue(((TextView) dialog.findViewById(R.id.tv_content_text)).getText().toString().contains("《隐私政策》"));

        dialog.findViewById(R.id.tv_agree).performClick();
        assertTrue(idleUntil(() -> next() != null, 10000));
        assertEquals(LoginActivity.class.getName(), nextName());
        assertEquals(1, backend.count(H5));
        assertTrue(SpUtil.get("agree_privacy_policy", false));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void decliningTheConsentEndsTheProcess() {
        startBackend("{}");
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        final Dialog dialog = ShadowDialog.getLatestDialog();
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            SecurityException exit = assertThrows(SecurityException.class, () -> dialog.findViewById(R.id.tv_cancel).performClick());
            assertEquals("exit 0", exit.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        assertFalse(dialog.isShowing());
        assertFalse(SpUtil.get("agree_privacy_policy", false));
    }

    @Test
    public void storedAutoLoginLogsInAgainstTheBackendAndOpensMain() {
        BackendStub backend = startBackend(data(LOGIN, userJson("APP_WORKBENCH")));
        SpUtil.put("agree_privacy_policy", true);
        RememberMe.get().setUsername("13800000000");
        RememberMe.get().setPasswd("secret1");
        RememberMe.get().setIsAutoLogin(true);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(idleUntil(() -> next() != null, 10000));
        assertEquals(MainActivity.class.getName(), nextName());
        assertEquals("13800000000", backend.last(LOGIN).param("contact"));
        assertEquals("secret1", backend.last(LOGIN).param("passwordMd5"));
        assertTrue(SecurityContextHolder.getContext().isAuthenticated());
    }

    @Test
    public void failedH5VersionCheckStillLeavesTheSplash() {
        startBackend(data(H5, "{\"$status\":500,\"$body\":{\"resultCode\":\"1\",\"resultMessage\":\"服务异常\"}}"));
        SpUtil.put("agree_privacy_policy", true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.buildActivity(WelcomeActivity.class).setup();
        assertTrue(idleUntil(() -> next() != null, 10000));
        assertEquals(LoginActivity.class.getName(), nextName());
    }

    @Test
    public void phoneAndPasswordLoginReachesMainAndIsRemembered() {
        BackendStub backend = startBackend(data(NEED_CODE, "{\"resultCode\":0,\"data\":\"false\"}", LOGIN, userJson("APP_WORKBENCH")));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_account, "13800000000");
        type(a, R.id.et_password, "secret1");
        ((CheckBox) a.findViewById(R.id.check_box)).setChecked(true);
        a.findViewById(R.id.email_sign_in_button).performClick();

        assertTrue(idleUntil(() -> next() != null));
        assertEquals(MainActivity.class.getName(), nextName());
        assertEquals("secret1", backend.last(NEED_CODE).param("password"));
        assertEquals("13800000000", backend.last(LOGIN).param("contact"));
        assertEquals("13800000000", RememberMe.get().getUsername());
        assertEquals("secret1", RememberMe.get().getPasswd());
        assertTrue(RememberMe.get().isAutoLogin());
        assertEquals("3001", RememberMe.get().getJigou());
        assertEquals("tk-1", RememberMe.get().getUserInfo(new TypeToken<ManagerUser>() {
        }).getToken());
        assertTrue(SpUtil.get("privacy_policy_check_value", false));
        assertTrue(a.isFinishing());
    }

    @Test
    public void userMarkedByTheServerLogsInWithAnSmsCode() {
        BackendStub backend = startBackend(data(NEED_CODE, "{\"resultCode\":0,\"data\":\"true\"}", SEND_CODE, OK, CHECK_CODE, OK,
                LOGIN, userJson("APP_WORKBENCH")));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.et_account, "13800000000");
        type(a, R.id.et_password, "secret1");
        ((CheckBox) a.findViewById(R.id.check_box)).setChecked(true);
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(idleUntil(() -> a.findViewById(R.id.fl_code).getVisibility() == View.VISIBLE));
        assertEquals("重要用户，需要短信验证", toast());
        assertEquals(0, backend.count(LOGIN));

        a.findViewById(R.id.tv_get_code).performClick();
        TextView getCode = a.findViewById(R.id.tv_get_code);
        assertTrue(idleUntil(() -> getCode.getText().toString().endsWith("重新获取")));
        assertFalse(getCode.isEnabled());
        assertEquals("13800000000", backend.last(SEND_CODE).param("account"));

        type(a, R.id.et_code, "123456");
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(idleUntil(() -> next() != null));
        assertEquals(MainActivity.class.getName(), nextName());
        assertEquals("123456", backend.last(CHECK_CODE).param("verifyCode"));
    }

    @Test
    public void emptyFieldsAndFailedLoginShowTheirMessages() {
        BackendStub backend = startBackend(data(NEED_CODE, "{\"resultCode\":0,\"data\":\"false\"}",
                LOGIN, "{\"$status\":500,\"$body\":{\"resultCode\":\"1\",\"resultMessage\":\"账号或密码错误\"}}"));
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        View login = a.findViewById(R.id.email_sign_in_button);
        login.performClick();
        assertEquals(a.getString(R.string.error_field_required), ((EditText) a.findViewById(R.id.et_account)).getError().toString());
        assertEquals("请先勾选\"用户服务协议和用户隐私政策\"", toast());

        ((CheckBox) a.findViewById(R.id.check_box)).setChecked(true);
        type(a, R.id.et_account, "13800000000");
        login.performClick();
        assertEquals(a.getString(R.string.error_invalid_password), ((EditText) a.findViewById(R.id.et_password)).getError().toString());

        type(a, R.id.et_password, "wrong12");
        login.performClick();
        assertTrue(idleUntil(() -> "账号或密码错误".equals(toast())));
        assertEquals(1, backend.count(NEED_CODE));
        assertEquals(View.VISIBLE, a.findViewById(R.id.login_form).getVisibility());
        assertNull(next());
    }

    @Test
    public void resetPasswordOfTheOnlyAccount() {
        BackendStub backend = startBackend(data(IN_USE, OK, SEND_SIMPLE, OK, CHECK_PHONE, OK, RESET, OK,
                ACCOUNTS, "{\"resultCode\":0,\"data\":[{\"userId\":1001,\"userName\":\"张老师\",\"institutionName\":\"示例校区\"}]}"));
        ResetPassWordActivity a = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
        TextView send = a.findViewById(R.id.sendButton);
        assertFalse(send.isEnabled());
        type(a, R.id.email, "13800000000");
        assertTrue(send.isEnabled());
        send.performClick();
        assertTrue(idleUntil(() -> a.getString(R.string.identify_code_send).equals(toast())));
        assertEquals("13800000000", backend.last(SEND_SIMPLE).param("phoneNumber"));
        assertFalse(send.isEnabled());

        type(a, R.id.password, "8888");
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("8888", backend.last(CHECK_PHONE).param("verifyCode"));
        assertEquals("1001", backend.last(RESET).param("userId"));
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertEquals(a.getString(R.string.new_password_send), toast());
    }

    @Test
    public void resetPasswordChoosingOneOfSeveralAccounts() {
        BackendStub backend = startBackend(data(CHECK_PHONE, OK, RESET, OK, ACCOUNTS, "{\"resultCode\":0,\"data\":["
                + "{\"userId\":1001,\"userName\":\"张老师\",\"institutionName\":\"东校区\"},"
                + "{\"userId\":1002,\"userName\":\"张老师\",\"institutionName\":\"西校区\"}]}"));
        ResetPassWordActivity a = Robolectric.buildActivity(ResetPassWordActivity.class).setup().get();
        type(a, R.id.email, "13800000000");
        type(a, R.id.password, "8888");
        a.findViewById(R.id.email_sign_in_button).performClick();
        assertTrue(idleUntil(() -> resetDialog() != null));
        ResetPassWordDialog dialog = resetDialog();
        ListView list = dialog.findViewById(R.id.listView1);
        shadowOf(list).populateItems();
        assertEquals(2, list.getCount());
        assertEquals("西校区-张老师", ((TextView) list.getChildAt(1).findViewById(R.id.menu_item_txt)).getText().toString());
        View submit = dialog.findViewById(R.id.submit);
        assertFalse(submit.isEnabled());

        shadowOf(list).performItemClick(1);
        assertTrue(submit.isEnabled());
        submit.performClick();
        assertTrue(idleUntil(a::isFinishing));
        assertEquals("1002", backend.last(RESET).param("userId"));
    }

    private static ResetPassWordDialog resetDialog() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d instanceof ResetPassWordDialog && d.isShowing()) {
                return (ResetPassWordDialog) d;
            }
        }
        return null;
    }
}
