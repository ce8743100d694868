/*
 * Keeps a course's student attendance records together with running totals of complete, late,
 * leave and absent statuses. setData loads the records and counts them. Each radio change then
 * goes through notifyStasticsChanded, which removes the record's old status from the totals, sets
 * the new one, adds it back, remembers the record as changed and reports the totals through
 * DataCallBack. getAttendanceparams turns only the changed records into request parameters, and
 * getJasonString serializes such a list. setData must run before any change or parameter call,
 * because it creates the changed-record list.
 */
package com.quanodex.platform.work.frg.miniclass;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.StudentAttendanceParam;

import java.util.ArrayList;
import java.util.List;

public class MiniClassAttendanceModel {
    /**
     * Carries the generic list type, so Gson serializes the elements as StudentAttendanceParam.
     */
    public static final TypeToken<List<StudentAttendanceParam>> typeToken = new TypeToken<List<StudentAttendanceParam>>(){};
    //学生考勤list
    private List<StudentAttendanceParam> studentAttendanceParams;
    /**
     * Records changed since the last setData, each held once, in the order they were first
     * changed.
     */
    private List<MiniClassStudentAttendent> statusChangedItems;
    private List<MiniClassStudentAttendent> data;
    /**
     * Statuses outside the four counted keys, such as NEW, add to none of these totals.
     */
    private int compeletNum;
    private int lateNum;
    private int leaveNum;
    private int absentNum;

    private DataCallBack callBack;

    /**
     * Holds the last step chosen by caculateNum, either +1 or -1.
     */
    private int tempNum = 0;

    /**
     * For example, a LATE record switched to rb_complete lowers lateNum by one and raises
     * compeletNum by one. A checkedId of -1, as sent when a group is cleared, falls to the default
     * case and sets NEW, which is counted nowhere.
     */
    public void notifyStasticsChanded(MiniClassStudentAttendent item ,int checkedId){
        caculateNum(item,false);

        switch(checkedId){
            case R.id.rb_complete:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.COMPLETE.getKey());
                break;
            case R.id.rb_Absent:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.ABSENT.getKey());
                break;
            case R.id.rb_late:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.LATE.getKey());
                break;
            case R.id.rb_leave:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.LEAVE.getKey());
                break;
            default:
                item.setMiniClassAttendanceStatus(MiniClassStuStatus.NEW.getKey());
                break;
        }

        caculateNum(item,true);
        // contains uses equals, so a record changed twice is sent once, with its latest status.
        if(!statusChangedItems.contains(item)){
            statusChangedItems.add(item);
        }
        if(callBack!=null){
            callBack.notifyDataChange(compeletNum,lateNum,leaveNum,absentNum);
        }

    }

    public void setData(List<MiniClassStudentAttendent> data){
        // The changed list and the four totals start over here, then the new items are added.
        statusChangedItems = new ArrayList<MiniClassStudentAttendent>();
        compeletNum = 0;
        lateNum = 0;
        leaveNum = 0;
        absentNum = 0;
        this.data = data;

        for(MiniClassStudentAttendent item:data) {
            caculateNum(item,true);
        }
    }

    /**
     * Adds or removes one from the total that matches the record's current status. Calling it with
     * false before a status change and with true after keeps the totals in step.
     */
    public void caculateNum(MiniClassStudentAttendent item,boolean isAdd){
        tempNum = isAdd?1:-1;

        if(MiniClassStuStatus.COMPLETE.getKey().equals(item.getMiniClassAttendanceStatus())){
            compeletNum +=tempNum;
        }else if(MiniClassStuStatus.LATE.getKey().equals(item.getMiniClassAttendanceStatus())){
            lateNum +=tempNum;
        }else if(MiniClassStuStatus.LEAVE.getKey().equals(item.getMiniClassAttendanceStatus())){
            leaveNum +=tempNum;
        }else if(MiniClassStuStatus.ABSENT.getKey().equals(item.getMiniClassAttendanceStatus())){
            absentNum +=tempNum;
        }
    }



    /**
     * Returns false only for a NEW record whose hours are not enough; a record with any other
     * status is allowed even with no hours left.
     */
    public boolean isAllow(MiniClassStudentAttendent item){
       return !(MiniClassStuStatus.NEW.getKey().equals(item.getMiniClassAttendanceStatus())&&!isHourEnough(item));
    }

    public boolean isHourEnough(MiniClassStudentAttendent item){
        // A missing remaining-hour value counts as not enough.
        if(item.getContractProductRemainingHour()==null){
            return false;
        }else{
            return item.getContractProductRemainingHour().compareTo(item.getCourseHours())>=0?true:false;
        }

    }

    public boolean isComplete(MiniClassStudentAttendent item){
        return isClosed(item)||isEnded(item);
    }

    public boolean isClosed(MiniClassStudentAttendent item){
        return MiniClassContractStatus.CLOSE_PRODUCT.value.equals(item.getContractProductStatus());
    }

    public boolean isEnded(MiniClassStudentAttendent item){
        return MiniClassContractStatus.ENDED.value.equals(item.getContractProductStatus());
    }


    /**
     * Builds a fresh list on each call from the records' current state, carrying each student's
     * id, status and absent remark.
     */
    public List<StudentAttendanceParam> getAttendanceparams() {

        studentAttendanceParams = new ArrayList<>();
        for(MiniClassStudentAttendent item:statusChangedItems){
            studentAttendanceParams.add(new StudentAttendanceParam(item.getStudentId(),item.getMiniClassAttendanceStatus(),item.getAbsentRemark()));
        }
        return studentAttendanceParams;
    }

    public List<MiniClassStudentAttendent> getStatusChangedItems() {
        return statusChangedItems;
    }

    public List<MiniClassStudentAttendent> getData() {
        return data;
    }

    public static String getJasonString(List<StudentAttendanceParam> list) {

        GsonBuilder gsonBuilder = new GsonBuilder();

        Gson gson = gsonBuilder.create();

        String json = gson.toJson(list, typeToken.getType());

        return json;
    }

    public void setCallBack(DataCallBack callBack) {
        this.callBack = callBack;
    }

    public static interface DataCallBack{
        public void notifyDataChange(int compeletNum,int lateNum,int leaveNum,int absentNum);
    }

}
