/*
 * Lets the user pick contacts in a child LinkMansFragment, then acts on the selection. Depending
 * on the "selectmode" extra and whether a group id was passed, it opens a one-to-one chat, creates
 * a temporary group and pulls the members in, adds members to an existing group, or removes them.
 * onCreate reads the intent extras. onActivityCreated adds the child, sets the title and button
 * text, and registers this fragment as the GroupMemberService listener. Group creation reports to
 * onCreateGroupComplete, which stores the group and invites the selection. Member-sync callbacks
 * then reach onSynsGroupMember, which closes the progress dialog, sets a result or opens the chat,
 * and finishes the activity.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.CreateGroupChatFragmentVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.group.GroupMemberService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

public class CreateGroupChatFragment extends BaseBannerOnePagePresenterFragment<CreateGroupChatFragmentVu>
        implements ECGroupManager.OnCreateGroupListener, GroupMemberService.OnSynsGroupMemberListener {
    /**
     * Intent key for an existing group id. Without it, a multi-user selection creates a new group.
     */
    public static String EXTRA_KEY_GROUID = "extra_key_grouid";
    /**
     * Intent key for the preselected ids that are passed to LinkMansFragment.
     */
    public static String EXTRA_KEY_SELECTUSERINFOENTITYS = "extra_key_selectuserinfoentitys";
    /**
     * selectmode values: 1 adds members and 2 removes them. Any other value, including the default
     * -1, means create.
     */
    public static final int SELECT_ADD = 1;
    public static final int SELECT_DELETE = 2;
    private LinkMansFragment linkMansFragment;
    private String chatuser;
    /**
     * Ids split from the child's comma-separated selection. The click handler, getGroup and
     * onSynsGroupMember all read this array.
     */
    private String[] selectUser;
    private String title;
    private String btnContent;
    private String[] voipCount;
    private String groupId;
    private int selectMode = -1;
    /**
     * Counts member-sync callbacks during removal so that the dialog closes only after the last
     * one arrives.
     */
    private int deleteCount;

    @Override
    protected Class<CreateGroupChatFragmentVu> getVuClass() {
        return CreateGroupChatFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getActivity().getIntent().hasExtra(EXTRA_KEY_GROUID)) {
            groupId = getActivity().getIntent().getStringExtra(EXTRA_KEY_GROUID);
        }
        if (getActivity().getIntent().hasExtra(EXTRA_KEY_SELECTUSERINFOENTITYS)) {
            voipCount = (String[]) getActivity().getIntent().getCharSequenceArrayExtra(EXTRA_KEY_SELECTUSERINFOENTITYS);
        }
        selectMode = getActivity().getIntent().getIntExtra("selectmode", -1);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child receives the preselected ids and reports its selection count back through
        // iSelectCountUpdate.
        linkMansFragment = LinkMansFragment.newFragment(iSelectCountUpdate, voipCount);

        getChildFragmentManager().beginTransaction().add(R.id.emptyContent, linkMansFragment).commit();

        vu.ctb_btn_func.setOnClickListener(createGroupClick);

        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });

        if (selectMode == SELECT_ADD) {
            title = "添加联系人";
            btnContent = "添加";
        } else if (selectMode == SELECT_DELETE) {
            title = "删除联系人";
            btnContent = "删除";
        } else {
            title = "创建群聊";
            btnContent = "确定";
        }
        vu.ctb_title_label.setText(title);
        vu.ctb_btn_func.setText(btnContent);
        GroupMemberService.addListener(this);
    }

    private final View.OnClickListener createGroupClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Treats the first child fragment as the LinkMansFragment. Its selection arrives as a
            // comma-separated string, so "a,b" yields two ids and takes the group path.
            List<Fragment> childList = getChildFragmentManager().getFragments();
            chatuser = ((LinkMansFragment) childList.get(0)).getChatuser();

            selectUser = chatuser.split(",");
            if (childList.get(0) instanceof LinkMansFragment) {

                // One selected user with no group id opens a direct chat named from
                // UserInfoSqlManager, then closes the screen.
                if (selectUser.length == 1 && StringUtils.isEmpty(groupId)) {
                    String phone = selectUser[0];
                    CCPAppManager.startChattingAction(getActivity(), phone,
                            UserInfoSqlManager.getContactByCcpId(phone).getName());
                    getActivity().finish();
                } else if ((selectUser.length == 1 && !StringUtils.isEmpty(groupId)) || selectUser.length > 1) {

                    ECGroupManager groupManager = SDKCoreHelper.getECGroupManager();
                    // With a group id, mode 1 force-pulls all the selected users in one invite,
                    // and mode 2 issues one remove call per user. Every other case creates a new
                    // group.
                    if (!StringUtils.isEmpty(groupId) && selectMode == 1) {
                        mPostingdialog = new ECProgressDialog(getActivity(), R.string.invite_join_group_posting);
                        mPostingdialog.show();
                        GroupMemberService.inviteMembers(groupId, "", ECGroupManager.InvitationMode.FORCE_PULL,
                                selectUser);
                    } else if (!StringUtils.isEmpty(groupId) && selectMode == 2) {
                        mPostingdialog = new ECProgressDialog(getActivity(), R.string.group_remove_member_posting);
                        mPostingdialog.show();
                        for (int index = 0; index < selectUser.length; index++) {
                            GroupMemberService.removerMember(groupId, selectUser[index]);
                        }
                    } else {
                        mPostingdialog = new ECProgressDialog(getActivity(), R.string.create_group_posting);
                        mPostingdialog.show();
                        groupManager.createGroup(getGroup(), CreateGroupChatFragment.this);
                    }

                } else {
                    ToastUtil.showMessage("还未邀请群聊人员!");
                }
            }

        }
    };

    /**
     * A positive count enables the button and appends the count, so 3 gives "确定(3)" in create
     * mode. Zero disables the button and restores the plain text.
     */
    private final LinkMansFragment.ISelectCountUpdate iSelectCountUpdate = new LinkMansFragment.ISelectCountUpdate() {
        @Override
        public void updateCount(int count) {
            if (count > 0) {
                vu.ctb_btn_func.setEnabled(true);
                vu.ctb_btn_func.setText(btnContent + "(" + count + ")");
            } else {
                vu.ctb_btn_func.setEnabled(false);
                vu.ctb_btn_func.setText(btnContent);
            }

        }
    };

    @Override
    public void onCreateGroupComplete(ECError error, ECGroup groupId) {
        // errorCode 200 is treated as success. The group is marked as noticed, saved locally, kept
        // in group and given the selected members. The flow then continues in onSynsGroupMember.
        // Any other code closes the dialog and shows the code in a toast.
        if (error.errorCode == 200) {
            groupId.setIsNotice(true);
            GroupSqlManager.insertGroup(groupId, true, false);
            group = groupId;
            GroupMemberService.inviteMembers(group.getGroupId(), "", ECGroupManager.InvitationMode.FORCE_PULL,
                    selectUser);
        } else {
            dismissPostingDialog();
            ToastUtil.showMessage("创建群组失败[" + error.errorCode + "]");
        }

    }

    private ECProgressDialog mPostingdialog;
    private ECGroup group;

    /**
     * The name joins the selected contacts' nicknames with commas: ids [a,b,c] give "na,nb,nc".
     * The loop appends every id but the last with a trailing comma, and the last is added
     * separately. Scope is TEMP, permission is the second enum constant, and the owner is the
     * current client user.
     */
    private ECGroup getGroup() {
        ECGroup ecGroup = new ECGroup();
        StringBuffer stringBuffer = new StringBuffer();
        int index = 0;
        for (; index < selectUser.length - 1; index++) {
            stringBuffer.append(ContactSqlManager.getContact(selectUser[index]).getNickname());
            stringBuffer.append(",");
        }
        if (selectUser.length > 0)
            stringBuffer.append(ContactSqlManager.getContact(selectUser[selectUser.length - 1]).getNickname());
        ecGroup.setName(stringBuffer.toString());
        ecGroup.setDeclare("");
        ecGroup.setScope(ECGroup.Scope.TEMP);
        ecGroup.setPermission(ECGroup.Permission.values()[1]);
        ecGroup.setOwner(CCPAppManager.getClientUser().getUserId());
        return ecGroup;
    }

    @Override
    public void onDestroy() {
        // Passes null to addListener in place of this fragment before the base teardown.
        GroupMemberService.addListener(null);
        super.onDestroy();
    }

    @Override
    public void onSynsGroupMember(String syncedGroupId) {
        // During removal, each callback increments deleteCount and returns early until all
        // selected users are counted. With 3 users, the first two callbacks return and the third
        // continues.
        if (!StringUtils.isEmpty(groupId) && selectMode == 2 && ++deleteCount < selectUser.length) {
            return;
        }
        dismissPostingDialog();
        if (!StringUtils.isEmpty(groupId) && selectMode == 1) {
            getActivity().setResult(Activity.RESULT_OK);
        } else if (!StringUtils.isEmpty(groupId) && selectMode == 2) {
            deleteCount = 0;
            getActivity().setResult(Activity.RESULT_OK);
        } else {
            // Creation path: opens the chat for the synced group using the name stored in
            // onCreateGroupComplete.
            CCPAppManager.startChattingAction(getActivity(), syncedGroupId, group.getName());
        }
        getActivity().finish();
    }

    /**
     * Dismisses the dialog only if it is showing, and clears the field so a later call does
     * nothing.
     */
    private void dismissPostingDialog() {
        if (mPostingdialog != null && mPostingdialog.isShowing()) {
            mPostingdialog.dismiss();
            mPostingdialog = null;
        }
    }

}
