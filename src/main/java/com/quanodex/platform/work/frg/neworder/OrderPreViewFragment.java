/*
 * Lets a user review the order lines chosen on an earlier screen, edit each line's quantity, price
 * and discounts, fill in student and contract details, and submit everything as one contract. The
 * selected lines arrive as a map in the launching Intent and are shown through vu, whose adapter
 * hands per-row events to the listeners here. Edits on a row go through an OrderCaculateDelegate,
 * which sends recomputed prices back through OnCaculatListener. The row last touched is kept in
 * viewHolder, and the delegate, discount dialog and price callbacks all act on that row, so it
 * must be made current before they are used. Submitting checks every line and the header, posts
 * the order as JSON and then opens the contract screen; the add button and the back path instead
 * finish, returning either the selection or a cancel.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.FlowLayout;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.OrderPreViewAdapter;
import com.quanodex.platform.work.entity.AddNewOrderEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.ContractProductVos;
import com.quanodex.platform.work.entity.ContractType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.OrderTypeEnum;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.frg.newcontract.ContractManagerFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.OnViewTag;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.neworder.OrderPreViewFragmentVu;
import com.quanodex.platform.work.widget.ComfrimeCancelDialogDelegate;
import com.quanodex.platform.work.widget.SelectDiscountDialog;
import com.quanodex.platform.work.widget.SelectOrderTypeDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * Also serves as the key handler for its host EmptyActivity, so the back key goes through the exit
 * confirmation, and as the listener for the school, grade, class and contract-type picker.
 */
public class OrderPreViewFragment extends LazyLoadingFragment<OrderPreViewFragmentVu> implements EmptyActivity.IFragmentOnKeyDownHandler, SelectOrderTypeDialog.ISelectDataListener {
    /**
     * Intent extra holding the selected lines as a map keyed by order id; it is read in
     * onActivityCreated.
     */
    public static final String KEY_DATA = "key_data";
    /**
     * Result extra set to true after a successful submit, so the launching screen knows to close
     * as well.
     */
    public static final String REQUEST_KEY_FINISH = "request_key_finish";
    /**
     * Result extras that carry the current customer and selection back when the user leaves to add
     * more items.
     */
    public static final String REQUEST_KEY_FORMOREDATA_CUS = "request_key_formoredata_cus";
    public static final String REQUEST_KEY_FORMOREDATA = "request_key_formoredata";
    /**
     * Boolean extra that defaults to true when absent; when true and the customer has a non-empty
     * id, fresh customer details are fetched from the server.
     */
    public static final String KEY_NEW_CUS = "key_cus_id";
    public static final String KEY_CUS_DATA = "key_cus_data";
    /**
     * Holder of the row the user last touched or clicked. It is replaced whenever another row is
     * touched, and most price callbacks write into it.
     */
    private OrderPreViewAdapter.OrderPreViewHolder viewHolder;
    private LoadingHandler<CustomerEntity> handler;
    /**
     * Insertion order keeps rows in the order they were chosen. Keys come from
     * OrderHelper.getOrderId, so a deleted row is removed by that same key.
     */
    private LinkedHashMap<String, OrderInnerEntity> selected = new LinkedHashMap<>();
    private DecimalFormat df = new DecimalFormat("#.##");
    private CustomerEntity cusEntity;
    private SelectDiscountDialog discountDialog;
    /**
     * Set just before a discount is removed so that the next onPromotion call only updates the
     * value and adds no chip; onPromotion clears it again.
     */
    private boolean changeDiscountFlag;
    private OrderCaculateDelegate orderCaculateDelegate;
    /**
     * Passed to the contract screen on success: false from the function button, true from the
     * submit button.
     */
    private boolean jumpFlag;
    private boolean newCusentity;


    /**
     * Created on first use and then reused for every later back press.
     */
    private ComfrimeCancelDialogDelegate buildAlert;
    private SelectOrderTypeDialog orderTypeDialog;


    /**
     * The on-screen back button takes the same path as the hardware back key.
     */
    private View.OnClickListener backListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showAttention();
        }
    };


    /**
     * Both buttons copy the header input into the customer and then save; they differ only in
     * jumpFlag.
     */
    private View.OnClickListener funcListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpFlag = false;
            reSetCusEntity();
            saveOrder();
        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            jumpFlag = true;
            reSetCusEntity();
            saveOrder();
        }
    };

    /**
     * Runs after the server has saved the contract. It returns early if the fragment or activity
     * is gone, because startActivity and finish need a live activity.
     */
    private ObserverImplFlower<ContractListItemEntity> submitObserver = new ObserverImplFlower<ContractListItemEntity>() {
        @Override
        public void onNext(ContractListItemEntity contractListItemEntity) {
            super.onNext(contractListItemEntity);
            if (LifeUtils.isDead(getActivity(), OrderPreViewFragment.this)) {
                return;
            }

            Intent intent = new Intent(getActivity(), EmptyActivity.class);

            // EmptyActivity hosts whichever fragment class name it is given under this key.
            intent.putExtra("cls", ContractManagerFragment.class.getName());
            intent.putExtra("request_key_jump", jumpFlag);
            intent.putExtra("request_key_entity", contractListItemEntity);
            OrderPreViewFragment.this.startActivity(intent);

            // Returns RESULT_OK with the finish flag so the launching screen can close too, then
            // finishes this screen.
            Intent backIntent = new Intent();
            backIntent.putExtra(REQUEST_KEY_FINISH, true);
            OrderPreViewFragment.this.getActivity().setResult(Activity.RESULT_OK, backIntent);
            OrderPreViewFragment.this.getActivity().finish();
        }
    };
    /**
     * The clicked view's tag is the row holder. That row becomes current and the delegate is
     * pointed at its fields before the dialog opens, because the dialog reports back through the
     * delegate.
     */
    private View.OnClickListener selectDiscountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            viewHolder = (OrderPreViewAdapter.OrderPreViewHolder) v.getTag();
            setDelegate();
            if (discountDialog == null) {
                discountDialog = new SelectDiscountDialog(getContext(), orderCaculateDelegate);
            }

            // ids stays null when the product's promotion id equals OrderParam.allDiscount.
            // Otherwise it is split on commas, so "4,5" gives two ids and "4" gives one.
            String[] ids = null;
            String promotionId = viewHolder.getEntity().getProduct().getPromotionId();
            if (!OrderParam.allDiscount.equals(promotionId)) {
                if (promotionId.contains(",")) {
                    ids = promotionId.split(",");
                } else {
                    ids = new String[]{promotionId};
                }
            }
            discountDialog.setData(ids, viewHolder.getEntity().getPromotionIds(), viewHolder.getEntity().getPromotionNames()
                    , viewHolder.getEntity().getQuantity(), viewHolder.getEntity().getTotalPrice());

            discountDialog.show();
        }
    };
    /**
     * Returns false so the touch still reaches the field and it takes focus; the only effect is to
     * make this row current before the user types.
     */
    private View.OnTouchListener onCountFocuse = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            viewHolder = (OrderPreViewAdapter.OrderPreViewHolder) v.getTag();
            setDelegate();
            return false;
        }
    };

    /**
     * Precondition: viewHolder is set. Binds the delegate to this row's count and price fields,
     * its entity and its holder, so later calculations and callbacks land on this row.
     */
    private void setDelegate() {
        orderCaculateDelegate.setCountEt((EditText) viewHolder.productCount.valueView());
        orderCaculateDelegate.setPriceEt((EditText) viewHolder.coursePrice.valueView());
        orderCaculateDelegate.setEntity(viewHolder.getEntity());
        orderCaculateDelegate.setOnViewTag(viewHolder);
    }

    /**
     * Replaces the customer with the server copy and sets its contract type to the "news" type
     * before showing it, the same as the Intent path does.
     */
    private LoadingHandler.OnRefreshistener<CustomerEntity> detailResponse = new LoadingHandler.OnRefreshistener<CustomerEntity>() {
        @Override
        public void onRefreshComplete(CustomerEntity list) {
            cusEntity = list;
            cusEntity.setContractTypeName(ContractType.news.name);
            cusEntity.setContractTypeId(ContractType.news.value);
            vu.setBiTianCusEntity(cusEntity);
        }

        @Override
        public void onLoadComplete(CustomerEntity list) {

        }
    };
    private View.OnClickListener deleteListener = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            // The row is removed only when the dialog's confirm button is pressed; the view tag
            // holds the row position.
            ECAlertDialog.buildAlert(getActivity(), "确认删除?", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //删除选中对象
                    OrderInnerEntity module = vu.adapter.getData().get((int) v.getTag());
                    // The row is held both in the map and in the adapter list, so it is removed
                    // from both, and the total is recomputed afterwards.
                    selected.remove(OrderHelper.getOrderId(module));
                    vu.adapter.getData().remove(module);
                    vu.adapter.notifyDataSetChanged();
                    orderCaculateDelegate.caculateTotalPayment();
                }
            }).show();
        }
    };
    /**
     * Fetches the customer by cusEntity's id with the user's token. Progress is shown through
     * iProgressViewAware and the result goes to detailResponse; the handler is kept in a field so
     * onDestroy can release it.
     */
    private void loadCusDetail(){
        handler = new LoadingHandler.Builder<CustomerEntity>()
                .setIProgressListener(iProgressViewAware)
                .setOnRefreshListener(detailResponse)
                .setIRetrofitCallServer(new IRetrofitCallServer<CustomerEntity>() {
                    @Override
                    public Observable<CustomerEntity> onCallServer() {
                        return ManagerApi.getIns().getCustomerById(AppHelper.getIUser().getToken(), cusEntity.getId());
                    }
                })
                .build(this);
        handler.loadData();
    }
    /**
     * Checks run in a fixed order and stop at the first failure with a toast. Every line needs a
     * non-empty, non-zero quantity and unit price; then the total must be computed and above zero;
     * then student name, mobile and grade must be filled.
     */
    private void saveOrder(){
        for(OrderInnerEntity orderInnerEntity :vu.adapter.getData()){
            if(StringUtils.isEmpty(orderInnerEntity.getQuantity()) || orderInnerEntity.getQuantity().equals(OrderParam.zero)){
                // The message names the mini class when the line has one, and the product
                // otherwise.
                ToastUtil.showMessage("请先填写<"+(null != orderInnerEntity.getMiniClass() ? orderInnerEntity.getMiniClass().getName() : orderInnerEntity.getProduct().getName()) +">的数量后提交!!");
                return;
            }
            if(StringUtils.isEmpty(orderInnerEntity.getRealPrice()) || orderInnerEntity.getRealPrice().equals(OrderParam.zero)){
                ToastUtil.showMessage("请先填写<"+ (null != orderInnerEntity.getMiniClass() ? orderInnerEntity.getMiniClass().getName() : orderInnerEntity.getProduct().getName())  +">的单价后提交!!");
                return;
            }
        }

        // While the delegate is still computing, the total field holds OrderParam.caculationg
        // instead of a number, so that case is checked before the text is parsed.
        if(OrderParam.caculationg.equals(vu.price.getText().toString())){
            ToastUtil.showMessage(R.string.caculating_total_price);
        }else if(Double.valueOf(vu.price.getText().toString()) <= 0){
            ToastUtil.showMessage(R.string.contract_below_zero);
        }else if(StringUtils.isEmpty(vu.stuName.getValue())){
            ToastUtil.showMessage(R.string.stu_name_null);
        }else if(StringUtils.isEmpty(vu.mobile.getValue())){
            ToastUtil.showMessage(R.string.phone_num_null);
        }else if(StringUtils.isEmpty(vu.grade.getValue())){
            ToastUtil.showMessage(R.string.stu_grade_null);
        }else{
            // Builds one ContractProductVos per adapter row in list order, so rows already deleted
            // from the adapter are left out.
            List<ContractProductVos> vos = new ArrayList<ContractProductVos>();
            for(int i = 0 ;i< vu.adapter.getData().size(); i++){
                OrderInnerEntity orderInnerEntity = vu.adapter.getData().get(i);
                vos.add(new ContractProductVos(orderInnerEntity));
            }
            // Declared final so the anonymous call-server class can read it; it is turned into
            // JSON with Gson only when the request runs.
            final AddNewOrderEntity orderEntity = new AddNewOrderEntity(cusEntity , vos, vu.price.getText().toString());
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitObserver, new IRetrofitCallServer() {
                @Override
                public Observable onCallServer() {
                    return ManagerApi.getIns().saveFullContractInfoForApp(AppHelper.getIUser().getToken(), new Gson().toJson(orderEntity));
                }
            });
        }
    }

    /**
     * The delete icon sits three parents below the row's FlowLayout, whose tag holds the row
     * holder, and the chip is two levels above the icon. The icon's tag is split on a comma: the
     * first part is checked against the promotion ids and the second against the names.
     */
    private View.OnClickListener deleteDiscountListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            viewHolder = (OrderPreViewAdapter.OrderPreViewHolder) ((FlowLayout) v.getParent().getParent().getParent()).getTag();
            viewHolder.discountFlow.removeView((View) v.getParent().getParent());
            String[] discount = ((String) v.getTag()).split(",");
            String str = viewHolder.getEntity().getPromotionIds();
            if (str.contains(discount[0])) {
                // Removes the first entry that equals the id exactly. For example, removing "7"
                // from "3,7,9" gives "3,9".
                str = removeListItem(str, discount[0]);
                viewHolder.getEntity().setPromotionIds(str);
            }
            str = viewHolder.getEntity().getPromotionNames();
            if (str.contains(discount[1])) {
                str = removeListItem(str, discount[1]);
                viewHolder.getEntity().setPromotionNames(str);
            }
            // Only the names string is tested; once it is empty, the plain discount value is shown
            // again.
            if (str.length() == 0) {
                viewHolder.discount.setValueVisibility(View.VISIBLE);
            }

            // Reopens the discount dialog for this row so it reloads the row's remaining
            // selection, then closes it and hands its selection to the delegate.
            // changeDiscountFlag is set so the resulting onPromotion call adds no chip.
            viewHolder.select_discount.performClick();
            discountDialog.dismiss();
            changeDiscountFlag = true;
            orderCaculateDelegate.onSureBtnClickListener(discountDialog.getSelectedValue(), discountDialog.getSelectedName());
        }
    };
    /**
     * Callbacks from the delegate. Most write into viewHolder, while onPayment uses the holder it
     * is given and onTotalPayment writes the order total.
     */
    private OrderCaculateDelegate.OnCaculatListener onCaculatListener = new OrderCaculateDelegate.OnCaculatListener() {
        @Override
        public void onJieTiPrice(String price) {
            viewHolder.coursePrice.value(price);
        }

        @Override
        public void onTotalPrice(String price) {
            viewHolder.totalPrice.value(price);
        }

        @Override
        public void onPayment(String payment, String description,OnViewTag vh) {
            // Only this adapter's row holders are updated; other OnViewTag types are ignored.
            if(vh instanceof OrderPreViewAdapter.OrderPreViewHolder ){
                OrderPreViewAdapter.OrderPreViewHolder holder = (OrderPreViewAdapter.OrderPreViewHolder) vh;
                holder.finalPrice.value(payment);
            }
        }

        @Override
        public void onTotalPayment(String payment) {
            vu.price.setText(payment);
        }

        @Override
        public void onPromotion(String ids, String names) {
            viewHolder.discount.value(ids);

            // Uses up the flag set by discount deletion and skips adding a chip, since that path
            // has just removed one.
            if (changeDiscountFlag) {
                changeDiscountFlag = false;
                return;
            }

            // Hides the plain value and adds one chip for the last entry of the lists, treating it
            // as the newly added discount. The delete icon's tag carries the matching pair.
            if (!StringUtils.isEmpty(names)) {
                viewHolder.discount.setValueVisibility(View.GONE);
                String[] idArray = ids.split(",");
                String[] nameArray = names.split(",");
                View discountItem = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, viewHolder.discountFlow, false);
                ((TextView) discountItem.findViewById(R.id.text)).setText(idArray[idArray.length - 1]);
                ImageView deleteButton = (ImageView) discountItem.findViewById(R.id.deleteButton);
                deleteButton.setOnClickListener(deleteDiscountListener);
                deleteButton.setTag(nameArray[nameArray.length - 1] + "," + idArray[idArray.length - 1]);
                viewHolder.discountFlow.addView(discountItem);
            }
        }
    };
    /**
     * All four handlers share one picker dialog, created on first use, and only change its type;
     * onSureBtnClickListener reads that type back to decide which field was picked.
     */
    private OrderPreViewFragmentVu.OnHeaderClickListener headerClickListener = new OrderPreViewFragmentVu.OnHeaderClickListener() {
        @Override
        public void onStuSchoollClick() {
            if (null == orderTypeDialog) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setType(OrderTypeEnum.stuSchool);
            orderTypeDialog.show();
        }

        @Override
        public void onStuGradeClick() {
            if (null == orderTypeDialog) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setType(OrderTypeEnum.stuGrade);
            orderTypeDialog.show();
        }

        @Override
        public void onStuClassClick() {

            // Class choices depend on both school and grade, so the picker is refused until both
            // ids are set, and then receives them through setRelative.
            if (StringUtils.isEmpty(cusEntity.getPointialStudentSchoolId()) ||
                    StringUtils.isEmpty(cusEntity.getPointialStudentGradeDictId())) {
                ToastUtil.showMessage("请先选择学校和年级!!");
                return;
            }

            if (null == orderTypeDialog) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setRelative(cusEntity.getPointialStudentSchoolId(), cusEntity.getPointialStudentGradeDictId());
            orderTypeDialog.setType(OrderTypeEnum.stuClass);
            orderTypeDialog.show();
        }

        @Override
        public void onContractClick() {


            if (null == orderTypeDialog) {
                orderTypeDialog = new SelectOrderTypeDialog(getContext(), OrderPreViewFragment.this);
            }
            orderTypeDialog.setType(OrderTypeEnum.contractType);
            orderTypeDialog.show();
        }
    };

    @Override
    protected Class<OrderPreViewFragmentVu> getVuClass() {
        return OrderPreViewFragmentVu.class;
    }

    /**
     * Setup order matters. The selection and customer are read from the Intent first, then the
     * header and list are filled and listeners attached, and the calculation delegate is created
     * last, once the adapter has its rows.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if(getActivity().getIntent().hasExtra(KEY_DATA)){
            Map<String, OrderInnerEntity> entry = (Map<String, OrderInnerEntity>) getActivity().getIntent().getSerializableExtra(KEY_DATA);
            selected.putAll(entry);
        }

        if(getActivity().getIntent().hasExtra(KEY_CUS_DATA)){
            cusEntity = (CustomerEntity) getActivity().getIntent().getSerializableExtra(KEY_CUS_DATA);
            cusEntity.setContractTypeName(ContractType.news.name);
            cusEntity.setContractTypeId(ContractType.news.value);
        }

        newCusentity = getActivity().getIntent().getBooleanExtra(KEY_NEW_CUS, true);

        vu.setBiTianCusEntity(cusEntity);

        // Fresh details are fetched only for a customer that has an id; otherwise the content is
        // shown at once with the data from the Intent.
        if(newCusentity && !StringUtils.isEmpty(cusEntity.getId())){
            loadCusDetail();
        }else{
            iProgressViewAware.showContent();
        }

        vu.setData(selected.values());

        vu.setBackAndFuncBtnListener(backListener, funcListener);

        // Leaves to add more items. It hands back the current selection and the customer, with
        // header edits copied in, so the caller can reopen this screen with both.
        vu.addBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                reSetCusEntity();

                Intent intent = new Intent();
                intent.putExtra(REQUEST_KEY_FORMOREDATA, selected);
                intent.putExtra(REQUEST_KEY_FORMOREDATA_CUS, cusEntity);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });

        vu.setHeaderClickListener(headerClickListener);

        vu.submit.setOnClickListener(submitListener);
        vu.adapter.setDeleteListener(deleteListener);
        vu.adapter.setSelectDiscountListener(selectDiscountListener);
        vu.adapter.setOnCountFocuse(onCountFocuse);
        vu.adapter.setDeleteDiscountListener(deleteDiscountListener);
        // Touching the list clears focus from the current row's count and price fields and hides
        // the keyboard; it returns false so the list still scrolls.
        vu.listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(null != viewHolder){
                    viewHolder.productCount.valueView().clearFocus();
                }
                if(null != viewHolder){
                    viewHolder.coursePrice.valueView().clearFocus();
                }

                CommonUtil.hideSoftKeyboard(getContext().getApplicationContext(), getActivity());
                return false;
            }
        });
        // Receives the adapter's row list and computes the initial total right away.
        orderCaculateDelegate = new OrderCaculateDelegate(this, getActivity(), onCaculatListener);
        orderCaculateDelegate.setmData(vu.adapter.getData());
        orderCaculateDelegate.caculateTotalPayment();
    }

    /**
     * Copies the header inputs into cusEntity. Name and remark are copied only when both of their
     * views exist.
     */
    private void reSetCusEntity() {
        cusEntity.setPointialStudentName(vu.stuName.getValue());
        cusEntity.setContact(vu.mobile.getValue());
        if (null != vu.cusName && null != vu.remark) {
            cusEntity.setName(vu.cusName.getValue());
            cusEntity.setRemark(vu.remark.getValue());
        }
    }

    /**
     * Only the back key is taken over. Returning true stops the activity from closing directly and
     * leaves that to the confirm button in showAttention.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            showAttention();
            return true;
        } else {
            return false;
        }
    }

    /**
     * The dialog can't be closed by an outside touch or by back, so the user must choose a button.
     * Confirming returns RESULT_CANCELED and finishes, which drops the selection.
     */
    private void showAttention() {
        if (null == buildAlert) {
            buildAlert = new ComfrimeCancelDialogDelegate(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OrderPreViewFragment.this.getActivity().setResult(Activity.RESULT_CANCELED);
                    OrderPreViewFragment.this.getActivity().finish();
                    buildAlert.dismiss();
                }
            }, getContext(), "确定要退出报读，并清空所有报读信息吗？");
            buildAlert.setCanceledOnTouchOutside(false);
            buildAlert.setCancelable(false);
            buildAlert.setTitleColor(getActivity().getResources().getColor(R.color.AnezRed));
        }
        buildAlert.show();
    }

    /**
     * The picker's current type decides which header field and which customer fields receive the
     * chosen entry.
     */
    @Override
    public void onSureBtnClickListener(SlidingMenuList entity) {

        if (OrderTypeEnum.stuSchool == orderTypeDialog.getType()) {
            vu.school.value(entity.getName());
            cusEntity.setPointialStudentSchoolId(entity.getId());
            cusEntity.setPointialStudentSchoolName(entity.getName());

            // A new school or grade can make the chosen class invalid, so the class is cleared.
            clearClassData();

        } else if (OrderTypeEnum.stuGrade == orderTypeDialog.getType()) {
            vu.grade.value(entity.getName());
            cusEntity.setPointialStudentGradeDictName(entity.getName());
            cusEntity.setPointialStudentGradeDictId(entity.getId());

            clearClassData();
        } else if (OrderTypeEnum.stuClass == orderTypeDialog.getType()) {
            vu.classes.value(entity.getName());
            cusEntity.setPointialStudentClassDictName(entity.getName());
            cusEntity.setPointialStudentClassDictId(entity.getId());
        } else if (OrderTypeEnum.contractType == orderTypeDialog.getType()) {
            vu.contract.value(entity.getName());
            cusEntity.setContractTypeId(entity.getId());
            cusEntity.setContractTypeName(entity.getName());
        }
    }

    private void clearClassData() {
        // When there is no class field, this returns at once and the customer's class ids stay as
        // they were.
        if (null == vu.classes) return;
        vu.classes.value("");
        cusEntity.setPointialStudentClassDictName(null);
        cusEntity.setPointialStudentClassDictId(null);
    }

    /**
     * If the item is absent, the list is rebuilt unchanged, so removing "5" from "3,7" returns
     * "3,7". Removing the only entry, as "7" from "7", returns an empty string.
     */
    static String removeListItem(String list, String item) {
        List<String> items = new ArrayList<String>(Arrays.asList(list.split(",")));
        items.remove(item);
        return TextUtils.join(",", items);
    }

    /**
     * Releases the customer request handler, the submit observer and the delegate before the base
     * class is torn down.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(submitObserver);
        orderCaculateDelegate.onDestory();
        super.onDestroy();
    }
}
