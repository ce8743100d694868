package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/**
 * The members of the IM groups (table group_members).
 */
public class GroupMemberSqlManager extends AbstractSQLManager {

    private static GroupMemberSqlManager sInstance;

    private static synchronized GroupMemberSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupMemberSqlManager();
        }
        return sInstance;
    }

    /**
     * Adds or updates members; one without a group is skipped.
     */
    public static synchronized void insertGroupMembers(List<ECGroupMember> members) {
        if (members == null) {
            return;
        }
        getInstance().sqliteDB().beginTransaction();
        try {
            for (ECGroupMember member : members) {
                if (member.getGroupId() == null) {
                    continue;
                }
                ContentValues values = new ContentValues();
                values.put("groupid", member.getGroupId());
                values.put("voipaccount", member.getVoipAccount());
                values.put("display_name", member.getDisplayName());
                values.put("email", member.getEmail());
                values.put("remark", member.getRemark());
                getInstance().sqliteDB().insertWithOnConflict("group_members", null, values, android.database.sqlite.SQLiteDatabase.CONFLICT_REPLACE);
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
    }

    /**
     * Replaces the stored members of a group with the given ones.
     */
    public static synchronized void updateGroupMembers(String groupId, List<ECGroupMember> members) {
        delAllMember(groupId);
        insertGroupMembers(members);
    }

    public static void delMember(String groupId, String voipAccount) {
        getInstance().sqliteDB().delete("group_members", "groupid = ? AND voipaccount = ?", new String[]{groupId, voipAccount});
    }

    public static void delAllMember(String groupId) {
        getInstance().sqliteDB().delete("group_members", "groupid = ?", new String[]{groupId});
    }

    public static ArrayList<String> getGroupMemberID(String groupId) {
        ArrayList<String> ids = new ArrayList<>();
        for (ECGroupMember member : getGroupMemberWithName(groupId)) {
            ids.add(member.getVoipAccount());
        }
        return ids;
    }

    public static ArrayList<ECGroupMember> getGroupMemberWithName(String groupId) {
        ArrayList<ECGroupMember> members = new ArrayList<>();
        Cursor cursor = getInstance().sqliteDB().query("group_members", null, "groupid = ?", new String[]{groupId}, null, null, "rowid");
        try {
            while (cursor.moveToNext()) {
                ECGroupMember member = new ECGroupMember();
                member.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
                member.setVoipAccount(cursor.getString(cursor.getColumnIndex("voipaccount")));
                member.setDisplayName(cursor.getString(cursor.getColumnIndex("display_name")));
                member.setEmail(cursor.getString(cursor.getColumnIndex("email")));
                member.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
                members.add(member);
            }
        } finally {
            cursor.close();
        }
        return members;
    }

    public static synchronized void reset() {
        getInstance().release();
        sInstance = null;
    }
}
