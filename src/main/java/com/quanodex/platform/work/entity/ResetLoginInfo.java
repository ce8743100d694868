package com.quanodex.platform.work.entity;

/**
 * 通知登陆页面重新赋值
 */
public class ResetLoginInfo {
}
