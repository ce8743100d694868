package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 客户列表的查询条件. 以 Parcelable 传给客户详情, 以 Gson 存入 SpUtil (定位客户).
 */
public class SubsecriberParams implements Parcelable {

    private String dealStatus; //跟进状态
    private String resType; //资源类型
    private String cusLevl; //客户意向
    private String genjinren; //跟进人
    private String schoolId; //学校
    private String gradeId; //年级
    private String classSignId; //班级
    private List<String> labels; //标签 tag1..tag10

    public SubsecriberParams(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public void setDealStatus(String dealStatus) {
        this.dealStatus = dealStatus;
    }

    public String getResType() {
        return resType;
    }

    public void setResType(String resType) {
        this.resType = resType;
    }

    public String getCusLevl() {
        return cusLevl;
    }

    public void setCusLevl(String cusLevl) {
        this.cusLevl = cusLevl;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getClassSignId() {
        return classSignId;
    }

    public void setClassSignId(String classSignId) {
        this.classSignId = classSignId;
    }

    public List<String> getLabels() {
        return labels;
    }

    public void setLabels(List<String> labels) {
        this.labels = labels;
    }

    protected SubsecriberParams(Parcel in) {
        dealStatus = in.readString();
        resType = in.readString();
        cusLevl = in.readString();
        genjinren = in.readString();
        schoolId = in.readString();
        gradeId = in.readString();
        classSignId = in.readString();
        labels = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(dealStatus);
        dest.writeString(resType);
        dest.writeString(cusLevl);
        dest.writeString(genjinren);
        dest.writeString(schoolId);
        dest.writeString(gradeId);
        dest.writeString(classSignId);
        dest.writeStringList(labels);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SubsecriberParams> CREATOR = new Creator<SubsecriberParams>() {
        @Override
        public SubsecriberParams createFromParcel(Parcel in) {
            return new SubsecriberParams(in);
        }

        @Override
        public SubsecriberParams[] newArray(int size) {
            return new SubsecriberParams[size];
        }
    };
}
