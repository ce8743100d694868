/*
 * Builds a sliding-menu filter panel for orders: a grid of four course types, plus three rows that
 * each open a list fragment to pick a value. Every choice is written into the working params
 * object. The confirm button copies params into restoreParams, reports the chosen course-type id
 * and the three row ids to the sliding-menu listener, and closes the panel. Leaving by back and
 * then passing through onStop copies restoreParams over params, which drops unconfirmed edits.
 * onResume then redraws the grid and the row labels from whichever params object is current.
 */
package com.quanodex.platform.work.frg.neworder;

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
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.StudentSlidingMenuParams;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderSlidingMenuMainAc extends SlidingMenuFragment {


    /**
     * Request keys passed to the list fragment and echoed back to onSlidingReslut; each key
     * selects which row and which id/name pair of params the result updates.
     */
    public static final String REQUEST_KEY_NIANFEN = "request_key_nianfen";
    public static final String REQUEST_KEY_NIANJI = "request_key_nianji";
    public static final String REQUEST_KEY_JIDU = "request_key_jidu";


    /**
     * Root view inflated in onCreateView and handed out by getView.
     */
    private View orderManagerMenu;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;

    /**
     * One list fragment instance is reused for all three rows; the request key and RequestType
     * passed with each start tell it which row it serves.
     */
    private OrderSlidingMenuListAc listAc;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    private MyAdapter adapter;

    /**
     * Working copy of the filter choices, edited by grid clicks and list results, and read by the
     * adapter each time it draws.
     */
    private StudentSlidingMenuParams params;

    /**
     * Last confirmed snapshot: saveStatus refreshes it on confirm, and restoreStatus copies it
     * back into params on stop, so changes made without confirming are discarded.
     */
    private StudentSlidingMenuParams restoreParams;

    /**
     * Grid entries in display order; a grid position is used directly as an index into this list,
     * so status_pos must stay within 0 to 3 when confirming.
     */
    private List<DataDict> statusData;


    @Override
    public View onCreateView(Context context, SlidingMenuView container) {
        super.onCreateView(context, container);
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_order_main_layout, container, false);
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    @Override
    public void onResume(Object... params) {

        super.onResume(params);
        // Redraws after a restore: the adapter re-highlights params.getStatus_pos(), and each row
        // shows its stored name, or 全部 when no name has been chosen.
        adapter.notifyDataSetChanged();
        menu_item_value.setText(this.params.getStuManagerName() == null ? "全部" : this.params.getStuManagerName());
        menu_item_value_1.setText(this.params.getStuSchoolName() == null ? "全部" : this.params.getStuSchoolName());
        menu_item_value_2.setText(this.params.getStuGradeName() != null ? this.params.getStuGradeName() : "全部");


    }

    /**
     * Creates fresh params and its first snapshot, then tags each row container with the id of its
     * value TextView so the shared enterSc listener can tell the rows apart. It also fills the
     * grid and wires the back and confirm buttons.
     */
    private void initView() {
        params = new StudentSlidingMenuParams();
        // The snapshot starts as a clone of the newly created params, so stopping before any
        // confirm resets to these initial values. On CloneNotSupportedException only the stack
        // trace is printed.
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ((ViewGroup) menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup) menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup) menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);

        ((ViewGroup) menu_item_value.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_1.getParent()).setOnClickListener(enterSc);
        ((ViewGroup) menu_item_value_2.getParent()).setOnClickListener(enterSc);

        listAc = new OrderSlidingMenuListAc();
        statusData = new ArrayList<>();
        // Four course types in fixed order (CourseType.all, one2one, miniclass, other); each value
        // becomes the id sent on confirm and each name becomes the grid label.
        DataDict dataDict = new DataDict();
        dataDict.setId(CourseType.all.value);
        dataDict.setName(CourseType.all.name);
        statusData.add(dataDict);
        DataDict dataDict1 = new DataDict();
        dataDict1.setId(CourseType.one2one.value);
        dataDict1.setName(CourseType.one2one.name);
        statusData.add(dataDict1);
        DataDict dataDict2 = new DataDict();
        dataDict2.setId(CourseType.miniclass.value);
        dataDict2.setName(CourseType.miniclass.name);
        statusData.add(dataDict2);
        DataDict dataDict3 = new DataDict();
        dataDict3.setId(CourseType.other.value);
        dataDict3.setName(CourseType.other.name);
        statusData.add(dataDict3);
        adapter = new MyAdapter(statusData);
        gv_1.setAdapter(adapter);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only records the position; notifyDataSetChanged makes setEntity repaint every
                // cell, so the previous highlight is cleared.
                params.setStatus_pos(position);
                adapter.notifyDataSetChanged();
            }
        });

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without saveStatus, so edits live only in params until onStop restores
                // the snapshot.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The snapshot must be taken before closing; otherwise the onStop restore would
                // throw away the choices just confirmed.
                saveStatus();
                // With no listener the panel still saves and closes. The first argument is the id
                // of the highlighted course type; for example, position 2 sends
                // CourseType.miniclass.value.
                if (slidingMenuListener != null)
                    slidingMenuListener.onSelector(
                            statusData.get(params.getStatus_pos()).getId(),
                            params.getStuManagerId(),
                            params.getStuSchoolId(),
                            params.getStuGradeId()
                    );
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuMainAc.this);
            }
        });
    }

    @Override
    public void onSlidingReslut(String requestKey, String... datas) {
        super.onSlidingReslut(requestKey, datas);
        // Results arrive as datas[0] = id and datas[1] = display name, so both must be present; an
        // unmatched key changes nothing. For example, REQUEST_KEY_JIDU with {"7", "Grade 7"} sets
        // stuGradeId to "7", stuGradeName to "Grade 7", and the third row's text.
        switch (requestKey) {
            case REQUEST_KEY_NIANFEN:
                menu_item_value.setText(datas[1]);
                params.setStuManagerId(datas[0]);
                params.setStuManagerName(datas[1]);
                break;
            case REQUEST_KEY_NIANJI:
                menu_item_value_1.setText(datas[1]);
                params.setStuSchoolId(datas[0]);
                params.setStuSchoolName(datas[1]);
                break;
            case REQUEST_KEY_JIDU:
                menu_item_value_2.setText(datas[1]);
                params.setStuGradeId(datas[0]);
                params.setStuGradeName(datas[1]);
                break;
        }
    }

    @Override
    public void onDestroy() {
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }

    @Override
    public void onStop() {
        // Reverting here means the menu, when shown again, starts from the last confirmed values
        // rather than from abandoned edits.
        restoreStatus();
    }

    /**
     * Reads the tag set in initView to find the tapped row, then opens listAc for a result. It
     * passes that row's request key, its RequestType and its current id from params.
     */
    private View.OnClickListener enterSc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int) v.getTag()) {
                case R.id.menu_item_value:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(
                            context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc,
                            REQUEST_KEY_NIANFEN, OrderSlidingMenuListAc.RequestType.year, params.getStuManagerId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(
                            context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc,
                            REQUEST_KEY_NIANJI, OrderSlidingMenuListAc.RequestType.grade, params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(
                            context, slidingMenuView, OrderSlidingMenuMainAc.this, listAc,
                            REQUEST_KEY_JIDU, OrderSlidingMenuListAc.RequestType.quarter, params.getStuGradeId());
                    break;
            }
        }
    };

    /**
     * Assigns a fresh clone rather than the snapshot itself, so params and restoreParams stay
     * separate objects.
     */
    private void restoreStatus() {
        try {
            params = (StudentSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clones in the other direction; on failure restoreParams keeps its previous value and the
     * stack trace is printed.
     */
    private void saveStatus() {
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    /**
     * Grid adapter over statusData: it builds each cell as a plain TextView and styles it by
     * comparing the cell's position with params.getStatus_pos().
     */
    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {
        public MyAdapter(List<DataDict> data) {
            super(data);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            // Cells are created in code, centred, with 5 dp of top and bottom padding converted to
            // pixels through the fragment's context.
            holder.button = new TextView(parent.getContext());
            holder.button.setGravity(Gravity.CENTER);
            holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            holder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            return holder.button;
        }

        /**
         * The highlighted cell gets the light-blue rounded background and white text; every other
         * cell is explicitly reset to the selector background and grey text.
         */
        private void setBackgroud(MyViewHolder holder, int checkedPos, int itemPos) {
            if (checkedPos == itemPos) {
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
            // Reads params at draw time, so after restoreStatus swaps params the next redraw
            // follows the restored selection.
            setBackgroud(holder, params.getStatus_pos(), position);
        }
    }
}
