package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * 已登录用户重新登录失败
 */
public class RestartLoginFailueEvent extends Event {
}
