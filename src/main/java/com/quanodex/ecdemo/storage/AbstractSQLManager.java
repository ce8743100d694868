package com.quanodex.ecdemo.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quanodex.ecdemo.common.CCPAppManager;

/**
 * Base of the local stores: each manager opens the shared database lazily through sqliteDB() and
 * closes its connection with release().
 */
public abstract class AbstractSQLManager {

    private static final String DATABASE_NAME = "ec_storage.db";
    private static final int VERSION = 1;

    private DatabaseHelper databaseHelper;
    private SQLiteDatabase sqliteDB;

    public AbstractSQLManager() {
    }

    protected synchronized SQLiteDatabase sqliteDB() {
        if (sqliteDB == null || !sqliteDB.isOpen()) {
            if (databaseHelper == null) {
                databaseHelper = new DatabaseHelper(CCPAppManager.getContext());
            }
            sqliteDB = databaseHelper.getWritableDatabase();
        }
        return sqliteDB;
    }

    public synchronized void release() {
        if (databaseHelper != null) {
            databaseHelper.close();
        }
        databaseHelper = null;
        sqliteDB = null;
    }

    static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE IF NOT EXISTS userinfos (ID INTEGER PRIMARY KEY AUTOINCREMENT, userInfoId TEXT, userInfoCppAccout TEXT, userInfoName TEXT, account TEXT, userInfoJobName TEXT, userInfoContact TEXT, userInfoDeptName TEXT, userInfoEmailAccount TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS studentinfo (ID INTEGER PRIMARY KEY AUTOINCREMENT, studentInfoId TEXT, studentInfoName TEXT, studentInfoCcpAccount TEXT, studentINfoContact TEXT, studentinfoLastnotifytime INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS customerfollow (ID INTEGER PRIMARY KEY AUTOINCREMENT, customer_createtime TEXT, customer_localtime TEXT, customer_duration TEXT, customerid TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS phonecallrecord (ID INTEGER PRIMARY KEY AUTOINCREMENT, phonecall_recordid TEXT, phonecall_num TEXT, phonecall_time TEXT, phonecall_duration TEXT, phonecall_path TEXT, phonecall_type TEXT, phonecall_customerid TEXT, phonecall_url TEXT, phonecall_acceptortype TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS callphonenumber (ID INTEGER PRIMARY KEY AUTOINCREMENT, phoneNumber TEXT, phone_call_type TEXT, acceptor_id TEXT, acceptor_type TEXT, permission INTEGER, record_Id TEXT, temp_Record_Id TEXT)");
            // IM: contacts, groups and their members, chat messages (conversations are read from these)
            db.execSQL("CREATE TABLE IF NOT EXISTS contacts (ID INTEGER PRIMARY KEY AUTOINCREMENT, contact_id TEXT UNIQUE, username TEXT, remark TEXT, subAccount TEXT, deptName TEXT, jpname TEXT, qpname TEXT)");
            db.execSQL("CREATE TABLE IF NOT EXISTS im_groups (groupid TEXT PRIMARY KEY, name TEXT, declared TEXT, owner TEXT, province TEXT, count INTEGER, isnotice INTEGER, isjoin INTEGER)");
            db.execSQL("CREATE TABLE IF NOT EXISTS group_members (groupid TEXT, voipaccount TEXT, display_name TEXT, email TEXT, remark TEXT, PRIMARY KEY (groupid, voipaccount))");
            db.execSQL("CREATE TABLE IF NOT EXISTS im_message (ID INTEGER PRIMARY KEY AUTOINCREMENT, sid TEXT, sender TEXT, content TEXT, msgType INTEGER, isRead INTEGER, createdTime INTEGER)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}
