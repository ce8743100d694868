package com.quanodex.platform.work.inter;

import android.view.View;

import java.util.List;

/**
 * 跟进记录页面的视图: 记录列表, 输入框的内容与发送按钮.
 */
public interface INotosFragmentVuListener<T> {
    List<T> getData();

    String getSendContent();

    void addData(T t);

    void clearEditText();

    void setOnSendBtnClickListener(View.OnClickListener onClickListener);
}
