/*
 * Stores phone-call records in the phonecallrecord table, using the call time as the key that
 * decides whether a record is new. insertPhoneCall first asks hasPhoneCall whether a row with the
 * same phonecall_time exists, then either inserts or updates, so each call writes once.
 * getAllPhoneRecord reads every row back into PhoneCallRecorder objects, and deletePhoneCall
 * removes rows by the same time key. Every method reaches the database through getInstance(),
 * which is why the static hasPhoneCall needs no instance from its caller.
 */
package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.PhonRecorder.entity.AcceptorType;
import com.quanodex.platform.work.PhonRecorder.entity.PhoneCallRecorder;

import java.util.ArrayList;
import java.util.List;

public class PhoneCallSqlManager extends AbstractSQLManager {
    private static PhoneCallSqlManager sInstance;
    /**
     * Lazily creates the single instance, checking once outside and once inside the class lock, so
     * concurrent first calls build only one object and later calls skip the lock.
     */
    public static PhoneCallSqlManager getInstance() {
        if(sInstance == null) {
            synchronized (PhoneCallSqlManager.class) {
                if (sInstance == null) {
                    sInstance = new PhoneCallSqlManager();
                }
            }
        }

        return sInstance;
    }

    /**
     * 查询通话记录
     */
    public static boolean hasPhoneCall(String phoneCallTime) {
        // Builds "select phonecall_time from phonecallrecord where phonecall_time = ?"; the time
        // is bound as an argument rather than spliced into the SQL text.
        StringBuffer sql = new StringBuffer();
        sql.append("select ");
        sql.append("phonecall_time");
        sql.append(" from ");
        sql.append("phonecallrecord");
        sql.append(" where ");
        sql.append("phonecall_time").append(" = ?");

        Cursor cursor = getInstance().sqliteDB().rawQuery(sql.toString(), new String[]{String.valueOf(phoneCallTime)});
        // Any matching row counts as present; the cursor is closed on both paths before returning.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        return false;
    }
    /**
     * 插入通话数据，已存在同一时间的记录时更新该记录
     */
    public long insertPhoneCall(PhoneCallRecorder recorder) {
        // A null record or an empty number is rejected with -1 before the database is touched.
        if(recorder == null || TextUtils.isEmpty(recorder.getNum())) {
            return -1;
        }
        try {
            ContentValues values = recorder.buildContentValues();
            // Time acts as the key: a second record with a time already stored overwrites that row
            // instead of adding one; insert returns the new row id, while the update branch falls
            // through to -1.
            if(!hasPhoneCall(recorder.getTime())){
                return getInstance().sqliteDB().insert("phonecallrecord", null, values);
            } else {
                getInstance().sqliteDB().update(
                        "phonecallrecord", values, "phonecall_time" + " = ?", new String[]{String.valueOf(recorder.getTime())});
            }
        }catch (Exception e) {
            // Any exception from building the values or writing is printed, and the method returns
            // -1.
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * 获取所有的通话记录
     */
    public List<PhoneCallRecorder> getAllPhoneRecord() {
        Cursor cursor = null;
        try {
            List<PhoneCallRecorder> phonCallRecordList = new ArrayList<PhoneCallRecorder>();
            cursor = getInstance().sqliteDB().query("phonecallrecord", null, null, null, null, null, null);
            // An empty table leaves the list empty, so callers get an empty list, not null; null
            // comes only from an exception.
            if(cursor != null && cursor.getCount() > 0) {
                while(cursor.moveToNext()) {
                    PhoneCallRecorder recorder = new PhoneCallRecorder();
                    // Columns are looked up by name on each row; a missing column gives index -1,
                    // the read throws, and the catch makes the method return null.
                    recorder.setId(cursor.getInt(cursor.getColumnIndex("ID")));
                    recorder.setRecordId(cursor.getString(cursor.getColumnIndex("phonecall_recordid")));
                    recorder.setNum(cursor.getString(cursor.getColumnIndex("phonecall_num")));
                    recorder.setTime(cursor.getString(cursor.getColumnIndex("phonecall_time")));
                    recorder.setDuration(cursor.getString(cursor.getColumnIndex("phonecall_duration")));
                    recorder.setPath(cursor.getString(cursor.getColumnIndex("phonecall_path")));
                    recorder.setPhoneCallType(cursor.getString(cursor.getColumnIndex("phonecall_type")));
                    recorder.setAcceptorId(cursor.getString(cursor.getColumnIndex("phonecall_customerid")));
                    recorder.setUrl(cursor.getString(cursor.getColumnIndex("phonecall_url")));
                    // Acceptor type goes through StringUtils.nullStrToDefault with
                    // AcceptorType.customer.value as the fallback value.
                    recorder.setAcceptorType(StringUtils.nullStrToDefault(cursor.getString(cursor.getColumnIndex("phonecall_acceptortype")), AcceptorType.customer.value));
                    phonCallRecordList.add(recorder);
                }

            }
            return phonCallRecordList;

        }catch (Exception e) {
            e.printStackTrace();
        }finally {
            // Closes the cursor on both the normal return and the exception path.
            if (null != cursor){
                cursor.close();
            }
        }
        return null;
    }

    /**
     * 删除通话记录
     */
    public int deletePhoneCall(PhoneCallRecorder recorder) {
        // Deletes every row whose phonecall_time equals the record's time and returns the result
        // of delete; the record's other fields play no part.
        return getInstance().sqliteDB().delete("phonecallrecord", "phonecall_time" + " = ?", new String[]{String.valueOf(recorder.getTime())});
    }

}
