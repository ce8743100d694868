package com.quanodex.platform.work.entity;

/**刷新首页动作
 */
public class RefreshH5Entity {
}
