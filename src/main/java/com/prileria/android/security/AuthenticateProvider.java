package com.prileria.android.security;

/**
 * 执行认证的提供者, 认证结束后调用{@link #populateUserInfo}或{@link #loginFailure}
 */
public abstract class AuthenticateProvider {
    private AuthenticateManager manager;

    void setManager(AuthenticateManager manager) {
        this.manager = manager;
    }

    protected abstract void authenticateInternal(IAuthentication<?, ?> authentication);

    protected abstract void unAuthenticateInternal();

    protected abstract void cancelAuthenticate();

    /**
     * 是否由本提供者认证
     */
    public abstract boolean isAppreciate(IAuthentication<?, ?> authentication);

    /**
     * 认证成功: 保存用户并通知监听者
     */
    protected void populateUserInfo(IAuthentication<?, ?> authentication) {
        manager.loginSuccess(authentication);
    }

    protected void loginFailure(Exception e) {
        manager.loginFailure(e);
    }

    protected void unAuthenticateSuccess() {
        manager.unAuthenticated();
    }
}
