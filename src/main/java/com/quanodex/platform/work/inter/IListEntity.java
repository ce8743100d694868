package com.quanodex.platform.work.inter;

import java.util.List;

/**
 * 带有列表数据的实体
 */
public interface IListEntity<T> {
    List<T> getList();
}
