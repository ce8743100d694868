/*
 * Holds the four attendance counts as a Serializable value with plain getters and setters.
 */
package com.quanodex.platform.work.frg.miniclass;

import java.io.Serializable;

public class NumEntity implements Serializable {

    private int completeNum, lateNum, absentNum, leaveNum;

    /**
     * The parameters come in completed, late, leave, absent order, which is not the order the
     * fields are declared in. Swapping leave and absent at a call site would silently swap those
     * two counts.
     */
    public NumEntity(int compeletNum, int lateNum, int leaveNum, int absentNum) {

        this.completeNum = compeletNum;

        this.lateNum = lateNum;

        this.absentNum = absentNum;

        this.leaveNum = leaveNum;

    }

    public int getCompleteNum() {
        return completeNum;
    }

    public void setCompleteNum(int completeNum) {
        this.completeNum = completeNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public int getAbsentNum() {
        return absentNum;
    }

    public void setAbsentNum(int absentNum) {
        this.absentNum = absentNum;
    }

    public int getLeaveNum() {
        return leaveNum;
    }

    public void setLeaveNum(int leaveNum) {
        this.leaveNum = leaveNum;
    }

}
