/*
 * Builds the contract payment screen: a title bar, a list of past payments and, as the list
 * header, four summary rows for total, discount, paid and pending amounts, plus a numeric
 * pending-amount field. onCreateContentLoadingView inflates the content, binds the annotated views
 * and runs initView. That has to happen before setData, setEntity or setPaidInfoVisiBility, since
 * they use the adapter, the row delegates and the bound views it creates. setData refills the
 * history list held in mData, and setEntity writes one contract's amounts into the header rows and
 * the field.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.LazyLoadingFragmentVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;

import java.util.ArrayList;
import java.util.List;

public class ContractPaidFragmentVu extends LazyLoadingFragmentVu {

  @Bind(R.id.ctb_title_label)
  public TextView ctb_title_label;
  @Bind(R.id.ctb_btn_back)
  public TextView ctb_btn_back;
  @Bind(R.id.submit)
  public TextView submit;
  public InfoItemArrowDelegate<TextView> contract_amount;//合同总金额
  public InfoItemArrowDelegate<TextView> contract_discount;//优惠
  public InfoItemArrowDelegate<TextView> already_paid;//已支付
  public InfoItemArrowDelegate<TextView> pendding_paid;//待支付
  @Bind(R.id.paid_history)
  public RelativeLayout paid_history;//收费历史
  @Bind(R.id.paid_no)
  public RelativeLayout paid_no;
  @Bind(R.id.menu_item_value)
  public TextView menu_item_value;
  @Bind(R.id.menu_item_value_1)
  public TextView menu_item_value_1;
  @Bind(R.id.menu_item_value_2)
  public TextView menu_item_value_2;
  @Bind(R.id.container)
  public LinearLayout container;
  @Bind(R.id.listview)
  public PullToRefreshListView listView;
  /**
   * Only the four init methods use it, and each one overwrites it with the stub it inflates next.
   */
  private ViewStub viewStub;
  private View header;
  private MyAdapter adapter;
  /**
   * Final list handed to the adapter; setData refills it in place, so the adapter is never given a
   * new list.
   */
  private final List<ContractHistoryEntity> mData = new ArrayList<ContractHistoryEntity>();

  @Override protected void onCreateBannerView(ViewStub viewStub) {
    viewStub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
    viewStub.inflate();
  }

  @Override protected void onCreateContentLoadingView(ViewStub contentLoadingView) {
    contentLoadingView.setLayoutResource(R.layout.fragment_contract_paid_layout);
    contentLoadingView.inflate();
    // Binding must follow inflate, because the annotated views exist only once the content layout
    // is in the view tree.
    ButterKnife.bind(this, view);
    initView();
  }

  private void initView() {
    //header
    ctb_btn_back.setText(R.string.contract_list);
    ctb_title_label.setText(R.string.contract_paid);

    // The header is inflated against the list's inner ListView with attachToRoot false, so it gets
    // that parent's layout params without being attached twice. addHeaderView then attaches it
    // before setAdapter, the order older ListView versions require.
    header = LayoutInflater.from(view.getContext()).inflate(R.layout.fragment_contract_paid_header, listView.getRefreshableView(), false);
    listView.getRefreshableView().addHeaderView(header);
    //adapter
    adapter = new ContractPaidFragmentVu.MyAdapter(mData);
    listView.setAdapter(adapter);

    //init info:
    initContractAmount().initContractDiscount().initPenddingPaid().initAlreadyPaid();
    // Restricts input to digits with a decimal point, e.g. 1250.50, matching the amount setEntity
    // prefills.
    menu_item_value.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    //键盘监听器
    view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
      @Override public boolean onTouch(View v, MotionEvent event) {
        // The cast assumes the root view's context is a FragmentActivity; any other context would
        // throw ClassCastException here.
        CommonUtil.hideSoftKeyboard(ContractPaidFragmentVu.this.view.getContext().getApplicationContext(),
                (FragmentActivity) (ContractPaidFragmentVu.this.view.getContext()));
        return false;
      }
    });
  }

  /**
   * Holds one history row: ButterKnife binds four views, then each is wrapped in a delegate
   * through which the adapter sets titles and values.
   */
  public class MyViewHolder extends MyBaseViewHolder {

    @Bind(R.id.paid_history)
    public View paid_history;
    @Bind(R.id.paid_money)
    public View paid_money;
    @Bind(R.id.paid_ime)
    public View paid_ime;
    @Bind(R.id.paid_person)
    public View paid_person;

    public InfoItemArrowDelegate<TextView> paidTime;
    public InfoItemArrowDelegate<TextView> paidMoney;
    public InfoItemArrowDelegate<TextView> paidHistory;
    public InfoItemArrowDelegate<TextView> paidPerson;

    public void bindView(View view) {
      ButterKnife.bind(this, view);
      initItemView();
    }

    private void initItemView() {
      paidTime = new InfoItemArrowDelegate<TextView>(paid_ime, 4);
      paidMoney = new InfoItemArrowDelegate<TextView>(paid_money, 4);
      paidHistory = new InfoItemArrowDelegate<TextView>(paid_history, 0);
      paidPerson = new InfoItemArrowDelegate<TextView>(paid_person, 4);
    }
  }

  public class MyAdapter extends MyBaseAdapter<ContractHistoryEntity, MyViewHolder> {

    public MyAdapter(List<ContractHistoryEntity> list) {
      super(list);
    }

    @Override protected MyViewHolder getViewHolder() {
      return new MyViewHolder();
    }

    /**
     * Runs when a row view is created. The titles never change, so they are set here once, and
     * setEntity then writes only the per-record values.
     */
    @Override protected View initView(MyViewHolder vHolder, int position, ViewGroup parent) {
      View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_history_item, parent, false);
      vHolder.bindView(view);
      vHolder.paidTime.title(R.string.paid_time);
      vHolder.paidMoney.title(R.string.paid_amount);
      vHolder.paidHistory.title(R.string.paid_method);
      vHolder.paidPerson.title(R.string.paid_person);
      return view;
    }

    /**
     * Fills the value cells from one payment record: time, amount, person and pay-way name.
     */
    @Override protected void setEntity(MyViewHolder vHolder, int position, View view, final ContractHistoryEntity entity) {
      vHolder.paidTime.value(entity.getTransactionTime());
      vHolder.paidMoney.value(entity.getTransactionAmount());
      vHolder.paidPerson.value(entity.getChargeByName());
      vHolder.paidHistory.value(entity.getPayWayName());
    }
  }

  private ContractPaidFragmentVu initContractAmount() {
    // A ViewStub inflates only once and is then replaced in the header, so each of these init
    // methods can run only once per header.
    viewStub = (ViewStub) header.findViewById(R.id.subsecriberinfo_name);
    viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
    contract_amount = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
    contract_amount.color(view.getResources().getColor(R.color.black));
    contract_amount.title(R.string.contract_total_price);
    contract_amount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    return this;
  }

  private ContractPaidFragmentVu initContractDiscount() {
    viewStub = (ViewStub) header.findViewById(R.id.subsecriberinfo_mobile);
    viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
    contract_discount = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
    contract_discount.color(view.getResources().getColor(R.color.black));
    contract_discount.title(R.string.contract_total_discount);
    contract_discount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    return this;
  }

  private ContractPaidFragmentVu initAlreadyPaid() {
    viewStub = (ViewStub) header.findViewById(R.id.subsecriberinfo_statusName);
    viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
    already_paid = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
    already_paid.color(view.getResources().getColor(R.color.black));
    already_paid.title(R.string.already_paid);
    already_paid.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    return this;
  }

  private ContractPaidFragmentVu initPenddingPaid() {
    viewStub = (ViewStub) header.findViewById(R.id.subsecriberinfo_stuName);
    viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
    pendding_paid = new InfoItemArrowDelegate<TextView>(viewStub.inflate(), 4);
    pendding_paid.color(view.getResources().getColor(R.color.black));
    pendding_paid.title(R.string.pendding_paid);
    pendding_paid.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
    return this;
  }

  /**
   * Replaces the history rows: the list is emptied and then filled, so an empty list clears the
   * table and a null list throws on addAll.
   */
  public void setData(List<ContractHistoryEntity> list) {
    mData.clear();
    mData.addAll(list);
    adapter.notifyDataSetChanged();
  }

  /**
   * Writes the contract's four amounts into the header rows and prefills the editable field with
   * the pending amount.
   */
  public void setEntity(ContractListItemEntity entity) {
    contract_amount.value(entity.getTotalAmount());//合同总金额
    contract_discount.value(entity.getPromotionAmount());//优惠
    already_paid.value(entity.getPaidAmount());//已支付
    pendding_paid.value(entity.getPendingAmount());//待支付

    menu_item_value.setText(entity.getPendingAmount());//待收金额
  }

  /**
   * Takes a View visibility constant, e.g. View.GONE hides the whole content container.
   */
  public void setPaidInfoVisiBility(int visiBility){
    container.setVisibility(visiBility);
  }

}
