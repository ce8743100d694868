// Stand-in for the Yuntongxun ECSDK (IM cloud SDK): an IM group.
package com.yuntongxun.ecsdk.im;

public class ECGroup {
    public enum Scope {
        TEMP
    }

    public enum Permission {
        AUTO_JOIN, NEED_AUTH
    }

    private String groupId;
    private String name;
    private String declare;
    private String owner;
    private String province;
    private Scope scope;
    private Permission permission;
    private boolean isNotice = true;
    private int count;

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDeclare() {
        return declare;
    }

    public void setDeclare(String declare) {
        this.declare = declare;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setScope(Scope scope) {
        this.scope = scope;
    }

    public Permission getPermission() {
        return permission;
    }

    public void setPermission(Permission permission) {
        this.permission = permission;
    }

    public boolean isNotice() {
        return isNotice;
    }

    public void setIsNotice(boolean isNotice) {
        this.isNotice = isNotice;
    }

    /** Number of members. */
    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
