package com.prileria.layouts;

/**
 * 可显示红点的View
 */
public interface IBadgeView {
    void showBadge();

    void hideBadge();

    /**
     * 位标志: 1=左上, 2=右上, 4=左下, 8=右下
     */
    void setBadgePostion(int position);

    void setBadgePadding(int padding);

    void setBadgeMargin(int margin);

    void setBadgeResource(int res_id);

    void setBadgeRadius(int radius);

    void setBadgeColor(int color);
}
