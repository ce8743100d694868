package com.quanodex.platform.work.mvp;

/**
 * 标题栏 + 内容区的页面Vu，布局与填充顺序见 {@link BannerOnePageFrameVu}
 */
public abstract class BannerOnePageVu extends BannerOnePageFrameVu {
}
