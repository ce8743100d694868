/*
 * Shows a full-width dropdown popup of five session-type rows and remembers which type was last
 * picked. Each row is a FilterSessionChildTypeItemDelegate built on the first showAtLocation. A
 * row click goes through selectFlagListener, which stores the type, forwards it to the listener
 * given to the constructor, and dismisses the popup. Every show then calls selectFlag, so only the
 * row matching the stored type shows its check image; ALL is marked until another row is picked.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.SessionChildType;

public class FilterSessionChildTypePopoupWindow extends PopupWindow {
    /**
     * Current selection, ALL until a row is clicked; it survives dismiss and later shows.
     */
    private SessionChildType mSessionChildType = SessionChildType.ALL;
    private FilterSessionChildTypeItemDelegate all;
    private FilterSessionChildTypeItemDelegate classHour;
    private FilterSessionChildTypeItemDelegate attendance;
    private FilterSessionChildTypeItemDelegate inout;
    private FilterSessionChildTypeItemDelegate contract;
    /**
     * firstInit becomes true once the rows are built. defaultisNoInit stays true, so the XOR in
     * showAtLocation is true only before that first build.
     */
    private boolean firstInit;
    private boolean defaultisNoInit = true;
    private ISessionChildTypeItemClickListener mItemClickListener;

    /**
     * Shared by all five rows. The type is stored before the caller is notified, and because the
     * popup dismisses here, the new mark is drawn only at the next show.
     */
    private FilterSessionChildTypeItemDelegate.ISelectFlagListener selectFlagListener = new FilterSessionChildTypeItemDelegate.ISelectFlagListener() {
        @Override
        public void onItemSelect(SessionChildType sessionChildType) {
            mSessionChildType = sessionChildType;
            if (mItemClickListener != null) {
                mItemClickListener.onSessionChildTypeClick(mSessionChildType);
            }
            dismiss();
        }
    };

    private View.OnClickListener dissMissOnClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    public FilterSessionChildTypePopoupWindow(Context context, ISessionChildTypeItemClickListener mItemClickListener) {
        // The content view is inflated here, so the row views already exist when the init methods
        // look them up by id.
        super(context, null, 0, R.style.popoupStyle);

        this.mItemClickListener = mItemClickListener;


        setContentView(LayoutInflater.from(context).inflate(R.layout.popupowindow_filtersessionchildtype, null, false));
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        // Gives the window a non-null background drawable holding no bitmap; together with outside
        // touchability, this lets a tap outside the popup dismiss it.
        setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Each init method wraps one row view with its type, looks up the row's icon, check mark and
     * title, and sets their images and text. Returning this lets showAtLocation chain the calls.
     */
    public FilterSessionChildTypePopoupWindow initAttendance() {
        attendance = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_attendance), SessionChildType.ATTENDANCE,selectFlagListener);
        attendance.initPicLable(R.id.picLable_attendance);
        attendance.initSelectImage(R.id.selectPic_attendance);
        attendance.initTitle(R.id.title_attendance);

        attendance.setSelectImage(R.drawable.ico_choose);
        attendance.setPicLable(R.drawable.ico_xskq);
        attendance.setTitle("学生考勤");

        return this;
    }

    private FilterSessionChildTypePopoupWindow initAll() {

        all = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_all),SessionChildType.ALL,selectFlagListener);
        all.initPicLable(R.id.picLable_all);
        all.initSelectImage(R.id.selectPic_all);
        all.initTitle(R.id.title_all);

        all.setPicLable(R.drawable.ico_all);
        all.setSelectImage(R.drawable.ico_choose);
        all.setTitle("全部");
        return this;
    }

    private FilterSessionChildTypePopoupWindow initInout() {
        inout = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_inout), SessionChildType.INOUT,selectFlagListener);
        inout.initPicLable(R.id.picLable_inout);
        inout.initSelectImage(R.id.selectPic_inout);
        inout.initTitle(R.id.title_inout);

        inout.setPicLable(R.drawable.ico_qdqt);
        inout.setSelectImage(R.drawable.ico_choose);
        inout.setTitle("签到签退");

        return this;
    }

    private FilterSessionChildTypePopoupWindow initHour() {
        classHour = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_classhour), SessionChildType.CLASSHOUR,selectFlagListener);
        classHour.initPicLable(R.id.picLable_classHour);
        classHour.initSelectImage(R.id.selectPic_classHour);
        classHour.initTitle(R.id.title_classHour);

        classHour.setPicLable(R.drawable.ico_syks);
        classHour.setSelectImage(R.drawable.ico_choose);
        classHour.setTitle("剩余课时");

        return this;
    }

    private FilterSessionChildTypePopoupWindow initContract() {
        contract = new FilterSessionChildTypeItemDelegate(getContentView().findViewById(R.id.pop_contract), SessionChildType.CONTRACT,selectFlagListener);
        // The contract row is the only one set visible in code, each time the rows are built.
        getContentView().findViewById(R.id.pop_contract).setVisibility(View.VISIBLE);
        contract.initPicLable(R.id.picLable_contract);
        contract.initSelectImage(R.id.selectPic_contract);
        contract.initTitle(R.id.title_contract);
        
        contract.setPicLable(R.drawable.ico_yqht);
        contract.setSelectImage(R.drawable.ico_choose);
        contract.setTitle("已签合同");
        
        return this;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Rows are built after the window is shown, on the first call only. selectFlag runs on
        // every call and needs all five delegates, so it depends on that first build.
        super.showAtLocation(parent, gravity, x, y);

        if(defaultisNoInit^firstInit){
            initAttendance().initAll().initHour().initInout();
            initContract();
            firstInit = true ;
        }
        selectFlag();
    }


    /**
     * Refreshes all five check marks from mSessionChildType; for example, after ATTENDANCE is
     * picked, the next show makes only the attendance mark VISIBLE and leaves the other four
     * INVISIBLE.
     */
    private void selectFlag() {
        all.isShowSelect(mSessionChildType);
        attendance.isShowSelect(mSessionChildType);
        inout.isShowSelect(mSessionChildType);
        classHour.isShowSelect(mSessionChildType);
        contract.isShowSelect(mSessionChildType);
    }

    public interface ISessionChildTypeItemClickListener {
        void onSessionChildTypeClick(SessionChildType sessionChildType);
    }
}
