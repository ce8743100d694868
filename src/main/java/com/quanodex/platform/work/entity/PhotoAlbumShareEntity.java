package com.quanodex.platform.work.entity;

/**
 * 分享网页(相册等)到微信或企业微信的数据; scene 为 WXSceneSession / WXSceneTimeline / WXSceneFavorite
 */
public class PhotoAlbumShareEntity {

    private String coverImgUrl;
    private String webPageUrl;
    private String title;
    private String description;
    private String scene;

    public String getCoverImgUrl() {
        return coverImgUrl;
    }

    public void setCoverImgUrl(String coverImgUrl) {
        this.coverImgUrl = coverImgUrl;
    }

    public String getWebPageUrl() {
        return webPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        this.webPageUrl = webPageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }
}
