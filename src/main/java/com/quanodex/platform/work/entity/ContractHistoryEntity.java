package com.quanodex.platform.work.entity;

/**
 * 合同的收款记录.
 */
public class ContractHistoryEntity {

    private String transactionTime; //收款时间
    private String transactionAmount; //收款金额
    private String payWayName; //支付方式
    private String chargeByName; //收款人

    public String getTransactionTime() {
        return transactionTime;
    }

    public String getTransactionAmount() {
        return transactionAmount;
    }

    public String getPayWayName() {
        return payWayName;
    }

    public String getChargeByName() {
        return chargeByName;
    }
}
