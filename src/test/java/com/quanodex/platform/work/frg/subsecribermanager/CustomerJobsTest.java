package com.quanodex.platform.work.frg.subsecribermanager;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.LOGIN;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.OK;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.awaitNext;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.data;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.find;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.launch;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.requests;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.rowOf;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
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
import com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.frg.newcontract.SalesTestSupport;
import com.quanodex.platform.work.widget.XBListDialog;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.subsecribermanager.SubscriberMultiActivityVu;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import backend.BackendStub;

/** Jobs R1-R6: the customer module in its host MultiSuperActivity, as the app builds that intent. The user's menu ids are its permissions. */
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
            + "\"blCampusName\":\"示例校区\",\"cusType\":\"r1\",\"cusTypeName\":\"地推\",\"cusOrg\":\"o1\",\"cusOrgName\":\"线下\",\"pointialStudentName\":\"王小明\","
            + "\"pointialStudentSchoolName\":\"一中\",\"pointialStudentGradeDictName\":\"初一\",\"address\":\"人民路1号\"}";
    static final String C2 = "{\"id\":\"cus2\",\"name\":\"赵先生\",\"contact\":\"13600000000\",\"dealStatusName\":\"新客户\"}";

    BackendStub backend;

    @Before
    public void setUp() {
        backend = startBackend(data(LOGIN, userJson("customerManagerApp", "cusFollowRecordApp", "cusDetailApp",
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
                STS, "{\"resultCode\":0,\"data\":{\"accessKeyId\":\"k\",\"accessKeySecret\":\"s\",\"securityToken\":\"t\",\"bucketName\":\"bkt\","
                        + "\"objectKeys\":[\"follow/k1\",\"follow/k2\"]}}",
                "/bkt/follow/k1.jpg", "{}", "/bkt/follow/k2.jpg", "{}",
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
    public void r1_customersInThreeTabs_filterDrawer_andLocateTheLastCustomer() {
        Activity a = openCustomers();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(3, tabs.getTabCount());
        assertEquals("已签约", String.valueOf(tabs.getTabAt(2).getText()));
        assertEquals("", backend.last(LIST).param("dealStatus"));
        assertEquals("2001", backend.last(LIST).param("mobileUserId"));
        View row = rowOf(a, "王女士");
        assertEquals("当前跟进：示例校区", ((TextView) row.findViewById(R.id.BlCampusName)).getText().toString());
        assertEquals("跟进中", ((TextView) row.findViewById(R.id.dealStatusName)).getText().toString());

        // filter drawer: follow status "待跟进", resource type "转介绍", then confirm
        a.findViewById(R.id.saixuan).performClick();
        View menu = ((SlidingMenuView) a.findViewById(R.id.slidingmenuview)).getChildAt(1);
        GridView types = menu.findViewById(R.id.gv_2);
        assertTrue(idleUntil(() -> types.getAdapter() != null && types.getAdapter().getCount() == 3));
        assertEquals("RES_TYPE", backend.last(DICT).param("category"));
        ((GridView) menu.findViewById(R.id.gv_1)).performItemClick(null, 2, 2);
        types.performItemClick(null, 2, 2);
        int before = requests(backend, LIST).size();
        menu.findViewById(R.id.btn_confirm).performClick();
        assertTrue(idleUntil(() -> requests(backend, LIST).size() > before));
        assertEquals("STAY_FOLLOW", backend.last(LIST).param("dealStatus"));
        assertEquals("r2", backend.last(LIST).param("cusType"));

        // locate the customer followed last, under the filter saved with it
        SubsecriberParams saved = new SubsecriberParams("FOLLOWING");
        SpUtil.put("save_customer_id", "cus2");
        SpUtil.put("SAVE_CUSTOMER_FILTRATE", new Gson().toJson(saved));
        a.findViewById(R.id.tv_location_customer).performClick();
        assertTrue(idleUntil(() -> backend.count(LOCATE) == 1));
        assertEquals("cus2", backend.last(LOCATE).param("customerId"));
        assertTrue(idleUntil(() -> "FOLLOWING".equals(backend.last(LIST).param("dealStatus"))));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());
    }

    @Test
    public void r2_searchByKeyword_opensTheFoundCustomer() {
        Activity a = openCustomers();
        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = awaitNext();
        assertEquals(SubSecriberSearchFragment.class.getName(), searchIntent.getStringExtra("cls"));
        Activity search = launch(searchIntent);
        StudentsJobsTest.search(search, search.findViewById(R.id.search_edit), "王");
        assertTrue(idleUntil(() -> shows(search, "王女士")));
        assertEquals("王", backend.last(KEYWORD).param("keyword"));
        View row = rowOf(search, "王女士");
        ListView lv = (ListView) row.getParent();
        lv.performItemClick(row, lv.getPositionForView(row), 0);
        assertTrue(search.isFinishing());

        shadowOf(a).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent detail = awaitNext();
        assertEquals(SubSecriberNotosFragment.class.getName(), detail.getStringExtra("cls"));
        assertEquals("cus1", detail.getStringExtra("key_subsecriber_id"));
    }

    @Test
    public void r3_detailWithFollowUps_aFollowUpWithTextVoiceAndTwoPictures_andACall() throws IOException {
        Activity d = openDetail(openCustomers());
        assertTrue(shows(d, "人民路1号"));
        assertTrue(idleUntil(() -> shows(d, "高意向")));
        assertEquals("cus1", backend.last(RECORDS).param("customerId"));

        // a voice note: press and release the record button
        View mic = d.findViewById(R.id.iv_start_voice);
        long t = SystemClock.uptimeMillis();
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        mic.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 0, 0, 0));
        idleUntil(() -> false, 300);

        // two pictures from the picker
        d.findViewById(R.id.iv_select_image).performClick();
        Intent picker = awaitNext();
        ArrayList<String> pictures = new ArrayList<>();
        pictures.add(picture("a.jpg"));
        pictures.add(picture("b.jpg"));
        shadowOf(d).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("selected_result", pictures));

        ((EditText) d.findViewById(R.id.et_edit_content)).setText("约了周六试听");
        d.findViewById(R.id.edit_submit).performClick();
        // the pictures go up through UploadPictureService, started as the system would start it
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("multi", upload.getStringExtra("key_upload_type"));
        assertEquals(pictures, upload.getStringArrayListExtra("key_picture_data"));
        org.robolectric.Robolectric.buildService(com.quanodex.platform.work.uploadHandler.UploadPictureService.class, upload).create().startCommand(0, 1);
        assertTrue(idleUntil(() -> backend.count(SAVE_RECORD) == 1, 10000));
        BackendStub.Request saved = backend.last(SAVE_RECORD);
        assertTrue(saved.body.contains("约了周六试听"));
        assertTrue(saved.body.contains("name=\"customerId\"") && saved.body.contains("cus1"));
        assertTrue(saved.body.contains("name=\"followType\""));
        assertTrue(saved.body.contains("follow/k1.jpg") && saved.body.contains("follow/k2.jpg"));
        assertEquals("PUT", backend.last("/bkt/follow/k2.jpg").method);
        assertTrue(saved.body.contains("name=\"voiceFile\""));
        assertTrue(saved.body.contains("RIFF"));

        // a call to the customer's only number
        d.findViewById(R.id.iv_call_phone).performClick();
        assertTrue(idleUntil(() -> backend.count(CALL_RECORD) == 1));
        assertEquals("13900000000", backend.last(CALL_RECORD).param("phone"));
        Intent call = awaitNext();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:13900000000"), call.getData());
    }

    @Test
    public void r4_addACustomer_theConflictDialog_thenEditOne() {
        Activity a = openCustomers();
        a.findViewById(R.id.ctb_btn_func).performClick();
        Intent addIntent = awaitNext();
        assertTrue(addIntent.getBooleanExtra("extral_addoredit", false));
        Activity add = launch(addIntent);
        assertTrue(idleUntil(() -> backend.count(FIELDS) == 1));
        assertEquals("CUSTOMER_RESIDENCE", backend.last(CONFIG).param("systemConfigTags"));
        View root = add.getWindow().getDecorView();
        type(rowTitled(root, "客户姓名"), "孙女士");
        type(rowTitled(root, "联系电话"), "13500000000");
        pick(rowTitled(root, "来源类型"), 0);
        pick(rowTitled(root, "来源渠道"), 1);
        add.findViewById(R.id.ctb_btn_func).performClick();

        assertTrue(idleUntil(() -> backend.count(DUPLICATES) == 1));
        assertEquals("13500000000", backend.last(DUPLICATES).param("contact"));
        assertTrue(idleUntil(() -> SalesTestSupport.dialog(AddSubsecriberConflictDialog.class) != null));
        Dialog conflict = SalesTestSupport.dialog(AddSubsecriberConflictDialog.class);
        assertTrue(find(conflict.getWindow().getDecorView(), "赵先生") != null);
        conflict.findViewById(R.id.saveBtn).performClick();
        assertTrue(idleUntil(() -> backend.count(ADD) == 1));
        BackendStub.Request added = backend.last(ADD);
        assertEquals("孙女士", added.param("name"));
        assertEquals("o1", added.param("cusOrg"));
        assertEquals("o2", added.param("cusType"));
        assertEquals("NEW", added.param("dealStatus"));
        assertTrue(idleUntil(add::isFinishing));
        assertEquals(AddSubSecriberFragment.AssResult.ADDED, shadowOf(add).getResultIntent().getSerializableExtra("assResultKeyName"));

        // edit: from the detail's "详情"
        Activity d = openDetail(a);
        d.findViewById(R.id.ctb_btn_func).performClick();
        Intent editIntent = awaitNext();
        Activity edit = launch(editIntent);
        assertTrue(idleUntil(() -> find(edit, "王女士") != null));
        View editRoot = edit.getWindow().getDecorView();
        type(rowTitled(editRoot, "客户姓名"), "王女士2");
        backend.put(DUPLICATES, "{\"resultCode\":0,\"data\":{\"customers\":[" + C1 + "]}}");
        edit.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(SAVE) == 1));
        assertEquals("cus1", backend.last(SAVE).param("id"));
        assertEquals("王女士2", backend.last(SAVE).param("name"));
        assertTrue(idleUntil(edit::isFinishing));
        CustomerEntity updated = (CustomerEntity) shadowOf(edit).getResultIntent().getSerializableExtra("Key_ret_updated_info");
        assertEquals("王女士2", updated.getName());
    }

    @Test
    public void r5_labelsSaved() {
        Activity d = openDetail(openCustomers());
        assertTrue(idleUntil(() -> shows(d, "高意向")));
        d.findViewById(R.id.iv_edit_label).performClick();
        Intent labelsIntent = awaitNext();
        assertEquals("cus1", labelsIntent.getStringExtra("customerId"));
        Activity labels = launch(labelsIntent);
        assertTrue(idleUntil(() -> shows(labels, "低意向")));
        ((View) find(labels, "低意向").getParent()).performClick();
        labels.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(SAVE_TAGS) == 1));
        assertEquals("cus1", backend.last(SAVE_TAGS).param("customerId"));
        assertEquals("低意向", backend.last(SAVE_TAGS).param("tag1"));
        assertTrue(idleUntil(labels::isFinishing));
    }

    @Test
    public void r6_basicInfoEdited() {
        CustomerEntity c = new Gson().fromJson(C1, CustomerEntity.class);
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class)
                .putExtra("cls", SubSecriberInfoFragment.class.getName()).putExtra("key_subsecriber_details", c);
        Activity info = launch(intent);
        assertTrue(idleUntil(() -> find(info, "王女士") != null));
        type(rowTitled(info.getWindow().getDecorView(), "客户姓名"), "王女士3");
        View student = rowTitled(info.getWindow().getDecorView(), "学生姓名");
        assertTrue(student.findViewById(R.id.menu_item_value).isClickable());
        type(student, "王小红");
        info.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> backend.count(EDIT_INFO) == 1));
        assertEquals("cus1", backend.last(EDIT_INFO).param("id"));
        assertEquals("王女士3", backend.last(EDIT_INFO).param("name"));
        assertEquals("王小红", backend.last(EDIT_INFO).param("pointialStudentName"));
        assertTrue(idleUntil(() -> "保存成功!!".equals(ShadowToast.getTextOfLatestToast()) && info.isFinishing()));
    }

    @Test
    public void rules_aFollowUpNeedsContent_andWithoutPermissionAConflictCannotBeSaved() {
        Activity d = openDetail(openCustomers());
        d.findViewById(R.id.edit_submit).performClick();
        assertEquals("请先填写跟进内容", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count(SAVE_RECORD));

        backend.put(DUPLICATES, "{\"resultCode\":0,\"data\":{\"customers\":[" + C2 + "],\"isPermission\":\"1\"}}");
        Intent addIntent = new Intent(AppTestSupport.app(), EmptyActivity.class).putExtra("cls", AddSubSecriberFragment.class.getName())
                .putExtra("request_code_from", 0).putExtra("extral_addoredit", true);
        Activity add = launch(addIntent);
        assertTrue(idleUntil(() -> backend.count(FIELDS) == 1));
        View root = add.getWindow().getDecorView();
        type(rowTitled(root, "客户姓名"), "赵先生");
        type(rowTitled(root, "联系电话"), "13600000000");
        pick(rowTitled(root, "来源类型"), 0);
        pick(rowTitled(root, "来源渠道"), 0);
        add.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> SalesTestSupport.dialog(AddSubsecriberConflictDialog.class) != null));
        assertEquals(View.GONE, SalesTestSupport.dialog(AddSubsecriberConflictDialog.class).findViewById(R.id.saveBtn).getVisibility());
        assertEquals(0, backend.count(ADD));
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
            Dialog dlg = SalesTestSupport.dialog(XBListDialog.class);
            ListView lv = dlg == null ? null : dlg.findViewById(R.id.lv_information);
            return lv != null && lv.getAdapter() != null && lv.getAdapter().getCount() > position + 1;
        }));
        ListView lv = SalesTestSupport.dialog(XBListDialog.class).findViewById(R.id.lv_information);
        lv.performItemClick(null, position + 1, position + 1);
    }

    static String picture(String name) throws IOException {
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("picked"), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[100]);
        }
        return f.getAbsolutePath();
    }
}
