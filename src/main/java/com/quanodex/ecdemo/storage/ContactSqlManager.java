package com.quanodex.ecdemo.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.TextUtils;

import com.quanodex.ecdemo.ui.contact.ECContacts;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM contacts (table contacts), keyed by contact id.
 */
public class ContactSqlManager extends AbstractSQLManager {

    private static ContactSqlManager sInstance;

    private static synchronized ContactSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContactSqlManager();
        }
        return sInstance;
    }

    /**
     * Adds or updates a contact by its contact id; a null contact or one without id is skipped.
     *
     * @return the row id, -1 when nothing was written
     */
    public static synchronized long insertContact(ECContacts contact) {
        if (contact == null || TextUtils.isEmpty(contact.getContactid())) {
            return -1;
        }
        ContentValues values = new ContentValues();
        values.put("contact_id", contact.getContactid());
        values.put("username", contact.getNickname());
        values.put("remark", contact.getRemark());
        values.put("subAccount", contact.getSubAccount());
        values.put("deptName", contact.getDeptName());
        values.put("jpname", contact.getJpName());
        values.put("qpname", contact.getQpNameStr());
        int updated = getInstance().sqliteDB().update("contacts", values, "contact_id = ?", new String[]{contact.getContactid()});
        if (updated > 0) {
            ECContacts stored = getContact(contact.getContactid());
            return stored == null ? -1 : stored.getId();
        }
        return getInstance().sqliteDB().insert("contacts", null, values);
    }

    public static synchronized void insertContacts(List<ECContacts> contacts) {
        if (contacts == null) {
            return;
        }
        getInstance().sqliteDB().beginTransaction();
        try {
            for (ECContacts contact : contacts) {
                insertContact(contact);
            }
            getInstance().sqliteDB().setTransactionSuccessful();
        } finally {
            getInstance().sqliteDB().endTransaction();
        }
    }

    public static ECContacts getContact(long rawId) {
        return query("ID = ?", String.valueOf(rawId));
    }

    public static ECContacts getContact(String contactId) {
        if (TextUtils.isEmpty(contactId)) {
            return null;
        }
        return query("contact_id = ?", contactId);
    }

    /**
     * The names of the given contacts, in their order; the id stands for a contact not stored.
     */
    public static ArrayList<String> getContactName(String[] contactIds) {
        ArrayList<String> names = new ArrayList<>();
        for (String contactId : contactIds) {
            ECContacts contact = getContact(contactId);
            names.add(contact == null || TextUtils.isEmpty(contact.getNickname()) ? contactId : contact.getNickname());
        }
        return names;
    }

    private static synchronized ECContacts query(String selection, String arg) {
        Cursor cursor = getInstance().sqliteDB().query("contacts", null, selection, new String[]{arg}, null, null, null);
        try {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ECContacts contact = new ECContacts();
            contact.setId(cursor.getLong(cursor.getColumnIndex("ID")));
            contact.setContactid(cursor.getString(cursor.getColumnIndex("contact_id")));
            contact.setNickname(cursor.getString(cursor.getColumnIndex("username")));
            contact.setRemark(cursor.getString(cursor.getColumnIndex("remark")));
            contact.setSubAccount(cursor.getString(cursor.getColumnIndex("subAccount")));
            contact.setDeptName(cursor.getString(cursor.getColumnIndex("deptName")));
            contact.setJpName(cursor.getString(cursor.getColumnIndex("jpname")));
            contact.setQpNameStr(cursor.getString(cursor.getColumnIndex("qpname")));
            return contact;
        } finally {
            cursor.close();
        }
    }

    public static synchronized void reset() {
        getInstance().release();
        sInstance = null;
    }
}
