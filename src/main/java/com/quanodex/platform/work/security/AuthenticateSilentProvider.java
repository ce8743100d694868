/*
 * Runs the same login flow as its parent but accepts only AuthenticationSilent requests instead of
 * every authentication.
 */
package com.quanodex.platform.work.security;

import com.prileria.android.security.IAuthentication;

/**
 * 静默自动登陆Provider
 * 
 */

public class AuthenticateSilentProvider extends AuthenticateManagerProvider {

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> authentication) {
        return authentication instanceof AuthenticationSilent;
    }

}
