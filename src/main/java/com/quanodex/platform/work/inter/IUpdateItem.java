/*
 * Receives a result list plus a flag telling whether it loads more.
 */
package com.quanodex.platform.work.inter;

import java.util.List;

public interface IUpdateItem<T> {
    void updateItems(List<T> result, boolean loadMore);
}
