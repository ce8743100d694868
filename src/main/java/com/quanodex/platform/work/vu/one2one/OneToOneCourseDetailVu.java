/*
 * Builds and fills the screen for one one-to-one course: a title bar, a header label, a column of
 * info rows, an optional photo row and one or two bottom buttons. Each row is a layout inflated
 * into a ViewStub and wrapped in an InfoItemArrowDelegate or InfoItemViewDelegate. The caller
 * drives the handler object returned by getOnetoOneCourseDetailHandlerImpl: initCourseBasicInfo
 * must run before onHandlerCourseBasicInfo, and initPzqzItem before onHandlerPzqzItem, since the
 * later calls write into row fields and into the header label that the init steps create. Photo
 * taps and load results go back to the caller through IVuViewListener.
 */
package com.quanodex.platform.work.vu.one2one;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseDetails;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.inter.OnetoOneCourseDetailHandlerImpl;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NumberValidationUtils;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;
import com.quanodex.platform.work.widget.InfoItemViewDelegate;

/**
 * Rows are built lazily by the chained init methods; each one finds its stub by id, sets the
 * shared viewStub field, and may run only once per view, because ViewStub.inflate replaces the
 * stub in the hierarchy.
 */
public class OneToOneCourseDetailVu extends LazyLoadingFragmentVu {
    /** 上课日期 */
    private InfoItemArrowDelegate<TextView> coursedetails_skrq;
    /** 上课时间 */
    private InfoItemArrowDelegate<TextView> coursedetails_sksj;
    /** 学生 */
    private InfoItemArrowDelegate<TextView> coursedetails_xs;
    /** 老师 */
    private InfoItemArrowDelegate<TextView> coursedetails_ls;
    /** 学管 */
    private InfoItemArrowDelegate<TextView> coursedetails_xg;
    /** 课程状态 */
    private InfoItemArrowDelegate<TextView> coursedetails_kczt;
    /** 科目 */
    private TextView lable;
    /** 计划课时 */
    private InfoItemArrowDelegate<TextView> coursedetails_jhks;
    /** 实际课时 */
    private InfoItemArrowDelegate<TextView> coursedetails_sjks;
    private Button btn;
    /**
     * Shared scratch reference, overwritten by every init method; it holds only the most recently
     * inflated stub.
     */
    private ViewStub viewStub;
    /** 拍照签字 */
    private InfoItemViewDelegate<ImageView> coursedetails_pzqm;
    /**
     * Kept as a raw type, so onPzqmItemClickListener receives the CourseDetails passed to
     * onHandlerPzqzItem.
     */
    private IVuViewListener iVuViewListener;

    public interface IVuViewListener<T> {
        void onPzqmItemClickListener(T t);
        void isLoadedImage(boolean isLoaded);
    }

    /**
     * Shows the reset button and wires it; the button stays hidden until this is called.
     */
    public void setResetBtnClick(final View.OnClickListener onclick) {
        Button btnreset = (Button) view.findViewById(R.id.coursedetails_btn_reset);
        btnreset.setOnClickListener(onclick);
        btnreset.setVisibility(View.VISIBLE);
    }

    public void setPzqzImageViewListener(IVuViewListener listener) {
        iVuViewListener = listener;
    }

    /**
     * 设置底部按钮可见性
     */
    public void setBtnVisibility(int visivity) {
        view.findViewById(R.id.coursedetails_btn_layout).setVisibility(visivity);
    }

    /**
     * Inflates the photo row into its stub; getPzqmItem returns null until this has run.
     */
    private void initpzqz() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
        viewStub.setLayoutResource(R.layout.info_item_layout_7);
        coursedetails_pzqm = new InfoItemViewDelegate<>(viewStub.inflate());
        coursedetails_pzqm.title(R.string.take_photo);
        coursedetails_pzqm.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_pzqm.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    }

    /**
     * Callback surface the caller uses to push course data in; every method writes through the
     * view fields of the enclosing class.
     */
    private OnetoOneCourseDetailHandlerImpl onetoOneCourseDetailHandlerImpl = new OnetoOneCourseDetailHandlerImpl() {
        @Override
        public void onHandlerCourseBasicInfo(CourseDetails coursedetails) {

            coursedetails_skrq.value(coursedetails.getCourseDate());
            coursedetails_sksj.value(coursedetails.getCourseTime());
            coursedetails_xs.value(coursedetails.getStudentName());
            coursedetails_ls.value(coursedetails.getTeacherName());
            coursedetails_xg.value(coursedetails.getStudyManagerName());
            coursedetails_kczt.value(coursedetails.getCourseStatusName());
            // When plan hours are null the row keeps whatever it showed before; otherwise
            // String.valueOf gives the text, so a value of 2 shows as "2课时".
            if(coursedetails.getPlanHours()!=null)
                coursedetails_jhks.value(StringUtils.nullStrToDefault(String.valueOf(coursedetails.getPlanHours()), "0") + "课时");
            // String concatenation turns a null grade or subject into "null", e.g. grade "G3" with
            // subject null gives "G3.null".
            lable.setText(coursedetails.getGrade() + "." + coursedetails.getSubject());
        }

        @Override
        public void initCourseBasicInfo() {
            // The header label is found here, so onHandlerPzqzItem, which reads its context, needs
            // this to have run first.
            lable = (TextView) view.findViewById(R.id.coursedetails_name);
            // Each init returns this, so the rows are inflated in this order; initsjks is left out
            // and must be called separately with a style.
            initskrq().initsksj()
                    .initxs().initls()
                    .initxg().initkczt().initjhks();
        }

        @Override
        public void setBtnTextAndClick(String text, final View.OnClickListener onClickListener) {
            btn = (Button) view.findViewById(R.id.coursedetails_btn);
            btn.setText(text);
            btn.setOnClickListener(onClickListener);
            // The whole button bar is made visible together with the button, since
            // setBtnVisibility may have hidden it.
            view.findViewById(R.id.coursedetails_btn_layout).setVisibility(View.VISIBLE);
        }

        @Override
        public void initPzqzItem() {
            initpzqz();
        }

        @Override
        public void onHandlerPzqzItem(final CourseDetails info) {
            // If the image fails to load, the add-photo drawable is shown instead; successful
            // loads are also cached on disk.
            DisplayImageOptions options =
                    new DisplayImageOptions.Builder().showImageOnFail(lable.getContext().getResources().getDrawable(R.drawable.tianjiaxiangpian))
                            .cacheOnDisk(true).build();
            // The URL is built from the one-to-one attendance style and this course's id.
            String url = AccessServer.picAttend(AccessServer.AttendStyle.OneToOne, info.getCourseId());
            ImageLoader.getInstance()
                    .displayImage(url, (ImageView) getPzqmItem().getView(), options,

                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                // Failure and cancellation do nothing, so after either one the
                                // photo row has no click listener and isLoadedImage is not called.
                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                    ((ImageView) view).setBackgroundResource(R.drawable.takephoto_border);
                                    // The tap handler is attached only after a successful load, so
                                    // tapping before the image arrives has no effect.
                                    getPzqmItem().getView().setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (iVuViewListener != null) {

                                                iVuViewListener.onPzqmItemClickListener(info);
                                            }

                                        }
                                    });
                                    if (iVuViewListener != null) {
                                        // Reports whether a bitmap actually arrived; a null bitmap
                                        // reports false.
                                        iVuViewListener.isLoadedImage(bitmap != null);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            }
                    );
        }
    };

    public OnetoOneCourseDetailHandlerImpl getOnetoOneCourseDetailHandlerImpl() {
        return onetoOneCourseDetailHandlerImpl;
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub mViewStub) {
        // Inflates the main detail layout; the ids used by the init methods and button methods
        // live inside it.
        mViewStub.setLayoutResource(R.layout.fragment_onetoone_course_detail);
        mViewStub.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub contentView) {
        contentView.setLayoutResource(R.layout.c_titlebar_l_tv_r_iv);
        contentView.inflate();
        // The title bar's right-side function button is hidden on this screen.
        view.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
    }

    public OneToOneCourseDetailVu initskrq() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_skrq));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // Passing INVISIBLE to the delegate leaves the row's arrow hidden while it still takes
        // space; the same pattern is used by every read-only row.
        coursedetails_skrq = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_skrq.title(R.string.course_date);
        coursedetails_skrq.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        coursedetails_skrq.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_skrq.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public OneToOneCourseDetailVu initsksj() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_sksj = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_sksj.title(R.string.course_time);
        coursedetails_sksj.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        coursedetails_sksj.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_sksj.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public OneToOneCourseDetailVu initxs() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xs));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_xs = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_xs.title(R.string.stu);
        coursedetails_xs.valueColor(view.getResources().getColor(R.color.secondary_green));
        coursedetails_xs.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_xs.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public OneToOneCourseDetailVu initls() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_ls = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_ls.title(R.string.teacher);
        coursedetails_ls.valueColor(view.getResources().getColor(R.color.secondary_green));
        coursedetails_ls.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_ls.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public OneToOneCourseDetailVu initxg() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_xg = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_xg.title(R.string.student_manager);
        coursedetails_xg.valueColor(view.getResources().getColor(R.color.secondary_green));
        coursedetails_xg.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_xg.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public OneToOneCourseDetailVu initkczt() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kczt));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_kczt = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_kczt.title(R.string.course_status);
        coursedetails_kczt.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        coursedetails_kczt.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_kczt.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // The status row is given a fixed height of 53dp and an 18dp bottom margin, both converted
        // to pixels with the value view's context.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(coursedetails_kczt.valueView().getContext(),53));
        layoutParams.bottomMargin = CommonUtil.dip2px(coursedetails_kczt.valueView().getContext(),18);
        coursedetails_kczt.setLayoutParams(layoutParams);
        return this;
    }

    public OneToOneCourseDetailVu initjhks() {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        coursedetails_jhks = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        coursedetails_jhks.title(R.string.plan_hour);
        coursedetails_jhks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        coursedetails_jhks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_jhks.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Picks how the real-hours row is built in initsjks: INPUT shows the arrow and a prompt text,
     * READ hides the arrow.
     */
    public enum SjksViewStyle {
        INPUT, READ, SjksViewStyle;
    }

    /**
     * Must be called before setsjks, setsjksListener or setsjksVisibility, which all dereference
     * the row it creates.
     */
    public OneToOneCourseDetailVu initsjks(SjksViewStyle sjksViewStyle) {
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sjks));
        if (sjksViewStyle == SjksViewStyle.INPUT) {
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            // VISIBLE here shows the arrow, marking the row as tappable for input.
            coursedetails_sjks = new InfoItemArrowDelegate<>(viewStub.inflate(), View.VISIBLE);
            coursedetails_sjks.valueView().setText("请输入实际课时");
        } else if (sjksViewStyle == SjksViewStyle.READ) {
            viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
            coursedetails_sjks = new InfoItemArrowDelegate<>(viewStub.inflate(), View.INVISIBLE);
        }

        // Styling after the branch applies to whichever row either branch created.
        coursedetails_sjks.title(R.string.real_hour);
        coursedetails_sjks.valueColor(view.getResources().getColor(R.color.huise_8a8a8a));
        coursedetails_sjks.color(getView().getContext().getResources().getColor(R.color.text_color_666666));
        coursedetails_sjks.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    public void setsjksListener(View.OnClickListener onClickListener) {
        coursedetails_sjks.setOnClickListener(onClickListener);
    }

    public void setsjksVisibility(int visibility) {
        coursedetails_sjks.setVisibility(visibility);
    }

    public void setsjks(String s) {
        // If NumberValidationUtils accepts s as a positive number, "课时" is appended, so an
        // accepted "2" shows as "2课时"; any other text, such as the input prompt, is shown
        // unchanged.
        coursedetails_sjks.value(NumberValidationUtils.isPositiveNumber(s) ? s + "课时" : s);
    }

    public void setKczt(String s) {
        coursedetails_kczt.value(s);
    }

    /**
     * Needs initxs, initls and initxg to have run; the same listener serves all three rows.
     */
    public void setOnPhoneNumClickListener(View.OnClickListener onPhoneNumClickListener, CourseDetails courseDetails) {
        coursedetails_xg.setOnClickListener(onPhoneNumClickListener);
        // Each contact is stored as a tag on its row's value view, so one shared listener can tell
        // the rows apart by reading the tag.
        coursedetails_xg.valueView().setTag(courseDetails.getStudyManagerContact());
        coursedetails_ls.setOnClickListener(onPhoneNumClickListener);
        coursedetails_ls.valueView().setTag(courseDetails.getTeacherContact());
        coursedetails_xs.setOnClickListener(onPhoneNumClickListener);
        coursedetails_xs.valueView().setTag(courseDetails.getStudentContact());
    }


    private IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {

        // Configures the back button in the title bar inflated by onCreateBannerView.
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener0) {
            TextView btn_back = TextView.class.cast(view.findViewById(R.id.ctb_btn_back));
            Drawable drawable = view.getResources().getDrawable(R.drawable.backward);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            btn_back.setCompoundDrawables(drawable, null, null, null);
            btn_back.setOnClickListener(listener0);
        }

        @Override
        public void setTitleLable(int resId) {
            // Sets the title text from a string resource id.
            TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(resId);
        }
    };


    public IBannerOnePageListener.IBannerOnePageImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    /**
     * Returns null until initPzqzItem has run.
     */
    public InfoItemViewDelegate<ImageView> getPzqmItem() {
        return coursedetails_pzqm;
    }

    /**
     * 设置按钮的不可点击状态
     */
    public void setButtonEnable(boolean enable) {
        // Only disables: passing true leaves both buttons as they are, with no re-enable path
        // here.
        if(!enable) {
            view.findViewById(R.id.coursedetails_btn).setEnabled(false);
            view.findViewById(R.id.coursedetails_btn_reset).setEnabled(false);
            // Both buttons get the gray rounded background so the disabled state is visible.
            view.findViewById(R.id.coursedetails_btn).setBackgroundResource(R.drawable.roundconner_gray_shape2);
            view.findViewById(R.id.coursedetails_btn_reset).setBackgroundResource(R.drawable.roundconner_gray_shape2);
        }
    }
}
