/*
 * Runs a slide-in filter panel for course evaluations with a date range, a fixed comment-status
 * grid and a subject grid loaded from the server. Grid choices are kept as positions in params,
 * and restoreParams holds a copy of the last confirmed state. The confirm button copies params
 * into that snapshot and sends the chosen values to slidingMenuListener.onSelector. onStop puts
 * params back from the snapshot, so choices made without confirming are dropped. onResume must run
 * before the first date click, because it supplies the Fragment the date picker is built with.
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
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class EvaluateCourseSlidingMenuMainAc extends SlidingMenuFragment {

    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.clearDate)
    public TextView clearDate;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    private View orderManagerMenu;
    private List<DataDict> contractStatusData;
    private List<DataDict> moneyStatusData;
    private MyAdapter adapter1;
    private MyAdapter adapter2;
    private ContractSlidingMenuParams params;
    /**
     * Copy of params as of the last confirm (or the defaults); onStop reverts params to it.
     */
    private ContractSlidingMenuParams restoreParams;
    private PopWheelDatePickerYMDDelegate dateDelegate;
    private IProgressListener iProgressListener;
    private Fragment fragment;//我们必须要记住Framgent,因为要使用wheelDatePicker
    /**
     * Which of the two date fields opened the shared picker, so the picker callback knows where to
     * write the picked date.
     */
    private EditText currentFcouse;

    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        orderManagerMenu = LayoutInflater.
                from(context).
                inflate(R.layout.slide_evaluate_coursetype_main_layout, slidingMenuView, false);
        // Binding must follow inflation, because the @Bind views are looked up inside
        // orderManagerMenu.
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... args) {
        super.onResume(args);
        // args[0] must be an Object[] whose first element is a Fragment; any other shape throws
        // when cast.
        Object[] objects = (Object[]) args[0];
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        // A null saved time falls back to this week's begin or end date. After a confirm with a
        // cleared field the saved value is "" rather than null, so the field stays empty.
        et_1.setText(params.getMinTime() == null ? DateUtil.getNowWeekBeginDate() : params.getMinTime());
        et_2.setText(params.getMaxTime() == null ? DateUtil.getNowWeekEndDate() : params.getMaxTime());
        this.fragment = ((Fragment) objects[0]);
    }

    private void initView() {
        this.iProgressListener = new IProgressListener(progressActivity);
        params = new ContractSlidingMenuParams();
        try {
            // Takes the first snapshot from default params, so closing before any confirm restores
            // the defaults.
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        initGv1();
        initGv2();
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // Compares the texts as strings, not as parsed dates. The check only runs when
                // both fields are non-empty.
                if (!StringUtils.isEmpty(et_1.getText().toString())
                        && !StringUtils.isEmpty(et_2.getText().toString())
                        && et_1.getText().toString().compareTo(et_2.getText().toString()) > 0
                        ) {
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                    return;
                }
                saveStatus();
                // The comment-status id is read from a fixed three-entry list. The subject id
                // falls back to "" while the server list is still empty. An id of "" comes from
                // the "全部" entry.
                if (slidingMenuListener != null)
                    slidingMenuListener.onSelector(et_1.getText().toString(), et_2.getText().toString(),
                            contractStatusData.get(params.getContract_status_pos()).getId(),
                            moneyStatusData.isEmpty() ? "" : moneyStatusData.get(params.getMoney_status_pos()).getId());
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateCourseSlidingMenuMainAc.this);
            }
        });
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });
        // Not focusable, so a tap goes to selectDate and opens the wheel picker instead of the
        // soft keyboard.
        et_1.setFocusable(false);
        et_2.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setOnClickListener(selectDate);
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the visible text; params keep their old times until the next
                // confirm.
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });
    }

    private final View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse = ((EditText) v);
            // Built once, lazily, with the fragment stored by onResume, and reused for both
            // fields. Years run from the current year to the next one.
            if (dateDelegate == null) {
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(fragment, currentYear, currentYear + 1,
                        new IOnParamChangedListener<Long>() {
                            @Override
                            public void onParamChanged(Long aLong) {
                                // The picker reports epoch milliseconds, which are formatted into
                                // the field that opened it.
                                currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(aLong)));
                            }
                        }, "日期");
            }
            dateDelegate.pop();
        }
    };

    private void initGv2() {
        moneyStatusData = new ArrayList<>();
        adapter2 = new MyAdapter(moneyStatusData, GroupType.subject);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
        // The loading view stays until subjectData.onNext switches back to content.
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(subjectData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // Asks for the "SUBJECT" option list using the current user's token; results go to
                // subjectData.
                return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(), "SUBJECT");
            }
        });
    }

    ObserverImplFlower<FollowTypeEntity> subjectData = new ObserverImplFlower<FollowTypeEntity>() {
        @Override
        public void onNext(FollowTypeEntity stringStringMap) {
            super.onNext(stringStringMap);
            // Returns before any change if the menu is destroyed or the response has no map, so
            // the loading view is not replaced in that case.
            if (isDestoryed() || stringStringMap == null || stringStringMap.getFollowType() == null)
                return;
            // Rebuilds the list with "全部" (id "") at position 0, then one entry per map pair in
            // the map's iteration order. A saved subject position indexes this rebuilt list.
            moneyStatusData.clear();
            DataDict dataDict = new DataDict();
            dataDict.setId("");
            dataDict.setName("全部");
            moneyStatusData.add(dataDict);
            for (Map.Entry<String,String> data : stringStringMap.getFollowType().entrySet()) {
                DataDict dataDict1 = new DataDict();
                dataDict1.setId(data.getKey());
                dataDict1.setName(data.getValue());
                moneyStatusData.add(dataDict1);
            }
            adapter2.notifyDataSetChanged();
            iProgressListener.showContent();
        }
    };

    private void initGv1() {
        contractStatusData = new ArrayList<>();
        DataDict dataDict0 = new DataDict();
        dataDict0.setId("");
        dataDict0.setName("全部");
        contractStatusData.add(dataDict0);

        DataDict dataDict = new DataDict();
        dataDict.setId("hasCommented");
        dataDict.setName("已评价");
        contractStatusData.add(dataDict);

        DataDict dataDict1 = new DataDict();
        dataDict1.setId("unCommented");
        dataDict1.setName("未评价");
        contractStatusData.add(dataDict1);
        // Positions 0, 1 and 2 in params refer to these three entries.
        adapter1 = new MyAdapter(contractStatusData, GroupType.commentStatus);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Passes subjectData to TaskUtils.onDestroy when the menu is torn down; onNext also checks
        // isDestoryed().
        TaskUtils.onDestroy(subjectData);
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    @Override
    public void onStop() {
        // Runs when the panel closes, whether or not the user confirmed.
        restoreStatus();
    }

    /**
     * Restores a clone, not the snapshot itself, so later clicks never alter restoreParams.
     * Example: pick subject position 2, close without confirming, and params returns to the saved
     * position; the next onResume redraws the grids from it.
     */
    private void restoreStatus() {
        try {
            params = (ContractSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    private void hideKeyBord() {
        // Hides the keyboard only for the focused date field; if neither has focus nothing
        // happens.
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    /**
     * Copies the field texts into params before cloning, so the snapshot holds the confirmed times
     * and positions together.
     */
    private void saveStatus() {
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

    private enum GroupType {
        commentStatus, subject
    }

    /**
     * One adapter serves both grids; groupType picks which params position marks the selected
     * cell, so a click only needs to update params and refresh the adapter.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        private final GroupType groupType;

        public MyAdapter(List<DataDict> datas, GroupType gt) {
            super(datas);
            this.groupType = gt;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        /**
         * Each cell is a centered TextView with 5dp vertical padding and the default selector
         * background.
         */
        @Override
        protected View initView(MyViewHolder myViewHolder, int i, ViewGroup viewGroup) {
            myViewHolder.button = new TextView(viewGroup.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return myViewHolder.button;
        }

        /**
         * Both branches set background and text colour, so a reused cell never keeps the look of a
         * previous selection. The selected cell gets the blue shape with white text, and the
         * others get the selector with grey text.
         */
        private void setBackgroud(MyViewHolder myViewHolder, int select_pos, int i) {
            if (select_pos == i) {
                myViewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        /**
         * Example: with a comment-status position of 1, the "已评价" cell is drawn selected and the
         * other two plain.
         */
        @Override
        protected void setEntity(MyViewHolder myViewHolder, int i, View view, DataDict dataDict) {
            myViewHolder.button.setText(dataDict.getName());
            if (groupType == GroupType.commentStatus) {
                int select_pos = params.getContract_status_pos();
                setBackgroud(myViewHolder, select_pos, i);
            } else if (groupType == GroupType.subject) {
                int select_pos = params.getMoney_status_pos();
                setBackgroud(myViewHolder, select_pos, i);
            }
        }
    }
}
