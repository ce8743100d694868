package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * The IM groups (table im_groups), with whether the user is in the group and whether its new
 * messages notify.
 */
public class GroupSqlManager extends AbstractSQLManager {

    private static GroupSqlManager sInstance;

    private static synchronized GroupSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new GroupSqlManager();
        }
        return sInstance;
    }

    /**
     * Adds or updates a group.
     *
     * @param join       the user is in the group
     * @param ignoreJoin keep the join state of a group already stored
     */
    public static synchronized long insertGroup(ECGroup group, boolean join, boolean ignoreJoin) {
        if (group == null || TextUtils.isEmpty(group.getGroupId())) {
            return -1;
        }
        ContentValues values = buildValues(group);
        boolean stored = getECGroup(group.getGroupId()) != null;
        if (!stored || !ignoreJoin) {
            values.put("isjoin", join ? 1 : 0);
        }
        if (stored) {
            return getInstance().sqliteDB().update("im_groups", values, "groupid = ?", new String[]{group.getGroupId()});
        }
        return getInstance().sqliteDB().insert("im_groups", null, values);
    }

    /**
     * Writes a group's details over the stored ones.
     */
    public static long updateGroupInvake(ECGroup group) {
        return insertGroup(group, true, true);
    }

    public static void updateGroupNotify(String groupId, boolean notice) {
        ContentValues values = new ContentValues();
        values.put("isnotice", notice ? 1 : 0);
        getInstance().sqliteDB().update("im_groups", values, "groupid = ?", new String[]{groupId});
    }

    public static void delGroup(String groupId) {
        getInstance().sqliteDB().delete("im_groups", "groupid = ?", new String[]{groupId});
        GroupMemberSqlManager.delAllMember(groupId);
    }

    public static ECGroup getECGroup(String groupId) {
        if (TextUtils.isEmpty(groupId)) {
            return null;
        }
        Cursor cursor = getInstance().sqliteDB().query("im_groups", null, "groupid = ?", new String[]{groupId}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECGroup group = new ECGroup();
            group.setGroupId(cursor.getString(cursor.getColumnIndex("groupid")));
            group.setName(cursor.getString(cursor.getColumnIndex("name")));
            group.setDeclare(cursor.getString(cursor.getColumnIndex("declared")));
            group.setOwner(cursor.getString(cursor.getColumnIndex("owner")));
            group.setProvince(cursor.getString(cursor.getColumnIndex("province")));
            group.setCount(cursor.getInt(cursor.getColumnIndex("count")));
            group.setIsNotice(cursor.getInt(cursor.getColumnIndex("isnotice")) == 1);
            return group;
        } finally {
            cursor.close();
        }
    }

    /**
     * True when the user is in the group.
     */
    public static boolean getJoinState(String groupId) {
        Cursor cursor = getInstance().sqliteDB().query("im_groups", new String[]{"isjoin"}, "groupid = ?", new String[]{groupId}, null, null, null);
        try {
            return cursor.moveToFirst() && cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    /**
     * True when new messages of the group notify (the default for a group not stored).
     */
    public static boolean isGroupNotify(String groupId) {
        Cursor cursor = getInstance().sqliteDB().query("im_groups", new String[]{"isnotice"}, "groupid = ?", new String[]{groupId}, null, null, null);
        try {
            return !cursor.moveToFirst() || cursor.getInt(0) == 1;
        } finally {
            cursor.close();
        }
    }

    private static ContentValues buildValues(ECGroup group) {
        ContentValues values = new ContentValues();
        values.put("groupid", group.getGroupId());
        values.put("name", group.getName());
        values.put("declared", group.getDeclare());
        values.put("owner", group.getOwner());
        values.put("province", group.getProvince());
        values.put("count", group.getCount());
        values.put("isnotice", group.isNotice() ? 1 : 0);
        return values;
    }

    public static void reset() {
        getInstance().release();
        sInstance = null;
    }
}
