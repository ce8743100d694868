/*
 * Single no-argument callback, setUpdateNoticePoint, for the implementer.
 */
package com.quanodex.platform.work.inter;

public interface OnUpdateListener {
    void setUpdateNoticePoint();
}
