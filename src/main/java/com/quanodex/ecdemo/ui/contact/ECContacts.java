package com.quanodex.ecdemo.ui.contact;

import android.icu.text.Transliterator;
import android.text.TextUtils;

/**
 * A contact of the IM lists: a colleague (contact id = IM account, remark = user id) or a
 * customer (contact id = phone number, remark = customer id). Kept in the local table contacts.
 */
public class ECContacts {

    private static Transliterator sPinyin;

    /** row id of the local table */
    private long id;
    private String contactid;
    private String nickname;
    private String remark;
    private String subAccount;
    private String deptName;
    private String jpName;
    private String qpNameStr;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getContactid() {
        return contactid;
    }

    public void setContactid(String contactid) {
        this.contactid = contactid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getSubAccount() {
        return subAccount;
    }

    public void setSubAccount(String subAccount) {
        this.subAccount = subAccount;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getJpName() {
        return jpName;
    }

    public void setJpName(String jpName) {
        this.jpName = jpName;
    }

    public String getQpNameStr() {
        return qpNameStr;
    }

    public void setQpNameStr(String qpNameStr) {
        this.qpNameStr = qpNameStr;
    }

    /**
     * The index letter: the upper-case first letter of the name's pinyin, or "#" when it does not
     * start with a letter.
     */
    public String getSortKey() {
        String name = TextUtils.isEmpty(qpNameStr) ? nickname : qpNameStr;
        if (TextUtils.isEmpty(name)) {
            return "#";
        }
        String pinyin = toPinyin(name.substring(0, 1));
        char c = pinyin.isEmpty() ? '#' : Character.toUpperCase(pinyin.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private static synchronized String toPinyin(String text) {
        if (sPinyin == null) {
            sPinyin = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        return sPinyin.transliterate(text).trim();
    }
}
