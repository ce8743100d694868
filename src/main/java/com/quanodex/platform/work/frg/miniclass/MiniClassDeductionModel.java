/*
 * Tracks attendance and fee deduction for one mini-class roster and reports changes to a listener.
 * setData must be called before anything else. It keeps the roster, puts every student already
 * marked paid into the pre-deducted list, creates empty current and cancel lists, and counts
 * attendance statuses from zero. Checkbox and status events then move students between the current
 * and cancel lists or adjust the four counters, and each change pushes new totals through
 * DataCallBack when a listener is set. On submit, the current list becomes attendance parameters
 * or JSON, and the cancel list becomes a comma-separated id string.
 */
package com.quanodex.platform.work.frg.miniclass;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanodex.platform.work.entity.MiniClassChargeStatus;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.StudentAttendanceParam;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class MiniClassDeductionModel {

    /**
     * Optional listener. Every notify path checks it for null, so the model also works with none
     * set.
     */
    private DataCallBack callBack;

    // 全部学生名单
    private List<MiniClassStudentAttendent> miniClassAttendents;

    // 已扣费名单(服务端保存)
    private List<MiniClassStudentAttendent> preDeductedList;

    // checkBox选中的扣费列表
    private List<MiniClassStudentAttendent> curDeductedList;

    // 取消扣费名单(已扣费名单中被选中的人员)
    private List<MiniClassStudentAttendent> cancelDeductedList;

    /**
     * Rebuilt by each getDeductionparams() call and returned by the boolean overload, so it always
     * reflects the most recent build.
     */
    private List<StudentAttendanceParam> studentAttendanceParams;


    /**
     * Keeps the generic element type, so Gson serializes the argument of getJasonString as a list
     * of StudentAttendanceParam.
     */
    public final TypeToken<List<StudentAttendanceParam>> typeToken = new TypeToken<List<StudentAttendanceParam>>() {
    };

    /**
     * Receives recomputed totals after each selection or status change. The attendance counts
     * arrive in completed, late, leave, absent order.
     */
    public interface DataCallBack {

        void notifyDeductionChange(int num);

        void notifyAttendanceChange(int completeNum, int lateNum, int leaveNum, int absentNum);
    }

    public MiniClassDeductionModel() {


    }

    // ********************* select deducted student ************************

    // 选中扣费人员
    public void notifyDeductionChanded(MiniClassStudentAttendent miniClassStudentAttendent, boolean isChecked) {

        // A student who has already paid never enters the current list. Checking such a student
        // marks them for cancellation, and unchecking takes them back out. The contains checks
        // keep a repeated check from adding a duplicate.
        if (preDeductedList.contains(miniClassStudentAttendent)) {  // 1. 已经是已扣费列表

            if (isChecked) {

                if (!cancelDeductedList.contains(miniClassStudentAttendent))
                    cancelDeductedList.add(miniClassStudentAttendent);

            } else {

                cancelDeductedList.remove(miniClassStudentAttendent);
            }

        } else {  // 2. 上个状态是 没扣费状态,点击那个后,现在是checked状态 [点击后,现在是选中扣费状态]

            if (isChecked) {

                if (!curDeductedList.contains(miniClassStudentAttendent))
                    curDeductedList.add(miniClassStudentAttendent);

            } else {

                curDeductedList.remove(miniClassStudentAttendent);
            }
        }

        // The reported number is current plus pre-deducted, so checking a paid student for
        // cancellation leaves it unchanged. For example, 3 paid and 2 newly checked report 5.
        if (callBack != null) {

            callBack.notifyDeductionChange(getTotalDeductedNum());
        }
    }


    // ********************* attendanceStatus changed ************************

    // 切换状态之前,减去原来的状态,切换之后,再加上现在切换完成之后的状态
    public void notifyAttendanceChanded(MiniClassStudentAttendent miniClassStudentAttendent,
                                        String miniClassAttendanceStatus) {

        // The old status is subtracted before the setter runs and the new one is added after it;
        // in the other order the old status would never be removed. For example, LATE to ABSENT
        // lowers lateNum by 1 and raises absentNum by 1. A status outside the four counted ones,
        // such as NEW, moves no counter.
        caculateNum(miniClassStudentAttendent, false);
        miniClassStudentAttendent.setMiniClassAttendanceStatus(miniClassAttendanceStatus);
        caculateNum(miniClassStudentAttendent, true);

        if (callBack != null) {
            callBack.notifyAttendanceChange(compeletNum, lateNum, leaveNum, absentNum);
        }

    }

    // 选择全部扣费
    public void deductedAll(boolean isChecked) {

        // The current list is rebuilt from scratch, so unchecking clears every current selection.
        // The cancel list is left untouched.
        curDeductedList.clear();

        if (isChecked) {

            boolean isAllow;

            for (MiniClassStudentAttendent miniClassAttendent : miniClassAttendents) {

                isAllow = isAllow(miniClassAttendent);

                // A student is added only when isAllow passes, the contract is neither closed nor
                // ended, and the student has not already paid.
                if (isAllow && !isComplete(miniClassAttendent)  // 允许扣费才可扣,其他的不行!
                        && !preDeductedList.contains(miniClassAttendent)) { // 剔除已经扣费的数据

                    curDeductedList.add(miniClassAttendent);
                }
            }

        }

        if (callBack != null) {

            callBack.notifyDeductionChange(getTotalDeductedNum());
        }

    }

    // ********************* data source ************************


    public void setData(List<MiniClassStudentAttendent> orginStudenModels) {

        // The caller's list is kept as given. The counters are reset here, so every call counts
        // from zero.
        this.miniClassAttendents = orginStudenModels;

        compeletNum = lateNum = leaveNum = absentNum = 0;

        // New lists are created on each call, so calling setData again drops all earlier
        // selections.
        preDeductedList = new ArrayList<>();

        curDeductedList = new ArrayList<>();

        cancelDeductedList = new ArrayList<>();

        // equals is called on each student's charge status, so the charge status must not be null.
        // Paid students go to preDeductedList, and every student is counted.
        for (MiniClassStudentAttendent miniClassStudentAttendent : miniClassAttendents) {

            // 已经扣过费的
            if (miniClassStudentAttendent.getMiniClassStudentChargeStatus().equals(MiniClassChargeStatus.PAID.getKey())) {

                preDeductedList.add(miniClassStudentAttendent);
            }

            caculateNum(miniClassStudentAttendent, true);

        }
    }

    // ********************* caculate number ************************

    private int compeletNum, lateNum, leaveNum, absentNum;

    /**
     * Holds the step of the current caculateNum call, +1 or -1. Its value between calls is not
     * used.
     */
    private int tempNum = 0;

    /**
     * Adds or subtracts one on the counter that matches the student's current status. The constant
     * sits on the left of equals, so a null or uncounted status changes nothing.
     */
    public void caculateNum(MiniClassStudentAttendent miniClassStudentAttendent, boolean isAdd) {

        tempNum = isAdd ? 1 : -1;

        if (MiniClassStuStatus.COMPLETE.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {

            compeletNum += tempNum;

        } else if (MiniClassStuStatus.LATE.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {

            lateNum += tempNum;

        } else if (MiniClassStuStatus.LEAVE.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {

            leaveNum += tempNum;

        } else if (MiniClassStuStatus.ABSENT.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {

            absentNum += tempNum;

        }

    }

    // ********************* conditions allow ************************

    // 1. 允许签到 且 允许扣费 才采取后续操作
    public boolean isAllow(MiniClassStudentAttendent miniClassStudentAttendent) {

        // Both tests must pass. A paid student, or one whose remaining amount is short, fails the
        // deduction test. A student in NEW status who is short on hours fails the attendance test.
        return isDeductionAllow(miniClassStudentAttendent) && isAttendanceAlow(miniClassStudentAttendent);
    }

    // 2. 是否允许点名:
    // 1).  当前是未签到状态 && 没有剩余课时 时, 才不允许点名
    public boolean isAttendanceAlow(MiniClassStudentAttendent miniClassStudentAttendent) {

        // Only the NEW status depends on remaining hours; any other status is allowed as it is.
        if (MiniClassStuStatus.NEW.getKey().equals(miniClassStudentAttendent.getMiniClassAttendanceStatus())) {

            if (isHourEnough(miniClassStudentAttendent)) {

                return true;

            } else {

                return false;
            }
        }

        return true;
    }

    // 3. 是否允许扣费: 不在已扣费名单中, 且剩余金额 >= 本课消费金额
    public boolean isDeductionAllow(MiniClassStudentAttendent miniClassStudentAttendent) {

        // Students in the pre-deducted list are refused before any amount is checked.
        if (preDeductedList.contains(miniClassStudentAttendent)) {

            return false;
        }

        if (isAmountEnough(miniClassStudentAttendent)) {

            return true;

        } else {

            return false;
        }
    }

    // 合同剩余金额是否不小于本课消费金额
    public boolean isAmountEnough(MiniClassStudentAttendent miniClassStudentAttendent) {

        // A missing remaining amount counts as not enough. Equal values pass: 100 remaining
        // against a course amount of 100 gives compareTo 0, so the result is true.
        if (miniClassStudentAttendent.getContractProductRemainingAmount() == null)
            return false;

        return miniClassStudentAttendent.getContractProductRemainingAmount().
                compareTo(miniClassStudentAttendent.getCoursePaidAmount()) >= 0;
    }

    // 合同剩余课时是否够点名的
    public boolean isHourEnough(MiniClassStudentAttendent miniClassStudentAttendent) {

        // Hours follow the same rule: null remaining hours count as not enough, and 2 hours left
        // for a 2-hour lesson is enough.
        if (miniClassStudentAttendent.getContractProductRemainingHour() == null)
            return false;

        return miniClassStudentAttendent.getContractProductRemainingHour().
                compareTo(miniClassStudentAttendent.getCourseHours()) >= 0;
    }

    // ********************* conditions complete ************************

    // 合同关闭 或 合同过期 状态的学员
    public boolean isComplete(MiniClassStudentAttendent miniClassStudentAttendent) {

        return isClosed(miniClassStudentAttendent) || isEnded(miniClassStudentAttendent);
    }

    // 合同关闭状态
    public boolean isClosed(MiniClassStudentAttendent miniClassStudentAttendent) {

        // The constant is on the left of equals, so a null contract status gives false here and in
        // isEnded.
        return MiniClassContractStatus.CLOSE_PRODUCT.value.equals(miniClassStudentAttendent.getContractProductStatus());
    }

    // 合同到期状态
    public boolean isEnded(MiniClassStudentAttendent miniClassStudentAttendent) {

        return MiniClassContractStatus.ENDED.value.equals(miniClassStudentAttendent.getContractProductStatus());
    }

    // 是否选中(本次扣费或取消扣费)
    public boolean isChecked(MiniClassStudentAttendent miniClassStudentAttendent) {

        // A student shows as checked when newly selected for deduction or, if already paid,
        // selected for cancellation.
        return curDeductedList.contains(miniClassStudentAttendent) || cancelDeductedList.contains(miniClassStudentAttendent);

    }

    // ********************* getter&&setter ************************

    // 获取系列化jason对象
    public List<StudentAttendanceParam> getDeductionparams(boolean showNewStatus) {

        // Rebuilds the parameter list first. The list is returned when no selected student was in
        // NEW status, or when showNewStatus is true. Otherwise null is returned, even though the
        // list was built.
        if (getDeductionparams()) {

            return studentAttendanceParams;
        }

        if (showNewStatus) {

            return studentAttendanceParams;

        }

        return null;
    }

    // 系列化的时候,出现了未签到过的状态,自动改为已上课
    public boolean getDeductionparams() {

        studentAttendanceParams = new ArrayList<>();

        // Stays true until a selected student is found in NEW status, so a true result means no
        // current selection was NEW.
        boolean isNewStatus = true;

        StudentAttendanceParam mStudentAttendanceParam;

        for (MiniClassStudentAttendent miniClassAttendent : curDeductedList) {

            // A NEW student selected for deduction is sent as COMPLETE in the parameter only. The
            // student object keeps NEW, and the counters are not touched.
            if (miniClassAttendent.getMiniClassAttendanceStatus().equals(MiniClassStuStatus.NEW.getKey())) {  // 选中扣费且没有签到,变为已上课

                isNewStatus = false;

                mStudentAttendanceParam = new StudentAttendanceParam(miniClassAttendent.getStudentId()
                        , MiniClassStuStatus.COMPLETE.getKey(), miniClassAttendent.getAbsentRemark());

            } else {

                mStudentAttendanceParam = new StudentAttendanceParam(miniClassAttendent.getStudentId()
                        , miniClassAttendent.getMiniClassAttendanceStatus(), miniClassAttendent.getAbsentRemark());

            }

            studentAttendanceParams.add(mStudentAttendanceParam);
        }

        return isNewStatus;
    }

    // 取消扣费传送的参数
    public String getCancelDeductionparams() {

        // With nothing to cancel, null is returned rather than an empty string.
        if (cancelDeductedList.size() <= 0) {

            return null;
        }

        StringBuilder cancelbuilder = new StringBuilder();

        for (MiniClassStudentAttendent miniClassAttendent : cancelDeductedList) {

            cancelbuilder.append(miniClassAttendent.getStudentId());

            cancelbuilder.append(",");

        }

        // Removes the trailing comma left by the loop; for example, ids 12 and 15 give "12,15".
        cancelbuilder.delete(cancelbuilder.length() - 1, cancelbuilder.length());

        return cancelbuilder.toString();

    }

    // 获取当前选中的扣费列表
    public List<MiniClassStudentAttendent> getCurDeductedList() {

        // The getters return the live lists, so a caller that changes them also changes the
        // model's selection and totals.
        return curDeductedList;
    }

    // 获取取消扣费的学生列表
    public List<MiniClassStudentAttendent> getCancelDeductedList() {
        return cancelDeductedList;
    }

    // 获取保存的已扣费的学生
    public List<MiniClassStudentAttendent> getPreDeductionList() {

        return preDeductedList;
    }

    // 获取全部学生数据
    public List<MiniClassStudentAttendent> getData() {

        return miniClassAttendents;
    }

    // 获取扣费人数
    public int getTotalDeductedNum() {

        return curDeductedList.size() + preDeductedList.size();
    }

    // 转为json字符串
    public String getJasonString(List<StudentAttendanceParam> studentAttendanceParams) {

        return new Gson().toJson(studentAttendanceParams, typeToken.getType());
    }

    // 把学生上课的状态转化为title
    public String getStudentStatus(String status) {

        // equals is called on the argument, so a null status throws NullPointerException. An
        // unknown key returns null.
        if (status.equals(MiniClassStuStatus.NEW.getKey()))
            return MiniClassStuStatus.NEW.getValue();

        if (status.equals(MiniClassStuStatus.COMPLETE.getKey()))
            return MiniClassStuStatus.COMPLETE.getValue();

        if (status.equals(MiniClassStuStatus.LATE.getKey()))
            return MiniClassStuStatus.LATE.getValue();

        if (status.equals(MiniClassStuStatus.LEAVE.getKey()))
            return MiniClassStuStatus.LEAVE.getValue();

        if (status.equals(MiniClassStuStatus.ABSENT.getKey()))
            return MiniClassStuStatus.ABSENT.getValue();

        return null;

    }

    // 根据合同状态 返回名称
    public String getContractStatus(String status) {

        // The constants are on the left of equals, so a null or unknown status returns null.
        if (MiniClassContractStatus.NORMAL.value.equals(status))
            return MiniClassContractStatus.NORMAL.name;

        if (MiniClassContractStatus.STARTED.value.equals(status))
            return MiniClassContractStatus.STARTED.name;

        if (MiniClassContractStatus.FROZEN.value.equals(status))
            return MiniClassContractStatus.FROZEN.name;

        if (MiniClassContractStatus.REFUNDED.value.equals(status))
            return MiniClassContractStatus.REFUNDED.name;

        if (MiniClassContractStatus.ENDED.value.equals(status))
            return MiniClassContractStatus.ENDED.name;

        if (MiniClassContractStatus.CLOSE_PRODUCT.value.equals(status))
            return MiniClassContractStatus.CLOSE_PRODUCT.name;

        return null;
    }

    // ********************* setCallBack ************************

    public void setCallBack(DataCallBack dataCallBack) {

        this.callBack = dataCallBack;
    }
}
