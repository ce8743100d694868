package com.quanodex.platform.work.frg.newcontract;

import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static com.quanodex.platform.work.AppTestSupport.userJson;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.LOGIN;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.awaitNext;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.data;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.find;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.launch;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.requests;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.rowOf;
import static com.quanodex.platform.work.frg.newcontract.SalesTestSupport.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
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

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.AppTestSupport;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.studentmanager.StudentsJobsTest;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.widget.ComfirmPaidDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendStub;

/** Jobs K1-K3: the contract list as the workbench row contractListApp opens it, a contract read, a payment. */
@RunWith(RobolectricTestRunner.class)
public class ContractJobsTest {
    static final String LIST = "/eduboss/MobileInterface/getMyContractListForApp.do";
    static final String HISTORY = "/eduboss/MobileInterface/getFundsChangeHisByContrId.do";
    static final String PAY_WAYS = "/eduboss/app/PayWayAppController/getPayWayForFunds.do";
    static final String SAVE_FUND = "/eduboss/MobileInterface/saveFundOfContractForApp.do";
    static final String C1 = "{\"contractId\":\"HT001\",\"stuName\":\"李雷\",\"stuGrade\":\"初一\",\"signTime\":\"2024-03-01 10:00:00\",\"signByWho\":\"张老师\","
            + "\"blCampusName\":\"示例校区\",\"productCount\":\"2\",\"totalAmount\":\"1000\",\"paidAmount\":\"500\",\"pendingAmount\":\"500\","
            + "\"promotionAmount\":\"0\",\"oneOnOneTotalAmount\":\"800\",\"miniClassTotalAmount\":\"200\",\"otherTotalAmount\":\"0\",\"remark\":\"寒假班\"}";
    static final String C2 = "{\"contractId\":\"HT002\",\"stuName\":\"韩梅梅\",\"signTime\":\"2024-02-01\",\"signByWho\":\"张老师\","
            + "\"productCount\":\"1\",\"totalAmount\":\"300\",\"paidAmount\":\"300\",\"pendingAmount\":\"0\"}";

    BackendStub backend;

    @Before
    public void setUp() {
        backend = startBackend(data(LOGIN, userJson("contractListApp"),
                LIST, "{\"rows\":[" + C1 + "," + C2 + "]}",
                HISTORY, "[{\"transactionTime\":\"2024-03-01\",\"transactionAmount\":\"500\",\"payWayName\":\"现金\",\"chargeByName\":\"张老师\"}]",
                PAY_WAYS, "[{\"value\":\"现金\"},{\"value\":\"POS机\"}]",
                SAVE_FUND, SalesTestSupport.OK));
        login("13800000000", "pw");
    }

    /** The contract list as the workbench opens it. */
    static Activity openList() {
        Intent intent = new Intent(AppTestSupport.app(), EmptyActivity.class).putExtra("cls", ContractManagerFragment.class.getName());
        Activity a = launch(intent);
        assertTrue(idleUntil(() -> shows(a, "李雷")));
        return a;
    }

    /** The amount to collect, in the payment form under the history list. */
    static EditText amountOf(Activity pay) {
        return form(pay).findViewById(R.id.menu_item_value);
    }

    static View form(Activity pay) {
        return pay.findViewById(R.id.container);
    }

    @Test
    public void k1_contractsListedInBothTabs_filtered_andFoundBySearch() {
        Activity a = openList();
        TabLayout tabs = a.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("全部", String.valueOf(tabs.getTabAt(0).getText()));
        assertEquals("", backend.last(LIST).param("paidStatusValue"));
        assertTrue(shows(a, "签约日期: 2024-03-01"));

        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(idleUntil(() -> "PAYING,UNPAY".equals(backend.last(LIST).param("paidStatusValue"))));

        // the filter drawer: sign dates, contract status "正常", paid status "已付款", confirm
        a.findViewById(R.id.saixuan).performClick();
        View menu = ((SlidingMenuView) a.findViewById(R.id.slidingmenuview)).getChildAt(1);
        ((EditText) menu.findViewById(R.id.et_1)).setText("2024-01-01");
        ((EditText) menu.findViewById(R.id.et_2)).setText("2024-06-30");
        GridView contractStatus = menu.findViewById(R.id.gv_1);
        contractStatus.performItemClick(null, 1, 1);
        GridView paidStatus = menu.findViewById(R.id.gv_2);
        paidStatus.performItemClick(null, 2, 2);
        int before = requests(backend, LIST).size();
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertTrue(idleUntil(() -> requests(backend, LIST).size() > before));
        BackendStub.Request filtered = backend.last(LIST);
        assertEquals("2024-01-01", filtered.param("startDate"));
        assertEquals("2024-06-30", filtered.param("endDate"));
        assertEquals("NORMAL", filtered.param("commentStatus"));
        assertEquals("PAID", filtered.param("paidStatusValue"));
        assertEquals(0, ((ViewPager) a.findViewById(R.id.viewpager)).getCurrentItem());

        // search by the student's name, then the found contract's payment page opens from the list
        a.findViewById(R.id.search_edit).performClick();
        Intent searchIntent = awaitNext();
        Activity search = launch(searchIntent);
        StudentsJobsTest.search(search, search.findViewById(R.id.search_edit), "韩梅梅");
        assertTrue(idleUntil(() -> "韩梅梅".equals(backend.last(LIST).param("stuName"))));
        assertTrue(idleUntil(() -> rowOf(search, "韩梅梅") != null));
        rowOf(search, "韩梅梅").findViewById(R.id.submit2).performClick();
        assertTrue(search.isFinishing());
        shadowOf(a).receiveResult(searchIntent, Activity.RESULT_OK, shadowOf(search).getResultIntent());
        Intent paid = awaitNext();
        assertEquals(ContractPaidFragment.class.getName(), paid.getStringExtra("cls"));
        assertEquals("HT002", ((ContractListItemEntity) paid.getParcelableExtra("key_contract_detail")).getContractId());
        // nothing is pending on it, so it opens for viewing only
        assertFalse(paid.getBooleanExtra("key_contract_type", true));
    }

    @Test
    public void k2_aContractOpensReadOnly() {
        Activity a = openList();
        rowOf(a, "李雷").findViewById(R.id.submit).performClick();
        Intent read = awaitNext();
        assertEquals(ContractDetailReadFragment.class.getName(), read.getStringExtra("cls"));
        Activity detail = launch(read);
        assertTrue(shows(detail, "合同详情"));
        assertTrue(shows(detail, "HT001"));
        assertTrue(shows(detail, "800"));
        View remark = find(detail, "寒假班");
        assertNotNull(remark);
        assertFalse(remark.isFocusable());
        assertFalse(remark.isClickable());
        assertNotNull(find(detail, "返回"));
    }

    @Test
    public void k3_payMethodsLoad_posPaymentNeedsItsSlipNumber_andThePaymentIsSaved() {
        Activity a = openList();
        rowOf(a, "李雷").findViewById(R.id.submit2).performClick();
        Intent payIntent = awaitNext();
        assertTrue(payIntent.getBooleanExtra("key_contract_type", false));
        Activity pay = launch(payIntent);
        assertTrue(idleUntil(() -> shows(pay, "现金")));
        assertEquals("HT001", backend.last(HISTORY).param("contractId"));
        TextView amount = amountOf(pay);
        assertEquals("500", amount.getText().toString());

        // the first answer has no methods; the dialog is closed and opened again once there are some
        backend.put(PAY_WAYS, "[]");
        form(pay).findViewById(R.id.paid_history).performClick();
        assertTrue(idleUntil(() -> SalesTestSupport.dialog(ComfirmPaidDialog.class) != null));
        SalesTestSupport.dialog(ComfirmPaidDialog.class).onBackPressed();
        backend.put(PAY_WAYS, "[{\"value\":\"现金\"},{\"value\":\"POS机\"}]");
        form(pay).findViewById(R.id.paid_history).performClick();
        assertTrue(idleUntil(() -> SalesTestSupport.dialog(ComfirmPaidDialog.class) != null));
        assertEquals("true", backend.last(PAY_WAYS).param("noElectronic"));
        Dialog ways = SalesTestSupport.dialog(ComfirmPaidDialog.class);
        ListView list = ways.findViewById(R.id.listView1);
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);
        assertEquals("POS机", ((TextView) form(pay).findViewById(R.id.menu_item_value_1)).getText().toString());
        assertEquals(View.VISIBLE, form(pay).findViewById(R.id.paid_no).getVisibility());

        form(pay).findViewById(R.id.submit).performClick();
        assertEquals("请先输入单号后六位后再次提交!!", ShadowToast.getTextOfLatestToast());
        ((EditText) form(pay).findViewById(R.id.menu_item_value_2)).setText("12345");
        form(pay).findViewById(R.id.submit).performClick();
        assertEquals("单号不足六位!!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, backend.count(SAVE_FUND));

        ((EditText) form(pay).findViewById(R.id.menu_item_value_2)).setText("123456");
        form(pay).findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(pay::isFinishing));
        BackendStub.Request saved = backend.last(SAVE_FUND);
        assertEquals("HT001", saved.param("contractId"));
        assertEquals("POS机", saved.param("payWayName"));
        assertEquals("500", saved.param("transactionAmount"));
        assertEquals("123456", saved.param("POSid"));
        assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());

        // the list reloads both pages after a payment
        int before = requests(backend, LIST).size();
        shadowOf(a).receiveResult(payIntent, Activity.RESULT_OK, null);
        assertTrue(idleUntil(() -> requests(backend, LIST).size() >= before + 2));
    }

    @Test
    public void paymentRules_amountAndMethodFirst_cashNeedsNoSlip_andSignDatesMustBeInOrder() {
        Activity a = openList();
        rowOf(a, "李雷").findViewById(R.id.submit2).performClick();
        Activity pay = launch(awaitNext());
        amountOf(pay).setText("");
        form(pay).findViewById(R.id.submit).performClick();
        assertEquals("请先输入收款金额后再次提交!!", ShadowToast.getTextOfLatestToast());
        amountOf(pay).setText("200");
        form(pay).findViewById(R.id.submit).performClick();
        assertEquals("请先输入支付方式后再次提交!!", ShadowToast.getTextOfLatestToast());

        form(pay).findViewById(R.id.paid_history).performClick();
        assertTrue(idleUntil(() -> SalesTestSupport.dialog(ComfirmPaidDialog.class) != null));
        ((ListView) SalesTestSupport.dialog(ComfirmPaidDialog.class).findViewById(R.id.listView1)).performItemClick(null, 0, 0);
        assertEquals(View.GONE, form(pay).findViewById(R.id.paid_no).getVisibility());
        form(pay).findViewById(R.id.submit).performClick();
        assertTrue(idleUntil(pay::isFinishing));
        assertEquals("现金", backend.last(SAVE_FUND).param("payWayName"));
        assertEquals("200", backend.last(SAVE_FUND).param("transactionAmount"));
        assertEquals(null, backend.last(SAVE_FUND).param("POSid"));

        // a start date after the end date is refused and nothing is requested
        a.findViewById(R.id.saixuan).performClick();
        View menu = ((SlidingMenuView) a.findViewById(R.id.slidingmenuview)).getChildAt(1);
        ((EditText) menu.findViewById(R.id.et_1)).setText("2024-06-30");
        ((EditText) menu.findViewById(R.id.et_2)).setText("2024-01-01");
        int before = requests(backend, LIST).size();
        menu.findViewById(R.id.ctb_btn_func).performClick();
        assertEquals("输入最大值必须大于最小值!!", ShadowToast.getTextOfLatestToast());
        AppTestSupport.idleUntil(() -> false, 200);
        assertEquals(before, requests(backend, LIST).size());
    }
}
