package com.quanodex.platform.work.entity;

/**
 * 系统配置项(configList 的应答)
 */
public class SystemConfigEntity {
}
