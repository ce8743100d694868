/*
 * Drives a slide-in contract filter panel with a date range, a contract-status grid, a
 * payment-status grid and two rows that open a list sub-panel for school area and sign person.
 * Every selection is written into params, and the grids and labels are redrawn from it. Confirming
 * checks the range, snapshots params into restoreParams, sends the chosen ids to
 * slidingMenuListener and closes. Stopping copies the snapshot back into params, so anything left
 * unconfirmed is discarded. onCreateView must run first because it binds the views and builds
 * params, and onResume must run before a date tap because it supplies the fragment the picker
 * needs.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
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
import com.quanodex.platform.work.entity.ContractPaidStatus;
import com.quanodex.platform.work.entity.ContractSlidingMenuParams;
import com.quanodex.platform.work.entity.ContractStatus;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 *合同筛选侧边栏主界面
 */
public class ContractSlidingMenuMainAc extends SlidingMenuFragment {

    /**
     * These keys tag requests to the list sub-panel, and onSlidingReslut switches on them to
     * decide which row a returned result belongs to.
     */
    public static final String REQUEST_KEY_XUAOQU      = "request_key_xuaoqu";   //学校分区
    public static final String REQUEST_KEY_QIANYUEREN  = "request_key_qianyueren";//签约人员
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;
    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.clear_date)
    public TextView clearDate;

    /**
     * One adapter class serves both grids, and each instance's GroupType picks which selected
     * position in params it highlights.
     */
    private MyAdapter adapter1;
    private MyAdapter adapter2;

    /**
     * The list order fixes the position-to-id mapping: for contract status, 0 is all, 1 normal, 2
     * returns and 3 finished; the confirm handler turns the stored position back into an id by
     * index.
     */
    private List<DataDict> contractStatusData;
    private List<DataDict> moneyStatusData;

    private View orderManagerMenu;//侧边栏容器

    private Fragment fragment;//侧边栏所在fragment

    private ContractSlidingMenuListAc listAc;//侧边栏子界面

    /**
     * Working selection edited live by the grids, the date fields and sub-panel results.
     */
    private ContractSlidingMenuParams params;

    /**
     * Last confirmed selection; onStop copies it back into params to drop unconfirmed edits.
     */
    private ContractSlidingMenuParams restoreParams;

    /**
     * Binding must happen before initView, which reads the bound fields to attach listeners and
     * adapters.
     */
    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        //容器
        orderManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_contract_main_layout, slidingMenuView, false);
        ButterKnife.bind(this, orderManagerMenu);
        initView();
        return orderManagerMenu;
    }

    /**
     * Redraws every control from params, which onStop may have just reset to the last confirmed
     * state; a null school or sign-person name shows the "全部" label.
     */
    @Override
    public void onResume(Object... args) {
        super.onResume(args);
        // The first argument must itself be an Object array whose first element is the host
        // Fragment.
        Object[] arrayArgs = (Object[])args[0];
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        et_1.setText(params.getMinTime()==null?"":params.getMinTime());
        et_2.setText(params.getMaxTime()==null?"":params.getMaxTime());
        menu_item_value.setText(params.getSchoolName()==null?"全部":params.getSchoolName());
        menu_item_value_1.setText(params.getSignPersonName()==null?"全部":params.getSignPersonName());
        // The date picker delegate is built with this fragment, so a date tap before any onResume
        // would pass null.
        fragment = (Fragment) arrayArgs[0];
    }

    /**
     * Shared by both selector rows; the tag set on each row in initView is the id of its value
     * TextView and selects the request type.
     */
    private final View.OnClickListener enterSc = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The current id from params goes to the sub-panel with each request, and the answer
            // comes back through onSlidingReslut.
            int id = (int) v.getTag();
            switch (id) {
                case R.id.menu_item_value://学校地区
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, ContractSlidingMenuMainAc.this, listAc, ContractSlidingMenuMainAc.REQUEST_KEY_XUAOQU, ContractSlidingMenuListAc.RequestType.schoolArea,params.getSchoolId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context, slidingMenuView, ContractSlidingMenuMainAc.this, listAc, ContractSlidingMenuMainAc.REQUEST_KEY_QIANYUEREN, ContractSlidingMenuListAc.RequestType.signPerson,params.getSignPersonId());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * params starts fresh here and is snapshotted at once, so an early onStop restores this same
     * initial state.
     */
    private void initView() {
        params = new ContractSlidingMenuParams();
        try
        {
            // If cloning throws, the stack trace is printed and restoreParams stays null.
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }

        ((ViewGroup)menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup)menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);

        ((ViewGroup)menu_item_value.getParent()).setOnClickListener(enterSc);
        ((ViewGroup)menu_item_value_1.getParent()).setOnClickListener(enterSc);

        // A single list sub-panel instance is reused for both school-area and sign-person
        // requests.
        listAc = new ContractSlidingMenuListAc();

        initGv1();
        initGv2();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,ContractSlidingMenuMainAc.this);
            }
        });

        // Confirm: validate the range, persist, notify, then close.
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // The order check runs only when both fields hold text, so a single bound or an
                // empty range always passes.
                if (!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString())) {
                   // The texts are compared as strings, character by character; because both come
                   // from the same date formatter, the first differing digit decides the order.
                   // Equal values give 0 and are accepted.
                   if(et_1.getText().toString().compareTo(et_2.getText().toString())>0){
                       ToastUtil.showMessage("输入最大值必须大于最小值!!");
                       return;
                   }
                }
                // Snapshotting before notifying means that the onStop triggered by closing
                // restores exactly what was confirmed.
                saveStatus();
                if(slidingMenuListener!=null){
                    // Each stored grid position is turned into a status id by index; for example,
                    // contract position 2 sends the id of the returns entry.
                    slidingMenuListener.onSelector(et_1.getText().toString(),et_2.getText().toString(), contractStatusData.get(params.getContract_status_pos()).getId(), moneyStatusData.get(params.getMoney_status_pos()).getId(), params.getSchoolId(),params.getSignPersonId());
                }
                // Closing happens only after a passed check; a failed check returns early and
                // leaves the panel open.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,ContractSlidingMenuMainAc.this);

            }
        });

        // Tapping empty space in the panel only dismisses the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });

        // The date fields are not focusable, so typing is not possible; a tap opens the wheel date
        // picker instead.
        et_1.setFocusable(false);
        et_1.setOnClickListener(selectDate);
        et_2.setFocusable(false);
        et_2.setOnClickListener(selectDate);
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // Clears only the visible text; params keeps its dates until the next confirm, and an
        // unconfirmed clear is undone on the next onResume.
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                et_1.getText().clear();
                et_2.getText().clear();
            }
        });


    }

    //gridview2的渲染
    private void initGv2() {

        // Position 0 is all, 1 paying and 2 paid, and the confirm handler maps positions back to
        // ids in this order.
        moneyStatusData = new ArrayList<>();

        DataDict data01 = new DataDict();
        data01.setId(ContractPaidStatus.all.value);
        data01.setName(ContractPaidStatus.all.name);
        moneyStatusData.add(data01);

        DataDict data02 = new DataDict();
        data02.setId(ContractPaidStatus.paying.value);
        data02.setName(ContractPaidStatus.paying.name);
        moneyStatusData.add(data02);

        DataDict data03 = new DataDict();
        data03.setId(ContractPaidStatus.paied.value);
        data03.setName(ContractPaidStatus.paied.name);
        moneyStatusData.add(data03);

        adapter2 = new MyAdapter(moneyStatusData,GroupType.moneyStatus);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the refresh makes setEntity re-highlight the tapped
                // cell.
                params.setMoney_status_pos(position);
                adapter2.notifyDataSetChanged();
            }
        });
    }

    //gridview1的渲染
    private void initGv1() {

        contractStatusData = new ArrayList<>();

        DataDict data01 = new DataDict();
        data01.setId(ContractStatus.all.value);
        data01.setName(ContractStatus.all.name);
        contractStatusData.add(data01);

        DataDict data02 = new DataDict();
        data02.setId(ContractStatus.normal.value);
        data02.setName(ContractStatus.normal.name);
        contractStatusData.add(data02);

        DataDict data03 = new DataDict();
        data03.setId(ContractStatus.returns.value);
        data03.setName(ContractStatus.returns.name);
        contractStatusData.add(data03);

        DataDict data04 = new DataDict();
        data04.setId(ContractStatus.finished.value);
        data04.setName(ContractStatus.finished.name);
        contractStatusData.add(data04);

        // GroupType.contractStatus makes this adapter compare cells against the contract status
        // position.
        adapter1 = new MyAdapter(contractStatusData,GroupType.contractStatus);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped index in params, then redraws so the highlight follows it.
                params.setContract_status_pos(position);
                adapter1.notifyDataSetChanged();
            }
        });
    }

    //接收子界面的选择结果
    @Override
    public void onSlidingReslut(String requestKey, String... args) {
        // args[0] carries the selected id and args[1] its display name.
        super.onSlidingReslut(requestKey, args);
        switch (requestKey)
        {
            case REQUEST_KEY_XUAOQU:
                // The label updates at once, but a stop before confirming resets params, and the
                // next onResume restores the old label.
                menu_item_value.setText(args[1]);
                params.setSchoolId(args[0]);
                params.setSchoolName(args[1]);
                break;
            case REQUEST_KEY_QIANYUEREN:
                menu_item_value_1.setText(args[1]);
                params.setSignPersonId(args[0]);
                params.setSignPersonName(args[1]);
                break;
        }

    }

    /**
     * Releases the ButterKnife bindings made in onCreateView.
     */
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
        // Each stop discards unconfirmed changes by reverting params to the last snapshot.
        restoreStatus();
    }

    /**
     * 恢复点击前的默认状态
     */
    private void restoreStatus(){
        // If cloning fails, params keeps its unconfirmed values.
        try
        {
            params = (ContractSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    /**
     * Dismisses the keyboard for whichever date field holds focus, if either does.
     */
    private void hideKeyBord(){
        if (et_1.isFocused()) {
            CommonUtil.hideKeyboard(et_1);
        } else if (et_2.isFocused()) {
            CommonUtil.hideKeyboard(et_2);
        }
    }

    /**
     *保留点击前的状态
     */
    private void saveStatus(){
        // Field text, possibly empty, is copied into params before snapshotting, so the snapshot
        // includes the confirmed date range.
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try
        {
            restoreParams = (ContractSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Holds the single TextView that initView creates for each grid cell.
     */
    public class MyViewHolder extends MyBaseViewHolder {
        TextView button;
    }

    public class MyAdapter extends MyBaseAdapter<DataDict, MyViewHolder> {

        /**
         * Chooses which params position setEntity compares each cell index against.
         */
        private final GroupType groupType;

        public MyAdapter(List<DataDict> datas,GroupType groupType) {
            super(datas);
            this.groupType= groupType;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder viewHolder, int arg1, ViewGroup arg2) {
            // Each cell is built in code as a centered TextView with vertical padding converted
            // from 5 dp.
            viewHolder.button = new TextView(arg2.getContext());
            viewHolder.button.setGravity(Gravity.CENTER);
            viewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            viewHolder.button.setPadding(0, CommonUtil.dip2px(context, 5), 0, CommonUtil.dip2px(context, 5));
            // The font is loaded from the assets folder each time a cell view is created.
            viewHolder.button.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/NotoSansHans-Regular.otf"));
            return viewHolder.button;
        }

        /**
         * The cell whose index equals the selected position gets the blue rounded background with
         * white text, and the others get the default selector with grey text.
         */
        private void setBackgroud(MyViewHolder viewHolder,int selectpos,int nowPos){
            if(selectpos==nowPos){
                viewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                viewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                viewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                viewHolder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }

        /**
         * arg1 is the cell index, matched against the position stored for this adapter's group.
         */
        @Override
        protected void setEntity(MyViewHolder viewHolder, int arg1, View arg2,DataDict dd) {
            viewHolder.button.setText(dd.getName());
            if(groupType==GroupType.contractStatus){
                int pos = params.getContract_status_pos();
                setBackgroud(viewHolder,pos,arg1);
            }else if (groupType==GroupType.moneyStatus){
                int pos = params.getMoney_status_pos();
                setBackgroud(viewHolder,pos,arg1);
            }
        }

    }

    /**
     * Tells the two grids apart inside the shared adapter.
     */
    private enum GroupType{
        contractStatus,moneyStatus
    }

    /**
     * The field that opened the picker last; the single picker callback writes into it, so one
     * delegate serves both fields.
     */
    private EditText currentFcouse;
    private final View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse = (EditText)v;
            // The delegate is created lazily on the first tap and then reused.
            if(dateDelegate==null) {
                // The wheel spans the current year through the next one; for example, if the
                // current year is Y, years Y and Y+1 are offered.
                int year = Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate = new PopWheelDatePickerYMDDelegate(fragment, year, year+1, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long params) {
                        // The chosen value is treated as epoch milliseconds, formatted by
                        // DateUtils and written into the field that was tapped last.
                        currentFcouse.setText(DateUtils.formatYYYYMMDD(new Date(params)));
                    }
                }, "日期");
            }
            dateDelegate.pop();
        }

    };
    /**
     * Stays null until the first date tap.
     */
    private PopWheelDatePickerYMDDelegate dateDelegate;



}
