/*
 * Holds a label's name, tag, group id and a multiple value, and sorts by group id. It passes
 * between Android components as a Parcel. The Parcel constructor reads fields in the order
 * writeToParcel writes them (name, group id, multiple, tag), so changing either side means
 * changing the other to match.
 */
package com.quanodex.platform.work.PhonRecorder.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 单个标签实体类
 **/
public class SingleLabelEntity implements Parcelable,Comparable<SingleLabelEntity> {
    private  String labelName;
    private String tag;
    private  int labelGroupId;

    private  int multiple;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public  int getMultiple() {
        return multiple;
    }

    public void setMultiple( int multiple) {
        this.multiple = multiple;
    }

    public SingleLabelEntity( String labelName, String tag, int labelGroupId, int multiple) {
        this.labelGroupId = labelGroupId;
        this.labelName = labelName;
        this.multiple = multiple;
        this.tag=tag;
    }



    protected SingleLabelEntity(Parcel in) {
        labelName = in.readString();
        labelGroupId = in.readInt();
        multiple = in.readInt();
        tag=in.readString();
    }

    /**
     * Parcelable requires this creator; Android uses it to rebuild single instances and arrays
     * from a Parcel.
     */
    public static final Creator<SingleLabelEntity> CREATOR = new Creator<SingleLabelEntity>() {
        @Override
        public SingleLabelEntity createFromParcel(Parcel in) {
            return new SingleLabelEntity(in);
        }

        @Override
        public SingleLabelEntity[] newArray(int size) {
            return new SingleLabelEntity[size];
        }
    };

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public int getLabelGroupId() {
        return labelGroupId;
    }

    public void setLabelGroupId(int labelGroupId) {
        this.labelGroupId = labelGroupId;
    }

    /**
     * Sorts ascending by labelGroupId. For example, group 2 against group 5 gives -3, so group 2
     * comes first. Labels in the same group compare as equal whatever their names.
     */
    @Override
    public int compareTo(SingleLabelEntity o) {
        return this.labelGroupId - o.getLabelGroupId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The field order must match the Parcel constructor exactly; writeString accepts null, so an
     * unset name or tag survives the round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(labelName);
        dest.writeInt(labelGroupId);
        dest.writeInt(multiple);
        dest.writeString(tag);
    }
}
