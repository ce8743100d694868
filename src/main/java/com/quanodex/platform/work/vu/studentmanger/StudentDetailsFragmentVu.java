/*
 * Shows a read-only profile of one student as a column of labelled rows built from view stubs once
 * the lazily loaded content layout is inflated. onCreateContentLoadingView inflates the content
 * and calls initView, whose chain turns each stub into an InfoItemArrowDelegate row with its
 * title, colours and borders. setData then writes a StudentDetails into those rows, masking phone
 * numbers for users without the contact-format permission. The title bar is inflated separately
 * and wired through the public listener, and setMobileClickListener attaches the call action on
 * the phone row. setData depends on the content having been created first.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.entity.StudentDetails;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;

public class StudentDetailsFragmentVu extends LazyLoadingFragmentVu
    {
        @Override
        protected void onCreateContentLoadingView(ViewStub viewStub)
            {
                // initView looks its stubs up by id inside this layout, so it has to run after the
                // inflate.
                viewStub.setLayoutResource(R.layout.fragment_studentdetails);
                viewStub.inflate();
                initView();
            }

        @Override
        protected void onCreateBannerView(ViewStub viewStub)
            {
                // This title bar provides the ctb_btn_back, ctb_title_label and ctb_btn_func views
                // that the listener methods below look up.
                viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_ib);
                viewStub.inflate();
            }

        /**
         * Each init method inflates its own stub and returns this so the calls can chain. The
         * order matters because initMotherTell reads icCard's context, so initICcard must come
         * before it. A ViewStub can be inflated only once, so the chain must run only once per
         * content view.
         */
        private void initView() {
            initName().initMobile().initType().initDate().initICcard().initSex().initSchool().//
                initGrade().initAddress().initBirthday().initFahterName().//
                initFatherTell().initMotherName().initMotherTell();
        }
        
        /**
         * Copies each field of the student into its row, and needs initView to have run first
         * because the delegates are null until then. The three phone rows use the same test: with
         * hasFormatStudentContactPermission the raw number is shown, otherwise hidePhoneNumber
         * masks it.
         */
        public void setData(final StudentDetails studentDetails){
            name.value(studentDetails.getName());
            mobile.value(UserRoleManager.getIns().hasFormatStudentContactPermission()?studentDetails.getContact():hidePhoneNumber(studentDetails.getContact()));
            type.value(studentDetails.getStatusCommonName());
            date.value(studentDetails.getEnrolDate());
            icCard.value(studentDetails.getIcCardNo());
            if(studentDetails.getSex()!=null){
                // The sex code "0" shows 女 (female) and any other non-null code shows 男 (male). A
                // null code leaves the row untouched, so a value from an earlier setData call
                // stays visible.
                sex.value(studentDetails.getSex().equals("0")?"女":"男");
            }
            grade.value(studentDetails.getGradeName());
            address.value(studentDetails.getAddress());
            birthday.value(studentDetails.getBothday());
            fatherName.value(studentDetails.getFatherName());
            fatherTell.value(UserRoleManager.getIns().hasFormatStudentContactPermission()?studentDetails.getFatherPhone():hidePhoneNumber(studentDetails.getFatherPhone()));
            motherName.value(studentDetails.getMotherName());
            motherTell.value(UserRoleManager.getIns().hasFormatStudentContactPermission()?studentDetails.getMotherPhone():hidePhoneNumber(studentDetails.getMotherPhone()));
            // Each call writes only its own row, so the order of these calls does not affect the
            // layout.
            school.value(studentDetails.getSchoolName());
        }

        /**
         * Replaces the last four characters with asterisks when the string is longer than five
         * characters, e.g. "0123456789" becomes "012345****". Null, empty and strings of five or
         * fewer characters, such as "12345", are returned unchanged.
         */
        private String hidePhoneNumber(String phoneNumber){
            if(!TextUtils.isEmpty(phoneNumber)&&phoneNumber.length()>5){
                return new StringBuffer(phoneNumber).replace(phoneNumber.length()-4, phoneNumber.length(), "****").toString();
            }
            return phoneNumber;
        }

        /**
         * One delegate per row, assigned by the matching init method and written by setData; all
         * of them are null until initView runs.
         */
        private InfoItemArrowDelegate<TextView> name;
        private InfoItemArrowDelegate<TextView> mobile;
        private InfoItemArrowDelegate<TextView> type;
        private InfoItemArrowDelegate<TextView> date;
        private InfoItemArrowDelegate<TextView> icCard;
        private InfoItemArrowDelegate<TextView> sex;
        private InfoItemArrowDelegate<TextView> school;
        private InfoItemArrowDelegate<TextView> grade;
        private InfoItemArrowDelegate<TextView> address;
        private InfoItemArrowDelegate<TextView> birthday;
        private InfoItemArrowDelegate<TextView> fatherName;
        private InfoItemArrowDelegate<TextView> fatherTell;
        private InfoItemArrowDelegate<TextView> motherName;
        private InfoItemArrowDelegate<TextView> motherTell;
        /**
         * Scratch reference reused by every init method for the stub it is inflating; after
         * initView it points at the mother-phone stub.
         */
        private ViewStub viewStub;
        /**
         * Callbacks for the title bar inflated in onCreateBannerView. Each call looks its view up
         * by id, so they only work after the banner has been inflated.
         */
        public IBannerOnePagerImpl listener = new IBannerOnePagerImpl() {
            // Edits the function button's existing RelativeLayout params in place to zero its
            // right margin, whether or not the permission below is held.
            @Override
            public void setFuncBtnClickListener(View.OnClickListener l) {
                ((RelativeLayout.LayoutParams)((ImageButton)StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_btn_func)).getLayoutParams()).rightMargin = 0;
                // The more icon, the cleared background and the click listener are applied only
                // with hasStudentListMorePermission; without it the button keeps its layout
                // defaults and never receives l.
                if(UserRoleManager.getIns().hasStudentListMorePermission()){
                    ((ImageButton)StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_btn_func)).setImageResource(R.drawable.ico_more_white);
                    ((ImageButton)StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_btn_func)).setBackground(null);
                    StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_btn_func).setOnClickListener(l);
                }
            }
            // The int argument is ignored; only the listener is attached to the back button.
            @Override
            public void setBackBtnClickListener(View.OnClickListener l, int i) {
                StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(l);
            }
            @Override
            public void setTitleLable(int res){
                ((TextView)StudentDetailsFragmentVu.this.view.findViewById(R.id.ctb_title_label)).setText(res);
            }
        };
        /**
         * First row of the chain: besides the common styling it gets full width, a height of 53
         * passed through CommonUtil.dip2px with the value view's context, and a top margin of 20.
         * setMargins takes pixels, so that margin does not scale with screen density.
         */
        private StudentDetailsFragmentVu initName() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_name));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            name = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            name.title("学生姓名");
            name.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            // Only the name and sex rows pass 12 here; every other row passes 8.
            name.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
            name.setBorderBottomPaddingLeft(20);
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(name.valueView().getContext(), 53.0F));
            layoutParams.setMargins(0, 20, 0, 0);
            name.setLayoutParams(layoutParams);
            
            return this;
        }

        /**
         * The phone row adds a blue extra label that reads 拨打 (call) when the user has
         * hasStudentPhoneCallPermission and is empty otherwise. Its click handler is attached
         * later through setMobileClickListener.
         */
        private StudentDetailsFragmentVu initMobile() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_mobile));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            mobile = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            mobile.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            mobile.title("电话");
            mobile.extraColor(view.getResources().getColor(R.color.base_blue));
            mobile.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            mobile.setBorderBottomPaddingLeft(20);
            mobile.extralValue(UserRoleManager.getIns().hasStudentPhoneCallPermission()?"拨打":"");
            return this;
        }
        
        /**
         * 外部设置监听器
         */
        public void setMobileClickListener(View.OnClickListener listener){
            // A listener passed in before the content is inflated is dropped rather than stored,
            // because mobile is still null then. Call this after onCreateContentLoadingView.
            if(mobile!=null){
                mobile.extraClickListener(listener);   
            }
        }

        private StudentDetailsFragmentVu initType() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_type));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            type = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            type.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            type.title("状态");
            type.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            type.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initDate() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_date));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            date = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            date.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            date.title("入学日期");
            date.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            date.setBorderBottomPaddingLeft(20);
            return this;
        }

        /**
         * Ends the first block of rows. It skips setBorderBottomPaddingLeft, which every row
         * before it in the chain calls, and it gets a 20-pixel bottom margin plus the same
         * dip2px-based height as the name row.
         */
        private StudentDetailsFragmentVu initICcard() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_iccard));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            icCard = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            icCard.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            icCard.title("IC卡编号");
            icCard.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(icCard.valueView().getContext(), 53.0F));
            layoutParams.setMargins(0, 0, 0, 20);
            icCard.setLayoutParams(layoutParams);
            return this;
        }

        /**
         * Starts the second block and uses border value 12 like the name row, but sets no custom
         * layout params.
         */
        private StudentDetailsFragmentVu initSex() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_sex));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            sex = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            sex.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            sex.title("性别");
            sex.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
            sex.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initSchool() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_school));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            school = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            school.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            school.title("学校");
            school.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            school.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initGrade() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_grade));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            grade = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            grade.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            grade.title("年级");
            grade.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            grade.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initAddress() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_address));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            address = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            address.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            address.title("联系地址");
            address.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            address.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initBirthday() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_birthday));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            birthday = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            birthday.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            birthday.title("出生日期");
            birthday.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            birthday.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initFahterName() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_fatherName));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            fatherName = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            fatherName.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            fatherName.title("父亲姓名");
            fatherName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            fatherName.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initFatherTell() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_fatherTell));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            fatherTell = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            fatherTell.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            fatherTell.title("父亲电话");
            fatherTell.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            fatherTell.setBorderBottomPaddingLeft(20);
            return this;
        }

        private StudentDetailsFragmentVu initMotherName() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_motherName));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            motherName = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            motherName.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            motherName.title("母亲姓名");
            motherName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            motherName.setBorderBottomPaddingLeft(20);
            return this;
        }

        /**
         * Ends the second block the same way initICcard ends the first. The height is computed
         * from icCard's context, so icCard must already be assigned; moving this call ahead of
         * initICcard in the chain would throw a NullPointerException.
         */
        private StudentDetailsFragmentVu initMotherTell() {
            viewStub = (ViewStub) (view.findViewById(R.id.student_motherTell));
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            motherTell = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
            motherTell.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
            motherTell.title("母亲电话");
            motherTell.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonUtil.dip2px(icCard.valueView().getContext(), 53.0F));
            layoutParams.setMargins(0, 0, 0, 20);
            motherTell.setLayoutParams(layoutParams);
            
            return this;
        }
        
    }
