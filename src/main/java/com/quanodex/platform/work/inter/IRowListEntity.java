/*
 * Exposes an entity's rows as a list of type T.
 */
package com.quanodex.platform.work.inter;

import java.util.List;

public interface IRowListEntity<T extends List> {
    T getRowList();
}
