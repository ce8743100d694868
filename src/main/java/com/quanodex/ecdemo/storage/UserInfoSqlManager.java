/*
 * Stores and reads contacts in the "userinfos" table through a private, lazily created manager
 * whose sqliteDB() supplies the database. insertContact looks up the user id with hasUser and then
 * inserts or updates a row built by buildContentValues; insertContacts runs a list through it
 * inside one transaction and collects the ids of rows that were newly inserted. getContact,
 * getContactByCcpId, queryContacts and queryAllContact all turn cursor rows into UserInfoEntity
 * objects with the same column-to-field mapping, differing only in which rows they select.
 * hasAnlyContact and deleteAllContact act on the whole table, and reset releases the manager and
 * clears it so the next call builds a new one.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quanodex.platform.work.entity.UserInfoEntity;

import java.util.ArrayList;
import java.util.List;

public class UserInfoSqlManager extends AbstractSQLManager {

    /**
     * Reached only through getInstance, created on first use and cleared by reset.
     */
    private static UserInfoSqlManager sInstance;

    private static UserInfoSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new UserInfoSqlManager();
        }

        return sInstance;
    }

    /**
     * Selects only userInfoId for rows whose id equals the argument; String.valueOf turns a null
     * argument into the text "null", so a null user looks for that literal value.
     */
    public static boolean hasUser(String user) {
        Cursor c = null;
        boolean has = false;
        StringBuffer sb = new StringBuffer();
        sb.append("select ").append("userInfoId").
                append(" from ").append("userinfos")
                .append(" where ").append("userInfoId").append(" = ?");

        c = getInstance().sqliteDB().rawQuery(sb.toString(), new String[]{String.valueOf(user)});
        // The cursor is closed here only on the normal path; an exception from rawQuery goes to
        // the caller.
        if (c != null) {
            if (c.getCount() > 0) {
                has = true;
            }
            c.close();
        }
        return has;
    }

    /**
     * 插入联系人
     *
     * @param userInfoEntities
     * @return
     */
    public static synchronized ArrayList<Long> insertContacts(List<UserInfoEntity> userInfoEntities) {

        // Returns null for a null or empty list, otherwise the ids of newly inserted rows only;
        // with three entities of which one is already stored, the two new row ids come back.
        ArrayList<Long> idList = null;
        if (userInfoEntities == null || userInfoEntities.size() == 0) {
            return idList;
        }
        idList = new ArrayList<>();
        try {
            getInstance().sqliteDB().beginTransaction();
            // insertContact catches its own exceptions and reports -1, so a failing entity is
            // skipped and the others are still committed by setTransactionSuccessful.
            for (UserInfoEntity userInfoEntity : userInfoEntities) {
                long id = insertContact(userInfoEntity);
                if (id != -1) {
                    idList.add(id);
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
        return idList;
    }

    /**
     * 插入联系人
     *
     * @param userInfoEntity
     */
    public static synchronized long insertContact(UserInfoEntity userInfoEntity) {
        // Needs a non-empty user id; returns the new row id only when a row was inserted and -1 in
        // every other case.
        long i = -1;
        if (userInfoEntity == null || TextUtils.isEmpty(userInfoEntity.getUserId())) {
            return i;
        }
        try {
            // The same values serve both paths, so an update rewrites all columns that
            // buildContentValues supplies.
            ContentValues contactResult = userInfoEntity.buildContentValues();
            boolean hasExist = hasUser(userInfoEntity.getUserId());
            if (!hasExist) {
                long result = getInstance().sqliteDB()
                        .insert("userinfos", null, contactResult);
                // insert reports failure as -1, which is passed straight back to the caller.
                if (result == -1) {
                    return i;
                } else {
                    i = result;
                }
            } else {
                // an update of an existing contact reports -1
                getInstance().sqliteDB().update("userinfos",
                        contactResult,
                        "userInfoId = ?", new String[]{userInfoEntity.getUserId()});
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return i;
    }

    /**
     * 根据ToId查询单个联系人
     *
     * @param toId
     * @return
     */

    public static UserInfoEntity getContact(String toId) {
        // Looks up one contact by userInfoId and reads only the first row; returns null for an
        // empty id, no match or any exception.
        if (TextUtils.isEmpty(toId)) {
            return null;
        }
        try {
            Cursor cursor = getInstance().sqliteDB().query("userinfos", null, "userInfoId" + "=?", new String[]{toId}, null, null, null, null);
            // The cursor is closed on each branch: right away when empty, after mapping in the
            // inner finally, or when moveToNext fails.
            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();
            } else if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    try {
                        UserInfoEntity userInfoEntity = new UserInfoEntity();
                        // This column-to-field mapping is repeated in getContactByCcpId,
                        // queryContacts and queryAllContact, and a column change must be made in
                        // all four places.
                        userInfoEntity.setCcpAccount(cursor.getString(cursor.getColumnIndex("userInfoCppAccout")));
                        userInfoEntity.setName(cursor.getString(cursor.getColumnIndex("userInfoName")));
                        userInfoEntity.setUserId(cursor.getString(cursor.getColumnIndex("userInfoId")));
                        userInfoEntity.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userInfoEntity.setJobName(cursor.getString(cursor.getColumnIndex("userInfoJobName")));
                        userInfoEntity.setContact(cursor.getString(cursor.getColumnIndex("userInfoContact")));
                        userInfoEntity.setDeptName(cursor.getString(cursor.getColumnIndex("userInfoDeptName")));
                        userInfoEntity.setEmailAccount(cursor.getString(cursor.getColumnIndex("userInfoEmailAccount")));
                        return userInfoEntity;
                    } finally {
                        cursor.close();
                    }
                } else {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Works like getContact but matches the userInfoCppAccout column, returning the first matching
     * row or null.
     */
    public static UserInfoEntity getContactByCcpId(String toId) {
        if (TextUtils.isEmpty(toId)) {
            return null;
        }
        try {
            Cursor cursor = getInstance().sqliteDB().query("userinfos", null, "userInfoCppAccout" + "=?", new String[]{toId}, null, null, null, null);
            if (cursor != null && cursor.getCount() == 0) {
                cursor.close();
            } else if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToNext()) {
                    try {
                        UserInfoEntity userInfoEntity = new UserInfoEntity();
                        userInfoEntity.setCcpAccount(cursor.getString(cursor.getColumnIndex("userInfoCppAccout")));
                        userInfoEntity.setName(cursor.getString(cursor.getColumnIndex("userInfoName")));
                        userInfoEntity.setUserId(cursor.getString(cursor.getColumnIndex("userInfoId")));
                        userInfoEntity.setAccount(cursor.getString(cursor.getColumnIndex("account")));
                        userInfoEntity.setJobName(cursor.getString(cursor.getColumnIndex("userInfoJobName")));
                        userInfoEntity.setContact(cursor.getString(cursor.getColumnIndex("userInfoContact")));
                        userInfoEntity.setDeptName(cursor.getString(cursor.getColumnIndex("userInfoDeptName")));
                        userInfoEntity.setEmailAccount(cursor.getString(cursor.getColumnIndex("userInfoEmailAccount")));
                        return userInfoEntity;
                    } finally {
                        cursor.close();
                    }
                } else {
                    cursor.close();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns every contact whose userInfoCppAccout is in the given array, an empty list when none
     * match, and null when an exception is caught, for example when the array itself is null.
     */
    public static List<UserInfoEntity> queryContacts(String[] strings) {
        Cursor c = null;
        try {
            // Builds a literal IN list: for {"a", "b"} the clause ends in ('a','b'), and a null
            // element becomes 'null' through String.valueOf.
            StringBuilder builder = new StringBuilder("(");
            for (int i = 0; i < strings.length; i++) {
                // quotes are doubled so the value stays inside its SQL literal
                builder.append("'").append(String.valueOf(strings[i]).replace("'", "''")).append("'");
                if (i != strings.length - 1) {
                    builder.append(",");
                }
            }
            builder.append(")");
            List<UserInfoEntity> contactResultList = new ArrayList<>();
            c = getInstance().sqliteDB().rawQuery("select * from " +
                    "userinfos" + " where " + "userInfoCppAccout" + " in " + builder.toString(), null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity.setCcpAccount(c.getString(c.getColumnIndex("userInfoCppAccout")));
                    userInfoEntity.setName(c.getString(c.getColumnIndex("userInfoName")));
                    userInfoEntity.setUserId(c.getString(c.getColumnIndex("userInfoId")));
                    userInfoEntity.setAccount(c.getString(c.getColumnIndex("account")));

                    userInfoEntity.setJobName(c.getString(c.getColumnIndex("userInfoJobName")));
                    userInfoEntity.setContact(c.getString(c.getColumnIndex("userInfoContact")));
                    userInfoEntity.setDeptName(c.getString(c.getColumnIndex("userInfoDeptName")));
                    userInfoEntity.setEmailAccount(c.getString(c.getColumnIndex("userInfoEmailAccount")));

                    contactResultList.add(userInfoEntity);
                }
            }
            return contactResultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * 查询所有联系人
     *
     * @return
     */
    public static List<UserInfoEntity> queryAllContact() {
        // Reads every row with the same mapping as the other queries; an empty table gives an
        // empty list, and only a caught exception gives null.
        Cursor c = null;
        try {
            List<UserInfoEntity> contactResultList = new ArrayList<>();
            c = getInstance().sqliteDB().query("userinfos", null, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    UserInfoEntity userInfoEntity = new UserInfoEntity();
                    userInfoEntity.setCcpAccount(c.getString(c.getColumnIndex("userInfoCppAccout")));
                    userInfoEntity.setName(c.getString(c.getColumnIndex("userInfoName")));
                    userInfoEntity.setUserId(c.getString(c.getColumnIndex("userInfoId")));
                    userInfoEntity.setAccount(c.getString(c.getColumnIndex("account")));

                    userInfoEntity.setJobName(c.getString(c.getColumnIndex("userInfoJobName")));
                    userInfoEntity.setContact(c.getString(c.getColumnIndex("userInfoContact")));
                    userInfoEntity.setDeptName(c.getString(c.getColumnIndex("userInfoDeptName")));
                    userInfoEntity.setEmailAccount(c.getString(c.getColumnIndex("userInfoEmailAccount")));

                    contactResultList.add(userInfoEntity);
                }
            }
            return contactResultList;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return null;
    }

    /**
     * 查询数据库是否存在联系人
     *
     * @return
     */
    public static boolean hasAnlyContact() {
        // Queries all rows only to test whether any exist; the result is false for an empty table
        // or on an exception, and finally closes the cursor either way.
        Cursor c = null;
        try {
            c = getInstance().sqliteDB().query("userinfos", null, null, null, null, null, null);
            if (c != null && c.getCount() > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return false;
    }

    /**
     * 删除所有联系人
     */
    public static void deleteAllContact() {
        // The where clause "1" matches every row, so all contacts are removed and the count that
        // delete returns is not used.
        getInstance().sqliteDB().delete("userinfos", "1", null);
    }


    /**
     * 清理账号数据
     */
    public static synchronized void reset() {
        // Releases the current manager first, then clears the field so the next getInstance call
        // creates a new one.
        getInstance().release();
        sInstance = null;
    }

}
