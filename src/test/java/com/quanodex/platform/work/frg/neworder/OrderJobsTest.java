package com.quanodex.platform.work.frg.neworder;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.LOGIN;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.awaitNext;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.data;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.dialog;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.find;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.launch;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.requests;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.rowOf;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.frg.newcontract.ContractPaidFragment;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDialog;
import com.quanodex.platform.work.widget.SelectDiscountDialog;
import com.quanodex.platform.work.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import backend.BackendStub;

/** Jobs O1-O3: picking products (workbench row saveContractApp), the line editor, the preview that saves the order. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {
    static final String PRODUCTS = "/eduboss/MobileInterface/findProductForChooseForApp.do";
    static final String PROMOTIONS = "/eduboss/MobileInterface/findPromotionListForApp.do";
    static final String CALCULATE = "/eduboss/MobileInterface/calculatePromotion.do";
    static final String CUSTOMER = "/eduboss/MobileInterface/getCustomerById.do";
    static final String SAVE = "/eduboss/MobileInterface/saveFullContractInfoForApp.do";
    static final String DICT = "/eduboss/MobileInterface/getDataDict.do";
    static final String ONE2ONE = "{\"product\":{\"id\":\"p1\",\"name\":\"初一数学一对一\",\"category\":\"ONE_ON_ONE_COURSE\",\"price\":200,"
            + "\"allowLadderPrice\":1,\"allowModifyPrice\":1,\"promotionId\":\"-1\",\"gradeName\":\"初一\",\"productVersionName\":\"人教版\","
            + "\"productLadderPriceList\":[{\"ladderOrder\":1,\"productQuantityStart\":1,\"productQuantityEnd\":10,\"productPirce\":200},"
            + "{\"ladderOrder\":2,\"productQuantityStart\":11,\"productQuantityEnd\":100,\"productPirce\":180}]}}";
    static final String MINICLASS = "{\"product\":{\"id\":\"p2\",\"name\":\"初一英语小班\",\"category\":\"SMALL_CLASS\",\"price\":150,"
            + "\"allowLadderPrice\":0,\"allowModifyPrice\":0,\"promotionId\":\"-1\",\"miniClassTotalhours\":20},"
            + "\"miniClass\":{\"miniClassId\":\"m1\",\"name\":\"英语周六班\",\"teacherName\":\"刘老师\",\"startDate\":\"2024-03-02\",\"consume\":0}}";

    BackendStub backend;

    @Before
    public void setUp() {
        backend = startBackend(data(LOGIN, userJson("saveContractApp", "contractListApp"),
                PRODUCTS, "{\"rows\":[" + ONE2ONE + "," + MINICLASS + "]}",
                PROMOTIONS, "{\"rows\":[{\"id\":\"d1\",\"name\":\"九折\",\"promotionType\":\"DISCOUNT\",\"promotionMainType\":\"NORMAL\"}]}",
                CALCULATE, "{\"promotionAmount\":340,\"realPayAmount\":3060}",
                CUSTOMER, "{\"id\":\"cus1\",\"name\":\"王女士\",\"contact\":\"13900000000\",\"pointialStudentName\":\"王小明\","
                        + "\"pointialStudentGradeDictId\":\"g7\",\"pointialStudentGradeDictName\":\"初一\"}",
                DICT, "[{\"id\":\"g7\",\"name\":\"初一\"},{\"id\":\"g8\",\"name\":\"初二\"}]",
                SAVE, "{\"contractId\":\"HT009\",\"stuName\":\"王小明\",\"totalAmount\":\"3060\",\"paidAmount\":\"0\",\"pendingAmount\":\"3060\"}",
                "/eduboss/MobileInterface/getMyContractListForApp.do", "{\"rows\":[]}"));
        login("13800000000", "pw");
    }

    /** The product picker as the workbench row opens it, or with a customer as the customer detail opens it. */
    static Activity openPicker(CustomerEntity customer) {
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class)
                .putExtra("cls", OrderManagerFragment.class.getName()).putExtra("key_issupport_swip", false);
        if (customer != null) {
            intent.putExtra("request_key_forcusentity", customer);
        }
        Activity a = launch(intent);
        assertTrue(idleUntil(() -> shows(a, "初一数学一对一")));
        return a;
    }

    /** The value view of the line-editor row with this title. */
    static TextView value(View root, String title) {
        View row = (View) find(root, title).getParent();
        return row.findViewById(R.id.menu_item_value);
    }

    /** The order total in the preview's bottom bar. */
    static TextView total(Activity preview) {
        return ((View) preview.findViewById(R.id.addBtn).getParent()).findViewById(R.id.price);
    }

    static Dialog openLine(Activity a, String product) {
        View row = rowOf(a, product);
        ListView list = (ListView) row.getParent();
        list.performItemClick(row, list.getPositionForView(row), 0);
        Dialog d = dialog(OrderDetailDialog.class);
        assertTrue(d != null);
        return d;
    }

    /** O2 for the one-to-one product: 20 hours at the ladder price, a typed price, a discount. */
    static void editOne2OneLine(Dialog d, BackendStub backend) {
        View root = d.getWindow().getDecorView();
        ((EditText) value(root, "数量")).setText("20");
        assertEquals("180.0", value(root, "单价").getText().toString());
        assertEquals("3600", value(root, "总价").getText().toString());
        ((EditText) value(root, "单价")).setText("170");
        assertEquals("3400", value(root, "总价").getText().toString());
        assertEquals("3400", value(root, "实收合计").getText().toString());

        root.findViewById(R.id.select_discount).performClick();
        Dialog discounts = dialog(SelectDiscountDialog.class);
        ListView list = discounts.findViewById(R.id.listView1);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        list.performItemClick(null, 0, 0);
        assertTrue(idleUntil(() -> "3060".equals(value(root, "实收合计").getText().toString())));
        BackendStub.Request calc = backend.last(CALCULATE);
        assertEquals("d1", calc.param("promotionIds"));
        assertEquals("170", calc.param("price"));
        assertEquals("20", calc.param("totalCourseCount"));
        assertEquals("3400", calc.param("totalAmount"));
        assertTrue(find(root, "九折") != null);
    }

    @Test
    public void o1_productsListed_filteredByCourseType_andFoundBySearch() {
        Activity a = openPicker(null);
        assertTrue(shows(a, "英语周六班"));
        assertEquals("0", backend.last(PRODUCTS).param("pageNo"));

        a.findViewById(R.id.saixuan).performClick();
        View menu = ((SlidingMenuView) a.findViewById(R.id.slidingmenuview)).getChildAt(1);
        ((GridView) menu.findViewById(R.id.gv_1)).performItemClick(null, 2, 2);
        int before = requests(backend, PRODUCTS).size();
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> requests(backend, PRODUCTS).size() > before));
        assertEquals("SMALL_CLASS", backend.last(PRODUCTS).param("product.category"));

        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = awaitNext();
        assertEquals(OrderSearchFragment.class.getName(), searchIntent.getStringExtra("cls"));
        Activity search = launch(searchIntent);
        StudentsJobsTest.search(search, search.findViewById(R.id.search_edit), "数学");
        assertTrue(idleUntil(() -> "数学".equals(backend.last(PRODUCTS).param("product.name"))));
        assertTrue(idleUntil(() -> shows(search, "初一数学一对一")));
    }

    @Test
    public void o2_lineEditor_quantityPriceFirstClassDateAndDiscount_giveTheTotal() {
        Activity a = openPicker(null);
        Dialog d = openLine(a, "初一数学一对一");
        editOne2OneLine(d, backend);
        d.findViewById(R.id.submit).performClick();
        assertFalse(d.isShowing());
        assertEquals("1个", ((TextView) a.findViewById(R.id.count_tv)).getText().toString());

        // the mini class: its hours, and a first class date one year later picked on the wheels
        Dialog mini = openLine(a, "英语周六班");
        View root = mini.getWindow().getDecorView();
        assertEquals("20.0", value(root, "数量").getText().toString());
        assertEquals("3000", value(root, "总价").getText().toString());
        TextView firstDate = value(root, "首次上课");
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(Calendar.getInstance().getTime());
        assertEquals(today, firstDate.getText().toString());
        ((View) firstDate.getParent()).performClick();
        Dialog wheels = dialog(PopWheelDatePickerYMDDialog.class);
        ((WheelView) wheels.findViewById(R.id.year)).setCurrentItem(1);
        wheels.findViewById(R.id.btnConfirm).performClick();
        Calendar next = Calendar.getInstance();
        next.add(Calendar.YEAR, 1);
        assertEquals(String.valueOf(next.get(Calendar.YEAR)), firstDate.getText().toString().substring(0, 4));
        mini.findViewById(R.id.submit).performClick();
        assertEquals("2个", ((TextView) a.findViewById(R.id.count_tv)).getText().toString());
    }

    @Test
    public void o3_thePreviewSavesTheOrderForTheCustomer_andOpensItsContractPayment() {
        // the small-class product is listed once with its class and once without one; both are ticked
        backend.put(PRODUCTS, "{\"rows\":[" + ONE2ONE + "," + MINICLASS + ",{\"product\":{\"id\":\"p2\",\"name\":\"初一英语小班\","
                + "\"category\":\"SMALL_CLASS\",\"price\":150,\"promotionId\":\"-1\",\"miniClassTotalhours\":20}}]}");
        // as the customer detail's "新签报读" passes its customer
        Activity a = openPicker(new Gson().fromJson("{\"id\":\"cus1\",\"name\":\"王女士\"}", CustomerEntity.class));
        rowOf(a, "英语周六班").findViewById(R.id.fragment_orderlist_item_checkbox).performClick();
        rowOf(a, "初一英语小班").findViewById(R.id.fragment_orderlist_item_checkbox).performClick();
        Dialog d = openLine(a, "初一数学一对一");
        editOne2OneLine(d, backend);
        d.findViewById(R.id.submit2).performClick();

        Intent previewIntent = awaitNext();
        assertEquals(OrderPreViewFragment.class.getName(), previewIntent.getStringExtra("cls"));
        Activity preview = launch(previewIntent);
        assertTrue(idleUntil(() -> shows(preview, "王小明")));
        assertEquals("cus1", backend.last(CUSTOMER).param("customerId"));
        // both small-class lines are deleted from the preview, the one without a class first
        for (String line : new String[]{"初一英语小班", "英语周六班"}) {
            rowOf(preview, line).findViewById(R.id.arrow).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_positive).performClick();
            assertFalse(shows(preview, line));
        }
        assertTrue(idleUntil(() -> "3060".equals(total(preview).getText().toString())));

        preview.findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(() -> backend.count(SAVE) == 1));
        assertEquals("tk-1", backend.last(SAVE).param("token"));
        JsonObject order = JsonParser.parseString(backend.last(SAVE).param("pargam")).getAsJsonObject();
        assertEquals("cus1", order.getAsJsonObject("customer").get("id").getAsString());
        assertEquals("NEW_CONTRACT", order.getAsJsonObject("customer").get("contractTypeId").getAsString());
        assertEquals("3060", order.get("totalAmount").getAsString());
        JsonObject line = order.getAsJsonArray("contractProductVos").get(0).getAsJsonObject();
        assertEquals("p1", line.get("productId").getAsString());
        assertEquals("20", line.get("quantity").getAsString());
        assertEquals("170", line.get("price").getAsString());
        assertEquals("d1", line.get("promotionIds").getAsString());

        Intent contracts = awaitNext();
        assertEquals(ContractManagerFragment.class.getName(), contracts.getStringExtra("cls"));
        assertTrue(contracts.getBooleanExtra("request_key_jump", false));
        assertTrue(idleUntil(preview::isFinishing));
        assertTrue(shadowOf(preview).getResultIntent().getBooleanExtra("request_key_finish", false));
        launch(contracts);
        Intent paid = awaitNext();
        assertEquals(ContractPaidFragment.class.getName(), paid.getStringExtra("cls"));
        assertEquals("HT009", ((ContractListItemEntity) paid.getParcelableExtra("key_contract_detail")).getContractId());
        assertTrue(paid.getBooleanExtra("key_contract_type", false));
    }

    @Test
    public void promotionRules_removingTheDiscountRestoresTheTotal_andLadderBoundsAreInclusive() {
        Activity a = openPicker(null);
        Dialog d = openLine(a, "初一数学一对一");
        editOne2OneLine(d, backend);
        View root = d.getWindow().getDecorView();
        int calculations = backend.count(CALCULATE);
        ((View) find(root, "九折").getParent()).findViewById(R.id.deleteButton).performClick();
        assertEquals("3400", value(root, "实收合计").getText().toString());
        assertTrue(find(root, "九折") == null);
        assertEquals(calculations, backend.count(CALCULATE));

        // the ladder's ends belong to it: 10 hours still cost 200, 11 cost 180
        ((EditText) value(root, "数量")).setText("10");
        assertEquals("200.0", value(root, "单价").getText().toString());
        ((EditText) value(root, "数量")).setText("11");
        assertEquals("180.0", value(root, "单价").getText().toString());
        assertEquals("1980", value(root, "总价").getText().toString());

        // with "满减" (d12) and "九折" (d1) picked, removing "九折" keeps "d12" whole
        backend.put(PROMOTIONS, "{\"rows\":[{\"id\":\"d12\",\"name\":\"满减\",\"promotionType\":\"DISCOUNT\",\"promotionMainType\":\"NORMAL\"},"
                + "{\"id\":\"d1\",\"name\":\"九折\",\"promotionType\":\"DISCOUNT\",\"promotionMainType\":\"NORMAL\"}]}");
        d.cancel();
        View line = openLine(a, "初一数学一对一").getWindow().getDecorView();
        for (int i = 0; i < 2; i++) {
            line.findViewById(R.id.select_discount).performClick();
            ListView list = dialog(SelectDiscountDialog.class).findViewById(R.id.listView1);
            assertTrue(idleUntil(() -> list.getAdapter().getCount() == 2));
            list.performItemClick(null, i, i);
        }
        assertTrue(idleUntil(() -> "d12,d1".equals(backend.last(CALCULATE).param("promotionIds"))));
        ((View) find(line, "九折").getParent()).findViewById(R.id.deleteButton).performClick();
        assertTrue(idleUntil(() -> "d12".equals(backend.last(CALCULATE).param("promotionIds"))));
    }

    @Test
    public void rules_previewNeedsAGrade_cancellingThePreviewFromTheWorkbenchClearsTheSelection() {
        Activity a = openPicker(null);
        Dialog d = openLine(a, "初一数学一对一");
        ((EditText) value(d.getWindow().getDecorView(), "数量")).setText("5");
        d.findViewById(R.id.submit2).performClick();
        Intent previewIntent = awaitNext();
        Activity preview = launch(previewIntent);
        assertEquals("1000", total(preview).getText().toString());
        ((EditText) value(preview.getWindow().getDecorView(), "学生姓名")).setText("李雷");
        ((EditText) value(preview.getWindow().getDecorView(), "手机号")).setText("13700000000");
        preview.findViewById(R.id.submit).performClick();
        assertEquals("请选择学生年级", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count(SAVE));

        preview.findViewById(R.id.ctb_btn_back).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_comfrime).performClick();
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
        shadowOf(a).receiveResult(previewIntent, Activity.RESULT_CANCELED, null);
        assertEquals("0个", ((TextView) a.findViewById(R.id.count_tv)).getText().toString());
        assertFalse(a.findViewById(R.id.btn_comfirme).isEnabled());
    }
}
