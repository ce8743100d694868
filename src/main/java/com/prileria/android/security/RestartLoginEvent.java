package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * 已登录用户重新登录成功
 */
public class RestartLoginEvent extends Event {
}
