/*
 * Holds one customer follow-up record, with optional call-recording data and attachments, and
 * moves it between Android components as a Parcelable. Plain setters and getters fill and read the
 * fields. writeToParcel and the Parcel constructor must handle the fields in the same order, with
 * the same types, because a parcel has no field names. The two boolean flags travel as single
 * bytes, and the attachment list travels as a typed list that is rebuilt through
 * attachmentEntity.CREATOR. CREATOR is the entry point Android uses to unparcel the record or to
 * allocate arrays of it.
 */
package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 描述:  {
 * "id": null,                  //编号
 * "customerId": 1,             //客户编号
 * "customerName": "name",      //客户姓名
 * "customerContact": "name",   //客户联系电话
 * "remark": "remark",          //跟进内容
 * "createTime": 1462435298000,  //创建时间
 * "createUserId": 4598,        //创建用户
 * "createUserName": "name",    //创建用户姓名
 * "followType": "follow_type", //跟进方式
 * "followTypeName": "name",    //跟进方式名称
 * "nextFollowupTime": 1462435298000,        //下次跟进时间
 * "nextFollowupType":"next_followup_type", //下次跟进方式
 * "nextFollowupTypeName": "name"           //下次跟进方式名称
 * }
 */
public class CustomerRecordsLists implements Parcelable {

    private String id;   //编号
    private String customerId; //客户编号
    private String customerName; //客户姓名
    private String customerContact; //客户联系电话
    private String remark; //跟进内容
    private String createTime; //创建时间
    private String createUserId; //创建用户
    private String createUserName; //创建用户姓名
    private String followType; //跟进方式
    private String followTypeName; //跟进方式名称
    private String nextFollowupTime; //下次跟进时间
    private String nextFollowupType;  //下次跟进方式
    private String nextFollowupTypeName; //下次跟进方式名称
    /**
     * Not among the fields listed in the class comment, yet it is still parcelled, so it keeps its
     * value across a parcel round trip.
     */
    private boolean isExpanded;

    //语音数据
    private String callRecordType;
    /**
     * Declared before recordUrl but parcelled last among the recording strings; the position in
     * the parcel, not the declaration order, is what has to match.
     */
    private String recordTimeLongFormat;
    private String recordUrl;
    private String recordText;
    private String recordTimeLong;
    /**
     * Written and read as a byte, like isExpanded, so its value survives parcelling.
     */
    private boolean isPlayingVoice;

    //附件
    private List<attachmentEntity> attachmentList;

    /**
     * Returns the list object itself, so changes a caller makes to it change this record.
     */
    public List<attachmentEntity> getAttachmentList() {
        return attachmentList;
    }

    public void setAttachmentList(List<attachmentEntity> attachmentList) {
        this.attachmentList = attachmentList;
    }

    /**
     * Named getIsPlayingVoice rather than isPlayingVoice, so callers must use this exact name.
     */
    public boolean getIsPlayingVoice() {
        return isPlayingVoice;
    }

    public void setIsPlayingVoice(boolean playingVoice) {
        isPlayingVoice = playingVoice;
    }

    public String getRecordTimeLongFormat() {
        return recordTimeLongFormat;
    }

    public void setRecordTimeLongFormat(String recordTimeLongFormat) {
        this.recordTimeLongFormat = recordTimeLongFormat;
    }

    public String getCallRecordType() {
        return callRecordType;
    }

    public void setCallRecordType(String callRecordType) {
        this.callRecordType = callRecordType;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public String getRecordText() {
        return recordText;
    }

    public void setRecordText(String recordText) {
        this.recordText = recordText;
    }

    public String getRecordTimeLong() {
        return recordTimeLong;
    }

    public void setRecordTimeLong(String recordTimeLong) {
        this.recordTimeLong = recordTimeLong;
    }

    /**
     * Leaves all strings and the list null and both flags false until the setters run.
     */
    public CustomerRecordsLists() {
        super();
    }

    public boolean getIsExpanded() {
        return isExpanded;
    }

    public void setIsExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerContact(String customerContact) {
        this.customerContact = customerContact;
    }

    public String getCustomerContact() {
        return customerContact;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRemark() {
        return remark;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateUserId(String createUserId) {
        this.createUserId = createUserId;
    }

    public String getCreateUserId() {
        return createUserId;
    }

    public void setCreateUserName(String createUserName) {
        this.createUserName = createUserName;
    }

    public String getCreateUserName() {
        return createUserName;
    }

    public void setFollowType(String followType) {
        this.followType = followType;
    }

    public String getFollowType() {
        return followType;
    }

    public void setFollowTypeName(String followTypeName) {
        this.followTypeName = followTypeName;
    }

    public String getFollowTypeName() {
        return followTypeName;
    }

    public void setNextFollowupTime(String nextFollowupTime) {
        this.nextFollowupTime = nextFollowupTime;
    }

    public String getNextFollowupTime() {
        return nextFollowupTime;
    }

    public void setNextFollowupType(String nextFollowupType) {
        this.nextFollowupType = nextFollowupType;
    }

    public String getNextFollowupType() {
        return nextFollowupType;
    }

    public void setNextFollowupTypeName(String nextFollowupTypeName) {
        this.nextFollowupTypeName = nextFollowupTypeName;
    }

    public String getNextFollowupTypeName() {
        return nextFollowupTypeName;
    }


    /**
     * Reads the values in exactly the order writeToParcel writes them; inserting or moving one
     * read without the matching write shifts every later value into the wrong field.
     */
    protected CustomerRecordsLists(Parcel in) {
        id = in.readString();
        customerId = in.readString();
        customerName = in.readString();
        customerContact = in.readString();
        remark = in.readString();
        createTime = in.readString();
        createUserId = in.readString();
        createUserName = in.readString();
        followType = in.readString();
        followTypeName = in.readString();
        nextFollowupTime = in.readString();
        nextFollowupType = in.readString();
        nextFollowupTypeName = in.readString();
        // Any non-zero byte counts as true, which matches the 1 or 0 that writeToParcel stores.
        isExpanded = in.readByte() != 0;
        callRecordType = in.readString();
        recordUrl = in.readString();
        recordText = in.readString();
        recordTimeLong = in.readString();
        recordTimeLongFormat = in.readString();
        isPlayingVoice = in.readByte() != 0;
        // Pairs with writeTypedList; in Android a null list is written as a length of -1 and read
        // back as null, so a null list stays null after the round trip.
        attachmentList = in.createTypedArrayList(attachmentEntity.CREATOR);
    }

    /**
     * The flags argument is ignored, so every field is written the same way regardless of the
     * context.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(customerId);
        dest.writeString(customerName);
        dest.writeString(customerContact);
        dest.writeString(remark);
        dest.writeString(createTime);
        dest.writeString(createUserId);
        dest.writeString(createUserName);
        dest.writeString(followType);
        dest.writeString(followTypeName);
        dest.writeString(nextFollowupTime);
        dest.writeString(nextFollowupType);
        dest.writeString(nextFollowupTypeName);
        // A boolean goes into a parcel as one byte, 1 for true and 0 for false; the constructor
        // reverses this with != 0.
        dest.writeByte((byte) (isExpanded ? 1 : 0));
        dest.writeString(callRecordType);
        dest.writeString(recordUrl);
        dest.writeString(recordText);
        dest.writeString(recordTimeLong);
        dest.writeString(recordTimeLongFormat);
        dest.writeByte((byte) (isPlayingVoice ? 1 : 0));
        // Each attachment writes itself through its own writeToParcel, so attachmentEntity must be
        // Parcelable and must parcel consistently with its CREATOR.
        dest.writeTypedList(attachmentList);
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Android finds this public static field by reflection when it unparcels the type, so its name
     * and its modifiers cannot change.
     */
    public static final Creator<CustomerRecordsLists> CREATOR = new Creator<CustomerRecordsLists>() {
        @Override
        public CustomerRecordsLists createFromParcel(Parcel in) {
            return new CustomerRecordsLists(in);
        }

        @Override
        public CustomerRecordsLists[] newArray(int size) {
            // Returns an array of null slots of the requested size, which Android then fills.
            return new CustomerRecordsLists[size];
        }
    };

}
