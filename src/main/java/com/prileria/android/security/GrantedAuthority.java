package com.prileria.android.security;

/**
 * 授予用户的权限
 */
public interface GrantedAuthority {
}
