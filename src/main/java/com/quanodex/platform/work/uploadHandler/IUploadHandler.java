package com.quanodex.platform.work.uploadHandler;

/**
 * 上传服务的一次上传任务
 */
public interface IUploadHandler {

    void start();

    void release();
}
