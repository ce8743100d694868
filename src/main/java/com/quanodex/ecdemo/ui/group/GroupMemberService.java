package com.quanodex.ecdemo.ui.group;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.GroupMemberSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * Group member operations through the IM SDK, keeping the local members in step. The one
 * registered listener hears when a group's stored members changed.
 */
public class GroupMemberService {

    private static OnSynsGroupMemberListener sListener;

    public static void addListener(OnSynsGroupMemberListener listener) {
        sListener = listener;
    }

    /**
     * Stores the group's members from the server.
     */
    public static void synsGroupMember(final String groupId) {
        SDKCoreHelper.getECGroupManager().queryGroupMembers(groupId, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members) {
                if (error.errorCode != ECError.SUCCESS) {
                    onFailed(error);
                    return;
                }
                GroupMemberSqlManager.updateGroupMembers(groupId, members);
                notifyMembers(groupId);
            }
        });
    }

    public static void inviteMembers(String groupId, String reason, ECGroupManager.InvitationMode mode, String[] members) {
        SDKCoreHelper.getECGroupManager().inviteJoinGroup(groupId, reason, members, mode, new ECGroupManager.OnInviteJoinGroupListener() {
            @Override
            public void onInviteJoinGroupComplete(ECError error, String groupId, String[] members) {
                if (error.errorCode != ECError.SUCCESS) {
                    onFailed(error);
                    return;
                }
                synsGroupMember(groupId);
            }
        });
    }

    public static void removerMember(String groupId, String member) {
        SDKCoreHelper.getECGroupManager().deleteGroupMember(groupId, member, new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String groupId, String member) {
                if (error.errorCode != ECError.SUCCESS) {
                    onFailed(error);
                    return;
                }
                GroupMemberSqlManager.delMember(groupId, member);
                notifyMembers(groupId);
            }
        });
    }

    private static void notifyMembers(String groupId) {
        if (sListener != null) {
            sListener.onSynsGroupMember(groupId);
        }
    }

    private static void onFailed(ECError error) {
        ToastUtil.showMessage("操作失败[" + error.errorCode + "]");
    }

    public interface OnSynsGroupMemberListener {
        void onSynsGroupMember(String groupId);
    }
}
