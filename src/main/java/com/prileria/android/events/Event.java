package com.prileria.android.events;

/**
 * 事件基类, 由{@link ListenerContext}分发给{@link Listener}
 */
public abstract class Event {
}
