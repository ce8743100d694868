package com.quanodex.platform.work.entity;

import java.util.ArrayList;

/**
 * 列表应答: 服务器直接返回数组
 */
public class EduCommonListResponse<T> extends ArrayList<T> {
}
