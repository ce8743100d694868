package com.prileria.android.security;

import java.util.Collection;

/**
 * 认证信息
 *
 * @param <U> 用户名类型
 * @param <P> 用户信息(principal)类型
 */
public interface IAuthentication<U, P> {
    U getUsername();

    String getPasswd();

    P getPrincipal();

    Collection<? extends GrantedAuthority> getAuthorities();

    boolean hasAuthorities(GrantedAuthority authorities);
}
