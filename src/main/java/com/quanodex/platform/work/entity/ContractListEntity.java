package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 合同列表的一页.
 */
public class ContractListEntity implements IRowListEntity<List<ContractListItemEntity>> {

    private List<ContractListItemEntity> rows;

    public List<ContractListItemEntity> getRows() {
        return rows;
    }

    @Override
    public List<ContractListItemEntity> getRowList() {
        return rows;
    }
}
