package com.quanodex.platform.work.entity;

/**
 * 学生跟进记录 (MobileInterface/getStudentFollowUp.do); expanded 与 playingVoice 只在列表中使用.
 */
public class StudentFollowUp {

    private String content;
    private String senderName;
    private String time;
    private String type;
    private String recordUrl;
    private String timeLongFormat;
    private boolean expanded;
    private boolean playingVoice;

    public String getContent() {
        return content;
    }

    public String getSenderName() {
        return senderName;
    }

    public String getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public String getTimeLongFormat() {
        return timeLongFormat;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public boolean isPlayingVoice() {
        return playingVoice;
    }

    public void setPlayingVoice(boolean playingVoice) {
        this.playingVoice = playingVoice;
    }
}
