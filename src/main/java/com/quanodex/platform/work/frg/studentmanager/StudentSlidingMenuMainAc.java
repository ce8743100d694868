/*
 * A slide-out filter panel for a student list. It loads the student status options from the server
 * into a grid and opens a shared child list fragment for the manager, school, grade, class and
 * school area rows. Those picks come back through onSlidingReslut. On confirm it checks the
 * numeric range, snapshots the choices and reports them to slidingMenuListener. `params` is the
 * working state and `restoreParams` is the last confirmed snapshot: onStop copies the snapshot
 * back, so edits that were never confirmed are discarded, and onResume repaints every field from
 * `params`.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.StudentSlidingMenuParams;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class StudentSlidingMenuMainAc extends SlidingMenuFragment {

    private View stuManagerMenu;

    /**
     * Keys tag each child-list request so that onSlidingReslut can tell which row a returned
     * selection belongs to.
     */
    public static final String REQUEST_KEY_XUEGUAN="request_key_xueguan";
    public static final String REQUEST_KEY_XUEXIAO="request_key_xuexiao";
    public static final String REQUEST_KEY_NIANJI="request_key_nianji";
    public static final String REQUEST_KEY_BANJI="request_key_banji";
    public static final String REQUEST_KEY_SUOSHUXIAOQU="request_key_suoshuxiaoqu";
    /**
     * Each row label shows the chosen name, or the placeholder "全部" when that name is null.
     */
    @Bind(R.id.menu_item_value)
    public TextView menu_item_value;
    @Bind(R.id.menu_item_value_1)
    public TextView menu_item_value_1;
    @Bind(R.id.menu_item_value_2)
    public TextView menu_item_value_2;
    @Bind(R.id.menu_item_value_3)
    public TextView menu_item_value_3;

    @Bind(R.id.menu_item_value_4)
    public TextView menu_item_value_4;

    /**
     * Lower and upper bounds typed by the user; initView limits both to three characters.
     */
    @Bind(R.id.et_1)
    public EditText et_1;
    @Bind(R.id.et_2)
    public EditText et_2;

    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;

    private MyAdapter adapter;

    /**
     * `restoreParams` is a clone, not a shared reference, so edits to `params` do not leak into
     * the snapshot until saveStatus takes a new one.
     */
    private StudentSlidingMenuParams params;
    private StudentSlidingMenuParams restoreParams;
    @Override
    public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
        super.onCreateView(context, slidingMenuView);
        stuManagerMenu = LayoutInflater.from(context).inflate(R.layout.slide_stu_main_layout, slidingMenuView, false);
        ButterKnife.bind(this,stuManagerMenu);
        initView();
        return stuManagerMenu;
    }

    /**
     * Set only when the status request succeeds; until then it is null and the confirm button
     * skips the listener callback.
     */
    private List<DataDict> statusData;

    @Override
    public void onResume(Object... request) {
        super.onResume(request);
        et_1.setText(params.getMinTime()==null ? "" : params.getMinTime());
        et_2.setText(params.getMaxTime()==null ? "" : params.getMaxTime());
        menu_item_value.setText(params.getStuManagerName() == null ? "全部" : params.getStuManagerName());
        menu_item_value_1.setText(params.getStuSchoolName() == null ? "全部" : params.getStuSchoolName());
        menu_item_value_2.setText(params.getStuGradeName() == null ? "全部" : params.getStuGradeName());
        menu_item_value_3.setText(params.getStuClassName() == null ? "全部" : params.getStuClassName());
        menu_item_value_4.setText(params.getStuSchoolAreaName() == null ? "全部" : params.getStuSchoolAreaName());
    }

    private StudentSlidingMenuListAc listAc;
    /**
     * A fresh `params` is cloned straight into `restoreParams`, so an onStop before any confirm
     * resets to these defaults; each row's parent is tagged with its label id so the single
     * `enterSc` listener can tell the rows apart.
     */
    private void initView() {
        params = new StudentSlidingMenuParams();
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        ((ViewGroup)menu_item_value.getParent()).setTag(R.id.menu_item_value);
        ((ViewGroup)menu_item_value_1.getParent()).setTag(R.id.menu_item_value_1);
        ((ViewGroup)menu_item_value_2.getParent()).setTag(R.id.menu_item_value_2);
        ((ViewGroup)menu_item_value_3.getParent()).setTag(R.id.menu_item_value_3);
        ((ViewGroup)menu_item_value_4.getParent()).setTag(R.id.menu_item_value_4);

        ((ViewGroup)menu_item_value.getParent()).setOnClickListener(enterSc);
        ((ViewGroup)menu_item_value_1.getParent()).setOnClickListener(enterSc);
        ((ViewGroup)menu_item_value_2.getParent()).setOnClickListener(enterSc);
        ((ViewGroup)menu_item_value_3.getParent()).setOnClickListener(enterSc);
        ((ViewGroup)menu_item_value_4.getParent()).setOnClickListener(enterSc);
        // One child fragment instance is reused for all five sub-selections; the request key and
        // type select its content.
        listAc = new StudentSlidingMenuListAc();

        // The status grid is filled asynchronously; the adapter exists only after onNext, so the
        // grid has no items to click before then.
        loadStudentState();
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the position is stored; the redraw makes setEntity re-run setBackgroud on
                // every cell, so the highlight moves to the tapped cell.
                params.setStatus_pos(position);
                adapter.notifyDataSetChanged();
            }
        });
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,StudentSlidingMenuMainAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The range check applies only when both bounds are filled, e.g. 30 and 20 shows a
                // toast and keeps the panel open, while 30 and an empty field passes through.
                hideKeyBord();
                if(!StringUtils.isEmpty(et_1.getText().toString()) && !StringUtils.isEmpty(et_2.getText().toString())){
                    int minTime = Integer.parseInt(et_1.getText().toString());
                    int maxTime = Integer.parseInt(et_2.getText().toString());
                    if (minTime > maxTime) {
                        ToastUtil.showMessage("输入最大值必须大于最小值!!");
                        return;
                    }
                }
                // Saving before finishing matters because closing leads to onStop, which would
                // otherwise restore the previous snapshot and lose this selection.
                saveStatus();
                // The status id is looked up in `statusData` by the selected position, and the
                // position itself is also passed as the final string argument.
                if(slidingMenuListener!=null && !CollectionUtils.isEmpty(statusData))
                    slidingMenuListener.onSelector(et_1.getText().toString(),et_2.getText().toString(),
                            statusData.get(params.getStatus_pos()).getId(),
                            params.getStuManagerId(),
                            params.getStuSchoolId(),
                            params.getStuGradeId(),
                            params.getStuClassId(),
                            params.getStuSchoolAreaId(),String.valueOf(params.getStatus_pos()));
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,StudentSlidingMenuMainAc.this);
            }
        });

        // Tapping empty panel area only dismisses the keyboard.
        stuManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });

        et_1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});

        // Both fields share one filter array, so the three-character limit applies to each.
        et_2.setFilters( et_1.getFilters());
    }

    private Subscription mStudentStatusSubscription;
    /**
     * Requests the "STUDENT_STATUS" dictionary with the current user's token; the subscription is
     * kept so onDestroy can stop it.
     */
    private void loadStudentState(){
        mStudentStatusSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(context, mFlower, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(),"STUDENT_STATUS");
            }
        });
    }

    /**
     * Each successful load replaces both the cached list and the adapter, so the grid always
     * indexes the same list that the confirm button reads.
     */
    ObserverImplFlower mFlower = new ObserverImplFlower<List<DataDict>>() {

        @Override
        public void onNext(List<DataDict> dataDicts) {
            super.onNext(dataDicts);
            statusData = dataDicts;
            adapter = new MyAdapter(dataDicts);
            gv_1.setAdapter(adapter);
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    @Override
    public void onSlidingReslut(String requestKey, String... params) {
        super.onSlidingReslut(requestKey, params);
        switch (requestKey){
            case REQUEST_KEY_XUEGUAN:
                menu_item_value.setText(params[1]);
                this.params.setStuManagerId(params[0]);
                this.params.setStuManagerName(params[1]);
                break;
            case REQUEST_KEY_XUEXIAO:
                menu_item_value_1.setText(params[1]);
                menu_item_value_3.setText("全部");
                this.params.setStuSchoolId(params[0]);
                this.params.setStuSchoolName(params[1]);
                this.params.setStuClassId("");
                this.params.setStuClassName("全部");
                break;
            case REQUEST_KEY_NIANJI:
                menu_item_value_2.setText(params[1]);
                menu_item_value_3.setText("全部");
                this.params.setStuGradeId(params[0]);
                this.params.setStuGradeName(params[1]);
                this.params.setStuClassId("");
                this.params.setStuClassName("全部");
                break;
            case REQUEST_KEY_BANJI:
                menu_item_value_3.setText(params[1]);
                this.params.setStuClassId(params[0]);
                this.params.setStuClassName(params[1]);
                break;
            case REQUEST_KEY_SUOSHUXIAOQU:
                menu_item_value_4.setText(params[1]);
                menu_item_value.setText("全部");
                this.params.setStuSchoolAreaId(params[0]);
                this.params.setStuSchoolAreaName(params[1]);
                this.params.setStuManagerId("");
                this.params.setStuManagerName("全部");
                break;
        }
    }

    /**
     * Each row opens the child list with its request key and type plus the current id; the manager
     * list also gets the school area id, and the class list also gets the school and grade ids.
     */
    private View.OnClickListener enterSc = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch ((int)v.getTag()){
                case R.id.menu_item_value:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context,slidingMenuView,StudentSlidingMenuMainAc.this,listAc,REQUEST_KEY_XUEGUAN, StudentSlidingMenuListAc.RequestType.stuManager,params.getStuManagerId(),params.getStuSchoolAreaId());
                    break;
                case R.id.menu_item_value_1:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context,slidingMenuView,StudentSlidingMenuMainAc.this,listAc,REQUEST_KEY_XUEXIAO, StudentSlidingMenuListAc.RequestType.stuSchool,params.getStuSchoolId());
                    break;
                case R.id.menu_item_value_2:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context,slidingMenuView,StudentSlidingMenuMainAc.this,listAc,REQUEST_KEY_NIANJI, StudentSlidingMenuListAc.RequestType.stuGrade,params.getStuGradeId());
                    break;
                case R.id.menu_item_value_3:
                    // The class list needs both parent ids, so with either one empty a toast is
                    // shown and no list opens.
                    if(StringUtils.isEmpty(params.getStuSchoolId()) || StringUtils.isEmpty(params.getStuGradeId())){
                        ToastUtil.showMessage("请先选择学生学校和学生班别!");
                        return;
                    }
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context,slidingMenuView,StudentSlidingMenuMainAc.this,listAc,REQUEST_KEY_BANJI, StudentSlidingMenuListAc.RequestType.stuClass,params.getStuClassId(),params.getStuSchoolId(),params.getStuGradeId());
                    break;
                case R.id.menu_item_value_4:
                    SlidingMenuManager.startSlidingMenuFragmentForResult(context,slidingMenuView,StudentSlidingMenuMainAc.this,listAc,REQUEST_KEY_SUOSHUXIAOQU, StudentSlidingMenuListAc.RequestType.stuSchoolArea,params.getStuSchoolAreaId());
                    break;
            }
        }
    };
    /**
     * The observer and subscription are stopped so a late response cannot touch views that have
     * been unbound.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy( mFlower);
        TaskUtils.stop(mStudentStatusSubscription);
        ButterKnife.unbind(this);
    }

    @Override
    public View getView() {
        return stuManagerMenu;
    }

    @Override
    public void onStop() {
        restoreStatus();
    }

    /**
     * Cloning the snapshot keeps it intact, so later edits to `params` cannot change what the next
     * restore returns.
     */
    private void restoreStatus(){
        try {
            params = (StudentSlidingMenuParams) restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }
    /**
     * Only the focused field's keyboard is hidden; if neither field has focus nothing happens.
     */
    private void hideKeyBord(){
        if(et_1.isFocused())
            CommonUtil.hideKeyboard(et_1);
        else if(et_2.isFocused())
            CommonUtil.hideKeyboard(et_2);
    }

    /**
     * The typed bounds are copied into `params` before cloning, so the snapshot holds the text
     * fields as well as the row picks.
     */
    private void saveStatus(){
        params.setMinTime(et_1.getText().toString());
        params.setMaxTime(et_2.getText().toString());
        try {
            restoreParams = (StudentSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
    }

    public class MyViewHolder extends MyBaseViewHolder{

        TextView button;
    }
    /**
     * One code-built TextView per status entry, styled by the position currently held in `params`.
     */
    public class MyAdapter extends MyBaseAdapter<DataDict,MyViewHolder>{

        public MyAdapter(List<DataDict> list) {
            super(list);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            myViewHolder.button = new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            // The five-dp vertical padding is converted to pixels for the current screen density.
            myViewHolder.button.setPadding(0, CommonUtil.dip2px(context,5),0,CommonUtil.dip2px(context,5));
            return myViewHolder.button;
        }

        /**
         * The selected position gets the blue shape with white text, and every other position is
         * reset to the default selector with grey text, so recycled cells lose stale highlighting.
         */
        private void setBackgroud(MyViewHolder myViewHolder,int status_pos,int position){
            if(status_pos==position){
                myViewHolder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.white));
            }else{
                myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                myViewHolder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color));
            }
        }
        @Override
        protected void setEntity(MyViewHolder myViewHolder, final int position,View convertView, DataDict tempDataDict) {
            myViewHolder.button.setText(tempDataDict.getName());
            // The position is read at every bind, so after restoreStatus replaces `params` the
            // next redraw shows the restored status.
            setBackgroud(myViewHolder,params.getStatus_pos(),position);
        }
    }
}
