package com.prileria.android.security;

import android.content.Context;

import com.prileria.android.events.Event;
import com.prileria.android.events.Listener;
import com.prileria.android.events.ListenerContext;
import com.prileria.android.utils.MyLog;

/**
 * 认证管理: 交给注册的{@link AuthenticateProvider}认证, 把结果放入{@link SecurityContextHolder}并分发事件.
 * 已认证时再次认证(会话过期后的静默登录)分发{@link RestartLoginEvent}/{@link RestartLoginFailueEvent},
 * 否则分发{@link LoginEvent}/{@link LoginFailueEvent}.
 */
public class AuthenticateManager {
    private static final String TAG = "AuthenticateManager";
    private static AuthenticateManager instance;

    private final AuthenticateProvider provider;
    private final ListenerContext listenerContext = new ListenerContext();
    private boolean restart;

    private AuthenticateManager(AuthenticateProvider provider) {
        this.provider = provider;
        provider.setManager(this);
    }

    public static void onCreate(AuthenticateProvider provider) {
        instance = new AuthenticateManager(provider);
    }

    public static AuthenticateManager get() {
        return instance;
    }

    public boolean attach(Listener listener) {
        return listenerContext.attach(listener);
    }

    public boolean detach(Listener listener) {
        return listenerContext.detach(listener);
    }

    public void authenticate(IAuthentication<?, ?> authentication, Context context) {
        restart = SecurityContextHolder.getContext().isAuthenticated();
        if (!provider.isAppreciate(authentication)) {
            loginFailure(new Exception("no provider for " + authentication.getClass().getName()));
            return;
        }
        provider.authenticateInternal(authentication);
    }

    public void cancelAuthenticate() {
        provider.cancelAuthenticate();
    }

    /**
     * 把已认证的用户放入{@link SecurityContextHolder}
     */
    public void populateUserInfo(IAuthentication<?, ?> authentication) {
        SecurityContextHolder.getContext().setAuthentication(authentication);
    }

    public void unAuthenticate(Context context) {
        provider.unAuthenticateInternal();
    }

    void loginSuccess(IAuthentication<?, ?> authentication) {
        populateUserInfo(authentication);
        dispatch(restart ? new RestartLoginEvent() : new LoginEvent());
    }

    void loginFailure(Exception e) {
        MyLog.w(TAG, "login failure " + e.getMessage());
        // 登录失败后没有已认证用户
        SecurityContextHolder.getContext().setAuthentication(null);
        dispatch(restart ? new RestartLoginFailueEvent() : new LoginFailueEvent());
    }

    void unAuthenticated() {
        SecurityContextHolder.getContext().setAuthentication(null);
    }

    private void dispatch(Event event) {
        listenerContext.dispatch(event);
    }
}
