/*
 * Signals that call records should be uploaded again; isFirst stays false unless the boolean
 * constructor or setFirst sets it.
 */
package com.quanodex.platform.work.entity;

/**重新上传通话记录*/
public class ResetUploadCallRecordEntity {

    private boolean isFirst;

    public ResetUploadCallRecordEntity() {
    }

    public ResetUploadCallRecordEntity(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public void setFirst(boolean first) {
        isFirst = first;
    }
}
