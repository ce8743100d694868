/*
 * Reloads a web view from the given URL string.
 */
package com.quanodex.platform.work.inter;

/**
 * 重新加载webview
 */
public interface IWebLoadStandard {
    void reLoadWeb(String url);
}
