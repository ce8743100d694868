package com.quanodex.ecdemo;

import static com.quanodex.platform.work.AppTestSupport.app;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.quanodex.ecdemo.common.utils.ECPreferenceSettings;
import com.quanodex.ecdemo.common.utils.ECPreferences;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.ecdemo.fragment.ConversationListFragment;
import com.quanodex.ecdemo.fragment.LinkCustormersFragment;
import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.fragment.UserInfoFragment;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.ConversationSqlManager;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.config.Constants;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

import backend.BackendStub;

/** I1 conversations, I2 contacts, I3 a contact's profile. */
@RunWith(RobolectricTestRunner.class)
public class CommunicationTest {
    static final String LOGIN = "/eduboss/MobileInterface/staffPhoneLogin.do";
    static final String USERS = "/eduboss/MobileInterface/findPageUsersForCcp.do";
    static final String CUSTOMERS = "/eduboss/MobileInterface/getCustomerListForMobile.do";
    static final String COLLEAGUES = "{\"rows\":["
            + "{\"userId\":\"1002\",\"ccpAccount\":\"u1002\",\"name\":\"王老师\",\"jobName\":\"班主任\",\"deptName\":\"教务部\",\"contact\":\"13900000002\"},"
            + "{\"userId\":\"1003\",\"ccpAccount\":\"u1003\",\"name\":\"Alice\",\"jobName\":\"外教\",\"deptName\":\"教务部\",\"contact\":\"13900000003\"},"
            + "{\"userId\":\"1004\",\"ccpAccount\":\"u1004\",\"name\":\"李老师\",\"jobName\":\"顾问\",\"deptName\":\"市场部\",\"contact\":\"13900000004\"},"
            + "{\"userId\":\"1001\",\"ccpAccount\":\"u1001\",\"name\":\"张老师\",\"jobName\":\"校长\",\"deptName\":\"校办\",\"contact\":\"13800000000\"}]}";

    /** The signed-in user's answer: IM account u1001, IM active when ccpStatus is 0, the communicate role in the menu. */
    static String imUser(String ccpStatus) {
        return "{\"token\":\"tk-1\",\"userId\":\"1001\",\"mobileUserId\":\"2001\",\"contact\":\"13800000000\",\"name\":\"张老师\","
                + "\"institutionId\":\"3001\",\"institutionStr\":\"3001\",\"institutionName\":\"示例校区\",\"institutionStyle\":\"BLUE\","
                + "\"ccpAccount\":\"u1001\",\"ccpPwd\":\"pw1001\",\"ccpStatus\":\"" + ccpStatus + "\","
                + "\"menuList\":[{\"id\":\"wechatCommunicate\",\"rurl\":\"\",\"authority\":\"\",\"rtag\":\"\"}]}";
    }

    static BackendStub startWith(String paths) {
        BackendStub backend = startBackend("{\"" + LOGIN + "\":" + imUser("0") + (paths.isEmpty() ? "" : "," + paths) + "}");
        login("13800000000", "secret1");
        return backend;
    }

    /** Logs the IM account in as the login screen does, and waits for the connection. */
    static void connectIm() {
        IMHelper.getInstance().LoginIm(app());
        assertTrue(idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_SUCCESS));
    }

    @After
    public void closeStores() {
        SDKCoreHelper.logout();
        IMessageSqlManager.reset();
        ConversationSqlManager.reset();
        ContactSqlManager.reset();
        GroupSqlManager.reset();
        GroupMemberSqlManager.reset();
        UserInfoSqlManager.reset();
    }

    /** The colleagues listed are stored: LinkMansFragment writes them on a thread of its own after showing them. */
    static boolean colleaguesStored() {
        return ContactSqlManager.getContact("u1001") != null && UserInfoSqlManager.getContactByCcpId("u1002") != null;
    }

    static <T extends Fragment> T find(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            T found = find(f, type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static <T extends Fragment> T find(Fragment f, Class<T> type) {
        if (type.isInstance(f)) {
            return type.cast(f);
        }
        if (f.isAdded()) {
            for (Fragment child : f.getChildFragmentManager().getFragments()) {
                T found = find(child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static boolean waitFor(BooleanSupplier condition) {
        return idleUntil(condition);
    }

    /** The list with this id, or the list inside it (a pull-to-refresh list wraps one). */
    static ListView listOf(Fragment f, int id) {
        return firstList(f.getView().findViewById(id));
    }

    /** The list's own rows, without its header and footer views. */
    static android.widget.ListAdapter rows(ListView list) {
        android.widget.ListAdapter adapter = list.getAdapter();
        return adapter == null ? null : adapter instanceof android.widget.HeaderViewListAdapter
                ? ((android.widget.HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    static View row(ListView list, int index) {
        return rows(list).getView(index, null, list);
    }

    /** Taps the list's row (index of its own rows). */
    static void tapRow(ListView list, int index) {
        int position = index + list.getHeaderViewsCount();
        list.performItemClick(row(list, index), position, position);
    }

    private static ListView firstList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ListView list = firstList(group.getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    /** Picks an item of the list dialog shown last. */
    static void chooseInDialog(int position) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView items = dialog.findViewById(R.id.dialog_list);
        items.performItemClick(items.getAdapter().getView(position, null, items), position, position);
    }

    @Test
    public void conversationsShowSessionsFollowTheConnectionDeleteAndMute() throws Exception {
        startWith("");
        // the IM account of an earlier login, and the IM server not reachable (no app key)
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_REGIST_AUTO, "u1001", true);
        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_APPKEY, "", true);

        ECGroup group = new ECGroup();
        group.setName("教研组");
        group.setOwner("u1001");
        SDKCoreHelper.getECGroupManager().createGroup(group, (error, created) -> { });
        idleUntil(() -> group.getGroupId() != null);
        group.setIsNotice(true);
        GroupSqlManager.insertGroup(group, true, false);
        ECContacts wang = new ECContacts();
        wang.setContactid("u1002");
        wang.setNickname("王老师");
        ContactSqlManager.insertContact(wang);
        IMessageSqlManager.insertIMessage("u1002", "u1002", "明天开会", ECMessage.Type.TXT.ordinal(), false);
        IMessageSqlManager.insertIMessage(group.getGroupId(), "u1002", "收到", ECMessage.Type.TXT.ordinal(), false);

        // the main screen logs IM in; the banner tells that it failed, a tap retries
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(idleUntil(() -> SDKCoreHelper.getConnectState() == ECDevice.ECConnectState.CONNECT_FAILED));
        assertNotNull(find(main, CommunicationFragment.class));
        ConversationListFragment conversations = find(main, ConversationListFragment.class);
        View banner = conversations.getView().findViewById(R.id.netwarnbannerview);
        assertTrue(idleUntil(() -> banner.getVisibility() == View.VISIBLE));
        assertEquals("连接服务器失败，点击重试", ((TextView) banner.findViewById(R.id.nwview_tip_tv)).getText().toString());

        ECPreferences.savePreference(ECPreferenceSettings.SETTINGS_CUSTOM_APPKEY, Constants.getImAppKey(), true);
        banner.performClick();
        assertTrue(idleUntil(() -> banner.getVisibility() == View.GONE));
        assertEquals(ECDevice.ECConnectState.CONNECT_SUCCESS, SDKCoreHelper.getConnectState());

        // the sessions, the latest first
        ListView list = listOf(conversations, R.id.main_chatting_lv);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("教研组", ((TextView) first.findViewById(R.id.nickname_tv)).getText().toString());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("王老师", ((TextView) second.findViewById(R.id.nickname_tv)).getText().toString());
        assertEquals("明天开会", ((TextView) second.findViewById(R.id.last_msg_tv)).getText().toString());

        // a tap opens the chat
        nextStarted();
        list.performItemClick(second, 1, 1);
        Intent chat = nextStarted();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("recipients"));
        assertEquals("王老师", chat.getStringExtra("contact_user"));

        // long press on the group: mute it
        list.getOnItemLongClickListener().onItemLongClick(list, first, 0, 0);
        chooseInDialog(1);
        assertTrue(idleUntil(() -> !GroupSqlManager.isGroupNotify(group.getGroupId())));
        assertEquals("已设置消息免打扰", ShadowToast.getTextOfLatestToast());

        // long press on the contact's session: delete it
        list.getOnItemLongClickListener().onItemLongClick(list, second, 1, 1);
        chooseInDialog(0);
        assertTrue(idleUntil(() -> list.getAdapter().getCount() == 1));
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contactsListColleaguesAToZCallACustomerAndSearch() {
        BackendStub backend = startWith("\"" + USERS + "\":" + COLLEAGUES + ",\"" + CUSTOMERS + "\":{\"rows\":["
                + "{\"id\":\"501\",\"name\":\"赵家长\",\"contact\":\"13700000001\",\"dealStatusName\":\"新客户\"}]}");
        connectIm();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunicationFragment tab = find(main, CommunicationFragment.class);
        tab.getView().findViewById(R.id.miniClassBtn).performClick();

        // colleagues, A to Z with a letter over each section's first row
        assertTrue(idleUntil(() -> find(main, LinkMansFragment.class) != null && backend.count(USERS) > 0));
        LinkMansFragment colleagues = find(main, LinkMansFragment.class);
        ListView list = listOf(colleagues, R.id.pinnedPullTorefreshListView);
        assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 4));
        assertEquals("20", backend.last(USERS).param("rows"));
        StringBuilder names = new StringBuilder();
        StringBuilder letters = new StringBuilder();
        for (int i = 0; i < 4; i++) {
            View row = row(list, i);
            names.append(((TextView) row.findViewById(R.id.name_tv)).getText()).append(',');
            TextView letter = row.findViewById(R.id.contactitem_catalog);
            letters.append(letter.getVisibility() == View.VISIBLE ? letter.getText() : "").append(',');
        }
        assertEquals("Alice,李老师,王老师,张老师,", names.toString());
        assertEquals("A,L,W,Z,", letters.toString());
        assertTrue(idleUntil(CommunicationTest::colleaguesStored));

        // a colleague's profile: call, send a message
        nextStarted();
        tapRow(list, 2);
        Intent profile = nextStarted();
        assertEquals(UserInfoFragment.class.getName(), profile.getStringExtra("cls"));
        assertEquals("u1002", profile.getStringExtra("UserInfoId"));
        EmptyActivity page = Robolectric.buildActivity(EmptyActivity.class, profile).setup().get();
        UserInfoFragment info = find(page, UserInfoFragment.class);
        assertEquals("王老师", ((TextView) info.getView().findViewById(R.id.contact_nameTv)).getText().toString());
        info.getView().findViewById(R.id.callTell).performClick();
        assertEquals("正在呼叫王老师", ShadowToast.getTextOfLatestToast());
        info.getView().findViewById(R.id.sendMsg).performClick();
        Intent chat = nextStarted();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("u1002", chat.getStringExtra("recipients"));
        assertEquals("王老师", chat.getStringExtra("contact_user"));

        // customers: a tap calls the customer's phone
        ((androidx.viewpager.widget.ViewPager) tab.getView().findViewById(R.id.viewpager)).setCurrentItem(1);
        assertTrue(idleUntil(() -> backend.count(CUSTOMERS) > 0));
        ListView customers = listOf(find(main, LinkCustormersFragment.class), R.id.pinnedPullTorefreshListView);
        assertTrue(idleUntil(() -> rows(customers) != null && rows(customers).getCount() == 1));
        tapRow(customers, 0);
        assertEquals("正在呼叫赵家长", ShadowToast.getTextOfLatestToast());

        // search: the customers' search card opens the contact search, which offers the typed text
        View card = null;
        for (int i = 0; card == null && i < customers.getHeaderViewsCount(); i++) {
            card = customers.getAdapter().getView(i, null, customers).findViewById(R.id.card_item_tv);
        }
        assertNotNull(card);
        card.performClick();
        Intent search = nextStarted();
        assertEquals(1, search.getIntExtra("KEY_SEARCH_CONTACT_TYPE", -1));
        FragmentActivity searchPage = Robolectric.buildActivity(EmptyActivity.class, search).setup().get();
        ((TextView) searchPage.findViewById(R.id.search_edit)).setText("赵");
        assertEquals("搜索 \"赵\"", ((TextView) searchPage.findViewById(R.id.search_content)).getText().toString());
    }
}
