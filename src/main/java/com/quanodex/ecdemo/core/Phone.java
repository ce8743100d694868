/*
 * Holds one contact phone number with its type, optional custom label and the ids of the rows it
 * came from. Each constructor and the setter pass the number through DemoUtils.filterUnNumber
 * before storing it, so the stored value is always that filter's output. Equality and hash code
 * depend only on the stored number. Two entries with different types, labels or ids but the same
 * number are therefore equal, and a HashSet keeps just one of them.
 */
package com.quanodex.ecdemo.core;

import com.quanodex.ecdemo.common.utils.DemoUtils;

/**
 * 联系人电话
 */
public class Phone {

    /**
     * 自定义类型为0
     */
    public final static int CUSTOM_TYPE = 0;
    /**
     * 序列化id
     */
    private static final long serialVersionUID = -1086069361640884784L;

    /**
     * 联系人电话数据表_id,当为0时为新添加
     */
    public long id;


    /**
     * 联系人表记录
     */
    public long rawContactId;

    /**
     * 电话类型
     */
    public int type;

    /**
     * 自定义标签
     */
    public String customLabel;

    /**
     * 电话号码
     */
    private String phoneNum;

    /**
     * 创建新联系人时构建
     */
    public Phone(int type, String phoneNum) {
        // The filter is applied to the parameter before assignment. id and rawContactId keep their
        // default 0, which marks the entry as a new row.
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.type = type;
        this.phoneNum = phoneNum;
    }

    /**
     * 创建新联系人时构建 自理标签
     */
    public Phone(String phoneNum, String label) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        // A custom label always forces CUSTOM_TYPE, so no type parameter is taken.
        this.type = CUSTOM_TYPE;
        this.phoneNum = phoneNum;
        this.customLabel = label;
    }


    /**
     * 读取已有联系人时构建
     */
    public Phone(long rawContactId, long id, int type, String phoneNum) {
        // The filter runs for loaded rows too, so a number read back can differ from the raw
        // stored text.
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.rawContactId = rawContactId;
        this.id = id;
        this.type = type;
        this.phoneNum = phoneNum;
    }

    /**
     * 读取已有联系人时构建 自理标签
     */
    public Phone(long rawContactId, long id, String phoneNum, String label) {
        // This is the loaded-row counterpart of the label constructor: the ids are kept and the
        // type is still forced to CUSTOM_TYPE.
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.rawContactId = rawContactId;
        this.id = id;
        this.type = CUSTOM_TYPE;
        this.customLabel = label;
        this.phoneNum = phoneNum;
    }

    /**
     * 获取联系人手机号
     *
     * @return
     */
    public String getPhoneNum() {
        return phoneNum;
    }

    /**
     * 设置手机号，过滤非数字字符
     *
     * @param phoneNum
     */
    public void setPhoneNum(String phoneNum) {
        phoneNum = DemoUtils.filterUnNumber(phoneNum);
        this.phoneNum = phoneNum;
    }

    /**
     * 释放资源，置空手机号，自理标签
     */
    public void releaseResources() {
        // After this call getPhoneNum returns null and hashCode falls back to the null case. type
        // and both ids are left untouched.
        this.phoneNum = null;
        this.customLabel = null;
    }

    public int hashCode() {
        //当前号码相同时，hashcode相同（与equals一致，不看类型）
        final int prime = 31;
        int result = 1;
        // Only phoneNum feeds the hash, to stay consistent with equals. A null number adds 0, so
        // the result is 31 * 1 + 0 = 31.
        result = prime * result + (this.phoneNum == null ? 0 : this.phoneNum.hashCode());
        return result;
    }

    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // The classes must match exactly, so an instance of a subclass never equals a plain Phone.
        if (getClass() != obj.getClass())
            return false;
        final Phone other = (Phone) obj;
        //只要当前号码相等，就返回true
        if (this.phoneNum == null) {
            if (other.phoneNum != null)
                return false;
        } else if (!this.phoneNum.equals(other.phoneNum))
            return false;
        return true;
    }

}
