package com.prileria.android.events;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 只处理类型参数E的事件的监听器, E由子类声明的泛型父类读出
 */
public abstract class FilteredListener<E extends Event> implements Listener {
    private final Class<?> eventType;

    public FilteredListener() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != FilteredListener.class) {
            cls = cls.getSuperclass();
        }
        Type arg = ((ParameterizedType) cls.getGenericSuperclass()).getActualTypeArguments()[0];
        eventType = (Class<?>) (arg instanceof ParameterizedType ? ((ParameterizedType) arg).getRawType() : arg);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final void handleEvent(Event event) {
        if (eventType.isInstance(event)) {
            handleTypedEvent((E) event);
        }
    }

    protected abstract void handleTypedEvent(E event);
}
