/*
 * Binds product order rows that the user can tick and expand. Each row shows a name (the mini
 * class name when the product is a mini class with class data), a teacher and start-date line for
 * such mini classes, extra product info, and a price with its unit. When the product allows it,
 * the row also shows a ladder price list. Checkbox state comes from the map handed to setSelected,
 * and changes go to the listener from setOnCheckChangeListener. Tapping the ladder area flips an
 * expanded flag stored on the product and redraws the whole list, so expansion lives on the data
 * rather than on recycled views.
 */
package com.quanodex.platform.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderLadder;
import com.quanodex.platform.work.frg.neworder.OrderHelper;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public class OrderManagerAdapter extends MyBaseAdapter<OrderInnerEntity, OrderManagerAdapter.OrderManagerHolder> {
    public OrderManagerAdapter(List<OrderInnerEntity> iitems) {
        super(iitems);
    }

    /**
     * Installed on every bound checkbox; it can identify the row through the entity stored as the
     * checkbox tag.
     */
    private CompoundButton.OnCheckedChangeListener onCheckChangeListener;

    public void setOnCheckChangeListener(CompoundButton.OnCheckedChangeListener onCheckChangeListener) {
        this.onCheckChangeListener = onCheckChangeListener;
    }

    /**
     * Relies on setEntity having stored the row's entity as the tag of the ladder container this
     * listener is attached to.
     */
    private View.OnClickListener expandListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OrderInnerEntity entity = (OrderInnerEntity) v.getTag();
            setTextExpanded(entity);
        }
    };

    /**
     * Flipping the product's flag and then calling notifyDataSetChanged makes the rows rebind, so
     * setEntity reapplies line mode, ellipsis and arrow rotation from the new flag.
     */
    private void setTextExpanded(OrderInnerEntity entity) {
        entity.getProduct().setExpaned(!entity.getProduct().isExpaned());
        notifyDataSetChanged();
    }

    /**
     * Selected orders keyed by string, set by the caller; read on each bind to decide the checkbox
     * state.
     */
    private Map<String, OrderInnerEntity> selected;
    private StringBuilder builder;

    public void setSelected(Map<String, OrderInnerEntity> selected) {
        this.selected = selected;
    }

    @Override
    protected OrderManagerHolder getViewHolder() {
        return new OrderManagerHolder();
    }

    @Override
    protected View initView(OrderManagerHolder holder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_orderlist_item, parent, false);
        holder.Bind(view);
        holder.jietiContainer.setOnClickListener(expandListener);
        return view;
    }

    @Override
    protected void setEntity(OrderManagerHolder holder, int position, View convertView, OrderInnerEntity entity) {
        holder.checkbox.setTag(entity);

        //设置商品名称
        if (CourseType.miniclass.value.equals(entity.getProduct().getCategory())&&entity.getMiniClass() != null) {
            // Reached only for mini-class products that carry mini class data; any other case,
            // including a mini-class product without that data, uses the product name and hides
            // the teacher line.
            holder.name.setText(entity.getMiniClass().getName());

            holder.teacher_container.setVisibility(View.VISIBLE);
            // An empty teacher name or start date is passed as null instead of a labeled part, so
            // CommonUtil.divideStringByLine receives a labeled string only for the parts that
            // exist.
            holder.teach_name.setText(CommonUtil.divideStringByLine(StringUtils.isEmpty(entity.getMiniClass().getTeacherName()) ? null :
                            ("老师: "+entity.getMiniClass().getTeacherName()),
                    StringUtils.isEmpty(entity.getMiniClass().getStartDate()) ? null :
                            ("开课: "+entity.getMiniClass().getStartDate())));

        } else {
            holder.name.setText(entity.getProduct().getName());
            holder.teacher_container.setVisibility(View.GONE);
        }

        //设置选中状态
        setCheckStatus(holder, entity);

        //设置阶梯价格
        holder.jietiPrice.setSingleLine(!entity.getProduct().isExpaned());
        // Collapsed rows show the ladder text on one line, cut with an ellipsis at the end;
        // expanded rows drop the ellipsis and wrap. The arrow turns to 90 degrees when expanded
        // and back to 0 otherwise, animated on every bind.
        holder.jietiPrice.setEllipsize(entity.getProduct().isExpaned() ? null : TextUtils.TruncateAt.END);
        if (entity.getProduct().isExpaned()) {
            holder.iv_arrow.animate().rotation(90).start();
        } else {
            holder.iv_arrow.animate().rotation(0).start();
        }
        // The tag lets expandListener find which entity to toggle.
        holder.jietiContainer.setTag(entity);

        holder.extraInfo.setText(CommonUtil.divideStringByLine(entity.getProduct().getProductVersionName(),
                entity.getProduct().getProductQuarterName(),
                entity.getProduct().getGradeName()));

        //设置单价和单位
        if (CourseType.one2one.value.equals(entity.getProduct().getCategory())) {
            // One-to-one products are priced per lesson hour, so their unit label includes the
            // lesson hour; all other categories show the bare currency unit.
            holder.price_footer.setText("元/课时");
        } else {
            holder.price_footer.setText("元");
        }
        holder.totalPrice.setText(String.valueOf(entity.getProduct().getPrice()));

        // Only an allowLadderPrice of 0 hides the ladder area; any other value shows it and
        // rebuilds its text.
        if (entity.getProduct().getAllowLadderPrice() == 0) {//不支持阶梯定价
            holder.jietiContainer.setVisibility(View.GONE);
        } else {//支持阶梯，则设置阶梯价格信息
            holder.jietiContainer.setVisibility(View.VISIBLE);
            setJieTiText(holder, entity);
        }
    }

    /**
     * Sorts the product's ladder list in place by OrderLadder's own ordering, then builds one
     * segment per ladder: start~end, the lesson-hour label, the unit price and the currency unit,
     * each segment ending with "; ". For example, ladders 1 to 10 at 100 and 11 to 20 at 90 give
     * "1~10课时,单价100元; 11~20课时,单价90元; ". The same string is stored on the entity through
     * setLadderStr, so the entity carries the text shown in its row.
     */
    private void setJieTiText(OrderManagerHolder holder, OrderInnerEntity entity) {
        // 阶梯价格排序后拼接
        Collections.sort(entity.getProduct().getProductLadderPriceList());
        builder = new StringBuilder();
        for (OrderLadder ladder : entity.getProduct().getProductLadderPriceList()) {
            builder.append(ladder.getProductQuantityStart()).append("~").append(ladder.getProductQuantityEnd())
                    .append("课时,单价").append(ladder.getProductPirce()).append("元; ");
        }
        holder.jietiPrice.setText(builder.toString());
        entity.setLadderStr(builder.toString());
    }

    /**
     * The listener is removed before setChecked so that restoring state on a bound or recycled row
     * does not fire onCheckChangeListener as if the user had tapped it; it is reattached
     * afterwards.
     */
    private void setCheckStatus(OrderManagerHolder holder, OrderInnerEntity entity) {
        holder.checkbox.setOnCheckedChangeListener(null);
        if (OrderHelper.containsData(selected, entity)) {
            holder.checkbox.setChecked(true);
        } else {
            holder.checkbox.setChecked(false);
        }
        holder.checkbox.setOnCheckedChangeListener(onCheckChangeListener);
    }

    public class OrderManagerHolder extends MyBaseViewHolder {
        //名称
        @Bind(R.id.fragment_orderlist_item_name)
        public TextView name;
        //总价
        @Bind(R.id.fragment_orderlist_item_price)
        public TextView totalPrice;
        //阶梯价格
        @Bind(R.id.fragment_orderlist_item_jietiPrice_text)
        public TextView jietiPrice;
        //选择框
        @Bind(R.id.fragment_orderlist_item_checkbox)
        public CheckBox checkbox;
        @Bind(R.id.fragment_orderlist_item_name_price_container)
        public LinearLayout allContainer;
        @Bind(R.id.fragment_orderlist_item_extra_info)
        public TextView extraInfo;
        @Bind(R.id.fragment_orderlist_item_totalPrice_footer)
        public TextView price_footer;

        @Bind(R.id.teacher_container)
        public LinearLayout teacher_container;

        @Bind(R.id.teach_name)
        public TextView teach_name;

        //阶梯价格，点击展开
        @Bind(R.id.fragment_orderlist_item_jietiPrice_container)
        public LinearLayout jietiContainer;

        @Bind(R.id.fragment_orderlist_item_arrow)
        public ImageView iv_arrow;


        public void Bind(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
