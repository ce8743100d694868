package com.quanodex.platform.work.security;

import com.prileria.android.security.GrantedAuthority;

/**
 * 以角色名表示的权限
 */
public class GrantedAuthorityRolename implements GrantedAuthority {

    private final String rolename;

    public GrantedAuthorityRolename(String rolename) {
        this.rolename = rolename;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof GrantedAuthorityRolename)) {
            return false;
        }
        String other = ((GrantedAuthorityRolename) o).rolename;
        return rolename == null ? other == null : rolename.equals(other);
    }

    @Override
    public int hashCode() {
        return rolename == null ? 0 : rolename.hashCode();
    }
}
