package com.quanodex.platform.work.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 合同列表中的一项, 在 Intent 中以 Parcelable 传递 (列表, 搜索, 报读保存后返回).
 */
public class ContractListItemEntity implements Parcelable {

    private String contractId; //合同编号
    private String stuName; //学生姓名
    private String stuGrade; //学生年级
    private String signTime; //签约时间
    private String signByWho; //签单人
    private String blCampusName; //校区
    private String productCount; //报读课程数
    private String totalAmount; //合同总价
    private String paidAmount; //已交金额
    private String pendingAmount; //待交金额
    private String promotionAmount; //合计优惠
    private String oneOnOneTotalAmount; //一对一课时费
    private String miniClassTotalAmount; //小班课课时费
    private String otherTotalAmount; //其他费用
    private String remark; //备注

    public String getContractId() {
        return contractId;
    }

    public String getStuName() {
        return stuName;
    }

    public String getStuGrade() {
        return stuGrade;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getSignByWho() {
        return signByWho;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public String getProductCount() {
        return productCount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public String getPaidAmount() {
        return paidAmount;
    }

    public String getPendingAmount() {
        return pendingAmount;
    }

    public String getPromotionAmount() {
        return promotionAmount;
    }

    public String getOneOnOneTotalAmount() {
        return oneOnOneTotalAmount;
    }

    public String getMiniClassTotalAmount() {
        return miniClassTotalAmount;
    }

    public String getOtherTotalAmount() {
        return otherTotalAmount;
    }

    public String getRemark() {
        return remark;
    }

    public ContractListItemEntity() {
    }

    protected ContractListItemEntity(Parcel in) {
        contractId = in.readString();
        stuName = in.readString();
        stuGrade = in.readString();
        signTime = in.readString();
        signByWho = in.readString();
        blCampusName = in.readString();
        productCount = in.readString();
        totalAmount = in.readString();
        paidAmount = in.readString();
        pendingAmount = in.readString();
        promotionAmount = in.readString();
        oneOnOneTotalAmount = in.readString();
        miniClassTotalAmount = in.readString();
        otherTotalAmount = in.readString();
        remark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(contractId);
        dest.writeString(stuName);
        dest.writeString(stuGrade);
        dest.writeString(signTime);
        dest.writeString(signByWho);
        dest.writeString(blCampusName);
        dest.writeString(productCount);
        dest.writeString(totalAmount);
        dest.writeString(paidAmount);
        dest.writeString(pendingAmount);
        dest.writeString(promotionAmount);
        dest.writeString(oneOnOneTotalAmount);
        dest.writeString(miniClassTotalAmount);
        dest.writeString(otherTotalAmount);
        dest.writeString(remark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ContractListItemEntity> CREATOR = new Creator<ContractListItemEntity>() {
        @Override
        public ContractListItemEntity createFromParcel(Parcel in) {
            return new ContractListItemEntity(in);
        }

        @Override
        public ContractListItemEntity[] newArray(int size) {
            return new ContractListItemEntity[size];
        }
    };
}
