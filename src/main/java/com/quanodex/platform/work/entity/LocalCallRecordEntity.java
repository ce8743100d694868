package com.quanodex.platform.work.entity;

/**
 * 本机通话记录中一次通话的时长(秒)和开始时间(毫秒)
 */
public class LocalCallRecordEntity {

    private long duration;
    private long date;

    public LocalCallRecordEntity() {
    }

    public LocalCallRecordEntity(long duration, long date) {
        this.duration = duration;
        this.date = date;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }
}
