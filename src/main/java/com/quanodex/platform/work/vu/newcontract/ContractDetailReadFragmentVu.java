/*
 * Builds a contract screen with a title bar in the banner stub and twelve labelled rows created
 * from view stubs inside the content layout. onCreateContentView inflates the content, binds the
 * title views, sets the title, then runs the chained ini methods. Each ini method inflates one
 * stub and keeps an InfoItemArrowDelegate for that row in a field. setEntity later copies the
 * fields of a ContractListItemEntity into the matching rows, so it can only run after the content
 * view has been created. The viewStub field is shared scratch that every ini method overwrites.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;

public class ContractDetailReadFragmentVu extends BannerOnePageVu{
    /**
     * Both title bar views are required bindings, so ButterKnife.bind in onCreateContentView fails
     * if either id cannot be found in view.
     */
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_title_label)
    public TextView ctb_title_label;

    /**
     * Each row delegate stays null until its ini method runs, so calling setEntity before
     * onCreateContentView would throw a NullPointerException on the first row.
     */
    private InfoItemArrowDelegate<TextView> contractNum;             //合同编号
    private InfoItemArrowDelegate<TextView> stuName;                 //学生名
    private InfoItemArrowDelegate<TextView> stuGrade;                //学生年级
    private InfoItemArrowDelegate<TextView> one2oneCharge;           //一对一课时费
    private InfoItemArrowDelegate<TextView> miniClassCharge;         //小班课课时费
    private InfoItemArrowDelegate<TextView> otherCharge;             //其他
    private InfoItemArrowDelegate<TextView> totalPrice;              //总价
    private InfoItemArrowDelegate<TextView> totalDiscount;           //合计优惠
    private InfoItemArrowDelegate<TextView> alreadyPaid;             //已交总数
    private InfoItemArrowDelegate<TextView> penddingPaid;            //待交总数
    private InfoItemArrowDelegate<TextView> signPerson;              //签约人
    private InfoItemArrowDelegate<TextView> remark;                  //备注

    /**
     * Holds whichever stub the last ini method looked up; after initView finishes it refers to the
     * remark stub, and no other method reads it afterwards.
     */
    private ViewStub viewStub;
    @Override
    protected void onCreateContentView(ViewStub contentView) {
        // The layout must be set before inflate(); the detail layout supplies the coursedetails_*
        // stubs that the ini methods look up by id.
        contentView.setLayoutResource(R.layout.fragment_contract_detail_read);
        contentView.inflate();
        // Binding has to happen before initView, which writes the title into ctb_title_label.
        ButterKnife.bind(this, view);

        initView();
    }
    @Override
    protected void onCreateBannerView(ViewStub bannerView) {
        // Only the title bar layout is inflated here; its back and title views are not touched in
        // this method and get bound from view in onCreateContentView.
        bannerView.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerView.inflate();
    }
    private void initView() {
        ctb_title_label.setText(R.string.contract_detail);
        // Each ini method returns this, so the rows are built in one chain; the chain order does
        // not decide where rows appear, because each inflated row takes the place of its own stub
        // in the layout.
        iniContractNum()
        .iniStuName()
        .iniStuGrade()
        .iniOne2oneCharge()
        .iniMiniClassCharge()
        .iniOtherCharge()
        .iniTotalPrice()
        .iniTotalDiscount()
        .iniAlreadyPaid()
        .iniPenddingPaid()
        .iniSignPerson()
        .iniRemark();
    }

    /**
     * 设置详情
     * @param entity
     */
    public void setEntity(ContractListItemEntity entity) {
        //合同编号
        contractNum.value(entity.getContractId());
        //学生名
        stuName.value(entity.getStuName());
        //学生年级
        stuGrade.value(entity.getStuGrade());
        //一对一课时费
        one2oneCharge.value(entity.getOneOnOneTotalAmount());
        //小班课课时费
        miniClassCharge.value(entity.getMiniClassTotalAmount());
        //其他费用
        otherCharge.value(entity.getOtherTotalAmount());
        //总价
        totalPrice.value(entity.getTotalAmount());
        //合计优惠
        totalDiscount.value(entity.getPromotionAmount());
        //已交总数
        alreadyPaid.value(entity.getPaidAmount());
        //待交总数
        penddingPaid.value(entity.getPendingAmount());
        //签约人
        signPerson.value(entity.getSignByWho());
        //备注
        remark.value(entity.getRemark());
    }

    //合同编号
    public ContractDetailReadFragmentVu iniContractNum(){
        // The stub is found by id in the inflated content; a ViewStub can be inflated only once,
        // so this method must run only once per inflated layout.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_skrq));
        // Every row except the remark uses this same row layout.
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        // inflate() replaces the stub with the row view and returns that view, which the delegate
        // then wraps.
        contractNum = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        contractNum.title(R.string.contract_num);
        contractNum.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        contractNum.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        // Every row passes the same border arguments and color, so changing the look of the rows
        // means changing each ini method.
        contractNum.setBorders(4, 2, view.getResources().getColor(R.color.com_border));

        // Returning this lets initView chain straight into the next row.
        return this;
    }

    //学生名
    public ContractDetailReadFragmentVu iniStuName(){
        // The same steps as iniContractNum, with a different stub id and title; only the stub id
        // ties this delegate to its place on the screen.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sksj));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuName = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        stuName.title(R.string.studentName);
        stuName.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        stuName.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        stuName.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //学生年级
    public ContractDetailReadFragmentVu iniStuGrade(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xs));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        stuGrade = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        stuGrade.title(R.string.studentGrade);
        stuGrade.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        stuGrade.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        stuGrade.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //一对一课时费
    public ContractDetailReadFragmentVu iniOne2oneCharge(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_ls));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        one2oneCharge = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        one2oneCharge.title(R.string.one2one_charge);
        one2oneCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        one2oneCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        one2oneCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //小班课课时费
    public ContractDetailReadFragmentVu iniMiniClassCharge(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_xg));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        miniClassCharge = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        miniClassCharge.title(R.string.miniclass_charge);
        miniClassCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        miniClassCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        miniClassCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //其他
    public ContractDetailReadFragmentVu iniOtherCharge(){
        // This row's stub id is shared with nothing else, so reusing an id in another ini method
        // would inflate twice and fail.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_js));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        otherCharge = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        otherCharge.title(R.string.other_charge);
        otherCharge.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        otherCharge.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        otherCharge.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //总价
    public ContractDetailReadFragmentVu iniTotalPrice(){
        // The total is shown exactly as the entity gives it; nothing here derives it from the fee
        // rows or checks it against the paid and pending amounts.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_kczt));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        totalPrice = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        totalPrice.title(R.string.contract_total_price);
        totalPrice.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        totalPrice.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        totalPrice.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //合计优惠
    public ContractDetailReadFragmentVu iniTotalDiscount(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_jhks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        totalDiscount = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        totalDiscount.title(R.string.contract_total_discount);
        totalDiscount.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        totalDiscount.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        totalDiscount.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //已交总数
    public ContractDetailReadFragmentVu iniAlreadyPaid(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sjks));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        alreadyPaid = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        alreadyPaid.title(R.string.already_paid);
        alreadyPaid.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        alreadyPaid.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        alreadyPaid.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //待交总数
    public ContractDetailReadFragmentVu iniPenddingPaid(){
        // The pending amount likewise comes straight from the entity rather than from total minus
        // paid.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_sdxs));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        penddingPaid = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        penddingPaid.title(R.string.pendding_paid);
        penddingPaid.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        penddingPaid.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        penddingPaid.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //签约人
    public ContractDetailReadFragmentVu iniSignPerson(){
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_bzr));
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        signPerson = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        signPerson.title(R.string.sign_person2);
        signPerson.color(getView().getContext().getResources().getColor(R.color.black_3333333));
        signPerson.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        signPerson.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    //备注
    public ContractDetailReadFragmentVu iniRemark(){
        // Unlike the other rows, the remark uses info_item_layout_11_3.
        viewStub = ViewStub.class.cast(view.findViewById(R.id.coursedetails_pzqm));
        viewStub.setLayoutResource(R.layout.info_item_layout_11_3);
        remark = new InfoItemArrowDelegate<>(viewStub.inflate(), 4);
        remark.color(view.getResources().getColor(R.color.black_3333333));
        remark.valueView().setTextColor(getView().getContext().getResources().getColor(R.color.black));
        remark.title(R.string.remak);
        // The remark's value view is made neither clickable nor focusable, so it cannot take taps
        // or focus.
        remark.valueView().setClickable(false);
        remark.valueView().setFocusable(false);
        remark.setBorders(4, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }
}
