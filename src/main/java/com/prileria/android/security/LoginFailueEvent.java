package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * 登录失败
 */
public class LoginFailueEvent extends Event {
}
