/*
 * Drives a slide-out filter panel for student scores: it inflates its layout, binds the views and
 * loads two option lists (exam type and subject) from the server into two grids. Each list starts
 * with an empty key labelled "全部" at position 0, and the chosen grid positions are held in params.
 * Confirming checks the date and score ranges, snapshots params into restoreParams, passes the
 * chosen values to slidingMenuListener and closes the panel. onStop copies the snapshot back into
 * params, and onResume fills the fields from params, so edits that were never confirmed are
 * dropped the next time the panel opens.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.graphics.Paint;
import android.text.InputFilter;
import android.text.TextUtils;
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
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.entity.StudentScoreSlidingMenuParams;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.widget.PopWheelDatePickerYMDDelegate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;

/**
 * 学生模块的滑动菜单
 */
public class StudentScoreSlidingMainMenuAc extends SlidingMenuFragment {

    /**
     * Root of the inflated layout; getView returns it and initView looks up the container view
     * inside it.
     */
    private View orderManagerMenu;
    /**
     * The date field tapped last; both fields share one picker, and its callback writes into
     * whichever field this points to.
     */
    private EditText currentFcouse;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.ctb_btn_func)
    public TextView ctb_btn_func;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;

    @Override
    public View onCreateView(Context ctx, SlidingMenuView rootView) {
        super.onCreateView(ctx,rootView);
        orderManagerMenu = LayoutInflater.from(ctx).inflate(R.layout.slide_student_score_main_layout,rootView,false);
        ButterKnife.bind(this,orderManagerMenu);
        initView();
        return orderManagerMenu;
    }
    /**
     * Codes sent to the listener, kept index-for-index with transcriptTypeValue (the labels
     * shown); index 0 is always "" next to "全部".
     */
    private List<String> transcriptTypeKey;

    private List<String> transcriptTypeValue;
    private List<String> transcriptSubjectKey;

    @Bind(R.id.transcriptResult1)
    public EditText transcriptResult1;
    @Bind(R.id.transcriptResult2)
    public EditText transcriptResult2;
    @Bind(R.id.transcriptTime1)
    public EditText transcriptTime1;
    @Bind(R.id.transcriptTime2)
    public EditText transcriptTime2;

    /**
     * Subject labels shown in gv_2, kept index-for-index with transcriptSubjectKey.
     */
    private List<String> transcriptSubjectValue;

    @Bind(R.id.gv_1)
    public GridView gv_1;
    @Bind(R.id.gv_2)
    public GridView gv_2;
    @Bind(R.id.clearDate)
    public TextView clearDate;
    private MyAdapter adapter1;
    private MyAdapter adapter2;

    /**
     * Keeps the loading view up until both option lists have arrived.
     */
    private IProgressListener iProgressListener;
    /**
     * Tells each MyAdapter which position in params to highlight.
     */
    private  enum GroupType{
        TRANSCRIPTTYPE,//成绩类型
        TRANSCRIPTSBUEJCT//科目选择
    }

    /**
     * params starts fresh and restoreParams starts as a clone of it, so an onStop before any
     * confirm goes back to this empty state.
     */
    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);

        params = new StudentScoreSlidingMenuParams();
        try {
            restoreParams = (StudentScoreSlidingMenuParams) params.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Loading is shown before either request starts; whichever observer finishes second
        // switches to content.
        iProgressListener.showLoading();
        initGv1();
        initGv2();

        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,StudentScoreSlidingMainMenuAc.this);
            }
        });
        ctb_btn_func.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
                // Dates are compared as text with compareTo; the toast leaves the panel open so
                // the user can fix the range.
                if(!StringUtils.isEmpty(transcriptTime1.getText().toString()) && !StringUtils.isEmpty(transcriptTime2.getText().toString())&&transcriptTime1.getText().toString().compareTo(transcriptTime2.getText().toString())>0){
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                    return;
                }
                // Scores are compared as ints; the three-character filter keeps them at 999 or
                // below. Example: min "80" and max "60" gives 80 > 60, so the toast is shown and
                // nothing is saved.
                if(!StringUtils.isEmpty(transcriptResult1.getText().toString()) &&  !StringUtils.isEmpty(transcriptResult2.getText().toString())&&Integer.parseInt(transcriptResult1.getText().toString())>Integer.parseInt(transcriptResult2.getText().toString())){
                    ToastUtil.showMessage("输入最大值必须大于最小值!!");
                    return;
                }
                // Saving comes before the callback and the close, so the onStop that follows
                // restores these confirmed values and not older ones.
                saveStatus();
                if(slidingMenuListener!=null){
                    // A position past the end of its key list sends "", the same as position 0
                    // ("全部"). Example: keys ["", "A", "B"] with typeExamPos 2 sends "B".
                    slidingMenuListener.onSelector(transcriptTime1.getText().toString(),transcriptTime2.getText().toString(),transcriptResult1.getText().toString(),transcriptResult2.getText().toString(),
                            params.getTypeExamPos()<transcriptTypeKey.size()?transcriptTypeKey.get(params.getTypeExamPos()):"",
                            params.getSubjectPos()<transcriptSubjectKey.size()?transcriptSubjectKey.get(params.getSubjectPos()):"");
                }
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, StudentScoreSlidingMainMenuAc.this );
            }
        });
        // A tap on the background only hides the keyboard.
        orderManagerMenu.findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyBord();
            }
        });
        transcriptTime1.setOnClickListener(selectDate);
        transcriptTime2.setOnClickListener(selectDate);
        // Score fields accept at most three characters each.
        transcriptResult1.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        transcriptResult2.setFilters(new InputFilter[]{new InputFilter.LengthFilter(3)});
        clearDate.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        clearDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clears only the text; params keeps the old dates until the next confirm.
               transcriptTime1.getText().clear();
               transcriptTime2.getText().clear();
            }
        });
    }

    /**
     * The lists are created empty, and transcriptTypeData later refills these same list objects in
     * place before notifying adapter1.
     */
    private void initGv1() {
        transcriptTypeKey=new ArrayList<>();
        transcriptTypeValue=new ArrayList<>();
        adapter1=new MyAdapter(transcriptTypeValue,GroupType.TRANSCRIPTTYPE);
        gv_1.setAdapter(adapter1);
        gv_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the tapped position and redraws the grid so the highlight moves to it.
                params.setTypeExamPos(position);
                adapter1.notifyDataSetChanged();
            }
        });
        // Requests the EXAM_TYPE options with the current user's token; the result goes to
        // transcriptTypeData.
        NetWorkRequestDelegate.getInstance().excuteRequest2(transcriptTypeData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
               return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(),"EXAM_TYPE");
            }
        });
    }

    /**
     * Same setup as initGv1, but for subjects, adapter2 and transcriptSubjectData.
     */
    private void initGv2() {
        transcriptSubjectKey=new ArrayList<>();
        transcriptSubjectValue=new ArrayList<>();
        adapter2=new MyAdapter(transcriptSubjectValue,GroupType.TRANSCRIPTSBUEJCT);
        gv_2.setAdapter(adapter2);
        gv_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                params.setSubjectPos(position);
                adapter2.notifyDataSetChanged();
            }
        });
        // Requests the SUBJECT options; the result goes to transcriptSubjectData.
        NetWorkRequestDelegate.getInstance().excuteRequest2(transcriptSubjectData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getSelectOptionWidthOutNullVal(AppHelper.getIUser().getToken(),"SUBJECT");
            }
        });
    }

    @Override
    public void onResume(Object... args) {
        super.onResume(args);
        Object[] arguments = (Object[]) args[0];
        // Redraws the grids and refills the fields from params, which onStop may have just
        // reverted, so both match the last confirmed state.
        adapter1.notifyDataSetChanged();
        adapter2.notifyDataSetChanged();
        transcriptTime1.setText(StringUtils.nullStrToDefault(params.getExamDateStart(),""));
        transcriptTime2.setText(StringUtils.nullStrToDefault(params.getExamDateEnd(),""));
        transcriptResult1.setText(StringUtils.nullStrToDefault(params.getMinScore(),""));
        transcriptResult2.setText(StringUtils.nullStrToDefault(params.getMaxScore(),""));
        fragment=(Fragment)arguments[0];
        // Non-focusable date fields open the picker on tap instead of the keyboard.
        transcriptTime1.setFocusable(false);
        transcriptTime2.setFocusable(false);
    }

    /**
     *  成绩类型
     */
    ObserverImplFlower<FollowTypeEntity> transcriptTypeData=new ObserverImplFlower<FollowTypeEntity>(){
        @Override
        public void onNext(FollowTypeEntity data) {
            super.onNext(data);
                // Nothing is updated once the panel is destroyed or the response has no option
                // map.
                if(isDestoryed() || data==null || data.getFollowType() == null)
                    return;
                transcriptTypeKey.clear();
                transcriptTypeValue .clear();
                // The leading empty key makes position 0 mean no type filter.
                transcriptTypeKey.add("");
                transcriptTypeValue.add("全部");
                Iterator<Map.Entry<String, String>> iterator = data.getFollowType().entrySet().iterator();
                while (iterator.hasNext()){
                    Map.Entry<String, String> next = iterator.next();
                    transcriptTypeKey.add(next.getKey());
                    transcriptTypeValue.add(next.getValue());
                }
                adapter1.notifyDataSetChanged();
                // The other list gets its leading entry only when its own response has been
                // handled, so a non-empty list means both have arrived. Example: types arrive
                // first and subjects are still empty, so loading stays; subjects arrive, see types
                // are filled, and show content.
                if(!CollectionUtils.isEmpty(transcriptSubjectKey)){
                    iProgressListener.showContent();
                }
        }

    };

    /**
     *  科目选择
     */

    ObserverImplFlower<FollowTypeEntity> transcriptSubjectData=new ObserverImplFlower<FollowTypeEntity>(){
        @Override
        public void onNext(FollowTypeEntity data) {
            super.onNext(data);
            // Same guard and fill steps as transcriptTypeData, but for subjects and adapter2.
            if(isDestoryed() || data== null || data.getFollowType() == null){
                return;
            }
            transcriptSubjectKey.clear();
            transcriptSubjectValue.clear();
            transcriptSubjectKey.add("");
            transcriptSubjectValue.add("全部");
            Iterator<Map.Entry<String, String>> iterator = data.getFollowType().entrySet().iterator();
            while (iterator.hasNext()){
                Map.Entry<String, String> next = iterator.next();
                transcriptSubjectKey.add(next.getKey());
                transcriptSubjectValue.add(next.getValue());
            }
            adapter2.notifyDataSetChanged();
            if(!CollectionUtils.isEmpty(transcriptTypeKey)){
                iProgressListener.showContent();
            }
        }
    };

    @Override
    public void onDestroy() {
        // Hands both observers to TaskUtils.onDestroy.
        TaskUtils.onDestroy(transcriptSubjectData);
        TaskUtils.onDestroy(transcriptTypeData);
    }

    @Override
    public View getView() {
        return orderManagerMenu;
    }
    /**
     * One listener serves both date fields. The picker is built once, on first use, with a year
     * range of Y−5 to Y+5 around the current year Y.
     */
    private final View.OnClickListener selectDate = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            currentFcouse=(EditText)v;
            if(dateDelegate==null){
                int year=Calendar.getInstance().get(Calendar.YEAR);
                dateDelegate=new PopWheelDatePickerYMDDelegate(fragment, year-5, year+5, new IOnParamChangedListener<Long>() {
                    @Override
                    public void onParamChanged(Long aLong) {
                        // currentFcouse is read when a date is picked, so the date goes to the
                        // field tapped most recently.
                        currentFcouse .setText(DateUtils.formatYYYYMMDD(new Date(aLong)));
                    }
                }, "日期");
            }
            dateDelegate.pop();
        }
    };

    /**
     * params is the working state changed by grid taps and saveStatus; restoreParams is the copy
     * taken at the last confirm.
     */
    private StudentScoreSlidingMenuParams params;
    private StudentScoreSlidingMenuParams restoreParams;
    private Fragment fragment;

    @Override
    public void onStop() {
        restoreStatus();
    }//try restore status

    private void restoreStatus() {
        try {
            params =  (StudentScoreSlidingMenuParams)restoreParams.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        hideKeyBord();
    }

    private void hideKeyBord() {
        // Uses the fragment stored in onResume.
        CommonUtil.hideSoftKeyboard(fragment.getContext().getApplicationContext(),fragment.getActivity());
    }

    /**
     * Copies the four text fields into params, then snapshots params so onStop restores these
     * values.
     */
    private void saveStatus() {
        params.setExamDateStart(transcriptTime1.getText().toString());
        params.setExamDateEnd(transcriptTime2.getText().toString());
        params.setMinScore(transcriptResult1.getText().toString());
        params.setMaxScore(transcriptResult2.getText().toString());
    try {
        restoreParams = (StudentScoreSlidingMenuParams)params.clone();
    } catch (CloneNotSupportedException e) {
        e.printStackTrace();
    }
    }

    private PopWheelDatePickerYMDDelegate dateDelegate;
    /**
     * The cell's only view; it is also what initView returns as the whole cell.
     */
    public class MyViewHolder extends MyBaseViewHolder{
        TextView button;
    }

    /**
     * Shows a list of labels in a grid and highlights the position that params stores for its
     * groupType.
     */
    public class MyAdapter extends MyBaseAdapter<String,MyViewHolder>{

        private final GroupType groupType;
        public MyAdapter(List<String> dataSet,GroupType groupType) {
            super(dataSet);
            this.groupType=groupType;
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            myViewHolder.button=new TextView(parent.getContext());
            myViewHolder.button.setGravity(Gravity.CENTER);
            myViewHolder.button.setSingleLine();
            myViewHolder.button.setEllipsize(TextUtils.TruncateAt.END);
            myViewHolder.button.setBackgroundResource(R.drawable.rec_bg_selector);
            myViewHolder.button.setPadding(0,CommonUtil.dip2px(context,5.0F),0,CommonUtil.dip2px(context,5.0F));
            return myViewHolder.button;
        }

        /**
         * Both branches set the background and text colour, so a recycled cell never keeps an old
         * highlight.
         */
        private void setBackgroud(MyViewHolder holder,int selected, int position){
            if(position==selected) {
                holder.button.setBackgroundResource(R.drawable.roundconner_light_blue_shape);
                holder.button.setTextColor(context.getResources().getColor(R.color.white));
            }else {
                holder.button.setBackgroundResource(R.drawable.rec_bg_selector);
                holder.button.setTextColor(context.getResources().getColor(R.color.huise_text_color ));
            }

        }
        @Override
        protected void setEntity(MyViewHolder myViewHolder, int position, View convertView, String entity) {
            myViewHolder.button.setText(entity);
            if(groupType==GroupType.TRANSCRIPTTYPE){
                setBackgroud(myViewHolder,params.getTypeExamPos(),position);
            }else if (groupType==GroupType.TRANSCRIPTSBUEJCT){
                setBackgroud(myViewHolder,params.getSubjectPos(),position);
            }
        }
    }


}
