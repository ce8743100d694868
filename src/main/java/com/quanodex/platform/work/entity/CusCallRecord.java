package com.quanodex.platform.work.entity;

/**
 * 保存通话记录的应答.
 */
public class CusCallRecord {
}
