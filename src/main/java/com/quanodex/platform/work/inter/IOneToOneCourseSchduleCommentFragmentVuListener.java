/*
 * UI contract for a comment view: set the send button's listener, append a Message, read and clear
 * the typed text.
 */
package com.quanodex.platform.work.inter;

import android.view.View;

import com.quanodex.platform.work.entity.Message;

/**
 * 课次批注UI事件处理
 */
public interface IOneToOneCourseSchduleCommentFragmentVuListener {
    void setOnSendBtnClickListener(View.OnClickListener listener);
    void addData(Message message);
    String getSendContent();
    void clearEditText();
}
