package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 工作台轮播图
 */
public class BannerPic {
    private List<Rows> rows;

    public List<Rows> getRows() {
        return rows;
    }

    public class Rows {
        private String pictureUrl;
        private String content;
        private String pictureTitleStr;

        public String getPictureUrl() {
            return pictureUrl;
        }

        public String getContent() {
            return content;
        }

        public String getPictureTitleStr() {
            return pictureTitleStr;
        }
    }
}
