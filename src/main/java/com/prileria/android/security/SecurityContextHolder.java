package com.prileria.android.security;

/**
 * 持有当前已认证用户
 */
public class SecurityContextHolder {
    private static final SecurityContext CONTEXT = new SecurityContext();

    public static SecurityContext getContext() {
        return CONTEXT;
    }

    public static class SecurityContext {
        private volatile IAuthentication<?, ?> authentication;

        public IAuthentication<?, ?> getAuthentication() {
            return authentication;
        }

        void setAuthentication(IAuthentication<?, ?> authentication) {
            this.authentication = authentication;
        }

        public boolean isAuthenticated() {
            return authentication != null;
        }
    }
}
