package com.quanodex.platform.work.entity;

/**
 * H5 离线包版本: 版本号(如 "1.2.3")和离线包下载地址
 */
public class H5VersionEntity {

    private String versionNumber;
    private String versionFileUrl;

    public String getVersionNumber() {
        return versionNumber;
    }

    public String getVersionFileUrl() {
        return versionFileUrl;
    }
}
