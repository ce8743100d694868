package com.quanodex.platform.work.entity;

/**
 * 客户筛选侧边栏的选择状态.
 */
public class SubsecriberSlidingMenuParams implements Cloneable {

    private int status_pos; //跟进状态的位置
    private int res_pos; //资源类型的位置
    private String genjinren; //跟进人
    private String genjinrenName;
    private String stuSchoolId; //学校
    private String stuSchoolName;
    private String stuGradeId; //年级
    private String stuGradeName;
    private String stuClassId; //班级
    private String stuClassName;

    public int getStatus_pos() {
        return status_pos;
    }

    public void setStatus_pos(int status_pos) {
        this.status_pos = status_pos;
    }

    public int getRes_pos() {
        return res_pos;
    }

    public void setRes_pos(int res_pos) {
        this.res_pos = res_pos;
    }

    public String getGenjinren() {
        return genjinren;
    }

    public void setGenjinren(String genjinren) {
        this.genjinren = genjinren;
    }

    public String getGenjinrenName() {
        return genjinrenName;
    }

    public void setGenjinrenName(String genjinrenName) {
        this.genjinrenName = genjinrenName;
    }

    public String getStuSchoolId() {
        return stuSchoolId;
    }

    public void setStuSchoolId(String stuSchoolId) {
        this.stuSchoolId = stuSchoolId;
    }

    public String getStuSchoolName() {
        return stuSchoolName;
    }

    public void setStuSchoolName(String stuSchoolName) {
        this.stuSchoolName = stuSchoolName;
    }

    public String getStuGradeId() {
        return stuGradeId;
    }

    public void setStuGradeId(String stuGradeId) {
        this.stuGradeId = stuGradeId;
    }

    public String getStuGradeName() {
        return stuGradeName;
    }

    public void setStuGradeName(String stuGradeName) {
        this.stuGradeName = stuGradeName;
    }

    public String getStuClassId() {
        return stuClassId;
    }

    public void setStuClassId(String stuClassId) {
        this.stuClassId = stuClassId;
    }

    public String getStuClassName() {
        return stuClassName;
    }

    public void setStuClassName(String stuClassName) {
        this.stuClassName = stuClassName;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
