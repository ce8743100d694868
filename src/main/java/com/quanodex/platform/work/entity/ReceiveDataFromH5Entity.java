/*
 * Carries one flag from the H5 page telling whether its home page has finished loading.
 */
package com.quanodex.platform.work.entity;

/**接收来自H5传递过来的数据*/
public class ReceiveDataFromH5Entity {

    private boolean homePageLoaded;//是否加载完毕（主界面首页）

    public boolean isHomePageLoaded() {
        return homePageLoaded;
    }

    public void setHomePageLoaded(boolean homePageLoaded) {
        this.homePageLoaded = homePageLoaded;
    }
}
