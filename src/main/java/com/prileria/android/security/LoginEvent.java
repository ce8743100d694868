package com.prileria.android.security;

import com.prileria.android.events.Event;

/**
 * 登录成功
 */
public class LoginEvent extends Event {
}
