package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 新建报读 (合同) 的提交内容, 以 Gson 转成 JSON 提交.
 */
public class AddNewOrderEntity {

    private CustomerEntity customer; //客户
    private List<ContractProductVos> contractProductVos; //报读的产品
    private String totalAmount; //合同总价

    public AddNewOrderEntity(CustomerEntity customer, List<ContractProductVos> contractProductVos, String totalAmount) {
        this.customer = customer;
        this.contractProductVos = contractProductVos;
        this.totalAmount = totalAmount;
    }
}
