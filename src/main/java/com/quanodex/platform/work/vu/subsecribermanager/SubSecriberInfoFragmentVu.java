/*
 * Shows a potential customer's details as a stack of labeled rows inside a lazily loaded fragment
 * view. onCreateContentLoadingView inflates the content layout, and initView then turns each
 * ViewStub into an InfoItemDelegate row. setData later copies a CustomerEntity into those rows and
 * keeps it for getData. setVuViewListener wires four rows to a caller-supplied listener, while
 * setSaveBtnClick and getBannerOnePageImpl expose the title bar's save and back buttons. The rows
 * must exist before setData or setVuViewListener run, because both read the row fields.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.inter.IEmptyViewListener;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.inter.ISetViewListener;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemDelegate;

import org.apache.commons.lang3.Validate;

/**
 * 潜在客户资料
 *
 */
public class SubSecriberInfoFragmentVu extends LazyLoadingFragmentVu implements ISetData<CustomerEntity>, ISetViewListener<SubSecriberInfoFragmentVu.ISubSecriberInfoViewListener> {

    /**
     * 状态name
     */
    public InfoItemDelegate<TextView> statusName;

    /**
     * 姓名
     */
    public InfoItemDelegate<TextView> name;
    /**
     * 手机
     */
    public InfoItemDelegate<TextView> mobile;
    /**
     * 资源类型
     */
    public InfoItemDelegate<TextView> type;
    /**
     * 资源名称
     */
    public InfoItemDelegate<TextView> from;
    /**
     * Row for the customer's intention; setData fills it from getIntentionOfTheCustomerName, and
     * once a listener is set its clicks go to onIntentionItemClick.
     */
    public InfoItemDelegate<TextView> intention;

    //学生基本资料
    /**
     * 学生姓名
     */
    public InfoItemDelegate<TextView> stuName;
    /**
     * 学生性别
     */
    public InfoItemDelegate<TextView> stuSex;
    /**
     * 学校
     */
    public InfoItemDelegate<TextView> stuSchool;
    /**
     * Remark row; it is the only row built from info_item_layout_11_3, and it sets no
     * bottom-border padding.
     */
    public InfoItemDelegate<TextView> remark;
    /**
     * 客户性别
     */
    public InfoItemDelegate<TextView> cusSex;
    /**
     * 客户年龄
     */
    public InfoItemDelegate<TextView> cusAge;

    /**
     * Last entity passed to setData, returned unchanged by getData; it stays null until setData
     * runs.
     */
    private CustomerEntity infoEntity;
    /**
     * Scratch reference shared by every init method: each one overwrites it with its own stub
     * before inflating, so after initView it points only to the last stub handled, the customer
     * age stub.
     */
    private ViewStub viewStub;

    /**
     * Builds every info row, then hooks up the container touch listener. initStatusName touches
     * only the status row, so its place in this chain does not depend on the other rows.
     * Runs once from onCreateContentLoadingView.
     */
    private void initView() {
        initName()
                .initMobile()
                .initType()
                .initFrom()
                .initIntention()
                .initStuName()
                .initStuSex()
                .initStuSchool()
                .initRemark()
                .initStatusName()
                .initCusSex()
                .initCusAge();

        // Any touch on the container hides the soft keyboard; the cast requires the view's context
        // to be a FragmentActivity, otherwise the first touch throws a ClassCastException.
        view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                CommonUtil.hideSoftKeyboard(SubSecriberInfoFragmentVu.this.view.getContext().getApplicationContext(), (FragmentActivity) SubSecriberInfoFragmentVu.this.view.getContext());
                // Returning false leaves the event unconsumed, so taps and scrolls still reach
                // their normal handlers.
                return false;
            }
        });
    }

    /**
     * The status row is display only: its value view is made non-focusable and non-clickable so it
     * cannot be edited or tapped, and unlike most rows it gets no hint and no bottom-border
     * padding.
     */
    private SubSecriberInfoFragmentVu initStatusName() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_statusName);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        statusName = new InfoItemDelegate<>(viewStub.inflate());
        statusName.title(R.string.statusName);
        statusName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        statusName.valueView().setFocusable(false);
        statusName.valueView().setFocusableInTouchMode(false);
        statusName.valueView().setClickable(false);
        return this;
    }

    @Override
    public void setData(CustomerEntity infoEntity) {
        // Stored before any row is touched, so getData returns the new entity even if filling the
        // rows stops early.
        this.infoEntity = infoEntity;
        // Rows are filled in the order written. A NullPointerException, from a null entity or a
        // row not yet built, is caught and ends the filling quietly, leaving the later rows with
        // their old values.
        try {
            name.value(infoEntity.getName());
            mobile.value(infoEntity.getContact());
            // The status name goes through StringUtils.retIsNotBlank before display, while the
            // other text fields are shown as returned.
            statusName.value(StringUtils.retIsNotBlank(infoEntity.getDealStatusName()));
            type.value(infoEntity.getCusTypeName());
            from.value(infoEntity.getIntroducer());
            // Sex codes are strings: "1" shows 男 (male), "0" shows 女 (female), and anything else,
            // including null, shows an empty string. equals is called on the literal, so a null
            // code does not throw.
            stuSex.value("1".equals(infoEntity.getPointialStudentSex()) ? "男" : "0".equals(infoEntity.getPointialStudentSex()) ? "女" : "");

            cusSex.value("1".equals(infoEntity.getSex()) ? "男" : "0".equals(infoEntity.getSex()) ? "女" : "");
            cusAge.value(infoEntity.getAge());

            remark.value(infoEntity.getRemark());
            intention.value(infoEntity.getIntentionOfTheCustomerName());

            stuName.value(infoEntity.getPointialStudentName());

            // The school row is filled even though initStuSchool hides it with View.GONE.
            stuSchool.value(infoEntity.getPointialStudentSchoolName());
        } catch (NullPointerException ex) {
        }
    }

    /**
     * Each init method follows one pattern: find its ViewStub, choose a row layout, inflate it
     * into an InfoItemDelegate, set the title and hint, then set the borders. Inflating replaces
     * the stub in the hierarchy, so each of these methods must run only once.
     */
    private SubSecriberInfoFragmentVu initName() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_name);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        name = new InfoItemDelegate<>(viewStub.inflate());
        name.title(R.string.customername);
        name.valueHint(R.string.input_cus_name);
        name.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        name.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initMobile() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_mobile);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        mobile = new InfoItemDelegate<>(viewStub.inflate());
        mobile.title(R.string.customermobile);
        mobile.valueHint(R.string.input_cus_mobile);
        mobile.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // The numeric input type limits the soft keyboard to digits for the phone number.
        mobile.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initType() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_type);
        // Type, intention, student sex, customer sex and school rows use info_item_layout_2_1; all
        // but the school row get click listeners in setVuViewListener.
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        type = new InfoItemDelegate<>(viewStub.inflate());
        type.title(R.string.resoureType);
        type.valueHint(R.string.input_resoureType);
        type.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        type.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initFrom() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_from);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        from = new InfoItemDelegate<>(viewStub.inflate());
        from.title(R.string.marketSource);
        from.valueHint(R.string.input_marketSource);
        from.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        from.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initIntention() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_intention);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        intention = new InfoItemDelegate<>(viewStub.inflate());
        intention.title(R.string.customerScale);
        intention.valueHint(R.string.input_customerScale);
        intention.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        intention.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initStuName() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_stuName);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuName = new InfoItemDelegate<>(viewStub.inflate());
        stuName.title(R.string.studentName);
        stuName.valueHint(R.string.input_stu_name);
        stuName.setBorders(12, 2, view.getResources().getColor(R.color.com_border));
        stuName.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initStuSex() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_stuSex);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuSex = new InfoItemDelegate<>(viewStub.inflate());
        stuSex.title(R.string.studentSex);
        stuSex.valueHint(R.string.input_stu_sex);
        stuSex.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        stuSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initCusAge() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_cusAge);
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        cusAge = new InfoItemDelegate<>(viewStub.inflate());
        cusAge.valueHint(R.string.input_cus_age);
        cusAge.title(R.string.cus_age);
        cusAge.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        cusAge.setBorderBottomPaddingLeft(20);

        // Age is entered as digits only, but setData writes the entity's age through value exactly
        // as returned.
        cusAge.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);

        return this;
    }

    private SubSecriberInfoFragmentVu initCusSex() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_cusSex);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        cusSex = new InfoItemDelegate<>(viewStub.inflate());
        cusSex.valueHint(R.string.input_cus_sex);
        cusSex.title(R.string.cus_sex);
        cusSex.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        cusSex.setBorderBottomPaddingLeft(20);
        return this;
    }

    private SubSecriberInfoFragmentVu initStuSchool() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_stuSchool);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuSchool = new InfoItemDelegate<>(viewStub.inflate());
        stuSchool.title(R.string.studentSchool);
        stuSchool.valueHint(R.string.input_stu_school);
        stuSchool.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        // Hidden when built; nothing in this class makes it visible again.
        stuSchool.setVisibility(View.GONE);
        return this;
    }

    private SubSecriberInfoFragmentVu initRemark() {
        viewStub = (ViewStub) view.findViewById(R.id.subsecriberinfo_remark);
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemDelegate<>(viewStub.inflate());
        remark.valueHint(R.string.input_remark);
        remark.title(R.string.remak);
        remark.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    @Override
    public CustomerEntity getData() {
        return infoEntity;
    }

    /**
     * Callbacks for the clickable rows; each method matches one row's click, as wired in
     * setVuViewListener.
     */
    public interface ISubSecriberInfoViewListener extends IEmptyViewListener {

        void onTypeItemClick();

        void onIntentionItemClick();

        void onSexItemClick();

        void onCustomerSexItemClick();

    }

    /**
     * Set only by setVuViewListener; the row click handlers read it when a click happens.
     */
    private ISubSecriberInfoViewListener mViewListener;

    @Override
    public void setVuViewListener(ISubSecriberInfoViewListener viewListener) {
        // A null listener makes Validate.isTrue throw IllegalArgumentException, so the field and
        // the click handlers are left unchanged.
        if (viewListener == null) {
            Validate.isTrue(false, "ISubSecriberInfoViewListener is null", "");
        }
        this.mViewListener = viewListener;
        // The rows must already exist, so this has to be called after onCreateContentLoadingView;
        // each call replaces the four row listeners.
        type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewListener.onTypeItemClick();
            }
        });
        intention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewListener.onIntentionItemClick();
            }
        });
        stuSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewListener.onSexItemClick();
            }
        });
        cusSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                mViewListener.onCustomerSexItemClick();
            }
        });

    }

    @Override
    protected void onCreateContentLoadingView(ViewStub contentViewStub) {
        // initView looks up stubs inside this layout, so it must run after inflate.
        contentViewStub.setLayoutResource(R.layout.fragment_subsecriberinfo_new2);
        contentViewStub.inflate();
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub bannerViewStub) {
        bannerViewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        bannerViewStub.inflate();
        ((TextView) this.view.findViewById(R.id.ctb_title_label)).setText(("客户详情"));
        ((TextView) this.view.findViewById(R.id.ctb_btn_func)).setText("保存");
        // In landscape multi-fragment mode the back button loses its compound drawables and shows
        // the cancel text instead.
        if (MultiFragmentManager.get().isLandMode((FragmentActivity) this.view.getContext())) {
            TextView btn = ((TextView) this.view.findViewById(R.id.ctb_btn_back));
            btn.setCompoundDrawables(null, null, null, null);
            btn.setText(R.string.app_cancel);
        }

        // Users without customer edit permission never see the save button.
        if (!UserRoleManager.getIns().hasCusEditInfoAppPermission()) {
            this.view.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
        }
    }

    public void setSaveBtnClick(View.OnClickListener listener) {
        ((TextView) this.view.findViewById(R.id.ctb_btn_func)).setOnClickListener(listener);
    }

    /**
     * Only the back-button hook is overridden here; the save button is wired through
     * setSaveBtnClick.
     */
    private final IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl() {

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            SubSecriberInfoFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }
    };

    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }
}
