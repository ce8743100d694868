package com.quanodex.platform.work.entity;

import java.io.Serializable;
import java.util.Map;

/**
 * 客户 (潜在学员的家长). 由 Gson 或 CommonUtil.map2Bean 填充, 在 Intent 中以 Serializable 传递.
 */
public class CustomerEntity implements Serializable, Cloneable {

    private String id; //客户编号
    private String name; //客户姓名
    private String contact; //联系电话
    private String age; //客户年龄
    private String sex; //客户性别 1男 0女
    private String remark; //客户备注
    private String qqNum; //QQ
    private String weChatId; //微信
    private String address; //地址
    private String introducer; //介绍人
    private String cusOrg; //来源类型
    private String cusOrgName; //来源类型名称
    private String cusType; //来源渠道
    private String cusTypeName; //来源渠道名称
    private String dealStatus; //跟进状态
    private String dealStatusName; //跟进状态名称
    private String deliverTarget; //跟进对象 (用户id)
    private String deliverTargetName; //跟进对象名称
    private String deliverType; //分配类型, 如 PERSONAL_POOL
    private String intentionIds; //意向课程
    private String intentionNames; //意向课程名称
    private String intentionOfTheCustomerId; //客户意向
    private String intentionOfTheCustomerName; //客户意向名称
    private String residenceId; //居住小区
    private String residenceName; //居住小区名称
    private String blCampusName; //所属校区
    private String blSchoolName; //所属学校
    private String classSignId; //就读班级
    private String classSignName; //就读班级名称
    private String contractTypeId; //合同类型
    private String contractTypeName; //合同类型名称
    private String pointialStudentName; //学员姓名
    private String pointialStudentSex; //学员性别
    private String pointialStudentBirthday; //出生日期
    private String pointialStudentContact; //学员电话
    private String pointialStudentSchoolId; //就读学校
    private String pointialStudentSchoolName; //就读学校名称
    private String pointialStudentGradeDictId; //就读年级
    private String pointialStudentGradeDictName; //就读年级名称
    private String pointialStudentClassDictId; //班级
    private String pointialStudentClassDictName; //班级名称
    private String pointialStudentFatherName; //父亲姓名
    private String pointialStudentFatherPhone; //父亲电话
    private String pointialStudentMotherName; //母亲姓名
    private String pointialStudentMotherPhone; //母亲电话
    /** 自定义字段, 键为 customField + 序号 */
    private Map<String, String> customFields;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getQqNum() {
        return qqNum;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public String getAddress() {
        return address;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getCusOrg() {
        return cusOrg;
    }

    public String getCusOrgName() {
        return cusOrgName;
    }

    public String getCusType() {
        return cusType;
    }

    public void setCusType(String cusType) {
        this.cusType = cusType;
    }

    public String getCusTypeName() {
        return cusTypeName;
    }

    public void setCusTypeName(String cusTypeName) {
        this.cusTypeName = cusTypeName;
    }

    public String getDealStatus() {
        return dealStatus;
    }

    public String getDealStatusName() {
        return dealStatusName;
    }

    public void setDealStatusName(String dealStatusName) {
        this.dealStatusName = dealStatusName;
    }

    public String getDeliverTarget() {
        return deliverTarget;
    }

    public String getDeliverTargetName() {
        return deliverTargetName;
    }

    public void setDeliverTargetName(String deliverTargetName) {
        this.deliverTargetName = deliverTargetName;
    }

    public String getDeliverType() {
        return deliverType;
    }

    public String getIntentionIds() {
        return intentionIds;
    }

    public String getIntentionNames() {
        return intentionNames;
    }

    public void setIntentionOfTheCustomerId(String intentionOfTheCustomerId) {
        this.intentionOfTheCustomerId = intentionOfTheCustomerId;
    }

    public String getIntentionOfTheCustomerName() {
        return intentionOfTheCustomerName;
    }

    public void setIntentionOfTheCustomerName(String intentionOfTheCustomerName) {
        this.intentionOfTheCustomerName = intentionOfTheCustomerName;
    }

    public String getResidenceId() {
        return residenceId;
    }

    public String getResidenceName() {
        return residenceName;
    }

    public String getBlCampusName() {
        return blCampusName;
    }

    public String getBlSchoolName() {
        return blSchoolName;
    }

    public String getClassSignId() {
        return classSignId;
    }

    public String getClassSignName() {
        return classSignName;
    }

    public void setContractTypeId(String contractTypeId) {
        this.contractTypeId = contractTypeId;
    }

    public String getContractTypeName() {
        return contractTypeName;
    }

    public void setContractTypeName(String contractTypeName) {
        this.contractTypeName = contractTypeName;
    }

    public String getPointialStudentName() {
        return pointialStudentName;
    }

    public void setPointialStudentName(String pointialStudentName) {
        this.pointialStudentName = pointialStudentName;
    }

    public String getPointialStudentSex() {
        return pointialStudentSex;
    }

    public void setPointialStudentSex(String pointialStudentSex) {
        this.pointialStudentSex = pointialStudentSex;
    }

    public String getPointialStudentBirthday() {
        return pointialStudentBirthday;
    }

    public String getPointialStudentContact() {
        return pointialStudentContact;
    }

    public String getPointialStudentSchoolId() {
        return pointialStudentSchoolId;
    }

    public void setPointialStudentSchoolId(String pointialStudentSchoolId) {
        this.pointialStudentSchoolId = pointialStudentSchoolId;
    }

    public String getPointialStudentSchoolName() {
        return pointialStudentSchoolName;
    }

    public void setPointialStudentSchoolName(String pointialStudentSchoolName) {
        this.pointialStudentSchoolName = pointialStudentSchoolName;
    }

    public String getPointialStudentGradeDictId() {
        return pointialStudentGradeDictId;
    }

    public void setPointialStudentGradeDictId(String pointialStudentGradeDictId) {
        this.pointialStudentGradeDictId = pointialStudentGradeDictId;
    }

    public String getPointialStudentGradeDictName() {
        return pointialStudentGradeDictName;
    }

    public void setPointialStudentGradeDictName(String pointialStudentGradeDictName) {
        this.pointialStudentGradeDictName = pointialStudentGradeDictName;
    }

    public void setPointialStudentClassDictId(String pointialStudentClassDictId) {
        this.pointialStudentClassDictId = pointialStudentClassDictId;
    }

    public String getPointialStudentClassDictName() {
        return pointialStudentClassDictName;
    }

    public void setPointialStudentClassDictName(String pointialStudentClassDictName) {
        this.pointialStudentClassDictName = pointialStudentClassDictName;
    }

    public String getPointialStudentFatherName() {
        return pointialStudentFatherName;
    }

    public String getPointialStudentFatherPhone() {
        return pointialStudentFatherPhone;
    }

    public void setPointialStudentFatherPhone(String pointialStudentFatherPhone) {
        this.pointialStudentFatherPhone = pointialStudentFatherPhone;
    }

    public String getPointialStudentMotherName() {
        return pointialStudentMotherName;
    }

    public String getPointialStudentMotherPhone() {
        return pointialStudentMotherPhone;
    }

    public void setPointialStudentMotherPhone(String pointialStudentMotherPhone) {
        this.pointialStudentMotherPhone = pointialStudentMotherPhone;
    }

    public Map<String, String> getCustomFields() {
        return customFields;
    }

    public void setCustomFields(Map<String, String> customFields) {
        this.customFields = customFields;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
