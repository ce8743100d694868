package com.quanodex.platform.work.entity;

import android.net.Uri;

/**
 * 录好的一段语音: 文件地址与时长 (秒).
 */
public class VoiceEntity {

    private Uri voicePath;
    private String voiceTime;

    public VoiceEntity(Uri voicePath, String voiceTime) {
        this.voicePath = voicePath;
        this.voiceTime = voiceTime;
    }

    public Uri getVoicePath() {
        return voicePath;
    }

    public String getVoiceTime() {
        return voiceTime;
    }
}
