/*
 * Marks a login as a silent automatic one so AuthenticateSilentProvider accepts it; it adds no
 * state, and both constructors pass straight through to AuthenticationRole with a ManagerUser
 * principal.
 */
package com.quanodex.platform.work.security;

import com.prileria.android.security.IAuthentication;
import com.quanodex.platform.work.entity.ManagerUser;

/**
 * 静默自动登陆成功
 * 
 * @see AuthenticateSilentProvider
 *
 */

public class AuthenticationSilent extends AuthenticationRole<ManagerUser> {

	// 用于copy旧的authentication构建新AuthenticationSilent
	/**
	 * @param authentication
	 *            通过一个IAuthentication构建AuthenticationSilent
	 */
	AuthenticationSilent(IAuthentication<String, ManagerUser> authentication) {
		super(authentication);
	}

	/**
	 * 构造函数
	 *
	 * @param username
	 * @param passwd
	 */
	public AuthenticationSilent(String username, String passwd) {
		super(username, passwd);
	}

}
