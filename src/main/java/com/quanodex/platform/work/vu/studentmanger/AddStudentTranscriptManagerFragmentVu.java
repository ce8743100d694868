/*
 * Builds and reads a form for entering one student's exam result. onCreateContentView inflates the
 * page, and initView fills eight ViewStubs with InfoItemDelegate rows, each given a title, a hint
 * and borders. Exam type, time and subject are picker rows: setViewClick forwards their taps to an
 * IAddStudentTranscriptListener, which writes the chosen text back through the set...Value
 * methods. The score, total and ranking rows take typed numeric input, and the caller runs
 * validateValue before reading the values. The row fields stay null until the content view is
 * created, so setViewClick and validateValue must be called after that.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.text.InputFilter;
import android.text.method.DigitsKeyListener;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemDelegate;

import org.apache.commons.lang3.Validate;

public class AddStudentTranscriptManagerFragmentVu extends BannerOnePageVu {

    /**
     * Row delegates assigned by the init methods during onCreateContentView; every method that
     * touches them needs that step to have run first.
     */
    public InfoItemDelegate<TextView> subject, examinationType, examinationTime, result, total, classRanking, gradeRanking, resultAnalyze;

    /**
     * Each init method overwrites this field, so after initView it refers to the result-analysis
     * stub.
     */
    private ViewStub viewStub;

    /**
     * Stored by setViewClick and read at tap time by the click handlers.
     */
    private IAddStudentTranscriptListener mViewListener;

    //验证
    public boolean validateValue() {
        // Checks run in a fixed order (type, time, total, subject, score) and stop at the first
        // blank value, so each call shows at most one toast. Class ranking, grade ranking and
        // result analysis are not checked and may be left empty.
        if (StringUtils.isBlank(examinationType.getValue())) {
            Toast.makeText(view.getContext(), "考试类型不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isBlank(examinationTime.getValue())) {
            Toast.makeText(view.getContext(), "考试时间不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isBlank(total.getValue())) {
            Toast.makeText(view.getContext(), "总分不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isBlank(subject.getValue())) {
            Toast.makeText(view.getContext(), "科目不能为空", Toast.LENGTH_LONG).show();
            return false;
        } else if (StringUtils.isBlank(result.getValue())) {
            Toast.makeText(view.getContext(), "成绩不能为空", Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }

    public void setViewClick(IAddStudentTranscriptListener mViewListener) {
        // A null listener makes Validate.isTrue(false, ...) throw IllegalArgumentException, so
        // null is never stored.
        if (mViewListener == null) {
            Validate.isTrue(false, "ISubSecriberInfoViewListener is null", "");
        }
        this.mViewListener = mViewListener;
        //考试类型
        examinationType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The handler reads the field rather than the parameter, so the listener stored by
                // the latest setViewClick call is the one that receives the tap.
                AddStudentTranscriptManagerFragmentVu.this.mViewListener.onExaminationTypeClick();
            }
        });
        //考试时间
        examinationTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStudentTranscriptManagerFragmentVu.this.mViewListener.onExaminationTimeClick();
            }
        });
        //科目
        subject.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStudentTranscriptManagerFragmentVu.this.mViewListener.onSubjectItemClick();
            }
        });
        //成绩分析
        resultAnalyze.valueView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AddStudentTranscriptManagerFragmentVu.this.mViewListener.onResultAnalyzeItemClick();
            }
        });
    }

    /**
     * 初始化view
     */
    private void initView() {

        // Each init method returns this, which lets the rows be built in one chain. Each row looks
        // up its own stub id, so the order of the chain does not change which stub a row fills.
        initExaminationType()
                .initExaminationTime()
                .initSubject()
                .initResult()
                .initClassRanking()
                .initGradeRanking()
                .initTotal()
                .initResultAnalyze();

        //键盘自动隐藏
        view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // The cast requires the view's context to be a FragmentActivity. Returning false
                // leaves the touch unconsumed, so it is still dispatched after the keyboard is
                // hidden.
                CommonUtil.hideSoftKeyboard(AddStudentTranscriptManagerFragmentVu.this.view.getContext().getApplicationContext(), (FragmentActivity) AddStudentTranscriptManagerFragmentVu.this.view.getContext());
                return false;
            }
        });
    }

    /**
     * 设置科目
     */
    public void setSubjectValue(String value) {
        subject.value(value);
    }

    /**
     * 考试类型
     */
    public void setExaminationTypeValue(String value) {
        examinationType.value(value);
    }

    /**
     * 考试时间
     */
    public void setExaminationTimeValue(String value) {
        examinationTime.value(value);
    }

    /**
     * 成绩分析
     */
    public void setResultAnalyzeValue(String value) {
        resultAnalyze.value(value);
    }

    /**
     * 初始化考试类型
     */
    private AddStudentTranscriptManagerFragmentVu initExaminationType() {
        // ViewStub.inflate swaps the stub for the chosen layout and returns the new view. The stub
        // is then gone from the hierarchy, so a second run of this method would not find it.
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_kslx));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        examinationType = new InfoItemDelegate<>(viewStub.inflate());
        examinationType.title("考试类型");
        examinationType.valueHint("请选择考试类型");
        // The first argument is 12 here and 8 in the other rows, so only this first row differs.
        // How the three numbers are drawn is up to InfoItemDelegate.
        examinationType.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        examinationType.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化考试时间
     */
    private AddStudentTranscriptManagerFragmentVu initExaminationTime() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_kssj));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        examinationTime = new InfoItemDelegate<>(viewStub.inflate());
        examinationTime.title("考试时间");
        examinationTime.valueHint("请选择考试时间");
        examinationTime.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        examinationTime.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化科目
     */
    private AddStudentTranscriptManagerFragmentVu initSubject() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_km));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        subject = new InfoItemDelegate<>(viewStub.inflate());
        subject.title("科目");
        subject.valueHint("请选择考试科目");
        subject.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        subject.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化成绩
     */
    private AddStudentTranscriptManagerFragmentVu initResult() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_cj));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        result = new InfoItemDelegate<>(viewStub.inflate());
        result.title("成绩");
        result.valueHint("请输入考试成绩");
        result.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // LengthFilter(5) caps the text at five characters. DigitsKeyListener(false, true) accepts
        // digits and a decimal point but no sign, so 100.5 or 98 can be typed and -5 cannot.
        result.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        result.valueView().setKeyListener(new DigitsKeyListener(false,true));
        result.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化总分
     */
    private AddStudentTranscriptManagerFragmentVu initTotal() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_zf));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        total = new InfoItemDelegate<>(viewStub.inflate());
        total.title("总分");
        total.valueHint("请输入考试总分");
        total.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        total.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        total.valueView().setKeyListener(new DigitsKeyListener(false,true));
        total.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化班级排名
     */
    private AddStudentTranscriptManagerFragmentVu initClassRanking() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_bjpm));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        classRanking = new InfoItemDelegate<>(viewStub.inflate());
        classRanking.title("班级排名");
        classRanking.valueHint("请输入班级排名");
        classRanking.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        classRanking.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // DigitsKeyListener(false, false) accepts whole numbers only: 12 can be typed, 12.5
        // cannot. Together with the five-character cap, the largest ranking is 99999.
        classRanking.valueView().setKeyListener(new DigitsKeyListener(false,false));
        classRanking.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 初始化年级排名
     */
    private AddStudentTranscriptManagerFragmentVu initGradeRanking() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_njpm));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        gradeRanking = new InfoItemDelegate<>(viewStub.inflate());
        gradeRanking.title("年级排名");
        gradeRanking.valueHint("请输入年级排名");
        gradeRanking.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        gradeRanking.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(5)});
        // Same whole-number, five-character rule as the class ranking row.
        gradeRanking.valueView().setKeyListener(new DigitsKeyListener(false,false));
        gradeRanking.setBorderBottomPaddingLeft(20);
        return this;
    }

    /**
     * 成绩分析
     */
    private AddStudentTranscriptManagerFragmentVu initResultAnalyze() {
        viewStub = (ViewStub) (view.findViewById(R.id.add_studenttranscript_cjfx));
        // Uses a different item layout from the other rows, and unlike them it gets no
        // bottom-border padding.
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        resultAnalyze = new InfoItemDelegate<>(viewStub.inflate());
        resultAnalyze.title("成绩分析");
        resultAnalyze.valueHint("请输入成绩分析");
        // The value cannot take keyboard focus, so it is changed only through the tap listener and
        // setResultAnalyzeValue.
        resultAnalyze.valueView().setFocusable(false);
        resultAnalyze.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    @Override
    protected void onCreateContentView(final ViewStub contentLayout) {
        // The page layout must be inflated before initView, because each row searches the inflated
        // content for its stub.
        contentLayout.setLayoutResource(R.layout.fragment_addstudenttranscript);
        contentLayout.inflate();
        initView();
    }

    @Override
    protected void onCreateBannerView(final ViewStub titleBarLayout) {
        // The back button of this title bar is relabelled Cancel, and the title is set to a fixed
        // text.
        titleBarLayout.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        titleBarLayout.inflate();
        ((TextView) view.findViewById(R.id.ctb_btn_back)).setText(R.string.Cancel);
        ((TextView) view.findViewById(R.id.ctb_title_label)).setText("新建成绩管理");
    }

    /**
     * Wires only the back and function buttons. Both look up their ids in view, so these methods
     * work only after onCreateBannerView has inflated the title bar.
     */
    private final IBannerOnePagerImpl bannerImpl = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener onClickListener, int backCmdRes) {
            // The function button gets its listener and its label from backCmdRes in the same
            // call.
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(onClickListener);
            ((TextView) view.findViewById(R.id.ctb_btn_func)).setText(backCmdRes);
        }
    };

    public IBannerOnePagerImpl getBannerImpl() {
        return bannerImpl;
    }


    /**
     * Row callbacks. setViewClick connects four of them to taps: exam type, exam time, subject and
     * result analysis.
     */
    public interface IAddStudentTranscriptListener {
        //考试类型
        void onExaminationTypeClick();

        //考试时间
        void onExaminationTimeClick();

        //科目
        void onSubjectItemClick();

        //成绩
        void onResultItemClick();

        //总分
        void onTotalItemClick();

        //班级排名
        void onClassRankingItemClick();

        //年级排名
        void onGradeRankingItemClick();

        //成绩分析
        void onResultAnalyzeItemClick();
    }
}
