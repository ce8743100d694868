package com.quanodex.platform.work.entity;

/**
 * 用户的菜单项: id 为权限编码(见 PriorityMenuList), rurl/authority 为跳转地址, rtag 非空表示 H5 页面
 */
public class MenuItemEntity {

    private String id;
    private String rurl;
    private String authority;
    private String rtag;

    public String getId() {
        return id;
    }

    public String getRurl() {
        return rurl;
    }

    public String getAuthority() {
        return authority;
    }

    public String getRtag() {
        return rtag;
    }
}
