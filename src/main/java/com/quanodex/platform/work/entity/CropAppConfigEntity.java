package com.quanodex.platform.work.entity;

/**
 * 机构 App 配置(cropAppConfig 的应答)
 */
public class CropAppConfigEntity {
}
