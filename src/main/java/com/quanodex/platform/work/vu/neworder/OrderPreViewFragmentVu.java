/*
 * Shows the new-order preview screen: a list of order entries below a header of customer rows,
 * with a title bar holding cancel and save buttons. When the content area is created, the layout
 * is inflated and views are bound, the header is added to the list, and the three required rows
 * (student name, mobile, grade) are built from view stubs. The optional rows (customer name,
 * school, class, contract, remark) are built on the first tap of the expand button, which then
 * shows or hides their container. Customer data from setBiTianCusEntity fills the required rows at
 * once and the optional rows once they exist. Taps on the grade, school, class and contract rows
 * go to the caller's OnHeaderClickListener.
 */
package com.quanodex.platform.work.vu.neworder;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.OrderPreViewAdapter;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.widget.InfoItemDelegate;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 类描述：新建订单预览页面
 */
public class OrderPreViewFragmentVu extends LazyLoadingFragmentVu {
    @Bind(R.id.listview)
    public ListView listView;
    @Bind(R.id.addBtn)
    public TextView addBtn;
    public OrderPreViewAdapter adapter;
    /**
     * The list handed to the adapter in initView; setData refills this same instance and then
     * notifies the adapter.
     */
    private ArrayList<OrderInnerEntity> mData=new ArrayList<OrderInnerEntity>();

    /**
     * Required rows, created in initView by the chained init calls, so they are null until the
     * content view exists.
     */
    public InfoItemDelegate<TextView> stuName; ///< 学生名字 & 必填
    public InfoItemDelegate<TextView> mobile; ///< 手机号 & 必填
    public InfoItemDelegate<TextView> grade; ///< 学生年级 & 必填

    /**
     * Optional rows stay null until the first expand tap; a null school is how the code tells that
     * none of them has been built yet.
     */
    public InfoItemDelegate<TextView> cusName; ///< 客户名字 & 选填
    public InfoItemDelegate<TextView> school; ///< 学生学校 & 选填
    public InfoItemDelegate<TextView> classes; ///< 学生班级 & 选填
    public InfoItemDelegate<TextView> contract; ///< 合同类型 & 选填
    public InfoItemDelegate<TextView> remark; ///< 备注 & 选填

    @Bind(R.id.price)
    public TextView price;//课程售价
    @Bind(R.id.submit)
    public TextView submit;//提交订单

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;//取消
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;//保存
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;

    private View header;
    private OnHeaderClickListener headerClickListener;

    private LinearLayout xuantian_button;//选填展开按钮
    /**
     * Reused by every init method, so it only holds the stub handled most recently.
     */
    private ViewStub viewStub;
    private ImageView arrow;//展开箭头
    /**
     * Last non-null customer, kept so the optional rows can be filled when they are built later.
     */
    private CustomerEntity cusEntity;//客户详情数据
    private LinearLayout xuantian_container;//外层包含

    /**
     * The title bar buttons are bound in onCreateContentLoadingView, so this must be called after
     * that; calling it earlier passes the listeners to null fields.
     */
    public void setBackAndFuncBtnListener(View.OnClickListener cancelListener, View.OnClickListener saveListener) {
        ctb_btn_back.setOnClickListener(cancelListener);
        ctb_btn_func.setOnClickListener(saveListener);
    }


    /**
     * Only these four rows report taps; name, mobile, customer name and remark rows have no
     * callback here.
     */
    public interface OnHeaderClickListener {
        void onStuSchoollClick();

        void onStuGradeClick();

        void onStuClassClick();

        void onContractClick();

    }

    /**
     * Replaces the list contents in place: an empty collection empties the list, and a null one
     * makes addAll throw. The adapter is created in initView, so this must not run before the
     * content view exists.
     */
    public void setData(Collection<OrderInnerEntity> datas ) {
        mData.clear();
        mData.addAll(datas);
        adapter.notifyDataSetChanged();
    }

    public void setHeaderClickListener(OnHeaderClickListener listener) {
        this.headerClickListener = listener;
    }

    @Override
    protected void onCreateContentLoadingView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.fragment_order_preview_layout);
        // Binding has to follow inflate because the bound views live in the inflated layout, and
        // initView needs listView and the title views already bound.
        viewStub.inflate();
        ButterKnife.bind(this, view);
        initView();
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_tv_tv_tv);
        viewStub.inflate();
    }

    private void initView() {
        ctb_btn_back.setText(R.string.app_cancel);
        ctb_title_label.setText(R.string.newOrder);
        ctb_btn_func.setText(R.string.save);
       /*header*/
        header = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_order_preview_header, listView, false);
        listView.addHeaderView(header);
        // The adapter holds mData, which is empty here and filled later through setData.
        adapter = new OrderPreViewAdapter(mData);
        listView.setAdapter(adapter);

       /* 必填内容 姓名、手机、年级*/
        initStuName().initMobileNum().initGrade();
        /*选填展开按钮*/

        xuantian_button = (LinearLayout) header.findViewById(R.id.container);
        xuantian_button.setOnClickListener(xuantianListener);
        /*下拉箭头*/
        arrow = (ImageView) xuantian_button.findViewById(R.id.arrow);
        /*选填内容的容器*/
        xuantian_container = (LinearLayout) header.findViewById(R.id.xuantian_container);
        // Grade is the only required row that forwards taps; the null check lets taps before
        // setHeaderClickListener do nothing.
        grade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onStuGradeClick();
                }
            }
        });
    }

    /*选填展开按钮 监听*/
    private View.OnClickListener xuantianListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
        /*第一次点击初始化*/
            if (null == school) {
                initSchool().initClasses().initContract().initRemark().initCusName();
                setXuantianCusEntity();
                setXuanTianOnClickListener();
            }
            // Visible means collapse and turn the arrow back to 0 degrees; otherwise expand and
            // turn it to 90. The starting state comes from the header layout.
            if (xuantian_container.getVisibility() == View.VISIBLE) {
                arrow.animate().rotation(0).start();
                xuantian_container.setVisibility(View.GONE);
            } else {
                arrow.animate().rotation(90).start();
                xuantian_container.setVisibility(View.VISIBLE);
            }
        }
    };
    /*选填项点击区域*/
    private void setXuanTianOnClickListener() {
        school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onStuSchoollClick();
                }
            }
        });
        classes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onStuClassClick();
                }
            }
        });
        contract.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != headerClickListener) {
                    headerClickListener.onContractClick();
                }
            }
        });
    }

    /*设置必填项数据，选填项已初始化时一并设置*/
    public void setBiTianCusEntity(CustomerEntity cusEntity) {
        // A null customer is ignored, leaving the rows and the stored customer as they were.
        if(cusEntity == null) {
            return ;
        }
        this.cusEntity = cusEntity;
        /*姓名、手机......*/
        stuName.value(cusEntity.getPointialStudentName());
        mobile.value(cusEntity.getContact());
        grade.value(cusEntity.getPointialStudentGradeDictName());

        // If the optional rows are not built yet, the stored cusEntity is applied by the expand
        // listener when they are.
        if (null != school) {
            setXuantianCusEntity();
        }
    }

    private void setXuantianCusEntity() {
        // On the first expand before any customer is set, the optional rows keep their hints.
        if ((cusEntity == null)) return;
        /*客户姓名、学校......*/
        cusName.value(cusEntity.getName());
        school.value(cusEntity.getPointialStudentSchoolName());
        classes.value(cusEntity.getPointialStudentClassDictName());
        contract.value(cusEntity.getContractTypeName());
        remark.value(cusEntity.getRemark());
    }


    /*学生姓名 & 必输*/
    private OrderPreViewFragmentVu initStuName() {
        // Each init method follows the same steps: find its stub in the header, set its layout,
        // inflate it, wrap the result in an InfoItemDelegate and style it. Each returns this so
        // calls can be chained. Required rows use black text and optional rows use grey.
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_name));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        stuName = new InfoItemDelegate<>(viewStub.inflate());
        stuName.color(view.getResources().getColor(R.color.black));
        stuName.valueHint(R.string.input_stu_name);
        stuName.title(R.string.studentName);
        stuName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*手机号 & 必输*/
    private OrderPreViewFragmentVu initMobileNum() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_mobile));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        mobile = new InfoItemDelegate<>(viewStub.inflate());
        mobile.color(view.getResources().getColor(R.color.black));
        mobile.valueHint(R.string.input_cus_mobile);
        mobile.title(R.string.mobileNum);
        // Gives the mobile number field a number keyboard.
        mobile.valueView().setInputType(InputType.TYPE_CLASS_NUMBER);
        mobile.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*学生年级 & 必输*/
    private OrderPreViewFragmentVu initGrade() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_statusName));
        // Grade uses a different item layout from the name and mobile rows.
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        grade = new InfoItemDelegate<>(viewStub.inflate());
        grade.color(view.getResources().getColor(R.color.black));
        grade.valueHint(R.string.input_stu_grade);
        grade.title(R.string.grade);
        grade.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*客户姓名 & 选填*/
    private OrderPreViewFragmentVu initCusName() {
        // Built last in the optional chain, but the order has no effect because each row reads
        // only its own stub.
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_stuName));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        cusName = new InfoItemDelegate<>(viewStub.inflate());
        cusName.color(view.getResources().getColor(R.color.huise_8a8a8a));
        cusName.valueHint(R.string.input_cus_name);
        cusName.title(R.string.customername);
        cusName.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*学生学校 & 选填*/
    private OrderPreViewFragmentVu initSchool() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_stuSchool));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        school = new InfoItemDelegate<>(viewStub.inflate());
        school.color(view.getResources().getColor(R.color.huise_8a8a8a));
        school.valueHint(R.string.input_stu_school);
        school.title(R.string.studentSchool);
        school.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*学生班级 & 选填*/
    private OrderPreViewFragmentVu initClasses() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_type));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        classes = new InfoItemDelegate<>(viewStub.inflate());
        classes.color(view.getResources().getColor(R.color.huise_8a8a8a));
        classes.valueHint(R.string.input_stu_class);
        classes.title(R.string.studentClass);
        classes.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*合同类型 & 选填*/
    private OrderPreViewFragmentVu initContract() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_intention));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        contract =  new InfoItemDelegate<>(viewStub.inflate());
        contract.color(view.getResources().getColor(R.color.huise_8a8a8a));
        contract.valueHint(R.string.input_contract_type);
        contract.title(R.string.contract_type);
        contract.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /*备注 & 选填*/
    private OrderPreViewFragmentVu initRemark() {
        viewStub = ViewStub.class.cast(header.findViewById(R.id.subsecriberinfo_remark));
        // Remark uses its own item layout, unlike the other optional rows.
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemDelegate<>(viewStub.inflate());
        remark.color(view.getResources().getColor(R.color.huise_8a8a8a));
        remark.valueHint(R.string.input_remark);
        remark.title(R.string.remak);
        remark.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }


}
