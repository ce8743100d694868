package com.quanodex.platform.work.webview.entity;

/**
 * 录音(base64)及其时长和识别出的文字, 回传给H5
 */
public class VoiceEntity {

    private String base64;
    private String path;
    private String timeLong;
    private String itemId;
    private String content;

    public VoiceEntity() {
    }

    public VoiceEntity(String base64, String path, String timeLong, String itemId, String content) {
        this.base64 = base64;
        this.path = path;
        this.timeLong = timeLong;
        this.itemId = itemId;
        this.content = content;
    }

    public String getBase64() {
        return base64;
    }

    public void setBase64(String base64) {
        this.base64 = base64;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getTimeLong() {
        return timeLong;
    }

    public void setTimeLong(String timeLong) {
        this.timeLong = timeLong;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
