package com.quanodex.ecdemo;

import static com.quanodex.ecdemo.CommunicationTest.COLLEAGUES;
import static com.quanodex.ecdemo.CommunicationTest.USERS;
import static com.quanodex.ecdemo.CommunicationTest.connectIm;
import static com.quanodex.ecdemo.CommunicationTest.find;
import static com.quanodex.ecdemo.CommunicationTest.imUser;
import static com.quanodex.ecdemo.CommunicationTest.listOf;
import static com.quanodex.ecdemo.CommunicationTest.nextStarted;
import static com.quanodex.ecdemo.CommunicationTest.rows;
import static com.quanodex.ecdemo.CommunicationTest.tapRow;
import static com.quanodex.ecdemo.CommunicationTest.startWith;
import static com.quanodex.platform.work.AppTestSupport.idleUntil;
import static com.quanodex.platform.work.AppTestSupport.login;
import static com.quanodex.platform.work.AppTestSupport.startBackend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.common.view.SettingItem;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.ecdemo.fragment.CommunicationInfoFragment;
import com.quanodex.ecdemo.fragment.CreateGroupChatFragment;
import com.quanodex.ecdemo.fragment.LinkMansFragment;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.ConversationSqlManager;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.ecdemo.ui.settings.EditConfigureActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import backend.BackendStub;

/** I4 groups (create, add / remove members, rename, refuse messages, dismiss / quit), I5 chat and group notices. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    private final List<ActivityController<EmptyActivity>> pages = new ArrayList<>();

    /** Ends the pages that finished, as the system does. */
    private void destroyFinished() {
        for (ActivityController<EmptyActivity> page : new ArrayList<>(pages)) {
            if (page.get().isFinishing()) {
                page.pause().stop().destroy();
                pages.remove(page);
            }
        }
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

    /** Opens a page of EmptyActivity started with this intent and waits for the colleagues to load. */
    private ListView selectPage(Intent intent) {
        ActivityController<EmptyActivity> controller = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        pages.add(controller);
        EmptyActivity page = controller.get();
        assertTrue(idleUntil(() -> find(page, LinkMansFragment.class) != null));
        ListView list = listOf(find(page, LinkMansFragment.class), R.id.pinnedPullTorefreshListView);
        assertTrue(idleUntil(() -> rows(list) != null && rows(list).getCount() == 4));
        assertTrue(idleUntil(CommunicationTest::colleaguesStored));
        return list;
    }

    private static void tap(ListView list, int index) {
        tapRow(list, index);
    }

    private static ActivityController<EmptyActivity> groupInfo(String groupId) {
        Intent intent = new Intent().setClassName("com.quanodex.platform.work", EmptyActivity.class.getName())
                .putExtra("cls", CommunicationInfoFragment.class.getName()).putExtra("group_id", groupId);
        ActivityController<EmptyActivity> info = Robolectric.buildActivity(EmptyActivity.class, intent).setup();
        assertTrue(idleUntil(() -> ((GridView) info.get().findViewById(R.id.common_grid_view)).getCount() > 0));
        return info;
    }

    private static String groupNames(Activity info) {
        GridView grid = info.findViewById(R.id.common_grid_view);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            sb.append(i == 0 ? "" : ",").append(((TextView) tile.findViewById(R.id.tv_homepage_gv_item)).getText());
        }
        return sb.toString();
    }

    private static void tapTile(Activity info, String label) {
        GridView grid = info.findViewById(R.id.common_grid_view);
        for (int i = 0; i < grid.getCount(); i++) {
            View tile = grid.getAdapter().getView(i, null, grid);
            if (label.equals(((TextView) tile.findViewById(R.id.tv_homepage_gv_item)).getText().toString())) {
                grid.performItemClick(tile, i, i);
                return;
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void createAGroupChatInItManageMembersRenameMuteAndDismiss() {
        startWith("\"" + USERS + "\":" + COLLEAGUES);
        connectIm();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main, CommunicationFragment.class).getView().findViewById(R.id.addBtn).performClick();
        Intent create = nextStarted();
        assertEquals(CreateGroupChatFragment.class.getName(), create.getStringExtra("cls"));

        // two colleagues picked (A-Z: Alice, 李老师, 王老师, 张老师) make a group named after them
        ListView list = selectPage(create);
        Activity createPage = (Activity) list.getContext();
        tap(list, 0);
        tap(list, 1);
        TextView done = createPage.findViewById(R.id.ctb_btn_func);
        assertEquals("确定(2)", done.getText().toString());
        done.performClick();
        assertTrue(idleUntil(createPage::isFinishing));
        destroyFinished();
        Intent chat = nextStarted();
        assertEquals(ChattingActivity.class.getName(), chat.getComponent().getClassName());
        String groupId = chat.getStringExtra("recipients");
        assertEquals("Alice,李老师", chat.getStringExtra("contact_user"));
        assertEquals("[u1001, u1003, u1004]", GroupMemberSqlManager.getGroupMemberID(groupId).toString());

        // the chat: a message sent shows in the chat and in the conversations
        Activity chatting = Robolectric.buildActivity(ChattingActivity.class, chat).setup().get();
        assertEquals("Alice,李老师", ((TextView) chatting.findViewById(R.id.ctb_title_label)).getText().toString());
        ((TextView) chatting.findViewById(R.id.chatting_content_et)).setText("大家好");
        chatting.findViewById(R.id.chatting_send_btn).performClick();
        ListView messages = chatting.findViewById(R.id.chatting_history_lv);
        assertTrue(idleUntil(() -> messages.getAdapter().getCount() == 1));
        chatting.findViewById(R.id.ctb_btn_func).performClick();
        Intent infoIntent = nextStarted();
        assertEquals(CommunicationInfoFragment.class.getName(), infoIntent.getStringExtra("cls"));
        assertEquals(groupId, infoIntent.getStringExtra("group_id"));

        // group info: members with the owner's add / delete tiles
        ActivityController<EmptyActivity> info = groupInfo(groupId);
        assertEquals("张老师,Alice,李老师,添加,删除", groupNames(info.get()));

        // rename
        SettingItem name = info.get().findViewById(R.id.group_name);
        name.performClick();
        Intent edit = nextStarted();
        assertEquals(EditConfigureActivity.class.getName(), edit.getComponent().getClassName());
        shadowOf(info.get()).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result_data", "教研群"));
        assertTrue(idleUntil(() -> "教研群".equals(name.getCheckedTextView().getText().toString())));
        assertEquals("教研群", GroupSqlManager.getECGroup(groupId).getName());

        // refuse messages
        SettingItem refuse = info.get().findViewById(R.id.refuse_message);
        assertFalse(refuse.isChecked());
        refuse.getCheckedTextView().performClick();
        assertTrue(idleUntil(() -> !GroupSqlManager.isGroupNotify(groupId)));
        assertTrue(refuse.isChecked());

        // add 王老师: the members already in are locked
        tapTile(info.get(), "添加");
        Intent add = nextStarted();
        assertEquals(1, add.getIntExtra("selectmode", -1));
        ListView addList = selectPage(add);
        tap(addList, 0);
        tap(addList, 2);
        ((TextView) ((Activity) addList.getContext()).findViewById(R.id.ctb_btn_func)).performClick();
        assertTrue(idleUntil(() -> GroupMemberSqlManager.getGroupMemberID(groupId).contains("u1002")));
        assertEquals(3 + 1, GroupMemberSqlManager.getGroupMemberID(groupId).size());
        destroyFinished();
        shadowOf(info.get()).receiveResult(add, Activity.RESULT_OK, null);
        assertTrue(info.get().isFinishing());

        // remove Alice
        info = groupInfo(groupId);
        tapTile(info.get(), "删除");
        Intent remove = nextStarted();
        assertEquals(2, remove.getIntExtra("selectmode", -1));
        ListView removeList = selectPage(remove);
        tap(removeList, 0);
        ((TextView) ((Activity) removeList.getContext()).findViewById(R.id.ctb_btn_func)).performClick();
        assertTrue(idleUntil(() -> !GroupMemberSqlManager.getGroupMemberID(groupId).contains("u1003")));
        destroyFinished();

        // the owner dismisses the group: its chat ends and a group notice tells of it
        info = groupInfo(groupId);
        SettingItem exit = info.get().findViewById(R.id.exit_group);
        exit.getCheckedTextView().performClick();
        EmptyActivity infoPage = info.get();
        assertTrue(idleUntil(infoPage::isFinishing));
        assertTrue(shadowOf(infoPage).getResultIntent().getBooleanExtra("com.yuntongxun.ecdemo_quit", false));
        assertNull(GroupSqlManager.getECGroup(groupId));
        Activity notices = Robolectric.buildActivity(GroupNoticeActivity.class).setup().get();
        ListView noticeList = notices.findViewById(R.id.group_notice_lv);
        assertEquals(1, noticeList.getAdapter().getCount());
        View notice = noticeList.getAdapter().getView(0, null, noticeList);
        assertEquals("群组「教研群」已解散", ((TextView) notice.findViewById(R.id.notice_content_tv)).getText().toString());
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void aMemberQuitsAGroupAnotherOwnsAndWithoutImTheTabSaysWhy() {
        startWith("\"" + USERS + "\":" + COLLEAGUES);
        connectIm();
        // a group of 王老师's with the user in it
        ECGroup group = new ECGroup();
        group.setName("值班");
        group.setOwner("u1002");
        ECGroupManager manager = SDKCoreHelper.getECGroupManager();
        manager.createGroup(group, (error, created) -> manager.inviteJoinGroup(created.getGroupId(), "", new String[]{"u1001"},
                ECGroupManager.InvitationMode.FORCE_PULL, (e, id, members) -> { }));
        assertTrue(idleUntil(() -> group.getGroupId() != null));
        GroupSqlManager.insertGroup(group, true, false);
        // the colleagues are known once the contacts were listed
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        find(main, CommunicationFragment.class).getView().findViewById(R.id.miniClassBtn).performClick();
        assertTrue(idleUntil(CommunicationTest::colleaguesStored));

        ActivityController<EmptyActivity> info = groupInfo(group.getGroupId());
        assertEquals("王老师,张老师", groupNames(info.get()));
        assertTrue(hasText(info.get().findViewById(R.id.exit_group), "退出群组"));
        SettingItem exit = info.get().findViewById(R.id.exit_group);
        exit.getCheckedTextView().performClick();
        EmptyActivity infoPage = info.get();
        assertTrue(idleUntil(infoPage::isFinishing));
        assertNull(GroupSqlManager.getECGroup(group.getGroupId()));

        // IM not activated for the user: the conversations say why, the switch is off
        startBackend("{\"" + CommunicationTest.LOGIN + "\":" + imUser("1") + "}");
        login("13800000000", "secret1");
        MainActivity inactive = Robolectric.buildActivity(MainActivity.class).setup().get();
        CommunicationFragment tab = find(inactive, CommunicationFragment.class);
        assertFalse(tab.getView().findViewById(R.id.miniClassBtn).isEnabled());
        assertTrue(hasText(tab.getView(), "老师您好，非常抱歉，你尚未开通沟通功能"));
    }
}
