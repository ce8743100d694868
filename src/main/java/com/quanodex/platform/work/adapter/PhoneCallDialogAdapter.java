/*
 * Lists phone contacts, a name and a number per row, in a RecyclerView for a call dialog.
 * onBindViewHolder fills the row's text and, once per item view, attaches a click handler that
 * sets the current entity as the view's tag and forwards the click to the OnItemClickListener
 * given through setOnItemClickListener. setData swaps the list and redraws every row.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PhoneCallTypeEntity;

import java.util.List;

/**
 *
 * 电话拨打对话框
 */
public class PhoneCallDialogAdapter extends RecyclerView.Adapter<PhoneCallDialogAdapter.PhoneCallDialogViewHolder> {
    /**
     * Holds the application context rather than the one passed in; it is used for inflating rows.
     */
    public Context mContext;
    /**
     * May be null; getItemCount then reports 0.
     */
    public List<PhoneCallTypeEntity> data;
    public PhoneCallDialogAdapter(Context context){
        mContext = context.getApplicationContext();
    }
    public PhoneCallDialogAdapter(Context context,List<PhoneCallTypeEntity> data){
        mContext = context.getApplicationContext();
        this.data = data;
    }
    @Override
    public PhoneCallDialogAdapter.PhoneCallDialogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_phone_call_item,parent,false);
        return new PhoneCallDialogViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final PhoneCallDialogViewHolder holder, int position) {
        // Uses the holder's layout position, not the position argument, to pick the entity.
        if(!CollectionUtils.isEmpty(data)){
            int layoutPosition = holder.getLayoutPosition();
            final PhoneCallTypeEntity mEntity = data.get(layoutPosition);
            if(mEntity!=null){
                holder.mTvName.setText(mEntity.getName());
                holder.mTvPhoneNum.setText(mEntity.getPhoneNumber());

                // A recycled item view already has the handler, so this check keeps one handler
                // per view; the handler reads the position again at click time, so it always uses
                // the row now shown.
                if (!holder.itemView.hasOnClickListeners()){
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if(mOnItemClickListener != null){
                                // The entity is put on itemView's tag before the callback so the
                                // listener can read it from the holder.
                                holder.itemView.setTag(data.get(holder.getLayoutPosition()));
                                mOnItemClickListener.onItemClickListener(v,holder.getLayoutPosition(),holder);
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return data == null?0:data.size();
    }

    public void setData(List<PhoneCallTypeEntity> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    //======================================= 实现点击事件 begin =========================

    public interface OnItemClickListener{
        void onItemClickListener(View v,int position,RecyclerView.ViewHolder holder);
    }

    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.mOnItemClickListener = onItemClickListener;
    }
    //======================================= 实现点击事件 end   =========================

    public static class PhoneCallDialogViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.tv_name)
        TextView mTvName;
        @Bind(R.id.tv_mobile)
        TextView mTvPhoneNum;
        public PhoneCallDialogViewHolder(View itemView) {
            super (itemView);
            ButterKnife.bind (this, itemView);
        }

    }

}
