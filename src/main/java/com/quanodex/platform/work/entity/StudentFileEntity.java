package com.quanodex.platform.work.entity;

import java.util.List;

/**
 * 学生档案 (MobileInterface/getStudentFile.do), 一个档案可带多张附件图片.
 */
public class StudentFileEntity {

    private String studentFileTypeName;
    private String docDescription;
    private String createTime;
    private List<StudentFileAttachment> studentFileAttchments;

    public String getStudentFileTypeName() {
        return studentFileTypeName;
    }

    public String getDocDescription() {
        return docDescription;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<StudentFileAttachment> getStudentFileAttchments() {
        return studentFileAttchments;
    }
}
