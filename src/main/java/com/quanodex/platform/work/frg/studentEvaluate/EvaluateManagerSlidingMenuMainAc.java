/*
 * Provides a slide-in filter panel for evaluation lists, with two date fields filled from a wheel
 * date picker and a three-choice course type grid. Confirming checks the date order, saves the
 * entries as the committed state, and sends start date, end date and course type id to
 * slidingMenuListener.onSelector before closing. Two ContractSlidingMenuParams objects are kept:
 * params holds the live selection and restoreParams a clone of the last committed one. onStop
 * copies restoreParams back into params, so a choice made without confirming is dropped. onResume
 * must receive an Object[] whose first element is the Fragment that later hosts the date picker.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Context;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class EvaluateManagerSlidingMenuMainAc extends SlidingMenuFragment {

    @Bind(R.id.et_1)
    public EditText et_1;

    @Bind(R.id.et_2)
    public EditText et_2;

    @Bind(R.id.clearDate)
    public TextView clearDate;

    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Bind(R.id.gv_1)
    public GridView gv_1;

    /**
     * The date field tapped last. The shared picker callback writes its result into this field.
     */
    private EditText currentFcouse;

    private View orderManagerMenu;


    /**
     * Course type choices in grid order. The selected position stored in params indexes this list.
     */
    private List<DataDict> contractStatusData;


    private PopWheelDatePickerYMDDelegate dateDelegate;

    private final View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse = (EditText) v;

            // The picker is built once, on the first tap. It uses the fragment passed to the
            // latest onResume and a year range from the current year to the next. Later taps reuse
            // it and write to whichever field was tapped.
            if (dateDelegate == null) {
                int year = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(fragment, year, year + 1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long data) {
                        // Turns the picked millisecond value into a Date and writes it into the
                        // field in year-month-day form.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(data)));
                    }
                }, "日期");
            }
            dateDelegate.pop();
        }
    };


    /**
     * Live selection, changed directly by the grid and by saveStatus.
     */
    private ContractSlidingMenuParams params;

    /**
     * Snapshot of the last confirmed selection, which restoreStatus copies back into params.
     */
    private ContractSlidingMenuParams restoreParams;

    private MyAdapter adapter1;

    private Fragment fragment;

    @Override
    public View onCreateView(Context context, SlidingMenuView container) {
        super.onCreateView(context, container);
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_evaluate_main_layout, container, false);
        // Binds the annotated views to the inflated layout. initView uses those views, so it must
        // run after this call.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... param) {
        super.onResume(param);
        // The first parameter must be an Object[] whose first element is a Fragment. That Fragment
        // hosts any date picker created after this call.
        Object[] objects = (Object[]) param[0];
        adapter1.notifyDataSetChanged();
        // A null saved time falls back to the current week. After a confirm with a cleared field,
        // the saved value is an empty string rather than null, so the field stays empty.
        et_1.setText(params.getMinTime() == null ? DateUtil.getNowWeekBeginDate() : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? DateUtil.getNowWeekEndDate() : params.getMaxTime());
        fragment = (Fragment) objects[0];
    }


    private void initView() {
        params = new ContractSlidingMenuParams();
        try {
            // restoreParams starts as a clone of the fresh params, so stopping before any confirm
            // reverts to these defaults.
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        initGv1();

        ctb_btn_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateManagerSlidingMenuMainAc.this);
                    }
                });

        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                hideKeyBord();
                                                // Rejects a start date later than the end date by
                                                // comparing the text. This orders dates correctly
                                                // while both use the same zero-padded year-month-day
                                                // form. If either field is empty the check is
                                                // skipped, so an open-ended range passes.
                                                if (!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString()) && et_1.getText().toString().compareTo(et_2.getText().toString()) > 0) {
                                                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                                                    return;
                                                }
                                                // Saving before the callback makes the values just
                                                // sent the state that onStop restores.
                                                saveStatus();
                                                if (slidingMenuListener != null) {
                                                    // Values go out in the order start, end, course type
                                                    // id. For grid position 2 the id is SMALL_CLASS, and
                                                    // for position 0 it is an empty string.
                                                    slidingMenuListener.onSelector(et_1.getText().toString(), et_2.getText().toString(), contractStatusData.get(params.getContract_status_pos()).getId());
                                                }
                                                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateManagerSlidingMenuMainAc.this);
                                            }
                                        }
        );


        // Tapping the panel background hides the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });


        // The date fields cannot take focus, so a tap opens the picker rather than the soft
        // keyboard.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setOnClickListener(selectDate);

        //加入下划线
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After clearing, a confirm sends two empty strings and skips the order check.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }


    private void initGv1() {
        contractStatusData = new ArrayList<DataDict>();
        DataDict dataDict = new DataDict();
        // The first entry has an empty id and stands for all course types.
        dataDict.setId("");
        dataDict.setName("全部");
        contractStatusData.add(dataDict);
        dataDict = new DataDict();
        dataDict.setId("ONE_ON_ONE_COURSE");
        dataDict.setName("1对1");
        contractStatusData.add(dataDict);
        dataDict = new DataDict();
        dataDict.setId("SMALL_CLASS");
        dataDict.setName("班课");
        contractStatusData.add(dataDict);

        adapter1 = new MyAdapter(contractStatusData);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the live params change here. If the panel stops without a confirm, onStop
                // restores the previous position.
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onStop() {
        // Reverts unconfirmed changes every time the panel stops.
        restoreStatus();
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    private void restoreStatus() {
        try {
            params = (ContractSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }


    private void hideKeyBord() {
        // hideKeyboard is called only for a focused date field. When neither field has focus,
        // nothing happens.
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    private void saveStatus() {
        // Stores the raw field text, empty strings included, then snapshots params as the new
        // committed state.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    /**
     * Shows each course type as a text cell. setEntity highlights the cell whose position matches
     * the selection stored in params.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        public MyAdapter(List<DataDict> dataList) {
            super(dataList);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            // Builds each cell as a centered TextView with 5 dp of vertical padding, converted to
            // pixels by dip2px.
            holder.button = new TextView(parent.getContext());
            holder.button.setGravity(Gravity.CENTER);
            holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return holder.button;
        }

        private void setBackgroud(MyViewHolder holder, int pos, int index) {
            // pos is the selected position and index the cell's own position. The matching cell
            // gets the light-blue shape and white text; the others get the selector background and
            // huise_text_color.
            if (pos == index) {
                holder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }

        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View convertView, DataDict entity) {
            holder.button.setText(entity.getName());
            setBackgroud(holder, params.getContract_status_pos(), position);
        }
    }
}
