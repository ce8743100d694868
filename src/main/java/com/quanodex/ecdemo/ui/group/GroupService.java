package com.quanodex.ecdemo.ui.group;

import android.content.Context;
import android.content.Intent;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.List;

/**
 * Group operations through the IM SDK, keeping the local groups in step. Results go to the one
 * registered {@link Callback}.
 */
public class GroupService {

    public static final String ACTION_SYNC_GROUP = "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP";
    public static final String ACTION_SESSION_DEL = "com.yuntonxun.ecdemo.ACTION_SESSION_DEL";
    public static final String ACTION_GROUP_DEL = "com.yuntonxun.ecdemo.ACTION_GROUP_DEL";

    private static Callback sCallback;

    public static void addListener(Callback callback) {
        sCallback = callback;
    }

    /**
     * Stores the groups the user is in, then tells the callback.
     */
    public static void syncGroup(Callback callback) {
        addListener(callback);
        SDKCoreHelper.getECGroupManager().queryOwnGroups(new ECGroupManager.OnQueryOwnGroupsListener() {
            @Override
            public void onQueryGroupComplete(ECError error, List<ECGroup> groups) {
                if (error.errorCode != ECError.SUCCESS) {
                    onFailed(error);
                    return;
                }
                for (ECGroup group : groups) {
                    GroupSqlManager.insertGroup(group, true, false);
                }
                sendBroadcast(new Intent(ACTION_SYNC_GROUP));
                if (sCallback != null) {
                    sCallback.onSyncGroup();
                }
            }
        });
    }

    /**
     * Stores the group's details from the server.
     */
    public static void syncGroupInfo(String groupId) {
        SDKCoreHelper.getECGroupManager().getGroupDetail(groupId, new ECGroupManager.OnGetGroupDetailListener() {
            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup group) {
                onGroupChanged(error, group);
            }
        });
    }

    /**
     * Saves a group's name and declare.
     */
    public static void modifyGroup(ECGroup group) {
        SDKCoreHelper.getECGroupManager().modifyGroup(group, new ECGroupManager.OnModifyGroupListener() {
            @Override
            public void onModifyGroupComplete(ECError error, ECGroup group) {
                onGroupChanged(error, group);
            }
        });
    }

    private static void onGroupChanged(ECError error, ECGroup group) {
        if (error.errorCode != ECError.SUCCESS) {
            onFailed(error);
            return;
        }
        GroupSqlManager.updateGroupInvake(group);
        if (sCallback != null) {
            sCallback.onSyncGroupInfo(group.getGroupId());
        }
    }

    /**
     * Mutes (SILENCE) or unmutes (NORMAL) a group's new messages; the callback hears
     * onSyncGroupInfo.
     */
    public static void setGroupMessageOption(ECGroupOption option) {
        setGroupMessageOption(option, null);
    }

    public static void setGroupMessageOption(final ECGroupOption option, final GroupOptionCallback optionCallback) {
        SDKCoreHelper.getECGroupManager().setGroupMessageOption(option, new ECGroupManager.OnSetGroupMessageOptionListener() {
            @Override
            public void onSetGroupMessageOptionComplete(ECError error, String groupId) {
                if (error.errorCode != ECError.SUCCESS) {
                    if (optionCallback != null) {
                        optionCallback.onError(error);
                    } else {
                        onFailed(error);
                    }
                    return;
                }
                GroupSqlManager.updateGroupNotify(groupId, option.getRule() == ECGroupOption.Rule.NORMAL);
                if (optionCallback != null) {
                    optionCallback.onComplete(groupId);
                } else if (sCallback != null) {
                    sCallback.onSyncGroupInfo(groupId);
                }
            }
        });
    }

    /**
     * Dismisses a group (by its owner).
     */
    public static void disGroup(final String groupId) {
        final ECGroup group = GroupSqlManager.getECGroup(groupId);
        SDKCoreHelper.getECGroupManager().deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String groupId) {
                onGroupLeft(error, groupId, group, "群组「%s」已解散");
            }
        });
    }

    /**
     * Leaves a group.
     */
    public static void quitGroup(final String groupId) {
        final ECGroup group = GroupSqlManager.getECGroup(groupId);
        SDKCoreHelper.getECGroupManager().quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                onGroupLeft(error, groupId, group, "你已退出群组「%s」");
            }
        });
    }

    /**
     * The group and its chat are removed; a group notice (session 10089) tells of it.
     */
    private static void onGroupLeft(ECError error, String groupId, ECGroup group, String notice) {
        if (error.errorCode != ECError.SUCCESS) {
            onFailed(error);
            return;
        }
        GroupSqlManager.delGroup(groupId);
        IMessageSqlManager.deleteChattingMessage(groupId);
        IMessageSqlManager.insertIMessage(GroupNoticeHelper.SESSION_ID, groupId,
                String.format(notice, group == null ? groupId : group.getName()), ECMessage.Type.TXT.ordinal(), false);
        sendBroadcast(new Intent(ACTION_SESSION_DEL));
        if (sCallback != null) {
            sCallback.onGroupDel(groupId);
        }
    }

    private static void onFailed(ECError error) {
        if (sCallback != null) {
            sCallback.onError(error);
        }
    }

    private static void sendBroadcast(Intent intent) {
        Context context = CCPAppManager.getContext();
        context.sendBroadcast(intent.setPackage(context.getPackageName()));
    }

    public interface Callback {
        void onSyncGroup();

        void onSyncGroupInfo(String groupId);

        void onGroupDel(String groupId);

        void onError(ECError error);
    }

    public interface GroupOptionCallback {
        void onComplete(String groupId);

        void onError(ECError error);
    }
}
