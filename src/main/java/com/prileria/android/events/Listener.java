package com.prileria.android.events;

/**
 * 事件监听器
 */
public interface Listener {
    void handleEvent(Event event);
}
