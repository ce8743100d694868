package com.quanodex.platform.work.entity;

/**
 * 两个用户之间的会话
 */
public class SessionEntity {
}
