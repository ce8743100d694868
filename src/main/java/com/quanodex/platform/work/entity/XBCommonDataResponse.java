package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IListEntity;
import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 通用列表应答: resultCode 为 0 表示成功, 列表在 data 或 rows 中
 */
public class XBCommonDataResponse<T> extends XBCommonEntityResponse<List<T>> implements IListEntity<T>, IRowListEntity<List<T>> {

    private List<T> rows;

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    /** The list in data, as the evaluation lists read it. */
    public List<T> getDatas() {
        return getData();
    }

    @Override
    public List<T> getList() {
        return getData();
    }

    @Override
    public List<T> getRowList() {
        return rows;
    }
}
