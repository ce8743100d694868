/*
 * Shows each order line as an editable row: course name, unit price, quantity, total, discount,
 * final price, an optional tier-price panel that folds open and shut, and a chip for each selected
 * promotion. initView inflates a row, titles its fields and attaches the listeners held in fields;
 * setEntity then fills the row from an OrderInnerEntity on each bind. Tags carry context to
 * outside listeners: positions go on the fold and delete views, the holder goes on the editable
 * fields, and "id,name" goes on each chip's delete button. The holder answers getViewTag with its
 * bound entity, so a listener given the holder can reach that row's order line.
 */
package com.quanodex.platform.work.adapter;

import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.FlowLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.inter.OnViewTag;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.InfoItemArrowDelegate;

import java.util.List;

/**
 * 订单详情列表Adapter
 */
public class OrderPreViewAdapter extends MyBaseAdapter<OrderInnerEntity,OrderPreViewAdapter.OrderPreViewHolder> {
    /**
     * Opens the discount picker; the tag of the clicked view is the row's holder.
     */
    private View.OnClickListener selectDiscountListener;
    /**
     * The tag of the clicked view is the row position as an Integer.
     */
    private View.OnClickListener deleteListener;
    /**
     * Shared by the quantity and price fields; their tag is the row's holder.
     */
    private View.OnTouchListener onCountFocuse;
    /**
     * The tag of the clicked view is "promotionId,promotionName" for one chip.
     */
    private View.OnClickListener deleteDiscountListener;
    /**
     * Loaded on first use and then shared by every locked field of every row.
     */
    private Drawable lockDrawable;
    public OrderPreViewAdapter(List<OrderInnerEntity> mData) {
        super(mData);
    }

    public void setSelectDiscountListener(View.OnClickListener selectDiscountListener) {
        this.selectDiscountListener = selectDiscountListener;
    }

    public void setDeleteListener(View.OnClickListener deleteListener) {
        this.deleteListener = deleteListener;
    }
    /**
     * Like the other setters, this must run before rows are inflated: initView copies the field
     * into each new row, so rows made earlier keep the old listener.
     */
    public void setOnCountFocuse(View.OnTouchListener onCountFocuse) {
        this.onCountFocuse = onCountFocuse;
    }
    public void setDeleteDiscountListener(View.OnClickListener deleteDiscountListener) {
        this.deleteDiscountListener = deleteDiscountListener;
    }

    /**
     * Flips the product's expanded flag and redraws the list, so setEntity applies the new height
     * and arrow angle.
     */
    private void setTextExpanded(OrderInnerEntity entity) {
        entity.getProduct().setExpaned(!entity.getProduct().isExpaned());
        notifyDataSetChanged();
    }
    @Override
    protected OrderPreViewHolder getViewHolder() {
        return new OrderPreViewHolder();
    }

    @Override
    protected boolean cancelConvert() {
        return true;
    }

    @Override
    protected View initView(OrderPreViewHolder holder, int position, ViewGroup parent) {
        // The row is inflated detached (attachToRoot false); the parent only supplies layout
        // params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_order_preview_item, parent, false);
        holder.bindView(view);
        holder.courseName.title(R.string.coursename);
        holder.coursePrice.title(R.string.price);
        holder.productCount.title(R.string.count);
        holder.totalPrice.title(R.string.totalPrice);
        holder.discount.title(R.string.discount);
        holder.finalPrice.title(R.string.finalPrice);
        // Total and final price are computed values, so their value views get no focus or clicks.
        holder.totalPrice.valueView().setFocusable(false);
        holder.totalPrice.valueView().setClickable(false);
        holder.finalPrice.valueView().setFocusable(false);
        holder.finalPrice.valueView().setClickable(false);
        // click listener
        holder.jeitiContainer.setOnClickListener(jieTiListener);
        holder.select_discount.setOnClickListener(selectDiscountListener);
        holder.deleteItem.setOnClickListener(deleteListener);
        holder.productCount.valueView().setOnTouchListener(onCountFocuse);
        holder.coursePrice.valueView().setOnTouchListener(onCountFocuse);
        return view;
    }

    private View.OnClickListener jieTiListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Integer position set in setEntity; a view that was never bound would
            // have no tag here.
            final int position = (int) v.getTag();
            setTextExpanded(getData().get(position));
        }
    };

    @Override
    protected void setEntity(OrderPreViewHolder holder, int position, View convertView, OrderInnerEntity entity) {
        // The holder keeps the entity so listeners that get the holder as a tag can fetch it
        // through getViewTag.
        holder.setEntity(entity);
        holder.jeitiContainer.setTag(position);
        holder.select_discount.setTag(holder);
        holder.deleteItem.setTag(position);
        holder.productCount.valueView().setTag(holder);
        holder.coursePrice.valueView().setTag(holder);
        holder.discountFlow.setTag(holder);
        // Mini-class products show the mini class's own name when one is attached; every other
        // case falls back to the product name.
        if (CourseType.miniclass.value.equals(entity.getProduct().getCategory()) && null != entity.getMiniClass()) {
            holder.courseName.value(entity.getMiniClass().getName());
        } else {
            holder.courseName.value(entity.getProduct().getName());
        }
        // Price can be edited only when allowModifyPrice is exactly 1; any other value locks the
        // field and shows the lock icon.
        setEnable(holder.coursePrice.valueView(), entity.getProduct().getAllowModifyPrice() == 1 ? true: false);
        holder.coursePrice.value(entity.getRealPrice());
        // Quantity is locked only for the "other" category.
        setEnable(holder.productCount.valueView(), !CourseType.other.value.equals(entity.getProduct().getCategory()));
        holder.productCount.value(entity.getQuantity());
        holder.totalPrice.value(entity.getTotalPrice());
        holder.discount.value(entity.getPromotionAmount());
        holder.finalPrice.value(entity.getPayment());

        // show arrow of expand
        if (entity.getProduct().isExpaned()) {
            // Expanded shows the whole tier text; folded clamps the container to 45dp and keeps
            // one line ending in an ellipsis.
            holder.jeitiContainer.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // The arrow turns 90 degrees when expanded and back to 0 when folded; both are
            // animated.
            holder.iv_arrow.animate().rotation(90f).start();
        } else {
            holder.jeitiContainer.getLayoutParams().height = CommonUtil.dip2px(convertView.getContext(),45);
            holder.iv_arrow.animate().rotation(0f).start();
        }
        holder.jieTiPrice.setSingleLine(!entity.getProduct().isExpaned());
        holder.jieTiPrice.setEllipsize(entity.getProduct().isExpaned() ? null : TextUtils.TruncateAt.END);

        // show select_discount
        if (entity.getProduct().getPromotionId() == OrderParam.noDiscount) {
            holder.select_discount.setVisibility(View.GONE);
        } else {
            holder.select_discount.setVisibility(View.VISIBLE);
        }
        // 展示优惠
        holder.discount.value(entity.getPromotionNames());
        //显示阶梯价格
        if (entity.getProduct().getAllowLadderPrice() == 0) {
            holder.jeitiContainer.setVisibility(View.GONE);
        } else {
            holder.jeitiContainer.setVisibility(View.VISIBLE);
            holder.jieTiPrice.setText(entity.getLadderStr());
        }
        // Once promotions are chosen, the discount text is hidden and one chip per promotion goes
        // into discountFlow instead.
        if (!StringUtils.isEmpty(entity.getPromotionIds())) {//已选择优惠
            holder.discount.setValueVisibility(View.GONE);
            // Names and ids are paired by index, so getPromotionNames must have at least as many
            // comma-separated entries as getPromotionIds. Example: ids "3,7" with names "A,B" give
            // chips "A" and "B" whose delete tags are "3,A" and "7,B".
            String[] promoNames = entity.getPromotionNames().split(",");
            String[] promoIds = entity.getPromotionIds().split(",");
            for (int i = 0; i < promoIds.length; i++) {
                View item = LayoutInflater.from(convertView.getContext()).inflate(R.layout.order_discount_flow_item, holder.discountFlow, false);
                ((TextView) item.findViewById(R.id.text)).setText(promoNames[i]);
                ImageView delete = (ImageView) item.findViewById(R.id.deleteButton);
                delete.setOnClickListener(deleteDiscountListener);
                delete.setTag(promoIds[i]+","+promoNames[i]);
                holder.discountFlow.addView(item);
            }
        }
    }

    /**
     * Locking shows the shared lock drawable and drops focus and clicks; unlocking removes every
     * compound drawable and restores them.
     */
    private void setEnable(TextView view, boolean enable) {
        if (!enable) {
            if (lockDrawable == null) {
                lockDrawable = view.getContext().getResources().getDrawable(R.drawable.price);
                // setCompoundDrawables draws using the drawable's own bounds, so the bounds are
                // set once from its minimum size.
                lockDrawable.setBounds(0, 0, lockDrawable.getMinimumWidth(), lockDrawable.getMinimumHeight());
            }
            view.setCompoundDrawables(lockDrawable, null, null, null);
            view.setCompoundDrawablePadding(CommonUtil.dip2px(view.getContext(),5));
            view.setFocusable(false);
            view.setFocusableInTouchMode(false);
            view.setClickable(false);
        } else {
            view.setCompoundDrawables(null, null, null, null);
            view.setFocusable(true);
            view.setFocusableInTouchMode(true);
            view.setClickable(true);
        }
    }

    /**
     * Fields bound by ButterKnife are the six field containers plus some inner views; several
     * inner views are looked up again in initItemView.
     */
    public class OrderPreViewHolder extends MyBaseViewHolder implements OnViewTag<OrderInnerEntity> {
        @Bind(R.id.coursedetails_name)
        public View coursedetails_name;
        @Bind(R.id.coursePrice)
        public View price;
        @Bind(R.id.productCount)
        public View vs_count;
        @Bind(R.id.totalPrice)
        public View vs_totalprice;
        @Bind(R.id.vs_discount)
        public View vs_discount;
        @Bind(R.id.vs_finalprice)
        public View vs_finalprice;
        @Bind(R.id.layout_jieti)
        public View jeitiContainer;
        @Bind(R.id.iv_arrow)
        public ImageView iv_arrow;
        @Bind(R.id.select_discount)
        public LinearLayout select_discount;
        @Bind(R.id.ll_course_price)
        public FlowLayout discountFlow;
        @Bind(R.id.arrow)
        public ImageView deleteItem;

        /**
         * Created in initItemView from the bound containers; each gives title, value and hint
         * access for one labelled field.
         */
        public InfoItemArrowDelegate<TextView> courseName;
        public InfoItemArrowDelegate<TextView> coursePrice;
        public InfoItemArrowDelegate<TextView> productCount;
        public InfoItemArrowDelegate<TextView> totalPrice;
        public InfoItemArrowDelegate<TextView> discount;
        public InfoItemArrowDelegate<TextView> finalPrice;
        /**
         * Holds the tier-price text and is found inside the price container.
         */
        public TextView jieTiPrice;


        /**
         * ButterKnife must run first: initItemView wraps the views it has just bound.
         */
        public void bindView(View convertView) {
            ButterKnife.bind(this, convertView);
            initItemView(convertView);
        }

        private void initItemView(View convertView) {
            courseName = new InfoItemArrowDelegate<>(coursedetails_name, 0);
            courseName.setArrowSrc(R.drawable.delete);

            coursePrice = new InfoItemArrowDelegate<>(price, 4);
            coursePrice.drawableText(R.drawable.price, 0, CommonUtil.dip2px(convertView.getContext(),10));
            coursePrice.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
            coursePrice.valueHint(R.string.input_price);//空白提示

            /**数量**/
            productCount = new InfoItemArrowDelegate<>(vs_count, 4);
            productCount.valueView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);// 输入类型
            // Quantity input is capped at 6 characters.
            productCount.valueView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
            productCount.valueHint(R.string.input_num);
            totalPrice = new InfoItemArrowDelegate<>(vs_totalprice, 4);
            discount = new InfoItemArrowDelegate<>(vs_discount, 4);
            finalPrice = new InfoItemArrowDelegate<>(vs_finalprice, 4);

            // These lookups replace the ButterKnife results with views searched only inside one
            // container, e.g. deleteItem is the arrow inside the course-name row.
            deleteItem = (ImageView) coursedetails_name.findViewById(R.id.arrow);
            select_discount = (LinearLayout) vs_discount.findViewById(R.id.select_discount);
            jieTiPrice = (TextView) price.findViewById(R.id.price);
            iv_arrow = (ImageView) price.findViewById(R.id.tv_choose_all);
            jeitiContainer = price.findViewById(R.id.layout_jieti);
        }

        private OrderInnerEntity entity;
        public OrderInnerEntity getEntity() {
            return entity;
        }

        public void setEntity(OrderInnerEntity entity) {
            this.entity = entity;
        }

        /**
         * Hands the bound order line to listeners that were given this holder as a view tag.
         */
        @Override
        public OrderInnerEntity getViewTag() {
            return getEntity();
        }
    }
}
