/*
 * Pairs a call record with an isPost flag to report an upload problem; the record is read and
 * written as getRecorder and setRecorder over the mRecorder field.
 */
package com.quanodex.platform.work.entity;

/**通话记录上传异常*/
public class PhoneCallUploadErrorEntity {

    private PhoneCallRecorderEntity mRecorder;
    private boolean isPost;

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean isPost) {
        this.isPost = isPost;
    }

    public PhoneCallRecorderEntity getRecorder() {
        return mRecorder;
    }

    public void setRecorder(PhoneCallRecorderEntity recorder) {
        mRecorder = recorder;
    }

    public PhoneCallUploadErrorEntity(PhoneCallRecorderEntity recorder, boolean isPost) {
        mRecorder = recorder;
        this.isPost = isPost;
    }
}
