package com.quanodex.platform.work.entity;

/**
 * H5 页面请求跳转原生页面的参数: menuId 为原生模块, pageName 为另一个H5页面
 */
public class H5ToNativeEntity {

    private String pageName;
    private String menuId;

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }
}
