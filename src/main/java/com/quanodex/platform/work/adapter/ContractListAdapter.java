/*
 * Lists contracts, one row per ContractListItemEntity, each with a read button and a payment
 * button. The two click listeners are attached to a row's buttons when the row is inflated. Each
 * button carries its row position as its tag, so a shared listener can find the entity. The
 * payment button reads 收款 in red while money is outstanding, and 收款记录 in the theme color once the
 * pending amount is zero.
 */
package com.quanodex.platform.work.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.List;

public class ContractListAdapter extends MyBaseAdapter<ContractListItemEntity,ContractListAdapter.ContractListViewHolder> {
    /**
     * Attached in initView, so both setters must be called before rows are inflated. Rows inflated
     * earlier keep whatever listener was set at that time.
     */
    private View.OnClickListener readContract;
    private View.OnClickListener paidContract;

    public ContractListAdapter(List<ContractListItemEntity> mData) {
        super(mData);
    }

    @Override
    protected ContractListViewHolder getViewHolder() {
        return new ContractListViewHolder();
    }

    @Override
    protected View initView(ContractListViewHolder result, int position, ViewGroup parent) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_contract_list_item, parent, false);
        result.bindView(v);
        result.submit.setOnClickListener(readContract);
        result.submit2.setOnClickListener(paidContract);
        return v;
    }

    @Override
    protected void setEntity(ContractListViewHolder result, int position, View convertView, ContractListItemEntity entity) {
        result.stu_name.setText(entity.getStuName());
        // Keeps the text before the first space, so a sign time like "day time" shows only "day".
        // An empty value is used as is.
        result.signDate.setText("签约日期: " + (StringUtils.isEmpty(entity.getSignTime()) ? entity.getSignTime() : !entity.getSignTime().contains(" ") ? entity.getSignTime() : entity.getSignTime().split(" ")[0]));
        result.courseCount.setText("报读课程: " + entity.getProductCount());
        if(StringUtils.isEmpty(entity.getBlCampusName())){
            result.signPeople.setText("签单人: " + entity.getSignByWho());
        }else{
            // When a campus name is present, it follows the signer after a comma.
            result.signPeople.setText("签单人: " + entity.getSignByWho() + "," +entity.getBlCampusName());
        }

        result.totalprice.setText(entity.getTotalAmount());
        result.remain.setText(entity.getPendingAmount());
        // The pending amount is parsed as a double, so "0", "0.0" and "0.00" all count as paid. A
        // non-numeric string would make Double.valueOf throw.
        if(!StringUtils.isEmpty(entity.getPendingAmount()) && Double.valueOf(entity.getPendingAmount()) == 0){
            result.submit2.setText("收款记录");
            // CommonUtil.getCurrentThemeColor yields a color resource id, which is resolved to a
            // color here.
            int currentThemeColor = CommonUtil.getCurrentThemeColor(convertView.getContext());
            result.submit2.setTextColor(convertView.getContext().getResources().getColor(currentThemeColor));
        }else{
            result.submit2.setText("收款");
            result.submit2.setTextColor(convertView.getContext().getResources().getColor(R.color.btn_red));
        }

        // Position tags let the shared listeners map a click back to an item in the list.
        result.submit.setTag(position);
        result.submit2.setTag(position);

    }

    public class ContractListViewHolder extends MyBaseViewHolder{
        @Bind(R.id.contract_stu_name)
        public TextView stu_name;
        @Bind(R.id.contract_chacha)
        public TextView signDate;
        @Bind(R.id.contract_course)
        public TextView courseCount;
        @Bind(R.id.contract_signer)
        public TextView signPeople;
        @Bind(R.id.contract_pay)
        public TextView totalprice;
        @Bind(R.id.contract_remain)
        public TextView remain;
        @Bind(R.id.submit)
        public TextView submit;
        @Bind(R.id.submit2)
        public TextView submit2;

        /**
         * Binds the annotated fields; initView calls this before using submit and submit2.
         */
        public void bindView(View v){
            ButterKnife.bind(this,v);
        }

    }

    /**
     * Only rows inflated after this call receive the new listener.
     */
    public void setReadContract(View.OnClickListener readContract) {
        this.readContract = readContract;
    }

    public void setPaidContract(View.OnClickListener paidContract) {
        this.paidContract = paidContract;
    }
}
