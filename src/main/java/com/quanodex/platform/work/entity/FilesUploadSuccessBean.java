package com.quanodex.platform.work.entity;

/**
 * H5 通知文件已上传完成, fileType 为 VIDEO 时清理视频缓存, 否则清理图片缓存
 */
public class FilesUploadSuccessBean {

    private String filesPath;
    private String fileType;

    public String getFilesPath() {
        return filesPath;
    }

    public void setFilesPath(String filesPath) {
        this.filesPath = filesPath;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }
}
