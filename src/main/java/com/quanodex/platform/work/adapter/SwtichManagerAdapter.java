/*
 * Lists organizations the user can switch to, showing each one's name and a label for its type.
 * The adapter keeps its own list, which the constructors and setList fill by copying the given
 * elements; setList sends no change notification. A tap on a row looks up the row's current item.
 * If that item is flagged as currently managed, a toast is shown; otherwise the item's id goes to
 * the registered OnClickItem.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ManageOrganizationEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 切换机构显示适配器
 */
public class SwtichManagerAdapter extends RecyclerView.Adapter<SwtichManagerAdapter.SwitchManagerViewHolder> {
    /**
     * Final and created here, so it is never null. addAll copies the element references, so later
     * changes to the caller's list are not seen here.
     */
    private final List<ManageOrganizationEntity> list = new ArrayList<>();
    private final Context context;
    private OnClickItem onClickItem;

    public SwtichManagerAdapter(Context context) {
        this.context = context;
    }

    public SwtichManagerAdapter(Context context, List<ManageOrganizationEntity> list) {
        this.context = context;
        this.list.addAll(list);
    }

    public void setList(List<ManageOrganizationEntity> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    @Override
    public SwitchManagerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_switch_manager, parent, false);
        SwitchManagerViewHolder holder = new SwitchManagerViewHolder(itemView);
        return holder;
    }

    @Override
    public void onBindViewHolder(final SwitchManagerViewHolder holder, int position) {
        // The item is picked by the holder's layout position rather than by the position
        // parameter.
        final int layoutPosition = holder.getLayoutPosition();
        final ManageOrganizationEntity entity = list.get(layoutPosition);
        holder.mTvName.setText(entity.getName());
        holder.mTvType.setText(getType(entity.getOrgType()));
        // The listener is attached only once per item view. It reads getAdapterPosition at click
        // time, so a recycled view still reports the item it currently shows.
        if (!holder.itemView.hasOnClickListeners()) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no listener registered, a tap does nothing, and no toast is shown
                    // either.
                    if (onClickItem != null) {
                        ManageOrganizationEntity item = list.get(holder.getAdapterPosition());
                        if (item.getCurrentManaged()) {
                            ToastUtil.showMessage("不能重复选择当前架构");
                        } else {
                            onClickItem.onClickItemListener(v, item.getId());
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    public static class SwitchManagerViewHolder extends RecyclerView.ViewHolder {

        private final TextView mTvName;
        private final TextView mTvType;


        public SwitchManagerViewHolder(View itemView) {
            super(itemView);

            mTvName = (TextView) itemView.findViewById(R.id.tv_name);
            mTvType = (TextView) itemView.findViewById(R.id.tv_type);
        }
    }

    /**
     * Maps organization type codes to display labels, and any other code yields "未知". The type
     * must be non-null, because a switch on a null String throws NullPointerException.
     */
    private String getType(String type) {
        String mTypeName = "未知";
        switch (type) {
            case "CAMPUS":
                mTypeName = "校区";
                break;
            case "BRENCH":
                mTypeName = "分公司";
                break;
            case "GROUNP":
                mTypeName = "集团";
                break;
            case "CUSTOM":
                mTypeName = "自定义";
                break;
        }
        return mTypeName;
    }

    /**
     * Receives the tapped view and the id of the chosen organization.
     */
    public interface OnClickItem {
        void onClickItemListener(View v, String id);
    }

    public void setOnClickItem(OnClickItem onClickItem) {
        this.onClickItem = onClickItem;
    }
}
