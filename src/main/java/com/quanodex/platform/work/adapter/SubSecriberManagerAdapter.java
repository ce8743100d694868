/*
 * Lists team customers, one row per CustomerEntity, with name, deal status, follow-up campus, type
 * and organization. initView looks up the row's views by id and stores them in the holder, and
 * setEntity fills them. setEntity also disables the row whose id matches the customer passed to
 * setSelectedItem. It shows a follow tip only on the row whose id equals the customer id stored in
 * preferences under "save_customer_id".
 */
package com.quanodex.platform.work.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.utils.SpUtil;

import java.util.List;

/**
 * 团队客户查询
 */
public class SubSecriberManagerAdapter extends MyBaseAdapter<CustomerEntity, SubSecriberManagerAdapter.SubSecriberManagerViewHolder> {
    /**
     * The selected customer. When it is null, no row is disabled. Setting it triggers no refresh,
     * so only rows bound afterwards reflect it.
     */
    private CustomerEntity entity;
    public void setSelectedItem(CustomerEntity selectedItem){
        this.entity= selectedItem;
    }
    public SubSecriberManagerAdapter(List<CustomerEntity> listData) {
        super(listData);
    }

    @Override
    protected SubSecriberManagerViewHolder getViewHolder() {
        return new SubSecriberManagerViewHolder();
    }

    @Override
    protected View initView(SubSecriberManagerViewHolder holder, int position, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subsecriber, parent, false);
        holder.dealStatusName = (TextView) view.findViewById(R.id.dealStatusName);
        holder.campus = (TextView) view.findViewById(R.id.BlCampusName);
        holder.cusTypeName = (TextView) view.findViewById(R.id.cusTypeName);
        holder.cusOrgName = (TextView) view.findViewById(R.id.cusOrgName);
        holder.name = (TextView) view.findViewById(R.id.name);
        holder.FlLocationFollowTip = (FrameLayout) view.findViewById(R.id.fl_location_follow_tip);
        return view;
    }

    @Override
    protected void setEntity(SubSecriberManagerViewHolder holder, int position, View convertView, CustomerEntity entity1) {
        // Ids are compared with equals, so the selected entity's id must be non-null whenever a
        // selection is set. Both branches assign the enabled state, so a reused row that was once
        // disabled is enabled again for another customer.
        if (entity != null && entity.getId().equals(entity1.getId())) {
            convertView.setEnabled(false);
        }else {
            convertView.setEnabled(true);
        }
        holder.name.setText(StringUtils.retIsNotBlank(entity1.getName()));
        holder.dealStatusName.setText(StringUtils.retIsNotBlank(entity1.getDealStatusName()));
        // The campus line is "当前跟进：" followed by the name that nullStrToDefault picks from school
        // and campus. A non-empty deliver target is appended after a hyphen, so a name X with
        // target Y gives "当前跟进：X-Y".
        if (StringUtils.isEmpty(entity1.getDeliverTargetName())){
            holder.campus.setText(StringUtils.retIsNotBlank("当前跟进：" +
                    StringUtils.nullStrToDefault(entity1.getBlSchoolName(),entity1.getBlCampusName())));
        }else {
            holder.campus.setText(StringUtils.retIsNotBlank("当前跟进：" +
                    StringUtils.nullStrToDefault(entity1.getBlSchoolName(),entity1.getBlCampusName())+"-"+entity1.getDeliverTargetName()));
        }
        holder.cusTypeName.setText(StringUtils.retIsNotBlank(entity1.getCusTypeName()));
        holder.cusOrgName.setText(StringUtils.retIsNotBlank(entity1.getCusOrgName()));
        // The saved id is read again on every bind. With the empty default the tip is hidden on
        // all rows, and otherwise only the row with an equal id shows it. Every branch sets
        // visibility, so reused rows never keep a stale tip.
        String save = SpUtil.get("save_customer_id", "");
        if (TextUtils.isEmpty(save)) {
            holder.FlLocationFollowTip.setVisibility(View.GONE);
        } else {
            if (save.equals(entity1.getId())) {
                holder.FlLocationFollowTip.setVisibility(View.VISIBLE);
            } else {
                holder.FlLocationFollowTip.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Holds the row views that initView assigns by findViewById.
     */
    public class SubSecriberManagerViewHolder extends MyBaseViewHolder {
        private TextView cusTypeName;
        private TextView cusOrgName;
        private TextView dealStatusName;
        private TextView name;
        private TextView campus;
        private TextView tv_location_customer;
        private TextView teacherstyle;
        private FrameLayout FlLocationFollowTip;
    }

}
