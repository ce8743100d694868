package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileria.android.utils.RunTimeUtils;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PriorityMenuList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import q.rorbin.badgeview.Badge;
import q.rorbin.badgeview.QBadgeView;

/**
 * 首页菜单列表适配器
 */
public class WorkSpaceListAdapter extends BaseAdapter {
    private List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
    private Context mContext;
    private Badge mLeaveBadge;  // 请假申请未读标记
    private int leaveNoReadCount;   // 请假申请未读数量
    private QBadgeView mLeaveQBadgeView;
    private AbsListView.LayoutParams params;
    private int windth;
    private AdapterView.OnItemClickListener onItemClickListener;

    public WorkSpaceListAdapter(List<Map<String, Object>> data) {
        super();
        this.data = data;
    }

    private void initSize(Context mContext) {
        this.mContext = mContext;
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Both row height and icon size are derived from this screen width in pixels.
        windth = wm.getDefaultDisplay().getWidth();
        if (RunTimeUtils.isScreenOrientationLandscape(mContext)) {
            // Both orientations use the same size: full width and a height of one third of the
            // screen width. For example, 1080 px gives 360 px.
            params = new AbsListView.LayoutParams(-1, windth / 3);
        } else {
            params = new AbsListView.LayoutParams(-1, windth / 3);
        }
    }

    @Override
    public int getCount() {
        return this.data.size();
    }

    @Override
    public Object getItem(int position) {
        return this.data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        if (mContext == null) {
            initSize(parent.getContext());
        }
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.workspace_gv_item, parent, false);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.ll_icon = (LinearLayout) convertView.findViewById(R.id.ll_icon);
            //设置图标的宽高
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(windth / 8, windth / 8);
            holder.iv_icon.setLayoutParams(lp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        //每次getView抬需要重写设置setTag值
        ViewGroup student_vg = ViewGroup.class.cast(convertView);
        // The row's map goes on the root's first child on every call, because a recycled view
        // still carries the previous row's tag.
        View toolbarLL = student_vg.getChildAt(0);
        toolbarLL.setTag(data.get(position));
        String text = String.valueOf(data.get(position).get("title"));
        holder.tv_title.setText(text);
        setIconRedDot(text,holder,position,convertView);
        // An "img" value of -1 means no icon. INVISIBLE keeps the icon's space so titles stay
        // aligned.
        if ((int) Integer.class.cast(data.get(position).get("img")) != -1) {
            holder.iv_icon.setVisibility(View.VISIBLE);
            holder.iv_icon.setImageResource((int) Integer.class.cast(data.get(position).get("img")));
        } else {
            holder.iv_icon.setVisibility(View.INVISIBLE);
        }
        convertView.setLayoutParams(params);
        // The layout root must be a BorderLinearLayout, or this cast throws.
        BorderLinearLayout.class.cast(convertView).setBorders( 10);
        BorderLinearLayout.class.cast(convertView).setBorderColor(0xffeaeaea);
        BorderLinearLayout.class.cast(convertView).setBorderWidth(parent.getContext().getResources().getDimensionPixelOffset(R.dimen.dimen_2dp));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick((AdapterView<?>) parent, v, position, getItemId(position));
                }
            }
        });

        return convertView;
    }

    /**
     * workspace_gv_item 字符串  对应的图标是否显示提示红点
     * @param text
     * @param holder
     * @param position
     */

    private void setIconRedDot(String text, ViewHolder holder, int position,View convertView) {

        if(!text.isEmpty() && text.equals(PriorityMenuList.studentCommentApp.value)){
            QBadgeView view = new QBadgeView(mContext);
            // Badge text takes precedence over the number. The number is shown only when it is
            // above zero.
            if(numberText!=null){
                view.bindTarget(holder.iv_icon).setBadgeText(numberText);
            }else {
                if(number>0){
                    view.bindTarget(holder.iv_icon).setBadgeNumber(number);
                }
            }
            ViewGroup student_vg = ViewGroup.class.cast(convertView);
            View toolbarLL = student_vg.getChildAt(0);
            toolbarLL.setTag(data.get(position));
        }
        //设置 请假申请 小红点
        if(!text.isEmpty() && text.equals(PriorityMenuList.askForLeave.value)){
            // The leave badge is created once and stays bound to the ll_icon of the first row
            // bound for this menu.
            if (mLeaveQBadgeView == null || mLeaveBadge == null) {
                mLeaveQBadgeView = new QBadgeView(mContext);
                mLeaveBadge = mLeaveQBadgeView.bindTarget(holder.ll_icon);
            }
            // 如果未读数量为0 隐藏状态
            mLeaveQBadgeView.setBadgeNumber(leaveNoReadCount);
            ViewGroup student_vg = ViewGroup.class.cast(convertView);
            View toolbarLL = student_vg.getChildAt(0);
            toolbarLL.setTag(data.get(position));
        }
    }

    public void setLeaveNoReadCount(int count){

        this.leaveNoReadCount  = count;
        notifyDataSetChanged();
    }

    public void setLeaveBadgeHide(){
        if(mLeaveQBadgeView!=null){
            // The count is zeroed so the next getView does not show the badge again.
            leaveNoReadCount = 0;
            mLeaveQBadgeView.hide(false);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int number;
    private String numberText;
    public void setBadgeViewHide(){
        number = 0;
        numberText = null;
        notifyDataSetChanged();
    }
    public int getBadgeNumber() {
        return number;
    }

    public void setBadgeNumber(int number) {
        // Zero or negative values are ignored. Setting a number clears the text, so only one of
        // the two is ever set.
        if (number > 0) {
            this.number = number;
            numberText = null;
            notifyDataSetChanged();
        }
    }

    public void setBadgeText(String text) {
        // A null text is ignored. Setting text clears the number.
        if (text!=null) {
            this.numberText = text;
            number = 0;
            notifyDataSetChanged();
        }
    }

    public class ViewHolder{
        TextView tv_title;
        LinearLayout ll_icon;
        ImageView iv_icon;
    }
}
