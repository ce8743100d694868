/*
 * Event object that carries one flag telling the receiver whether to hide the tab bar; the
 * no-argument constructor leaves the flag false.
 */
package com.quanodex.platform.work.entity;

public class HideTabbarEventEntity {

    public HideTabbarEventEntity(boolean hide) {
        this.hide = hide;
    }

    public HideTabbarEventEntity() {
    }

    public boolean isHide() {
        return hide;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    private boolean hide;
}
