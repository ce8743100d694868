package com.quanodex.platform.work.inter;

/**
 * view监听的标记接口
 */
public interface IEmptyViewListener {
}
