/*
 * Keeps rows of the "studentinfo" table, each keyed by studentInfoId, through one shared manager
 * that is created on first use and whose sqliteDB() supplies the database. insertStudent uses
 * hasUser to choose between an update and an insert, and insertStudents runs a list through it
 * inside one transaction that is dropped as soon as any call reports -1. findUserByCCp builds an
 * entity from the first matching row, and updateStudentLastNotifyTime changes one column of a
 * stored row. After reset, the next getInstance call builds a new manager.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.text.TextUtils;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.entity.StudentUserInfoEntity;

import java.util.List;

public class StudentInfoSqlManager extends AbstractSQLManager {

    /**
     * Set by the first getInstance call and cleared by reset; every static method reaches the
     * database through it.
     */
    public static StudentInfoSqlManager instance;

    public static StudentInfoSqlManager getInstance() {
        if (instance == null) {
            instance = new StudentInfoSqlManager();
        }

        return instance;
    }

    /**
     * Returns true when at least one row has this studentInfoId; the finally block closes the
     * cursor whether the query returns or throws.
     */
    public static boolean hasUser(String user) {
        String sql = "studentInfoId=?";
        String args[] = {user};

        Cursor c = null;

        try {
            c = getInstance().sqliteDB().query("studentinfo", null, sql, args, null, null, null);

            return (null != c && c.getCount() != 0);
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }

    /**
     * 插入联系人
     *
     * @param studentUserInfoEntity
     */
    public static synchronized long insertStudent(StudentUserInfoEntity studentUserInfoEntity) {
        // Stays -1 for a null entity, an empty id or any exception; otherwise it is the new row id
        // from insert, or the changed-row count from update, e.g. 1 when one stored row matches.
        long i = -1;

        if (studentUserInfoEntity == null || TextUtils.isEmpty(studentUserInfoEntity.getId())) {
            return i;
        }

        try {
            // Checking first turns a repeated id into an update, so the table keeps one row per
            // id.
            if (hasUser(studentUserInfoEntity.getId())) {
                String sql = "studentInfoId=?";
                String args[] = {studentUserInfoEntity.getId()};
                i = getInstance().sqliteDB().update("studentinfo", studentUserInfoEntity.values(), sql, args);
            } else {
                i = getInstance().sqliteDB().insert("studentinfo", null, studentUserInfoEntity.values());
            }
        } catch (Exception e) {
            e.printStackTrace();
            i = -1;
        }

        return i;
    }

    public static synchronized Boolean insertStudents(List<StudentUserInfoEntity> contacts) {
        Boolean IsSuccess = false;
        // Any -1 from insertStudent throws before setTransactionSuccessful, so endTransaction in
        // finally drops every write made in this loop and false is returned; a null list also ends
        // here, through the caught exception.
        getInstance().sqliteDB().beginTransaction();
        try {
            for (StudentUserInfoEntity c : contacts) {
                long result = insertStudent(c);
                if (result == -1) {
                    throw new SQLException("数据库批量插入出错");
                }
            }
            getInstance().sqliteDB().setTransactionSuccessful();

            IsSuccess = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
        return IsSuccess;
    }

    /**
     * Matches the studentInfoName column against ccp and reads only the first matching row;
     * returns null for an empty argument or when nothing matches.
     */
    public static StudentUserInfoEntity findUserByCCp(String ccp) {
        if (StringUtils.isEmpty(ccp)) {
            return null;
        }
        Cursor cursor = null;
        StudentUserInfoEntity entity = null;
        try {
            String sql = "studentInfoName=?";
            String sel[] = {ccp};
            cursor = getInstance().sqliteDB().query("studentinfo", null, sql, sel, null, null, null);
            if (null != cursor && cursor.getCount() != 0) {
                entity = new StudentUserInfoEntity();
                cursor.moveToNext();
                entity.setId(cursor.getString(cursor.getColumnIndex("studentInfoId")));
                entity.setName(cursor.getString(cursor.getColumnIndex("studentInfoCcpAccount")));
                entity.setCcpAccount(cursor.getString(cursor.getColumnIndex("studentInfoName")));
                entity.setContact(cursor.getString(cursor.getColumnIndex("studentINfoContact")));
                // getColumnIndex gives -1 when the column is absent, so the time is set only when
                // it exists; an empty value becomes 0.
                int index = cursor.getColumnIndex("studentinfoLastnotifytime");
                if (index >= 0) {
                    String lastnotifytime = cursor.getString(index);
                    entity.setLastNotifyTime(StringUtils.isEmpty(lastnotifytime) ? 0 : Long.parseLong(lastnotifytime));
                }
            }
            return entity;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Returns -1 for a negative value, an unknown id or an exception, otherwise the number of rows
     * changed; a value of 0 is accepted.
     */
    public static synchronized long updateStudentLastNotifyTime(String studentid, long value) {
        long i = -1;
        if (value < 0) {
            return i;
        }
        try {
            if (hasUser(studentid)) {
                String sql = "studentInfoId=?";
                String args[] = {studentid};
                ContentValues entity = new ContentValues();
                entity.put("studentinfoLastnotifytime", Long.valueOf(value));
                i = getInstance().sqliteDB().update("studentinfo", entity, sql, args);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 删除所有联系人
     */
    public static void deleteAllContact() {
        // The where clause "1" is true for every row, so the whole table is emptied.
        getInstance().sqliteDB().delete("studentinfo", "1", null);
    }

    /**
     * 清理账号数据
     */
    public static synchronized void reset() {
        // The manager is released before the field is cleared, so the next getInstance call builds
        // a new one.
        getInstance().release();
        instance = null;
    }

}
