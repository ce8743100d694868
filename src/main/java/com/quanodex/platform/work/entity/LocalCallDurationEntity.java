/*
 * Pairs a PhoneCallRecorderEntity with an isPost flag, and the only constructor requires both
 * values up front.
 */
package com.quanodex.platform.work.entity;

public class LocalCallDurationEntity {

    private PhoneCallRecorderEntity mRecorder;

    /**
     * Defaults to nothing; the constructor sets it, and setPost can change it afterwards.
     */
    private boolean isPost;

    public boolean isPost() {
        return isPost;
    }

    public void setPost(boolean post) {
        isPost = post;
    }

    public PhoneCallRecorderEntity getRecorder() {
        return mRecorder;
    }

    public void setRecorder(PhoneCallRecorderEntity recorder) {
        mRecorder = recorder;
    }

    public LocalCallDurationEntity(PhoneCallRecorderEntity recorder, boolean isPost)
    {
        this.mRecorder = recorder;
        this.isPost = isPost;
    }
}
