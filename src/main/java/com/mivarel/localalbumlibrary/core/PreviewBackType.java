package com.mivarel.localalbumlibrary.core;

/**
 * 预览界面返回时的结果: 选择有变化, 或直接发送
 */
public enum PreviewBackType {
    UPDATE, SEND
}
