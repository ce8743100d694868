package com.prileria.android.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 监听器容器: 分发时监听器可以注销自己或别的监听器
 */
public class ListenerContext {
    private final List<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    public boolean attach(Listener listener) {
        if (listener == null || listeners.contains(listener)) {
            return false;
        }
        return listeners.add(listener);
    }

    public boolean detach(Listener listener) {
        return listeners.remove(listener);
    }

    public void dispatch(Event event) {
        for (Listener listener : listeners) {
            // 分发中途被注销的监听器不再收到本事件
            if (listeners.contains(listener)) {
                listener.handleEvent(event);
            }
        }
    }
}
