/*
 * Holds one login attempt's username, password, principal and granted role authorities,
 * implementing IAuthentication with a String username. Roles are added by name and read back
 * through a read-only view, and a package-private constructor copies another IAuthentication,
 * including its current authorities, into a new instance.
 */
package com.quanodex.platform.work.security;

import com.prileria.android.security.GrantedAuthority;
import com.prileria.android.security.IAuthentication;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

/**
 * 用户认证角色
 *
 * @param <T>
 */

public abstract class AuthenticationRole<T> implements IAuthentication<String, T> {
    private String username;
    private String passwd;

    /**
     * Backing list for addRolename; the read-only view below wraps this same list, so later
     * additions show through it.
     */
    private final Collection<GrantedAuthority> grantedAuthorities = new ArrayList<GrantedAuthority>();
    // 不可修改的权限集合
    private final Collection<GrantedAuthority> grantedAuthoritiesReadonly = Collections
            .unmodifiableCollection(grantedAuthorities);

    T userInfo;

    /**
     * Private, so subclasses must go through one of the two constructors below.
     */
    private AuthenticationRole() {
    };

    // 用于copy旧的authentication构建新AuthenticationRole
    /**
     * 通过一个IAuthentication构建AuthenticationRole
     *
     * @param authentication
     */
    /* package */AuthenticationRole(IAuthentication<String, T> authentication) {
        this();
        this.username = authentication.getUsername();
        this.userInfo = authentication.getPrincipal();
        this.passwd = authentication.getPasswd();
        // Authorities are copied once here; roles added to the source afterwards do not reach the
        // copy.
        Collection<? extends GrantedAuthority> oldAuthorities = authentication.getAuthorities();
        grantedAuthorities.addAll(oldAuthorities);
    }

    /**
     * 构造函数
     *
     * @param username
     * @param passwd
     */
    public AuthenticationRole(String username, String passwd) {
        this();
        this.username = username;
        this.passwd = passwd;
    }

    @Override
    public String getUsername() {
        return username;
    }

    @Override
    public String getPasswd() {
        return passwd;
    }

    @Override
    public T getPrincipal() {
        return userInfo;
    }

    /**
     * 设置用户信息
     */
    public void setPrincipal(T userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * 添加用户权限角色
     *
     * @param rolename
     */
    public void addRolename(String rolename) {
        GrantedAuthorityRolename grantedAuthority = new GrantedAuthorityRolename(rolename);
        grantedAuthorities.add(grantedAuthority);
    }

    @Override
    public Collection<? extends GrantedAuthority> getAuthorities() {
        return grantedAuthoritiesReadonly;
    }

    @Override
    public boolean hasAuthorities(GrantedAuthority authorities) {
        // Checks the live list using the authority's equals method.
        return grantedAuthorities.contains(authorities);
    }
}
