package com.quanodex.platform.work.entity;

/**
 * 学生档案的一张附件图片; entity 指回所属档案, 列表按图片展开时填入.
 */
public class StudentFileAttachment {

    private String realPath;
    private StudentFileEntity entity;

    public String getRealPath() {
        return realPath;
    }

    public StudentFileEntity getEntity() {
        return entity;
    }

    public void setEntity(StudentFileEntity entity) {
        this.entity = entity;
    }
}
