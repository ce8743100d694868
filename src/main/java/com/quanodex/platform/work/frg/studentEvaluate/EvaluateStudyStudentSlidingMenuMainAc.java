/*
 * Sliding-menu filter panel with two grids of three options each, used to filter evaluated
 * students. A tap only moves a position in params and redraws that grid. The confirm button
 * snapshots params into restoreParams, then sends the ids at the two chosen positions to
 * slidingMenuListener and closes the menu. onStop copies the snapshot back into params, so picks
 * that were never confirmed are dropped, and onResume redraws both grids from the restored
 * positions. Both adapters highlight their cell by reading params, so the live selection lives
 * only in that object.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:测评学生查询
 */
public class EvaluateStudyStudentSlidingMenuMainAc extends SlidingMenuFragment {

    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    /**
     * Root view inflated in onCreateView; getView returns it to the sliding-menu framework.
     */
    private View orderManagerMenu;

    /**
     * Live selection being edited; positions index into contractStatusData and moneyStatusData.
     */
    private ContractSlidingMenuParams params;

    /**
     * Copy of params as last confirmed; taken once at setup and again on confirm, then cloned back
     * in onStop.
     */
    private ContractSlidingMenuParams restoreParams;

    private MyAdapter adapter1;
    private MyAdapter adapter2;

    /**
     * Each list holds the same three entries in the same order: the empty id first, then
     * "hasCommented", then "unCommented". Positions in params refer to these indexes.
     */
    private List<DataDict> contractStatusData;
    private List<DataDict> moneyStatusData;

    @Override
    public void onDestroy() {
    }

    @Override
    public View onCreateView(Context context, SlidingMenuView root) {
        super.onCreateView(context, root);
        // Inflated with attachToRoot false, so the sliding-menu framework adds the view itself;
        // binding must follow inflation so the @Bind fields exist before initView uses them.
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_evaluate_study_stu_main_layout, root, false);
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... osArray) {
        super.onResume(osArray);

        // Redraws both grids so the highlight matches params after onStop restored it, dropping
        // any cell left highlighted by an unconfirmed tap.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();

    }

    private void initView() {

        params = new ContractSlidingMenuParams();

        try {
            // Initial snapshot, so closing the menu without confirming restores these starting
            // positions.
            this.restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }

        initGv1();
        initGv2();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateStudyStudentSlidingMenuMainAc.this);
            }
        });

        ctb_btn_func.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Snapshot must come before closing, because closing leads to onStop, which
                // restores params from restoreParams.
                saveStatus();

                if (slidingMenuListener != null) {
                    // Positions map to ids by index, e.g. tapping the third cell of gv_1 sets
                    // position 2, so "unCommented" is sent as the first argument; the second comes
                    // from gv_2 the same way.
                    slidingMenuListener.onSelector(contractStatusData.get(params.getContract_status_pos()).getId(), moneyStatusData.get(params.getMoney_status_pos()).getId());
                }
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, EvaluateStudyStudentSlidingMenuMainAc.this);
            }
        });
    }

    private void initGv2() {

        moneyStatusData = new ArrayList<>();

        DataDict dataDict1 = new DataDict();
        dataDict1.setId("");
        dataDict1.setName("全部");

        DataDict dataDict2 = new DataDict();
        dataDict2.setId("hasCommented");
        dataDict2.setName("已评价");


        DataDict dataDict3 = new DataDict();
        dataDict3.setId("unCommented");
        dataDict3.setName("未评价");

        moneyStatusData.add(dataDict1);
        moneyStatusData.add(dataDict2);
        moneyStatusData.add(dataDict3);

        adapter2 = new MyAdapter(moneyStatusData, GroupType.moneyStatus);

        gv_2.setAdapter(adapter2);

        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the index; nothing is sent until the confirm button is pressed.
                // notifyDataSetChanged re-runs setEntity so the highlight moves.
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
    }

    private void initGv1() {

        contractStatusData = new ArrayList<>();

        DataDict dataDict1 = new DataDict();
        dataDict1.setId("");
        dataDict1.setName("全部");

        DataDict dataDict2 = new DataDict();
        dataDict2.setId("hasCommented");
        dataDict2.setName("已评价");


        DataDict dataDict3 = new DataDict();
        dataDict3.setId("unCommented");
        dataDict3.setName("未评价");

        contractStatusData.add(dataDict1);
        contractStatusData.add(dataDict2);
        contractStatusData.add(dataDict3);

        adapter1 = new MyAdapter(contractStatusData, GroupType.contractStatus);

        gv_1.setAdapter(adapter1);

        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same pattern as gv_2: stores the tapped index, then redraws so setEntity
                // highlights it.
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    @Override
    public void onStop() {
        // Discards unconfirmed taps by reverting params to the last confirmed snapshot.
        restoreStatus();
    }

    private void restoreStatus() {
        try {
            this.params = (ContractSlidingMenuParams) this.restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    private void saveStatus() {
        try {
            this.restoreParams = (ContractSlidingMenuParams) this.params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }


    /**
     * Tells a shared adapter which position field of params to read when highlighting.
     */
    private enum GroupType {
        contractStatus,
        moneyStatus,
    }

    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    /**
     * Grid adapter that builds each cell as a plain TextView and highlights the one whose index
     * equals the group's position in params.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        private GroupType groupType;

        public MyAdapter(List<DataDict> list, GroupType groupType) {
            super(list);
            this.groupType = groupType;
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            // Cell built in code, not inflated: centred text, selector background and 5dp top and
            // bottom padding converted to pixels.
            holder.button = new TextView(parent.getContext());
            holder.button.setGravity(Gravity.CENTER);
            holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return holder.button;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        /**
         * Selected cell gets the light-blue rounded shape with white text; every other cell is
         * reset to the selector and grey text, which is needed because recycled cells may still
         * carry the selected style.
         */
        private void setBackgroud(MyViewHolder holder, int selectedPos, int position) {
            if (selectedPos == position) {
                holder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.button.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View convertView, DataDict item) {
            holder.button.setText(item.getName());

            // groupType picks which stored position to compare against, so one adapter class
            // serves both grids.
            if (groupType == GroupType.contractStatus) {
                setBackgroud(holder, params.getContract_status_pos(), position);

            } else if (groupType == GroupType.moneyStatus) {
                setBackgroud(holder, params.getMoney_status_pos(), position);
            }

        }
    }
}
