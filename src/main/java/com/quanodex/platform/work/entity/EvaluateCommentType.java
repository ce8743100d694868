package com.quanodex.platform.work.entity;

/**
 * 评价类型: commentType 为服务端的类型, 课程评价或学习评价.
 */
public enum EvaluateCommentType {
    COURSECOMMENTTYPE("COURSE"),
    STUDYCOMMENTTYPE("STUDY");

    public final String commentType;

    EvaluateCommentType(String commentType) {
        this.commentType = commentType;
    }
}
