/*
 * Shows one order line for editing in a dialog and passes the result to a callback that adds the
 * order or places it at once. The private constructor inflates the layout, binds the header views
 * and builds each info row from a view stub. The public constructor then clones the given entity,
 * fills the rows from the clone and hands the count and price inputs to an OrderCaculateDelegate.
 * That delegate reports totals, payment, ladder price and promotions back through
 * onCaculatListener. On submit the original entity is synced with the clone and passed on, so
 * edits reach the caller only through a submit.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.FlowLayout;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.inter.OnViewTag;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.InfoItemDelegate;
import com.quanodex.platform.work.widget.MatchWithDialog;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDialog;
import com.quanodex.platform.work.widget.SelectDiscountDialog;

import java.util.Calendar;
import java.util.Date;

/**
 * The public constructor must receive an Activity context, because the calculation delegate is
 * built with a cast to Activity.
 */
public class OrderDetailDialog extends MatchWithDialog {

    private View jeitiContainer;
    private TextView jieTiPrice;
    /**
     * Holds the value to pass on the next toggle, not the current look: it starts false, so the
     * first click widens the ladder row and the second collapses it.
     */
    private boolean isExpanded;
    private ImageView tv_choose_all;
    /**
     * Passes the current flag and then flips it, so clicks alternate between the wrap-content view
     * (false) and the 45dp single-line view (true).
     */
    private final View.OnClickListener jietiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setTextExpanded(jieTiPrice, isExpanded);
            isExpanded = !isExpanded;
        }
    };
    private InfoItemDelegate<TextView> count;
    private InfoItemDelegate<TextView> price;
    private InfoItemDelegate<TextView> finalPrice;
    private InfoItemDelegate<TextView> discount;
    private InfoItemDelegate<TextView> courseTime;
    private InfoItemDelegate<TextView> totalPrice;

    /**
     * With true, the ladder row is fixed at 45dp, the arrow is rotated back to 0 and the text is
     * cut to one ellipsized line; with false, the row wraps its content and the arrow turns 90
     * degrees. Either way the keyboard is hidden.
     */
    private void setTextExpanded(TextView textView, boolean isExpanded) {
        if (isExpanded) {
            jeitiContainer.getLayoutParams().height = CommonUtil.dip2px(getContext(), 45);
            tv_choose_all.animate().rotation(0).start();
        } else {
            jeitiContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            tv_choose_all.animate().rotation(90).start();
        }
        textView.setSingleLine(isExpanded);
        textView.setEllipsize(isExpanded? TextUtils.TruncateAt.END: null);
        hideKeyBord();
    }

    private void hideKeyBord() {
        // Uses the count input because it is the editable view the keyboard is most likely open
        // for.
        CommonUtil.hideKeyboard(count.valueView());

    }

    /**
     * Shared scratch field: each init method points it at its own stub before inflating, so
     * afterwards it only refers to the last stub used.
     */
    private ViewStub viewStub;
    /**
     * Root content view; the init methods use it to find stubs and read colors.
     */
    private final View view;
    @Bind(R.id.product_extro_info)
    public TextView product_extro_info;
    @Bind(R.id.product_name)
    public TextView product_name;
    @Bind(R.id.product_extro_teacher)
    public TextView product_extro_teacher;
    @Bind(R.id.submit)
    public TextView submit;
    @Bind(R.id.submit2)
    public TextView submit2;
    private OrderDetailCallBack orderDetailCallBack;
    private Fragment fragment;
    /**
     * Created in the public constructor; it must exist before setEntity, because setDelegate and
     * the promotion callbacks use it.
     */
    private OrderCaculateDelegate orderCaculateDelegate;
    private LinearLayout select_discount;
    private FlowLayout discountFlow;
    /**
     * Shared by both submit buttons, which are told apart by view id: submit adds the order and
     * submit2 orders at once.
     */
    private final View.OnClickListener callBackListener = new View.OnClickListener() {// 下单立即执行加订单
        @Override
        public void onClick(View v) {
            // 对传入的订单实体 数据交换
            if (finalPrice.getValue().equals(OrderParam.caculationg)){//正在计算应收
                ToastUtil.showMessage("正在计算应收!!");
                return;
            }
            if (orderDetailCallBack != null) {
                // Syncs the original with the edited clone first, so the callback receives the
                // current edits.
                entity.syncData(cloneEntity);
                if (v.getId() == R.id.submit)
                    orderDetailCallBack.onAddOrderCallBack(entity);
                else if (v.getId() == R.id.submit2)
                    orderDetailCallBack.onOrderImmediatelyCallBack(entity);
            }
        }
    };
    /**
     * Builds a new picker on each click, limited to the current year and the next. The chosen time
     * is stored in the clone as a formatted date and then shown in the course-time row.
     */
    private final View.OnClickListener timeClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            dateDelegate = new PopWheelDatePickerYMDDialog(context, currentYear, currentYear + 1, new IOnParamChangedListener<Long>() {
                @Override
                public void onParamChanged(Long time) {
                    cloneEntity.setFirstSchoolTime(DateUtils.formatYYYYMMDD(new Date(time)));
                    courseTime.value(cloneEntity.getFirstSchoolTime());
                }
            }, "日期");
            dateDelegate.show();
        }
    };
    private PopWheelDatePickerYMDDialog dateDelegate;
    /**
     * Creates the selection dialog lazily and refills it on each open. If the product's promotion
     * id is not the all-discount marker, it is split into allowed ids: "3,7" gives {"3","7"} and
     * "5" gives {"5"}. Otherwise null is passed. The current selection, quantity and total price
     * come from the clone.
     */
    private final View.OnClickListener selectDiscount = new View.OnClickListener() {//选择优惠
        @Override
        public void onClick(View v) {
            if (discountDialog == null)
                discountDialog = new SelectDiscountDialog(context, orderCaculateDelegate);
            String[] cacheCateId = null;
            if (!OrderParam.allDiscount.equals(cloneEntity.getProduct().getPromotionId()))
                cacheCateId = cloneEntity.getProduct().getPromotionId().contains(",") ? cloneEntity.getProduct().getPromotionId().split(",") : new String[]{cloneEntity.getProduct().getPromotionId()};
            discountDialog.setData(cacheCateId, cloneEntity.getPromotionIds(), cloneEntity.getPromotionNames(), cloneEntity.getQuantity(), cloneEntity.getTotalPrice());
            discountDialog.show();
        }
    };
    private SelectDiscountDialog discountDialog;
    /**
     * Each delete button carries a tag of the form "id,name". The chip is the button's
     * grandparent, so that view is removed from the flow before the id and name are removed from
     * the clone.
     */
    private final View.OnClickListener deleteDiscountListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            discountFlow.removeView((View) v.getParent().getParent());
            String[] value = ((String) v.getTag()).split(",");
            String promotionIds = cloneEntity.getPromotionIds();
            // The id is removed as a whole comma-separated entry. For example,
            // "12,34,56" without "34" becomes "12,56".
            if (promotionIds.contains(value[0])) {
                promotionIds = OrderPreViewFragment.removeListItem(promotionIds, value[0]);
                cloneEntity.setPromotionIds(promotionIds);
            }
            String promotionNames = cloneEntity.getPromotionNames();
            if (promotionNames.contains(value[1])) {
                promotionNames = OrderPreViewFragment.removeListItem(promotionNames, value[1]);
                cloneEntity.setPromotionNames(promotionNames);
            }
            // Once no names are left, the plain discount text is shown again in place of the
            // chips.
            if (promotionNames.length() == 0) {//全部删除本地数据与选择数据
                discount.setValueVisibility(View.VISIBLE);
            }
            // Refills the selection dialog from the clone's updated ids and names, creating it if
            // needed, before its selection is read below; the dialog is closed at once and never
            // seen.
            selectDiscount.onClick(null);
            discountDialog.dismiss();
            // Set before the recalculation so that the onPromotion call it triggers updates only
            // the text and adds no chip, because this chip was just removed.
            changeDiscountFlag = true;
            orderCaculateDelegate.onSureBtnClickListener(discountDialog.getSelectedValue(), discountDialog.getSelectedName());
        }
    };
    /**
     * One-shot flag: set by a deletion and cleared by the next onPromotion call.
     */
    private boolean changeDiscountFlag;
    /**
     * Lock icon loaded on first use and reused by every locked input.
     */
    private Drawable lockDrawable;
    private OnDismissListener2 onDismissListener2;
    /**
     * Receives results from the calculation delegate and writes them into the rows; totalPayment
     * is ignored.
     */
    private final OrderCaculateDelegate.OnCaculatListener onCaculatListener = new OrderCaculateDelegate.OnCaculatListener() {
        @Override
        public void onTotalPrice(String s) {
            totalPrice.value(s);
        }

        @Override
        public void onTotalPayment(String totalPayment) {
        }

        @Override
        public void onPayment(String payment, String strDiscount, OnViewTag onViewTag) {
            // Grey while the calculating marker is shown, red for a real amount; callBackListener
            // checks the same marker.
            if (OrderParam.caculationg.equals(payment))//计算结果
                finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.huise_text_color));
            else
                finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.red_btn_color_normal));
            finalPrice.value(payment);
        }

        @Override
        public void onPromotion(String nameStr, String idStr) {
            //把本地优惠也隐藏
            discount.value(nameStr);
            // After a deletion this call only refreshes the text, and the flag is reset for the
            // next selection.
            if (changeDiscountFlag) {//直接返回吧
                changeDiscountFlag = false;
                return;
            }
            discount.setValueVisibility(View.GONE);
            // Only the last name and id get a new chip, because earlier ones already have one. For
            // example, names "A,B" and ids "1,2" add a chip "B" tagged "2,B".
            String[] names = nameStr.split(",");
            String[] ids = idStr.split(",");
            View discountItem = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, discountFlow, false);
            ((TextView) discountItem.findViewById(R.id.text)).setText(names[names.length - 1]);
            //此处需特别注意需要获取到所点击的优惠ID
            ImageView deleteBtn = ((ImageView) discountItem.findViewById(R.id.deleteButton));
            deleteBtn.setOnClickListener(deleteDiscountListener);
            deleteBtn.setTag(ids[ids.length - 1] + "," + names[names.length - 1]);
            discountFlow.addView(discountItem);
        }

        @Override
        public void onJieTiPrice(String s) {
            // The ladder price result replaces the unit price value.
            price.value(s);
        }
    };

    /**
     * Sets up in this order: views, clone, delegate, then the data fill. If cloning fails,
     * cloneEntity stays null and setEntity returns early, leaving the rows at their initial
     * values.
     */
    public OrderDetailDialog(Context context, Fragment fragment, OrderDetailCallBack orderDetailCallBack, OrderInnerEntity entity) {
        this(context);
        this.fragment = fragment;
        this.orderDetailCallBack = orderDetailCallBack;
        this.entity = entity;
        try {
            this.cloneEntity = entity.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.orderCaculateDelegate = new OrderCaculateDelegate(fragment, (Activity) context, onCaculatListener);
        setEntity();
    }

    private OrderDetailDialog(Context context) {
        // Builds and binds the views only; no entity or delegate exists yet.
        super(context, R.style.dialog2);
        this.view = LayoutInflater.from(getContext()).inflate(R.layout.order_detail_dialog_layout, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        initView();
    }

    /**
     * select_discount is only assigned inside initDiscount, so its listener has to be set after
     * the init chain.
     */
    private void initView() {
        submit.setOnClickListener(callBackListener);
        submit2.setOnClickListener(callBackListener);
        initCount().initFinalPrice().initTotalPrice().initPrice().initDiscount().initCourseTime();
        select_discount.setOnClickListener(selectDiscount);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                CommonUtil.hideKeyboard(count.valueView());
                // Returns false so the touch is not consumed; hiding the keyboard is a side effect
                // of any touch on the root.
                return false;
            }
        });
    }


    /**
     * Count row: numeric input that also allows a decimal point, at most 6 characters.
     */
    private OrderDetailDialog initCount() {
        viewStub = ((ViewStub) view.findViewById(R.id.vs_count));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        count = new InfoItemDelegate<>(viewStub.inflate());
        count.color(view.getResources().getColor(R.color.black));
        count.valueHint(R.string.input_num);
        count.title(R.string.count);
        count.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        ((EditText) count.valueView()).setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        ((EditText) count.valueView()).setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        return this;
    }

    /**
     * Read-only total row, starting at the zero marker until the delegate reports a total.
     */
    private OrderDetailDialog initTotalPrice() {
        viewStub = ((ViewStub) view.findViewById(R.id.vs_totalprice));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        totalPrice = new InfoItemDelegate<>(viewStub.inflate());
        totalPrice.color(view.getResources().getColor(R.color.black));
        totalPrice.title(R.string.totalPrice);
        totalPrice.value(OrderParam.zero);
        totalPrice.valueView().setFocusable(false);
        totalPrice.valueView().setFocusableInTouchMode(false);
        totalPrice.valueView().setClickable(false);
        totalPrice.valueView().setLongClickable(false);
        totalPrice.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Read-only payment row in red; onPayment switches it to grey while calculating.
     */
    private OrderDetailDialog initFinalPrice() {
        viewStub = ((ViewStub) view.findViewById(R.id.vs_finalprice));
        viewStub.setLayoutResource(R.layout.info_item_layout_9);
        finalPrice = new InfoItemDelegate<>(viewStub.inflate());
        finalPrice.color(view.getResources().getColor(R.color.black));
        finalPrice.valueView().setTextColor(view.getResources().getColor(R.color.red_btn_color_normal));
        finalPrice.title(R.string.finalPrice);
        finalPrice.value(OrderParam.zero);
        finalPrice.valueView().setFocusable(false);
        finalPrice.valueView().setFocusableInTouchMode(false);
        finalPrice.valueView().setClickable(false);
        finalPrice.valueView().setLongClickable(false);
        finalPrice.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Besides the row itself, keeps the selector button and the flow layout that holds one chip
     * per promotion.
     */
    private OrderDetailDialog initDiscount() {
        viewStub = (ViewStub) view.findViewById(R.id.vs_discount);
        viewStub.setLayoutResource(R.layout.info_item_layout_14);
        View inflate = viewStub.inflate();
        discount = new InfoItemDelegate<>(inflate);
        discount.color(view.getResources().getColor(R.color.black));
        discount.title(R.string.discount);
        discount.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        select_discount = (LinearLayout) inflate.findViewById(R.id.select_discount);
        discountFlow = (FlowLayout) inflate.findViewById(R.id.flowLayout);
        return this;
    }

    /**
     * Price row with an editable unit price and a collapsible ladder-price line; a click on the
     * ladder container toggles it.
     */
    private OrderDetailDialog initPrice() {
        viewStub = (ViewStub) view.findViewById(R.id.vs_price);
        viewStub.setLayoutResource(R.layout.info_item_layout_13);
        View jieti = viewStub.inflate();
        price = new InfoItemDelegate<>(jieti);
        price.color(view.getResources().getColor(R.color.black));
        price.title(R.string.price);
        price.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        price.valueHint(R.string.input_price);
        price.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        jieTiPrice = (TextView) jieti.findViewById(R.id.price);
        tv_choose_all = (ImageView) jieti.findViewById(R.id.tv_choose_all);
        jeitiContainer = jieti.findViewById(R.id.layout_jieti);
        jeitiContainer.setOnClickListener(jietiListener);
        return this;
    }

    /**
     * The arrow is hidden, but the row still opens the date picker when clicked.
     */
    private OrderDetailDialog initCourseTime() {
        viewStub = (ViewStub) view.findViewById(R.id.vs_curse_time);
        viewStub.setLayoutResource(R.layout.info_item_layout_2_1);
        View inflate = viewStub.inflate();
        courseTime = new InfoItemDelegate<>(inflate);
        courseTime.color(view.getResources().getColor(R.color.black));
        View arrow = inflate.findViewById(R.id.arrow);
        arrow.setVisibility(View.INVISIBLE);
        courseTime.title(R.string.course_start);
        courseTime.setOnClickListener(timeClick);
        courseTime.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
        return this;
    }

    /**
     * Caller-owned entity; it changes only through syncData on submit and is returned by getData.
     */
    private OrderInnerEntity entity;
    /**
     * Edited copy; all dialog input and delegate results go here.
     */
    private OrderInnerEntity cloneEntity;

    public OrderInnerEntity getData() {
        return entity;
    }

    /**
     * Runs after the views are built. setDelegate comes last, so the delegate gets the inputs only
     * after they hold the clone's values.
     */
    private void setEntity() {
        if (cloneEntity == null) return;
        setHeaderInfo();
        setDiscount();
        setPrice();
        setCount();
        setDelegate();
    }

    private void setHeaderInfo() {
        product_extro_info.setText(CommonUtil.divideStringByLine(cloneEntity.getProduct().getProductVersionName(),
                cloneEntity.getProduct().getProductQuarterName(), cloneEntity.getProduct().getGradeName()
        ));
        product_name.setText(cloneEntity.getProduct().getName());
        // Only mini-class products show the teacher line and the course-time row. When a mini
        // class is attached, its name replaces the product name.
        if (CourseType.miniclass.value.equals(cloneEntity.getProduct().getCategory())) {
            product_extro_teacher.setVisibility(View.VISIBLE);
            courseTime.setVisibility(View.VISIBLE);
            courseTime.value(cloneEntity.getFirstSchoolTime());
            if (cloneEntity.getMiniClass() != null) {
                product_name.setText(cloneEntity.getMiniClass().getName());
                // Empty parts become null before being passed to divideStringByLine, and carry a
                // label prefix otherwise.
                String teacherName = StringUtils.isEmpty(cloneEntity.getMiniClass().getTeacherName()) ? null : ("老师: " + cloneEntity.getMiniClass().getTeacherName());
                String startDate = StringUtils.isEmpty(cloneEntity.getMiniClass().getStartDate()) ? null : ("开课: " + cloneEntity.getMiniClass().getStartDate());
                product_extro_teacher.setText(CommonUtil.divideStringByLine(teacherName, startDate));
            }
        } else {
            product_extro_teacher.setVisibility(View.GONE);
            courseTime.setVisibility(View.GONE);
        }
    }

    private void setPrice() {
        price.value(cloneEntity.getRealPrice());
        totalPrice.value(cloneEntity.getTotalPrice());
        finalPrice.value(cloneEntity.getPayment());
        // An allowLadderPrice of 0 hides the ladder line; any other value shows it with the
        // clone's ladder text. The unit price is editable only when allowModifyPrice is 1.
        if (cloneEntity.getProduct().getAllowLadderPrice() == 0) {
            jeitiContainer.setVisibility(View.GONE);
        } else {
            jeitiContainer.setVisibility(View.VISIBLE);
            jieTiPrice.setText(cloneEntity.getLadderStr());
        }
        setEnable(price.valueView(), cloneEntity.getProduct().getAllowModifyPrice() == 1);
    }

    private void setCount() {
        // Only the other category locks the count; for other categories its enabled state is not
        // changed here.
        if (CourseType.other.value.equals(cloneEntity.getProduct().getCategory())) {
            setEnable(count.valueView(), false);//不允许编辑
        }
        // After the quantity is set, the cursor is moved to the end of the text.
        count.value(cloneEntity.getQuantity());
        ((EditText) count.valueView()).setSelection(count.getValue().length());
    }

    /**
     * Hides the selector for the no-discount marker. When the clone has promotion ids, it rebuilds
     * the flow with the plain discount view first and then one chip per id.
     */
    private void setDiscount() {
        if (cloneEntity.getProduct().getPromotionId() == OrderParam.noDiscount)//禁止优惠
            select_discount.setVisibility(View.GONE);
        else
            select_discount.setVisibility(View.VISIBLE);
        discount.value(cloneEntity.getPromotionNames());
        if (!StringUtils.isEmpty(cloneEntity.getPromotionIds())) {
            //把本地优惠也隐藏
            discount.setValueVisibility(View.GONE);
            String[] discourtName = cloneEntity.getPromotionNames().split(",");
            String[] discountId = cloneEntity.getPromotionIds().split(",");
            discountFlow.removeAllViews();
            discountFlow.addView(discount.valueView());
            // Names are read by the id index, so both lists need the same number of entries. For
            // example, ids "1,2" and names "A,B" give chips A tagged "1,A" and B tagged "2,B".
            for (int i = 0; i < discountId.length; i++) {
                View discountItem = LayoutInflater.from(getContext()).inflate(R.layout.order_discount_flow_item, discountFlow, false);
                ((TextView) discountItem.findViewById(R.id.text)).setText(discourtName[i]);
                //此处需特别注意需要获取到所点击的优惠ID
                ImageView deleteBtn = ((ImageView) discountItem.findViewById(R.id.deleteButton));
                deleteBtn.setOnClickListener(deleteDiscountListener);
                deleteBtn.setTag(discountId[i] + "," + discourtName[i]);
                discountFlow.addView(discountItem);
            }
        }
    }

    /**
     * Locking shows the lock icon at the start with 5dp padding and blocks focus and clicks.
     * Unlocking clears every compound drawable on the view.
     */
    private void setEnable(TextView valueView, boolean enable) {
        if (!enable) {
            if (lockDrawable == null) {
                Resources res = valueView.getContext().getResources();
                lockDrawable = res.getDrawable(R.drawable.price);
                lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
            }
            valueView.setCompoundDrawables(lockDrawable, null, null, null);
            valueView.setCompoundDrawablePadding(CommonUtil.dip2px(valueView.getContext(), 5));
            valueView.setFocusable(false);
            valueView.setFocusableInTouchMode(false);
            valueView.setClickable(false);
        } else {
            valueView.setCompoundDrawables(null, null, null, null);
            valueView.setFocusable(true);
            valueView.setFocusableInTouchMode(true);
            valueView.setClickable(true);
        }
    }

    /**
     * The delegate reads the count and price inputs and works on the clone, never on the original
     * entity.
     */
    private void setDelegate() {
        orderCaculateDelegate.setCountEt(((EditText) count.valueView()));
        orderCaculateDelegate.setPriceEt(((EditText) price.valueView()));
        orderCaculateDelegate.setEntity(cloneEntity);
    }


    public void setOnDismissListener2(OnDismissListener2 onDismissListener2) {
        this.onDismissListener2 = onDismissListener2;
    }

    @Override
    public void onDetachedFromWindow() {
        // Lets the delegate release its resources before the window detaches.
        orderCaculateDelegate.onDestory();
        super.onDetachedFromWindow();
    }

    @Override
    public void dismiss() {
        // A listener that returns true vetoes the dismissal and the dialog stays open.
        if (onDismissListener2 != null && onDismissListener2.onDismiss2())
            return;
        super.dismiss();

    }

    /**
     * Receives the synced original entity: the first method for the add button, the second for the
     * order-now button.
     */
    public interface OrderDetailCallBack {
        void onAddOrderCallBack(OrderInnerEntity entity);

        void onOrderImmediatelyCallBack(OrderInnerEntity entity);
    }

    public interface OnDismissListener2 {
        /**
         * Returns true to keep the dialog open.
         */
        boolean onDismiss2();
    }
}
