package com.quanodex.platform.work.inter;

/**
 * 标题栏设置的空实现，同 {@link IBannerOnePageListener.IBannerOnePageImpl}
 */
public class IBannerOnePagerImpl extends IBannerOnePageListener.IBannerOnePageImpl {
}
