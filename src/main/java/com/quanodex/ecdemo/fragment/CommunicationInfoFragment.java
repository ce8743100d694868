/*
 * Shows a conversation detail screen inside EmptyActivity, in one of two modes chosen in onCreate
 * from the launching intent: a single contact (RAW_ID extra) or a group (GROUP_ID extra). In group
 * mode it first shows the locally stored group, then asks GroupService and GroupMemberService to
 * sync, and redraws when their callbacks (onSyncGroupInfo, onSynsGroupMember, onGroupDel, onError)
 * arrive. Editing the group name or notice and adding or removing members launch other screens
 * through the host activity. Their results come back through the result delegate installed in
 * onAttach, and the fields mGroup, members and mEditMode carry state between these steps.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.utils.DemoUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.CommunicationInfoVu;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.chatting.ChattingActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.GroupMemberService;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.ecdemo.ui.settings.EditConfigureActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.Arrays;

public class CommunicationInfoFragment extends BaseBannerOnePagePresenterFragment<CommunicationInfoVu> implements GroupMemberService.OnSynsGroupMemberListener, GroupService.Callback {

    /**
     * Request code for the name/notice editor; the onAttach delegate handles it alongside
     * KEY_REQUEST_ADD_PEOPLE (20) and KEY_REQUEST_DELETE_PEOPLE (40).
     */
    private static final int KEY_REQUEST_MODIFY_GOURP_NAME = 12;
    public static final String MOBILE = "mobile";

    public static final String DISPLAY_NAME = "display_name";
    /**
     * Read in onCreate with a default of -1; any other value selects single-contact mode, even
     * when GROUP_ID is also present.
     */
    public static final String RAW_ID = "raw_id";

    /**
     * Used both as an intent extra when opening this screen and as the extra checked in the
     * group-deleted broadcast.
     */
    public static final String GROUP_ID = "group_id";
    /**
     * Set to true on the result intent in onGroupDel.
     */
    public static final String EXTRA_QUEIT = "com.yuntongxun.ecdemo_quit";

    /**
     * Stays -1 until an OnItemClickListener click copies its type here; the result delegate treats
     * 4 as the group name and any other value as the group notice (declare).
     */
    private  int mEditMode = -1;
    private String groupId;
    private ECGroup mGroup;
    @Override
    public void onSyncGroup() {

    }
    private ECProgressDialog mPostingdialog;
    private ECContacts mContacts;

    /**
     * In group mode, when the current user owns the group, the last two entries are the
     * "addpeople" and "deletepeople" placeholders appended by onSynsGroupMember.
     */
    private ArrayList<ECGroupMember> members;
    long rawId;
    /**
     * Row and button actions passed to the view with setiUserControlIml in onActivityCreated.
     */
    private CommunicationInfoVu.IUserControl iUserControl=new CommunicationInfoVu.IUserControl() {
        @Override
        public void checkUserInfo(View parent,int i) {
            // The clicked row's child at index 1 carries the ECGroupMember as its tag; its voip
            // account looks up the stored user info for UserInfoFragment.
            ViewGroup viewGroup = ViewGroup.class.cast(parent);
             ECGroupMember tag= (ECGroupMember) viewGroup.getChildAt(1).getTag();
            Intent intent=new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",UserInfoFragment.class.getName());
            intent.putExtra("USERINFO", UserInfoSqlManager.getContactByCcpId(tag.getVoipAccount()));
            intent.putExtra("UserInfoId",tag.getVoipAccount());
            getActivity().startActivity(intent);
        }
        @Override
        public void addUser() {
            // Copies all but the last two entries of members and sorts them as the preselection.
            // For example, three real members plus the two placeholders give an array of three
            // sorted accounts.
            String[] entities=new String[members.size()-2];
            for (int i=0;i<(members.size()-2);i++)
            {
                entities[i]=members.get(i).getVoipAccount();
            }
            Arrays.sort(entities);
            Intent intent=new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",CreateGroupChatFragment.class.getName());
            intent.putExtra(CreateGroupChatFragment.EXTRA_KEY_SELECTUSERINFOENTITYS,entities);
            intent.putExtra(CreateGroupChatFragment.EXTRA_KEY_GROUID,groupId);
            intent.putExtra("type",2);
            intent.putExtra("selectmode",1);
            // Started from the activity, not the fragment, so the result returns through the
            // delegate set in onAttach, with request code 20.
            getActivity().startActivityForResult(intent,KEY_REQUEST_ADD_PEOPLE);
        }

        @Override
        public void deleteUser() {
            // Builds the same sorted preselection as addUser; only selectmode 2 and request code
            // 40 differ.
            String[] entities=new String[members.size()-2];
            for (int i=0;i<(members.size()-2);i++)
            {
                entities[i]=members.get(i).getVoipAccount();
            }
            Arrays.sort(entities);
            Intent intent=new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls",CreateGroupChatFragment.class.getName());
            intent.putExtra(CreateGroupChatFragment.EXTRA_KEY_SELECTUSERINFOENTITYS,entities);
            intent.putExtra(CreateGroupChatFragment.EXTRA_KEY_GROUID,groupId);
            intent.putExtra("type",2);
            intent.putExtra("selectmode",2);
            getActivity().startActivityForResult(intent,KEY_REQUEST_DELETE_PEOPLE);
        }

        @Override
        public void modifyUserInfo(View parent, int i) {
        }
        };

    private static final int KEY_REQUEST_ADD_PEOPLE = 20;
    private static final int KEY_REQUEST_DELETE_PEOPLE = 40;

    @Override
    protected Class getVuClass() {
        return CommunicationInfoVu.class;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(getActivity() instanceof EmptyActivity) {
            EmptyActivity.class.cast(context).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The edit result is ignored if there is no data, the result is not OK or no
                    // group is loaded. An empty name only shows a toast. Otherwise the name or the
                    // notice is set according to mEditMode and sent to the server.
                    if (requestCode == KEY_REQUEST_MODIFY_GOURP_NAME) {
                        if (data == null) {
                            return true;
                        }
                        if (resultCode != Activity.RESULT_OK) {
                            return true;
                        }
                        String name = data.getStringExtra("result_data");
                        if (mGroup == null) {
                            return true;
                        }
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showMessage("不允许为空");
                            return true;
                        }
                        if (mEditMode == 4) {
                            mGroup.setName(name);
                        } else {
                            mGroup.setDeclare(name);
                        }

                        doModifyGroup();
                    }
                    // After a successful add or delete, the province is cleared and the group is
                    // stored again. Passing null detaches the member listener, and the screen
                    // closes.
                    if (requestCode == KEY_REQUEST_ADD_PEOPLE || requestCode == KEY_REQUEST_DELETE_PEOPLE) {
                        if (resultCode != Activity.RESULT_OK) {
                            return true;
                        }
                        mGroup.setProvince("");
                        GroupSqlManager.updateGroupInvake(mGroup);
                        GroupMemberService.addListener(null);
                        getActivity().finish();
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);
        // The local rawId is copied into the field before it is checked.
        long rawId = getActivity().getIntent().getLongExtra(RAW_ID, -1);
        this.rawId = rawId;
        if (rawId != -1) {
            if (mContacts == null && rawId != -1) {
                mContacts = ContactSqlManager.getContact(rawId);
            }
            // A raw id with no stored contact ends the screen with a toast before any view is set
            // up.
            if (mContacts == null) {
                ToastUtil.showMessage(R.string.contact_none);
                getActivity().finish();
                return;
            }
        } else if (getActivity().getIntent().hasExtra(GROUP_ID)) {
            groupId = getActivity().getIntent().getStringExtra(GROUP_ID);
            // mGroup can stay null if the id is not stored locally; onActivityCreated then fills
            // neither mode's list.
            mGroup = GroupSqlManager.getECGroup(groupId);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The loading state is replaced by showContent either in the contact branch below or when
        // the member sync finishes.
        vu.showLoading();
        vu.getIBannerOnePageImpl().setTitleLable(R.string.conversation_detail);
        vu.getIBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommunicationInfoFragment.this.getActivity().finish();
            }
        });
        vu.initView(mGroup!=null);
        vu.setEntity(mGroup!=null,refuseMessage,pinnedMessage);
        vu.setiUserControlIml(iUserControl);

        // In single-contact mode, the group controls are hidden. The list holds the contact.
        if (mContacts!=null)
        {
            vu.exitGroup.setVisibility(View.GONE);
            vu.pinnedhader.setVisibility(View.GONE);
            vu.refuse_message.setVisibility(View.GONE);
            members=new ArrayList<>();
            ECGroupMember member=new ECGroupMember();
            member.setVoipAccount(mContacts.getContactid());
            member.setRemark(mContacts.getRemark());
            // The display name first falls back from nickname to contact id, then is overwritten
            // by the stored user's name or by a fixed unknown-contact label, which comes with an
            // email of "-1".
            member.setDisplayName(TextUtils.isEmpty(mContacts.getNickname())?mContacts.getContactid():mContacts.getNickname());
            try {
                UserInfoEntity userInfoEntity = UserInfoSqlManager.getContactByCcpId(mContacts.getContactid());
                if (userInfoEntity != null) {
                    member.setDisplayName(userInfoEntity.getName());
                    member.setEmail(userInfoEntity.getUserId());
                } else {
                    member.setDisplayName("未知联系人");
                    member.setEmail("-1");
                }

                members.add(member);
                vu.setAdapterData((ArrayList<ECGroupMember>) members);
                vu.showContent();
            }catch (NullPointerException e)
            {
            }
        }else if (mGroup!=null)
        {
            // Local data is shown at once. The two sync calls finish later in onSyncGroupInfo and
            // onSynsGroupMember, and the registered broadcast is handled in handleReceiver.
            refeshGroupInfo();
            GroupService.syncGroupInfo(mGroup.getGroupId());
            GroupMemberService.synsGroupMember(mGroup.getGroupId());
            registerReceiver(new String[]{"com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // The listeners are registered again on every resume. Ownership decides both the exit
        // button's label and its handler: owners dissolve the group, others quit it.
        if (mGroup!=null) {
            GroupService.addListener(this);
            GroupMemberService.addListener(this);
            vu.exitGroup.setTitleText(isOwner()?"解散群组":"退出群组");
            vu.exitGroup.getCheckedTextView().setOnClickListener(isOwner()?selfGroupExitClickListener:exitClickListener);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }




    private boolean isOwner() {
        // With no group, as in contact mode, this counts as owner; otherwise the client user's id
        // must equal the group owner.
        if (mGroup==null){
            return true;
        }
        return CCPAppManager.getClientUser().getUserId().equals(mGroup.getOwner());
    }

    private void doModifyGroup() {
       // The dialog is dismissed by whichever callback answers the modify request: onSyncGroupInfo
       // or onError.
       showProcessDialog(getString(R.string.login_posting_submit));
        GroupService.modifyGroup(mGroup);

    }

    /**
     * Toggles the group's silence rule through updateGroupNewMsgNotify.
     */
    private View.OnClickListener refuseMessage=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            updateGroupNewMsgNotify();
        }
    };
    private View.OnClickListener pinnedMessage=new View.OnClickListener() {
        @Override
        public void onClick(View v) {

        }
    };


    private void updateGroupNewMsgNotify() {
        // Nothing happens without a group id or when the view has no refuse-message control.
        if (mGroup == null || mGroup.getGroupId() == null) {
            return;
        }
        try {
            if (vu.getRefuseMessage() == null) {
                return;
            }
            // The toggle happens before the state is read, so the rule follows the new state:
            // checked becomes SILENCE, unchecked becomes NORMAL. refeshGroupInfo checks it when
            // isNotice() is false.
            vu.getRefuseMessage().toggle();
            boolean checked = vu.getRefuseMessage().isChecked();
            // 提示正在提交
            showProcessDialog(getString(R.string.login_posting_submit));
            ECGroupOption option = new ECGroupOption();
            option.setGroupId(mGroup.getGroupId());
            option.setRule(checked ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
            GroupService.setGroupMessageOption(option);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Owner's exit action: dissolves the group; the outcome arrives in onGroupDel or onError.
     */
    private View.OnClickListener selfGroupExitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vu.exitGroup.toggle();
            GroupService.disGroup(groupId);

        }
    };

    /**
     * Non-owner's exit action: leaves the group by groupId.
     */
    private View.OnClickListener exitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            vu.exitGroup.toggle();
            GroupService.quitGroup(groupId);
        }
    };


    /**
     * 刷新界面
     */
    private void refeshGroupInfo() {
        if (mGroup == null) {
            return;
        }
        // A name ending in the private-group suffix is replaced by the members' contact names
        // joined with commas. For example, two members whose stored names are X and Y give "X,Y".
        if (mGroup.getName() != null && mGroup.getName().endsWith("@priategroup.com")) {
            ArrayList<String> arrayList = GroupMemberSqlManager.getGroupMemberID(mGroup.getGroupId());
            if (arrayList != null) {
                String idstr = DemoUtils.listToString(ContactSqlManager.getContactName(arrayList.toArray(new String[0])), ",");
                mGroup.setName(StringUtils.retIsNotBlank(idstr));
            }

        }
        vu.setGourpName(mGroup.getName());

        // Only the owner gets a click listener on the name; type 4 makes the editor change the
        // name.
        if (isOwner())  vu.setGroupNameOnClickListener(new OnItemClickListener(4));
        vu.getRefuseMessage().setChecked(!mGroup.isNotice());
    }

    private void showProcessDialog(String msg) {
        this.mPostingdialog = new ECProgressDialog(getActivity(), R.string.login_posting_submit);
        this.mPostingdialog.show();
    }

    private void dismissPostingDialog() {
        // The reference is cleared after dismissing, so a second call does nothing until a new
        // dialog is shown.
        if(this.mPostingdialog != null && this.mPostingdialog.isShowing()) {
            this.mPostingdialog.dismiss();
            this.mPostingdialog = null;
        }

    }

    @Override
    public void onSyncGroupInfo(String groupId) {
        // Callbacks arriving after the activity or fragment is gone are dropped.
        if(LifeUtils.isDead(getActivity(), this)) {
            return;
        }
        dismissPostingDialog();
        // Only a sync for the displayed group reloads it from storage and redraws it.
        if (mGroup !=null && mGroup.getGroupId().equals(groupId)){
            mGroup = GroupSqlManager.getECGroup(groupId);
            refeshGroupInfo();
        }

    }

    @Override
    public void onGroupDel(String id) {
        // For the displayed group, an OK result carrying EXTRA_QUEIT is set and the activity
        // closes; both branches on the stored group finish the same way.
        if (mGroup !=null && mGroup.getGroupId().equals(id)){
            dismissPostingDialog();
            ECGroup ecGroup=GroupSqlManager.getECGroup(mGroup.getGroupId());
            Intent intent=new Intent(getActivity(),ChattingActivity.class);
            intent.putExtra(EXTRA_QUEIT,true);
            getActivity().setResult(Activity.RESULT_OK,intent);
            if (ecGroup==null){
                getActivity().finish();
            }else {
                getActivity().finish();
            }
        }
    }

    @Override
    public void onError(ECError error) {
        // Any error only closes the progress dialog; the view stays as it was.
        dismissPostingDialog();
    }

    @Override
    public void onSynsGroupMember(String groupid) {
        dismissPostingDialog();
        // Members are reloaded from storage only for the displayed group; a null result becomes an
        // empty list.
        if (mGroup==null){
            return;
        }
       if (mGroup.getGroupId().equals(groupid)){
          members = GroupMemberSqlManager.getGroupMemberWithName(mGroup.getGroupId());
       }else {
           return;
       }
       if (members == null) {
           members = new ArrayList<ECGroupMember>();
       }
       // If the current user is not among the members, they are added from their own stored
       // contact, when one exists.
       boolean found=false;
       for (ECGroupMember groupMember:members)
       {
           if (AppHelper.getIUser().getCcpAccount().equals(groupMember.getVoipAccount()))
           {  found=true;
               break;
           }
       }

       if (!found)
       {
           ECContacts ecContacts = ContactSqlManager.getContact(AppHelper.getIUser().getCcpAccount());
           if (ecContacts!=null)
           {
               ECGroupMember newGroupMember=new ECGroupMember();
               newGroupMember.setVoipAccount(ecContacts.getContactid());
               newGroupMember.setRemark(ecContacts.getRemark());
               newGroupMember.setDisplayName(ecContacts.getNickname());
               members.add(newGroupMember);
           }

       }
        try {
            for (ECGroupMember groupMember:members)
            {
                // A member with a blank email takes its display name and email from a contact that
                // has a non-blank remark. The current user falls back to their own name and user
                // id. Any other member aborts the whole update.
                if (org.apache.commons.lang.StringUtils.isBlank(groupMember.getEmail())){
                    ECContacts ecContacts = ContactSqlManager.getContact(groupMember.getVoipAccount());
                    if (ecContacts!=null&&org.apache.commons.lang.StringUtils.isNotBlank(ecContacts.getRemark()))
                    {
                        groupMember.setDisplayName(ecContacts.getNickname());
                        groupMember.setEmail(ecContacts.getRemark());
                    }else {
                        if (AppHelper.getIUser().getCcpAccount().equals(groupMember.getVoipAccount()))
                        {

                            groupMember.setDisplayName(AppHelper.getIUser().getName());
                            groupMember.setEmail(AppHelper.getIUser().getUserId());
                        }else {
                            throw new Exception();
                        }

                    }
                }
               // Every member must also have a stored contact with a non-blank nickname, or the
               // update aborts; that nickname becomes the final display name.
               ECContacts ecContacts = ContactSqlManager.getContact(groupMember.getVoipAccount());
               if (ecContacts==null||org.apache.commons.lang.StringUtils.isBlank(ecContacts.getNickname()))
               {
                   throw new Exception();
               }
                groupMember.setDisplayName(ecContacts.getNickname());
            }
            // The list is stored before the owner's placeholders are appended, so the placeholders
            // never reach storage.
            GroupMemberSqlManager.insertGroupMembers(members);
            if (isOwner()){
                ECGroupMember groupMember=new ECGroupMember();
                groupMember.setVoipAccount("addpeople");
                members.add(groupMember);
                ECGroupMember groupMember1=new ECGroupMember();
                groupMember1.setVoipAccount("deletepeople");
                members.add(groupMember1);

            }
            vu.setAdapterData((ArrayList<ECGroupMember>) members);
            vu.showContent();
        } catch (Exception e) {
            e.printStackTrace();
            vu.showContent();
            return;
        }
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // This receiver is registered only in group mode, where mGroup was set. A matching group
        // id shows a toast and closes the screen.
        if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent.getAction())){
            if (intent.hasExtra(GROUP_ID)){
                String  groupID=intent.getStringExtra(GROUP_ID);
                if (groupID!=null&&groupID.equals(mGroup.getGroupId()))
                {
                    ToastUtil.showMessage("群组已经被解散");
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * 列表item点击事件监听
     */
    public final class OnItemClickListener implements View.OnClickListener {
        /**
         * Copied into mEditMode on click so the result delegate knows which field was edited: 4
         * for the name, anything else for the notice.
         */
        private int mType;

        public OnItemClickListener(int type) {
            mType = type;
        }

        @Override
        public void onClick(View v) {
            mEditMode = mType;
            // The editor is prefilled with the current value and started from the activity with
            // request code 12, so its result reaches the onAttach delegate.
            Intent intent = new Intent(getActivity(), EditConfigureActivity.class);
            if(mEditMode == 4 ) {
                intent.putExtra("edit_title", getString(R.string.edit_group_name));
                intent.putExtra("edit_default_data", mGroup.getName());
            } else {
                intent.putExtra("edit_title", getString(R.string.edit_group_notice));
                intent.putExtra("edit_default_data", mGroup.getDeclare());
            }
            getActivity().startActivityForResult(intent, KEY_REQUEST_MODIFY_GOURP_NAME);
        }
    };
}
