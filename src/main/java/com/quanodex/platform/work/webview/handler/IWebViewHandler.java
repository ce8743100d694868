/*
 * Groups the web-view handlers under one type; its members come only from IDestroy.
 */
package com.quanodex.platform.work.webview.handler;

import com.prileria.android.utils.IDestroy;

public interface IWebViewHandler extends IDestroy {
}
