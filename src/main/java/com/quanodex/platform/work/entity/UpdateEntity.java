package com.quanodex.platform.work.entity;

/**
 * 版本更新信息(getUpdateInfo 的应答)
 */
public class UpdateEntity {
    private int code;
    private String message;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public Data getData() {
        return data;
    }

    /**
     * 最新版本: 版本号、更新说明、下载地址
     */
    public static class Data {
        private String buildVersion;
        private String buildUpdateDescription;
        private String downloadURL;

        public String getBuildVersion() {
            return buildVersion;
        }

        public String getBuildUpdateDescription() {
            return buildUpdateDescription;
        }

        public String getDownloadURL() {
            return downloadURL;
        }
    }
}
