/*
 * Builds a course-detail screen for a small class: a title bar plus a content layout whose rows
 * are inflated from ViewStubs on demand and wrapped in delegates. Callers drive it through two
 * handler objects exposed by getters. The banner handler sets the back button and the title. The
 * course handler first inflates the rows (initCourseBasicInfo, initPzqzItem) and then fills them
 * from a MiniClassCourse. The row, counter and photo fields stay null until their init step runs,
 * so every setter here depends on that order, and a view-level listener receives photo clicks and
 * whether the photo loaded.
 */
package com.quanodex.platform.work.vu.miniclass;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.prileria.layouts.widgets.ProgressActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassCourse;
import com.quanodex.platform.work.entity.StudentAttendanceParam;
import com.quanodex.platform.work.frg.miniclass.NumEntity;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.inter.IMiniCourseDetailHandler;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.MiniClassCourseDetailHandlerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;
import com.quanodex.platform.work.widget.InfoItemViewDelegate;
import com.quanodex.platform.work.widget.RealStudentNumDelegate;

import java.util.ArrayList;

/**
 * 小班课程详情vu
 */
public class MiniClassCourseDetailVu extends BannerOnePageVu {
    /**
     * Inflates the detail layout into the content stub from the base page; every row stub looked
     * up later lives inside this layout.
     */
    @Override
    protected void onCreateContentView(ViewStub parent) {
        parent.setLayoutResource(R.layout.fragment_onetoone_course_detail);
        parent.inflate();
    }

    /**
     * Inflates the title bar whose back and title views the banner handler fills in later.
     */
    @Override
    protected void onCreateBannerView(ViewStub parent) {
        parent.setLayoutResource(R.layout.title_bar);
        parent.inflate();

    }

    /* 实到人数的根 */
    private View inflate;

    /*
    *课程日期
    * */
    private InfoItemArrowDelegate<TextView> skrq;
    /*
     *上课时间
     * */
    private InfoItemArrowDelegate<TextView> sksj;

    /*
     *老师
     * */
    private InfoItemArrowDelegate<TextView> ls;
    /*
     *班主任
     * */
    private InfoItemArrowDelegate<TextView> xg;
    /*
     *教室
     * */
    private InfoItemArrowDelegate<TextView> js;
    /*
     *课程状态
     * */
    private InfoItemArrowDelegate<TextView> kczt;
    /*
     *计划课时
     * */
    private InfoItemArrowDelegate<TextView> jhks;

    /**
     * Assigned in setBtnTextAndClick when the action button is set up.
     */
    private Button btn;
    /**
     * Course-name view found in initCourseBasicInfo; onHandlerPzqzItem also borrows its context
     * for the fallback drawable, so it must be set before the photo loads.
     */
    private TextView lable;

    /**
     * Scratch reference reused by every init method for the stub being inflated at that moment; it
     * holds no lasting state between calls.
     */
    private ViewStub viewStub;
    /*
     *总人数
     * */
    private RealStudentNumDelegate totalNum;
    /*
     *上人数
     * */
    private RealStudentNumDelegate completelNum;
    /*
     *假人数
     * */
    private RealStudentNumDelegate leaveNum;
    /*
     *缺人数
     * */
    private RealStudentNumDelegate absentNum;
    /*
     *扣人数
     * */
    private RealStudentNumDelegate deductionNum;
    /*
     *迟人数
     * */
    private RealStudentNumDelegate lateNum;

    private GridView gv_student_num;

    /*
       实到学生数使用
    * */
    private MiniClassCourseDetailVu initsdxs() {
        // Inflates the real-attendance block, labels it and builds its six counter cells. The
        // inflated root is kept in inflate so setsdxsClickListener can attach to the whole block.
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_sdxs);
        viewStub.setLayoutResource(R.layout.info_item_layout_5);
        inflate = viewStub.inflate();
        TextView tv_sdxs_lable = (TextView) inflate.findViewById(R.id.tv_real_student_num);
        tv_sdxs_lable.setText(R.string.real_studentNum);
        tv_sdxs_lable.setTextColor(view.getResources().getColor(R.color.text_color_666666));
        initsdxsNum(inflate);
        return this;
    }



    /**
     * Makes the whole attendance block clickable; initsdxs must have run first, otherwise inflate
     * is still null.
     */
    public void setsdxsClickListener(View.OnClickListener listener){
            inflate.setOnClickListener(listener);
    }

    /**
     * Each of the six counter cells comes from its own stub inside item, all using the same
     * grid-item layout; the shared viewStub field is simply overwritten between them.
     */
    private void initsdxsNum(View item) {
        viewStub = (ViewStub) item.findViewById(R.id.vs_total);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        totalNum = new RealStudentNumDelegate(viewStub.inflate());
        viewStub = (ViewStub) item.findViewById(R.id.vs_complete);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        completelNum = new RealStudentNumDelegate(viewStub.inflate());

        viewStub = (ViewStub) item.findViewById(R.id.vs_Leave);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        leaveNum = new RealStudentNumDelegate(viewStub.inflate());
        viewStub = (ViewStub) item.findViewById(R.id.vs_Absent);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        absentNum = new RealStudentNumDelegate(viewStub.inflate());
        viewStub = (ViewStub) item.findViewById(R.id.vs_Deduction);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        deductionNum = new RealStudentNumDelegate(viewStub.inflate());
        viewStub = (ViewStub) item.findViewById(R.id.vs_bu);
        viewStub.setLayoutResource(R.layout.real_student_grid_item);
        lateNum = new RealStudentNumDelegate(viewStub.inflate());
    }


    /**
     * Course-date row. Like the other row initializers, it can run only once per view: after
     * inflate the stub leaves the hierarchy, so a second lookup returns null. Returning this lets
     * initCourseBasicInfo chain the calls.
     */
    public MiniClassCourseDetailVu initskrq(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_skrq);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        skrq = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        skrq.title(R.string.course_date);

        skrq.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        skrq.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        skrq.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
    /**
     * Course-time row; onHandlerCourseBasicInfo later writes the start and end time into it,
     * joined by a hyphen.
     */
    public MiniClassCourseDetailVu initsksj(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_sksj);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        sksj = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        sksj.title(R.string.course_time);
        sksj.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        sksj.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        sksj.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public MiniClassCourseDetailVu initsjks(){

        return this;
    }

    public void setSjks(MiniClassCourse basisInfo){
    }

    /**
     * Teacher row, using the same green value color as the head-teacher row;
     * setOnPhoneNumClickListener later makes both rows tappable.
     */
    public MiniClassCourseDetailVu initls(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_ls);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        ls = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        ls.title(R.string.teacher);

        ls.valueColor(view.getResources().getColor(R.color.secondary_green));
        ls.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        ls.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Head-teacher row, styled the same way as the teacher row.
     */
    public MiniClassCourseDetailVu initxg(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_xg);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        xg = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        xg.title(R.string.banzhuren);

        xg.valueColor(view.getResources().getColor(R.color.secondary_green));
        xg.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        xg.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Classroom row; it is private, and initCourseBasicInfo reaches it through the chain.
     */
    private MiniClassCourseDetailVu initjs(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_js);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        js = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        js.title(R.string.class_room);
        js.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        js.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        js.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Course-status row. Unlike the other rows it gets explicit layout params: a fixed 53dp height
     * and an 18dp bottom margin, each converted to pixels for the current density with
     * CommonUtil.dip2px.
     */
    public MiniClassCourseDetailVu initkczt(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_kczt);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        kczt = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        kczt.title(R.string.course_status);
        kczt.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        kczt.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        kczt.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        LinearLayout.LayoutParams layoutParam3=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) CommonUtil.dip2px(kczt.valueView().getContext(),53));
        layoutParam3.bottomMargin=(int)CommonUtil.dip2px(kczt.valueView().getContext(),18);
        kczt.setLayoutParams(layoutParam3);
        return this;
    }
    /**
     * Planned-hours row; onHandlerCourseBasicInfo appends the 课时 suffix to its value.
     */
    public MiniClassCourseDetailVu initjhks(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_jhks);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        jhks = new InfoItemArrowDelegate<TextView>(viewStub.inflate(),4);
        jhks.title(R.string.plan_hour);
        jhks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        jhks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        jhks.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }




    /**
     * Photo item with an ImageView value. It is reached only through initPzqzItem and must run
     * before onHandlerPzqzItem or setPzqmClickListener touch pzqm.
     */
    private void initpzqz(){
        viewStub = (ViewStub) view.findViewById(R.id.coursedetails_pzqm);
        viewStub.setLayoutResource(R.layout.info_item_layout_7);
        pzqm = new InfoItemViewDelegate<ImageView>(viewStub.inflate());
        pzqm.title(R.string.take_photo);
        pzqm.color(getView().getContext().getResources().getColor(R.color.text_color_666666));

        pzqm.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    }

    /**
     * Both phone rows share one listener. Each row's value view carries its mobile number as a
     * tag, so the listener can read the number for the row it serves. Needs initls and initxg to
     * have run.
     */
    public void setOnPhoneNumClickListener(View.OnClickListener listener,
                                           MiniClassCourse basisInfo){
        xg.setOnClickListener(listener);
        xg.valueView().setTag(basisInfo.getStudyManageMobile());
        ls.setOnClickListener(listener);
        ls.valueView().setTag(basisInfo.getTeacherMobile());
    }


    /**
     * Returns the same handler instance on every call because it is a final field.
     */
    public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    public IMiniCourseDetailHandler getMiniClassCourseDetailHandlerImpl() {
        return miniClassCourseDetailHandlerImpl;
    }

    private InfoItemViewDelegate<ImageView> pzqm;
    /**
     * Null until initPzqzItem has run.
     */
    public InfoItemViewDelegate<ImageView> getPzqmItem(){
        return pzqm;
    }

    /**
     * Title-bar handler; both methods look up views in the inflated title_bar layout, so
     * onCreateBannerView must have run first.
     */
    private final IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {


        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            TextView mTitleTv = (TextView) view.findViewById(R.id.tv_back);
            mTitleTv.setText(R.string.back);
            // setCompoundDrawables draws nothing without bounds, so the bounds are first set from
            // the drawable's minimum size.
            Drawable drawable = view.getResources().getDrawable(
                    R.drawable.backward);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(),
                    drawable.getMinimumHeight());
            mTitleTv.setCompoundDrawables(drawable, null, null, null);
            mTitleTv.setOnClickListener(listener);

        }

        @Override
        public void setTitleLable(int lable) {
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            title.setText(lable);
        }
    };



    /**
     * Writes the six attendance counts and their short titles from the course; the first cell
     * shows the attendance count. The counters exist only after initsdxs, so call this after
     * initCourseBasicInfo.
     */
    public void setSdxs(MiniClassCourse basisInfo){
        totalNum.setTitle(R.string.ying);
        totalNum.setText(String.valueOf(basisInfo.getAttendanceCount()));
        completelNum.setText(String.valueOf(basisInfo.getCompleteClassPeopleNum()));
        completelNum.setTitle(R.string.shang);
        leaveNum.setText(String.valueOf(basisInfo.getLeaveClassPeopleNum()));
        leaveNum.setTitle(R.string.jia);
        absentNum.setText(String.valueOf(basisInfo.getAbsentClassPeopleNum()));
        absentNum.setTitle(R.string.que);
        deductionNum.setText(String.valueOf(basisInfo.getDeductionCount()));
        deductionNum.setTitle(R.string.kou);
        lateNum.setText(String.valueOf(basisInfo.getLateClassPeopleNum()));
        lateNum.setTitle(R.string.chi);
    }
    private final MiniClassCourseDetailHandlerImpl miniClassCourseDetailHandlerImpl = new MiniClassCourseDetailHandlerImpl() {
        // Fills every basic row plus the course name. Every field used here is assigned in
        // initCourseBasicInfo, so that must run first.
        @Override
        public void onHandlerCourseBasicInfo(MiniClassCourse basisInfo) {
            skrq.value(basisInfo.getCourseDate());
            // Start and end time are joined as strings with a hyphen; getters returning "08:00"
            // and "09:30" produce "08:00-09:30".
            sksj.value(basisInfo.getCourseTime()+"-"+basisInfo.getCourseEndTime());
            ls.value(basisInfo.getTeacherName());
            xg.value(basisInfo.getStudyManegerName());
            js.value(basisInfo.getClassroom());
            kczt.value(basisInfo.getCourseStatusName());
            jhks.value(basisInfo.getCourseHours() + "课时");
            lable.setText(basisInfo.getMiniClassName());
        }

        // Looks up the name label and inflates all rows in one chain, with the attendance block
        // last. Each stub can be inflated only once, so this runs once per view.
        @Override
        public void initCourseBasicInfo() {
            lable=(TextView)view.findViewById(R.id.coursedetails_name);
            initskrq().initsksj().initls().initxg().initkczt().initjhks()
                    .initjs().initsjks().initsdxs();


        }

        // Sets the button's text and listener and then makes its container visible.
        @Override
        public void setBtnTextAndClick(String text, View.OnClickListener listener) {
            btn = (Button) view.findViewById(R.id.coursedetails_btn);
            btn.setText(text);
            btn.setOnClickListener(listener);
            view.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void initPzqzItem() {
            initpzqz();
        }

        // Loads this course's attendance photo from the URL that AccessServer.picAttend builds. A
        // failed load shows the add-photo drawable, and loaded images are also cached on disk.
        @Override
        public void onHandlerPzqzItem(final MiniClassCourse info) {
            DisplayImageOptions options = new DisplayImageOptions.Builder()
                    .showImageOnFail(lable.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
                    .cacheOnDisk(true)
                    .build();

            ImageLoader.getInstance().displayImage(AccessServer.picAttend(AccessServer.AttendStyle.MiniClass, info.getMiniClassCourseId()),
                    pzqm.getView(),  options,new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {
                        }

                        // Only a completed load adds the border, the click handler and the loaded
                        // report; failure and cancellation attach no click handler here.
                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            ((ImageView)view).setBackgroundResource(R.drawable.takephoto_border);
                            pzqm.getView().setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // iVuViewListener is checked when the photo is tapped, not
                                    // when the load finishes, so a listener set later still
                                    // receives the click.
                                    if (null!=iVuViewListener){
                                            iVuViewListener.onPzqmItemClickListener(info);
                                    }
                                }
                            });
                            if(iVuViewListener!=null){
                                // Reports false when the load completed without a bitmap.
                                iVuViewListener.isLoadedImage(bitmap!=null);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {
                        }
                    });
        }
    };


    /**
     * Wraps the progress layout in a new IProgressListener on each call.
     */
    public IProgressListener getIprogressListener(){
        return new IProgressListener((ProgressActivity)(view.findViewById(R.id.progressActivity)));
    }

    public SwipeRefreshLayout getSwipeRefreshLayout(){
        return (SwipeRefreshLayout)view.findViewById(R.id.common_swipe_refresh);
    }

    /**
     * Callback for the photo item. The click passes the course as T, but the field below holds the
     * listener as a raw type.
     */
    public interface IVuViewListener<T>{
        void onPzqmItemClickListener(T data);

        /**
         * 图片是否已加载
         * @param isLoadImage
         */
        void isLoadedImage(boolean isLoadImage);
    }

    private IVuViewListener iVuViewListener;

    public void setVuViewListener(IVuViewListener iVuViewListener) {
        this.iVuViewListener = iVuViewListener;
    }

    /**
     * Sets a click listener through the photo delegate; initPzqzItem must have run first.
     */
    public void setPzqmClickListener(View.OnClickListener listener){
        pzqm.setOnClickListener(listener);

    }
    /**
     * Refreshes the attendance counts after another screen returns. With no result Intent it
     * redraws all six counts from info and returns null. Otherwise a num_result NumEntity
     * overwrites only the attended, leave, absent and late counts, and total and deduction keep
     * their values. An attendance_result list, if present, is returned for saving; without it the
     * return is null.
     */
    public ArrayList<StudentAttendanceParam> updateRealStuNum(MiniClassCourse info, Intent data){
        ArrayList<StudentAttendanceParam> saveEntityList=null;
        if (data == null) {
            setSdxs(info);
        } else {
            if(data.hasExtra("num_result")){
                NumEntity numEntity=(NumEntity)data.getSerializableExtra("num_result");
                if (numEntity != null) {
                    completelNum.setText(String.valueOf(numEntity.getCompleteNum()));
                    leaveNum.setText(String.valueOf(numEntity.getLeaveNum()));
                    absentNum.setText(String.valueOf(numEntity.getAbsentNum()));
                    lateNum.setText(String.valueOf(numEntity.getLateNum()));
                }
            }
            if(data.hasExtra("attendance_result")){
                saveEntityList=data.getParcelableArrayListExtra("attendance_result");
            }

        }
        return saveEntityList;
    }
    /**
     * Only ever disables: false disables and greys both the main and reset buttons, and true
     * changes nothing, so disabled buttons stay disabled.
     */
    public void setButtonEnable(boolean isEdit){
        if(!isEdit){
            view.findViewById(com.quanodex.platform.work.R.id.coursedetails_btn).setEnabled(false);
            view.findViewById(com.quanodex.platform.work.R.id.coursedetails_btn_reset).setEnabled(false);
            view.findViewById(com.quanodex.platform.work.R.id.coursedetails_btn).setBackgroundResource(R.drawable.roundconner_gray_shape2);
            view.findViewById(com.quanodex.platform.work.R.id.coursedetails_btn_reset).setBackgroundResource(R.drawable.roundconner_gray_shape2);
        }
    }

}
