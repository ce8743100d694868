package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 合同列表的一页.
 */
public class ContractListEntity {

    private List<ContractListItemEntity> rows;

    public List<ContractListItemEntity> getRows() {
        return rows;
    }
}
