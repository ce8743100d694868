package com.quanodex.platform.work.frg.subsecribermanager;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.LOGIN;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.OK;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.awaitNext;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.data;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.find;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.launch;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.requests;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.rowOf;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.shows;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.subsecribermanager.SubscriberMultiActivityVu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.BackendStub;

/** Jobs R1-R6: the customer module in its host MultiSuperActivity, as the app builds that intent. */
@RunWith(RobolectricTestRunner.class)
public class CustomerJobsTest {
    static final String LIST = "/eduboss/MobileInterface/getCustomerListForMobile.do";
    static final String KEYWORD = "/eduboss/MobileInterface/getCustomerListByKeyword.do";
    static final String LOCATE = "/eduboss/MobileInterface/positionCustomerLocation.do";
    static final String DICT = "/eduboss/MobileInterface/getDataDict.do";
    static final String TAGS = "/eduboss/app/CustomerListAppController/getTags.do";
    static final String CUSTOMER = "/eduboss/MobileInterface/getCustomerById.do";
    static final String RECORDS = "/eduboss/app/CustomerFollowupAppController/page.do";
    static final String CUSTOMER_TAGS = "/eduboss/app/CustomerListAppController/getCustomerTags.do";
    static final String SAVE_TAGS = "/eduboss/app/CustomerListAppController/saveCustomerTags.do";
    static final String OPTIONS = "/eduboss/MobileInterface/getSelectOption.do";
    static final String OPTIONS_NO_NULL = "/eduboss/MobileInterface/getSelectOptionWidthOutNullVal.do";
    static final String SAVE_RECORD = "/eduboss/app/CustomerFollowupAppController/add.do";
    static final String STS = "/eduboss/MobileInterface/getAppFileStsAuth.do";
    static final String STRATEGY = "/eduboss/app/phoneCallController/checkPhoneCallStrategy.do";
    static final String CALL_RECORD = "/eduboss/MobileInterface/saveLocalPhoneCallRecord.do";
    static final String TARGETS = "/eduboss/MobileInterface/getFollowUpTargetConsultorForQuerySelection.do";
    static final String CONFIG = "/eduboss/MobileInterface/getSystemConfigList.do";
    static final String FIELDS = "/eduboss/MobileInterface/getCustomFieldList.do";
    static final String DUPLICATES = "/eduboss/app/CustomerListAppController/getCustomerListByNameAndContact.do";
    static final String ADD = "/eduboss/app/CustomerAppController/add.do";
    static final String SAVE = "/eduboss/app/CustomerAppController/saveNewCustomer.do";
    static final String EDIT_INFO = "/eduboss/MobileInterface/editCustomer.do";
    static final String C1 = "{\"id\":\"cus1\",\"name\":\"王女士\",\"contact\":\"13900000000\",\"dealStatus\":\"FOLLOWING\",\"dealStatusName\":\"跟进中\","
            + "\"blCampusName\":\"示例校区\",\"cusTypeName\":\"地推\",\"cusOrgName\":\"线下\",\"pointialStudentName\":\"王小明\","
            + "\"pointialStudentSchoolName\":\"一中\",\"pointialStudentGradeDictName\":\"初一\",\"address\":\"人民路1号\"}";
    static final String C2 = "{\"id\":\"cus2\",\"name\":\"赵先生\",\"contact\":\"13600000000\",\"dealStatusName\":\"新客户\"}";

    BackendStub backend;

    @Before
    public void setUp() {
        backend = startBackend(data(LOGIN, user(new String[]{"customerManagerApp"}, "cusFollowRecordApp", "cusDetailApp",
                        "cusNewContractApp", "cusFollowUpApp", "cusEditInfoApp", "cusContactApp", "saveCustomerApp"),
                LIST, "{\"rows\":[" + C1 + "," + C2 + "]}",
                KEYWORD, "[" + C1 + "]",
                LOCATE, "{\"resultCode\":0,\"data\":{\"exist\":true,\"pageNo\":0}}",
                DICT, "[{\"id\":\"r1\",\"name\":\"地推\"},{\"id\":\"r2\",\"name\":\"转介绍\"}]",
                TAGS, "{\"resultCode\":0,\"data\":[{\"id\":1,\"name\":\"意向\",\"columnName\":\"tag1\",\"multiple\":0,\"options\":\"高意向,低意向\"}]}",
                CUSTOMER, C1,
                RECORDS, "{\"rows\":[{\"id\":\"f1\",\"remark\":\"上次电话沟通\",\"createUserName\":\"张老师\",\"createTime\":\"2024-03-01 10:00\",\"followTypeName\":\"电话\"}]}",
                CUSTOMER_TAGS, "{\"resultCode\":0,\"data\":{\"tagList\":[\"高意向\"]}}",
                SAVE_TAGS, OK,
                OPTIONS, "{\"followType\":{\"CALL\":\"电话\",\"VISIT\":\"上门\"}}",
                OPTIONS_NO_NULL, "{\"followType\":{\"o1\":\"线下\",\"o2\":\"线上\"}}",
                SAVE_RECORD, OK,
                STS, "{\"resultCode\":0,\"data\":{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"b\","
                        + "\"objectKeys\":[\"follow/a.jpg\",\"follow/b.jpg\"]}}",
                STRATEGY, OK,
                CALL_RECORD, "{\"resultCode\":0,\"data\":\"rec1\"}",
                TARGETS, "{\"data\":[{\"userId\":\"1001\",\"name\":\"张老师\"}]}",
                CONFIG, "[{\"value\":\"1\"}]",
                FIELDS, "{\"data\":[]}",
                DUPLICATES, "{\"resultCode\":0,\"data\":{\"customers\":[" + C2 + "],\"isPermission\":\"0\"}}",
                ADD, OK, SAVE, OK, EDIT_INFO, OK));
        login("13800000000", "pw");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The customer module's host, as WorkSpaceFragment and AddSubSecriberFragment build its intent. */
    static Activity openCustomers() {
        Intent intent = new Intent(AppTestSupport.app(), MultiSuperActivity.class)
                .putExtra("extra_vu_classname", SubscriberMultiActivityVu.class.getName());
        Activity a = launch(intent);
        assertTrue(idleUntil(() -> shows(a, "王女士")));
        return a;
    }

    /** A customer's detail with its follow-ups, opened from its list row. */
    static Activity openDetail(Activity list) {
        View row = rowOf(list, "王女士");
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        Intent detail = awaitNext();
        assertEquals(SubSecriberNotosFragment.class.getName(), detail.getStringExtra("cls"));
        assertEquals("cus2", detail.getStringExtra("customer_id"));
        Activity d = launch(detail);
        assertTrue(idleUntil(() -> shows(d, "上次电话沟通")));
        return d;
    }

    static View rowTitled(View root, String title) {
        return (View) find(root, title).getParent();
    }

    @Test
    public void r6_basicInfoEdited() {
        CustomerEntity c = new Gson().fromJson(C1, CustomerEntity.class);
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class)
                .putExtra("cls", SubSecriberInfoFragment.class.getName()).putExtra("key_subsecriber_details", c);
        Activity info = launch(intent);
        assertTrue(idleUntil(() -> find(info, "王女士") != null));
        type(rowTitled(info.getWindow().getDecorView(), "客户姓名"), "王女士3");
        info.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(EDIT_INFO) == 1));
        assertEquals("cus1", backend.last(EDIT_INFO).param("id"));
        assertEquals("王女士3", backend.last(EDIT_INFO).param("name"));
        assertEquals("保存成功!!", ShadowToast.getTextOfLatestToast());
        assertTrue(idleUntil(info::isFinishing));
    }

    static void type(View row, String text) {
        EditText value = row.findViewById(R.id.menu_item_value);
        value.requestFocus();
        value.setText(text);
    }

    /** A select row: its list dialog, then the item at this position (after the "请选择" row). */
    static void pick(View row, int position) {
        row.performClick();
        assertTrue(idleUntil(() -> {
            Dialog dlg = ShadowDialog.getLatestDialog();
            ListView lv = dlg == null ? null : dlg.findViewById(R.id.lv_information);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > position + 1;
        }));
        ListView lv = ShadowDialog.getLatestDialog().findViewById(R.id.lv_information);
        lv.performItemClick(null, position + 1, position + 1);
    }

    static String picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        }
        return f.getAbsolutePath();
    }
}
