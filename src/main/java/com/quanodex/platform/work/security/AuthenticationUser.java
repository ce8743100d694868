/*
 * Plain AuthenticationRole carrying a ManagerUser principal with no extra state;
 * AuthenticateManagerProvider accepts it because that provider's isAppreciate returns true for any
 * authentication.
 */
package com.quanodex.platform.work.security;

import com.prileria.android.security.IAuthentication;
import com.quanodex.platform.work.entity.ManagerUser;

/**
 * 用户认证权限角色
 *
 */
public class AuthenticationUser extends AuthenticationRole<ManagerUser> {

	// 用于copy旧的authentication构建新AuthenticationUser
	/**
	 * @param authentication
	 *            通过一个IAuthentication构建AuthenticationUser
	 */
	AuthenticationUser(IAuthentication<String, ManagerUser> authentication) {
		super(authentication);
	}

	/**
	 * 构造函数
	 * 
	 * @param username
	 * @param passwd
	 */
	public AuthenticationUser(String username, String passwd) {
		super(username, passwd);
	}
}
