/*
 * Binds the students of a mini-class attendance model to list rows in two layouts, chosen per row
 * by getItemViewType. Students with a normal contract, or already on the pre-deduction list, get a
 * row with a deduct or cancel-deduction checkbox and, when editable and allowed, a tappable status
 * picker. All other students get a read-only row that also shows their contract status. The
 * adapter only attaches the checkbox and status listeners the caller supplies through the setters;
 * it does not change the model itself. As a popup listener it toggles the selected state of one
 * view registered by the caller.
 */
package com.quanodex.platform.work.frg.miniclass;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassContractStatus;
import com.quanodex.platform.work.entity.MiniClassStuStatus;
import com.quanodex.platform.work.entity.MiniClassStudentAttendent;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.SelectClassStatusPop;

public class MiniClassDeductionAdapter extends BaseAdapter implements
    SelectClassStatusPop.OnPopListener {

  private Context context;// 上下文
  private MiniClassDeductionModel model;
  /**
   * When true, every checkbox is disabled and no status picker is attached.
   */
  private boolean isOnlyCheck;// 是否只能查看
  private CompoundButton.OnCheckedChangeListener checkedChangeListener;
  private View.OnClickListener selectStatus;
  private Drawable drawable;
  private Drawable rbDrawable;
  /**
   * Set through setSelectedStatusView; it must be set before either popup callback runs.
   */
  private View selectedStatus;

  public MiniClassDeductionAdapter(Context context, MiniClassDeductionModel data,
      boolean isOnlyCheck) {
    this.context = context;
    this.model = data;
    this.isOnlyCheck = isOnlyCheck;
  }

  @Override public int getCount() {
    return model.getData()
        .size();
  }

  @Override public MiniClassStudentAttendent getItem(int i) {
    return model.getData()
        .get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  /**
   * Must match the two values getItemViewType returns, so a recycled convertView always comes from
   * the same layout and its ViewHolder has the fields that layout fills.
   */
  @Override public int getViewTypeCount() {
    return 2;
  }

  @Override public int getItemViewType(int position) {
    // Example: a student whose contract status is not NORMAL but who is already in the
    // pre-deduction list still gets type 0, so the deduction can be shown and cancelled.
    if (MiniClassContractStatus.NORMAL.value.equals(getItem(position).getContractProductStatus())
        || model.getPreDeductionList()
        .contains(getItem(position))) {
      return 0;
    } else {
      return 1;
    }
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder holder;

    if (getItemViewType(position) == 0) {
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.mini_class_deduction_item, parent, false);
        holder.cb = (CheckBox) convertView.findViewById(R.id.cb_check_box);
        holder.tv_name = (TextView) convertView.findViewById(R.id.tv_student_name);
        holder.tv_status = (TextView) convertView.findViewById(R.id.tv_student_status);
        holder.iv_icon = convertView.findViewById(R.id.iv_icon_deduction);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      // Closed students get a second line marking the class as finished after their name.
      if (model.isClosed(getItem(position))) {
        holder.tv_name.setText(getItem(position).getStudentName() + "\n(结课)");
      } else {
        holder.tv_name.setText(getItem(position).getStudentName());
      }
      holder.tv_status.setText(
          model.getStudentStatus(getItem(position).getMiniClassAttendanceStatus()));
      // Clearing the drawable and click listener matters because a recycled row may carry a status
      // picker from an editable student.
      holder.tv_status.setCompoundDrawables(null, null, null, null);
      holder.tv_status.setOnClickListener(null);
      // Resets the checkbox to visible, enabled and with its normal button before the row-specific
      // rules below may hide or disable it.
      setCheckBox(holder, position);
      holder.tv_name.setTextColor(context.getResources()
          .getColor(R.color.huise_text_color));
      convertView.setBackgroundColor(context.getResources()
          .getColor(R.color.white));
      if (model.getPreDeductionList()
          .contains(getItem(position))) {
        // The cancel-deduction checkbox is hidden in read-only mode, when the user has no role
        // code, or when the role code lacks the cancel-mini-class-cost permission key.
        if (isOnlyCheck || AppHelper.getIUser().getRoleCode() == null ||
            !AppHelper.getIUser().getRoleCode().contains(PriorityMenuList.btnCancelMiniClassCostApp.key)) {
          holder.cb.setVisibility(View.GONE);
        }
        holder.iv_icon.setVisibility(View.VISIBLE);
        holder.cb.setText("取消扣费");
      } else {
        holder.cb.setText("扣费");
        holder.iv_icon.setVisibility(View.GONE);
        // A student who is not allowed is greyed out and cannot be ticked; the checks below then
        // show which limit applies, money, class time, or both.
        if (!model.isAllow(getItem(position))) {
          holder.tv_name.setTextColor(context.getResources()
              .getColor(R.color.huise_text_color));
          convertView.setBackgroundColor(
              context.getResources().getColor(R.color.personConsumeEmptyBgColor));
          holder.cb.setEnabled(false);
          if (!this.model.isDeductionAllow(getItem(position))) {
            holder.cb.setText(R.string.money_not_enough);
            // Removing the button drawable leaves only the "not enough money" text; setCheckBox
            // restores the drawable when the view is reused.
            holder.cb.setButtonDrawable(null);
          }
          if (!this.model.isAttendanceAlow(getItem(position))) {
            holder.tv_status.setText(R.string.classtime_not_enough);
          }
        } else {
          if (!isOnlyCheck) {
            if (CommonUtil.getCurrentTheme() == R.style.AppThemeRed) {
              drawable = context.getResources()
                  .getDrawable(R.drawable.attendance_status_red);
            } else {
              drawable = context.getResources()
                  .getDrawable(R.drawable.attendance_status);
            }
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            holder.tv_status.setCompoundDrawables(null, null, drawable, null);
            // The row position is stored on the status view so the shared selectStatus listener
            // can tell which student was tapped.
            holder.tv_status.setTag(position);
            holder.tv_status.setOnClickListener(selectStatus);
          }
        }
      }
      // Applied last so read-only mode overrides the enabled state set for allowed rows.
      if (isOnlyCheck) {
        holder.cb.setEnabled(false);
      }
    } else {
      if (convertView == null) {
        holder = new ViewHolder();
        convertView = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.mini_class_deduction_item2, parent, false);
        holder.tv_name = convertView.findViewById(R.id.tv_student_name);
        holder.tv_status = convertView.findViewById(R.id.tv_student_status);
        // In this layout the contract status is shown in the view with id rb_leave.
        holder.tv_complete = convertView.findViewById(R.id.rb_leave);
        convertView.setTag(holder);
      } else {
        holder = (ViewHolder) convertView.getTag();
      }
      holder.tv_name.setText(getItem(position).getStudentName());
      holder.tv_status.setText(
          model.getStudentStatus(getItem(position).getMiniClassAttendanceStatus()));
      holder.tv_complete.setText(
          model.getContractStatus(getItem(position).getContractProductStatus()));
    }
    // Runs for both row types: absent students have their status text in red, all others in grey.
    if (getItem(position).getMiniClassAttendanceStatus()
        .equals(MiniClassStuStatus.ABSENT.getKey())) {
      holder.tv_status.setTextColor(context.getResources().getColor(R.color.AnezRed));
    } else {
      holder.tv_status.setTextColor(context.getResources().getColor(R.color.huise_text_color));
    }

    return convertView;
  }

  private void setCheckBox(final ViewHolder holder, final int position) {
    // 设置item数据
    holder.cb.setTag(getItem(position));
    // 重置所有item的状态 默认为可用
    holder.cb.setEnabled(true);
    rbDrawable = holder.cb.getResources()
        .getDrawable(R.drawable.mini_class_attendance_button);
    // 修改回来
    rbDrawable.setBounds(0, 0, rbDrawable.getMinimumWidth(), rbDrawable.getMinimumHeight());
    holder.cb.setButtonDrawable(rbDrawable);
    holder.cb.setVisibility(View.VISIBLE);
    // checkbox重置监听
    holder.cb.setOnCheckedChangeListener(null);
    if (model.isChecked(getItem(position))) {
      holder.cb.setChecked(true);
    } else {
      holder.cb.setChecked(false);
    }
    holder.cb.setOnCheckedChangeListener(checkedChangeListener);
  }

  public void setSelectStatusListener(View.OnClickListener listener) {
    selectStatus = listener;
  }

  public void setCheckedChangeListener(CompoundButton.OnCheckedChangeListener checkedChangeListener) {
    this.checkedChangeListener = checkedChangeListener;
  }

  /**
   * 设置随状态弹窗弹出/收起而切换选中状态的视图
   */
  public void setSelectedStatusView(View v) {
    selectedStatus = v;
  }

  /**
   * The position argument is not used; only the registered view's selected state changes.
   */
  @Override public void onPopOut(int position) {
    selectedStatus.setSelected(true);
  }

  @Override public void onPopIn(int position) {
    selectedStatus.setSelected(false);
  }

  /**
   * cb and iv_icon are filled only for type-0 rows and tv_complete only for type-1 rows; the other
   * fields stay null.
   */
  public class ViewHolder {
    CheckBox cb;
    TextView tv_name;
    TextView tv_status;
    TextView tv_complete;
    android.widget.ImageView iv_icon;
  }
}
