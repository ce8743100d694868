package com.quanodex.platform.work.entity;

/**
 * 合同列表的查询条件.
 */
public class ContractParams {

    private String startDate; //签约开始日期
    private String endDate; //签约结束日期
    private String contractStatus; //合同状态
    private String paidStatusValue; //付款状态, 多个以逗号相连
    private String blCampusId; //校区
    private String signByWhoId; //签单人

    public ContractParams(String paidStatusValue) {
        this.paidStatusValue = paidStatusValue;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getContractStatus() {
        return contractStatus;
    }

    public void setContractStatus(String contractStatus) {
        this.contractStatus = contractStatus;
    }

    public String getPaidStatusValue() {
        return paidStatusValue;
    }

    public void setPaidStatusValue(String paidStatusValue) {
        this.paidStatusValue = paidStatusValue;
    }

    public String getBlCampusId() {
        return blCampusId;
    }

    public void setBlCampusId(String blCampusId) {
        this.blCampusId = blCampusId;
    }

    public String getSignByWhoId() {
        return signByWhoId;
    }

    public void setSignByWhoId(String signByWhoId) {
        this.signByWhoId = signByWhoId;
    }
}
