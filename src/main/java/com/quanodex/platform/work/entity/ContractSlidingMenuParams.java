package com.quanodex.platform.work.entity;

/**
 * 合同筛选侧边栏的选择状态 (评价的筛选侧边栏也用它).
 */
public class ContractSlidingMenuParams implements Cloneable {

    private int contract_status_pos; //合同状态的位置
    private int money_status_pos; //付款状态的位置
    private String minTime; //开始日期
    private String maxTime; //结束日期
    private String schoolId; //校区
    private String schoolName;
    private String signPersonId; //签单人
    private String signPersonName;

    public int getContract_status_pos() {
        return contract_status_pos;
    }

    public void setContract_status_pos(int contract_status_pos) {
        this.contract_status_pos = contract_status_pos;
    }

    public int getMoney_status_pos() {
        return money_status_pos;
    }

    public void setMoney_status_pos(int money_status_pos) {
        this.money_status_pos = money_status_pos;
    }

    public String getMinTime() {
        return minTime;
    }

    public void setMinTime(String minTime) {
        this.minTime = minTime;
    }

    public String getMaxTime() {
        return maxTime;
    }

    public void setMaxTime(String maxTime) {
        this.maxTime = maxTime;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public String getSignPersonId() {
        return signPersonId;
    }

    public void setSignPersonId(String signPersonId) {
        this.signPersonId = signPersonId;
    }

    public String getSignPersonName() {
        return signPersonName;
    }

    public void setSignPersonName(String signPersonName) {
        this.signPersonName = signPersonName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
