/*
 * Keeps phone-number entries in the callphonenumber table, each carrying a call type, acceptor,
 * permission and record ids. Entries are written with insertPhoneNumber, read back in full with
 * getAllPhoneRecord, and removed either by number or all at once. Insertion makes no existence
 * check, so the same number can be stored more than once, and deletePhoneNumber then removes every
 * copy.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;

import com.quanodex.platform.work.PhonRecorder.entity.PhoneNumberEntity;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberSqlManager extends AbstractSQLManager {
    private static PhoneNumberSqlManager sInstance;

    /**
     * Same lazy double-checked singleton as the call manager; every method reaches the database
     * through this instance.
     */
    public static PhoneNumberSqlManager getInstance() {
        if (sInstance == null) {
            synchronized (PhoneNumberSqlManager.class) {
                if (sInstance == null) {
                    sInstance = new PhoneNumberSqlManager();
                }
            }
        }

        return sInstance;
    }

    public long insertPhoneNumber(PhoneNumberEntity entity) {
        // Maps each entity field to a column by name; these names must match the ones read back in
        // getAllPhoneRecord, or reads of that column fail.
        ContentValues values = new ContentValues();
        values.put("phoneNumber", entity.getPhoneNumber());
        values.put("phone_call_type", entity.getPhoneCallType());
        values.put("acceptor_id", entity.getAcceptorId());
        values.put("acceptor_type", entity.getAcceptorType());
        values.put("permission", entity.getPermission());
        values.put("record_Id", entity.getRecordId());
        values.put("temp_Record_Id", entity.getTempRecordId());

        try {
            // Returns the new row id, or -1 when insert fails or throws.
            return getInstance().sqliteDB().insert("callphonenumber", null, values);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public List<PhoneNumberEntity> getAllPhoneRecord() {
        Cursor cursor = null;
        try {
            List<PhoneNumberEntity> phonCallRecordList = new ArrayList<PhoneNumberEntity>();
            cursor = getInstance().sqliteDB().query("callphonenumber", null, null, null, null, null, null);
            // Returns an empty list for an empty table and null only when a read throws; the
            // cursor is closed in finally either way.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    PhoneNumberEntity entity = new PhoneNumberEntity();
                    entity.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    entity.setPhoneNumber(cursor.getString(cursor.getColumnIndex("phoneNumber")));
                    entity.setPhoneCallType(cursor.getString(cursor.getColumnIndex("phone_call_type")));
                    entity.setAcceptorId(cursor.getString(cursor.getColumnIndex("acceptor_id")));
                    entity.setAcceptorType(cursor.getString(cursor.getColumnIndex("acceptor_type")));
                    // Permission is the only field besides ID that is read with getInt.
                    entity.setPermission(cursor.getInt(cursor.getColumnIndex("permission")));
                    entity.setRecordId(cursor.getString(cursor.getColumnIndex("record_Id")));
                    entity.setTempRecordId(cursor.getString(cursor.getColumnIndex("temp_Record_Id")));
                    phonCallRecordList.add(entity);
                }

            }
            return phonCallRecordList;

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return null;
    }

    public int deletePhoneNumber(PhoneNumberEntity entity) {
        // Removes every row whose phoneNumber equals the entity's number, so duplicate entries go
        // together; returns the result of delete.
        return getInstance().sqliteDB().delete("callphonenumber", "phoneNumber" + " = ?", new String[]{String.valueOf(entity.getPhoneNumber())});
    }

    public int deleteAllPhoneNumber() {
        // A null where clause makes delete remove every row in the table.
        return getInstance().sqliteDB().delete("callphonenumber", null, null);
    }
}
