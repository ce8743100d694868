package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 跟进记录的附件 (图片): aliName 为上传到 OSS 后的地址.
 */
public class attachmentEntity implements Parcelable {

    private String fileName; //文件名
    private String aliName; //OSS 上的地址

    public attachmentEntity(String fileName, String aliName) {
        this.fileName = fileName;
        this.aliName = aliName;
    }

    protected attachmentEntity(Parcel in) {
        fileName = in.readString();
        aliName = in.readString();
    }

    public String getAliName() {
        return aliName;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fileName);
        dest.writeString(aliName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<attachmentEntity> CREATOR = new Creator<attachmentEntity>() {
        @Override
        public attachmentEntity createFromParcel(Parcel in) {
            return new attachmentEntity(in);
        }

        @Override
        public attachmentEntity[] newArray(int size) {
            return new attachmentEntity[size];
        }
    };
}
