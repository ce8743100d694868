package com.quanodex.platform.work.entity;

import com.quanodex.platform.work.inter.IListEntity;
import com.quanodex.platform.work.inter.IRowListEntity;

import java.util.List;

/**
 * 通用列表应答: resultCode 为 0 表示成功, 列表在 data 或 rows 中
 */
public class XBCommonDataResponse<T> implements IListEntity<T>, IRowListEntity<List<T>> {

    private int resultCode;
    private String resultMessage;
    private List<T> data;
    private List<T> rows;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultMessage() {
        return resultMessage;
    }

    public void setResultMessage(String resultMessage) {
        this.resultMessage = resultMessage;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    /** The list in data, as the evaluation lists read it. */
    public List<T> getDatas() {
        return data;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    @Override
    public List<T> getList() {
        return data;
    }

    @Override
    public List<T> getRowList() {
        return rows;
    }
}
