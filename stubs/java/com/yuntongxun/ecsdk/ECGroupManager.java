// Stand-in for the Yuntongxun ECSDK (IM cloud SDK), which cannot be had: the group manager. The cloud's groups,
// members and message options are kept in memory for the run; results come back on the main thread with
// ECError 200, or 404 for a group that does not exist.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;
import com.yuntongxun.ecsdk.im.ECGroupOption;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ECGroupManager {
    public enum InvitationMode {
        FORCE_PULL
    }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnModifyGroupListener {
        void onModifyGroupComplete(ECError error, ECGroup group);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnQueryOwnGroupsListener {
        void onQueryGroupComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] members);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnSetGroupMessageOptionListener {
        void onSetGroupMessageOptionComplete(ECError error, String groupId);
    }

    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Map<String, ECGroup> groups = new LinkedHashMap<>();
    private final Map<String, List<ECGroupMember>> members = new LinkedHashMap<>();
    private int nextId = 1;

    ECGroupManager() {
    }

    public synchronized void createGroup(final ECGroup group, final OnCreateGroupListener l) {
        group.setGroupId("g" + (80000000 + nextId++));
        if (group.getOwner() == null) {
            group.setOwner(ECDevice.getUserId());
        }
        groups.put(group.getGroupId(), group);
        members.put(group.getGroupId(), new ArrayList<ECGroupMember>());
        addMember(group.getGroupId(), group.getOwner());
        post(new Runnable() {
            @Override
            public void run() {
                l.onCreateGroupComplete(ECError.ok(), group);
            }
        });
    }

    public synchronized void modifyGroup(final ECGroup group, final OnModifyGroupListener l) {
        final ECGroup stored = groups.get(group.getGroupId());
        if (stored != null) {
            stored.setName(group.getName());
            stored.setDeclare(group.getDeclare());
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onModifyGroupComplete(result(stored != null), stored);
            }
        });
    }

    public synchronized void getGroupDetail(String groupId, final OnGetGroupDetailListener l) {
        final ECGroup stored = groups.get(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                l.onGetGroupDetailComplete(result(stored != null), stored);
            }
        });
    }

    /** The groups the logged-in user is a member of. */
    public synchronized void queryOwnGroups(final OnQueryOwnGroupsListener l) {
        final List<ECGroup> own = new ArrayList<>();
        for (ECGroup g : groups.values()) {
            if (indexOf(g.getGroupId(), ECDevice.getUserId()) >= 0) {
                own.add(g);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onQueryGroupComplete(ECError.ok(), own);
            }
        });
    }

    public synchronized void quitGroup(final String groupId, final OnQuitGroupListener l) {
        final boolean found = removeMember(groupId, ECDevice.getUserId());
        post(new Runnable() {
            @Override
            public void run() {
                l.onQuitGroupComplete(result(found), groupId);
            }
        });
    }

    public synchronized void deleteGroup(final String groupId, final OnDeleteGroupListener l) {
        final boolean found = groups.remove(groupId) != null;
        members.remove(groupId);
        post(new Runnable() {
            @Override
            public void run() {
                l.onDeleteGroupComplete(result(found), groupId);
            }
        });
    }

    public synchronized void inviteJoinGroup(final String groupId, String reason, final String[] accounts,
                                             InvitationMode mode, final OnInviteJoinGroupListener l) {
        final boolean found = groups.containsKey(groupId);
        if (found) {
            for (String account : accounts) {
                addMember(groupId, account);
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onInviteJoinGroupComplete(result(found), groupId, accounts);
            }
        });
    }

    public synchronized void deleteGroupMember(final String groupId, final String member, final OnDeleteGroupMembersListener l) {
        final boolean found = removeMember(groupId, member);
        post(new Runnable() {
            @Override
            public void run() {
                l.onDeleteGroupMembersComplete(result(found), groupId, member);
            }
        });
    }

    public synchronized void queryGroupMembers(String groupId, final OnQueryGroupMembersListener l) {
        final List<ECGroupMember> list = members.containsKey(groupId) ? new ArrayList<>(members.get(groupId)) : null;
        post(new Runnable() {
            @Override
            public void run() {
                l.onQueryGroupMembersComplete(result(list != null), list);
            }
        });
    }

    public synchronized void setGroupMessageOption(final ECGroupOption option, final OnSetGroupMessageOptionListener l) {
        final ECGroup stored = groups.get(option.getGroupId());
        if (stored != null) {
            stored.setIsNotice(option.getRule() == ECGroupOption.Rule.NORMAL);
        }
        post(new Runnable() {
            @Override
            public void run() {
                l.onSetGroupMessageOptionComplete(result(stored != null), option.getGroupId());
            }
        });
    }

    private void addMember(String groupId, String account) {
        if (account == null || indexOf(groupId, account) >= 0) {
            return;
        }
        ECGroupMember m = new ECGroupMember();
        m.setGroupId(groupId);
        m.setVoipAccount(account);
        members.get(groupId).add(m);
        groups.get(groupId).setCount(members.get(groupId).size());
    }

    private boolean removeMember(String groupId, String account) {
        int i = indexOf(groupId, account);
        if (i < 0) {
            return false;
        }
        members.get(groupId).remove(i);
        groups.get(groupId).setCount(members.get(groupId).size());
        return true;
    }

    private int indexOf(String groupId, String account) {
        List<ECGroupMember> list = members.get(groupId);
        for (int i = 0; list != null && i < list.size(); i++) {
            if (list.get(i).getVoipAccount().equals(account)) {
                return i;
            }
        }
        return -1;
    }

    private static ECError result(boolean found) {
        return found ? ECError.ok() : new ECError(404, "group not found");
    }

    private void post(Runnable r) {
        ui.post(r);
    }
}
