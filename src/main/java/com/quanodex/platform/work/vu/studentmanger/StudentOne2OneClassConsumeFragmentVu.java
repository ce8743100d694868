/*
 * Builds the screen that lists one month of one-to-one class consumption for a student: a title
 * bar with a back button, a month bar with previous and next buttons and a total, and an
 * expandable sticky-header list with a loading footer. A caller fills the month bar through
 * ClassConsumeTopImpl and passes each month's weekly records to setData. setData rewrites the
 * shared groupList and childList in place and refreshes OneToOneAdapter. Each record becomes a
 * ChildItemEntity tagged with its group index, which the adapter uses both as the sticky header id
 * and to find the GroupItemEntity whose title and course-time total the header shows. An empty
 * month yields a single placeholder child so the header and an empty row still appear, and the
 * footer spinner is driven by loadStart and loadingFinished.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterStatusAdapter2;
import com.quanodex.platform.work.mvp.VuStatus;
import com.quanodex.platform.work.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class StudentOne2OneClassConsumeFragmentVu extends BannerOnePageVu {
    private Button preBtn;
    private Button nextBtn;
    private TextView monthTxt;
    private TextView couseClassConsumeNumber;
    /**
     * Returns the title-bar handler; its methods look up views in the inflated banner, so they
     * work only after onCreateBannerView has run.
     */
    public IBannerOnePagerImpl getBannerimpl() {
        return bannerimpl;
    }

    /**
     * Its headers come from OneToOneAdapter.getHeaderId and getHeaderView, and it also carries the
     * loading footer added in onCreateContentView.
     */
    protected ExpandableStickyListHeadersListView mListView;
    private OneToOneAdapter adapter; // 继承自StickyListHeadersAdapter

    /**
     * Footer row holding the loading spinner and its text; it is inflated with a null parent and
     * then attached to the list as a footer view.
     */
    private RelativeLayout moredata;
    private View progressBarView;
    private TextView progressBarTextView;
    /**
     * Taken from the spinner's background drawable, so the moredata layout must give that view an
     * AnimationDrawable background for the cast to succeed.
     */
    private AnimationDrawable loadingAnimation;
    /**
     * Binds the title text and back-button clicks to views of the c_titlebar_back_2 banner layout,
     * looking each one up by id on every call.
     */
    private IBannerOnePagerImpl bannerimpl = new IBannerOnePagerImpl() {

        @Override
        public void setTitleLable(String text1) {
            TextView tv1 = TextView.class.cast(view.findViewById(R.id.ctb_title_label));
            tv1.setText(text1);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
        }
    };


    /**
     * Inflates the content layout, then gives the list an adapter that shares groupList and
     * childList by reference, so later setData calls only refill those lists and notify. It also
     * attaches the loading footer and looks up the month-bar views that classConsumeTopImpl writes
     * to; those setters work only after this has run.
     */
    @Override
    protected void onCreateContentView(ViewStub stub) {
        // content
        stub.setLayoutResource(R.layout.fragment_classconsume_one2one);
        stub.inflate();
        mListView = ExpandableStickyListHeadersListView.class.cast(view.findViewById(R.id.listview));
        adapter = new OneToOneAdapter(childList, view.getContext(), groupList);
        mListView.setAdapter(adapter);
        
        moredata = (RelativeLayout) LayoutInflater.from(mListView.getContext()).inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);
        
        
        preBtn = Button.class.cast(this.view.findViewById(R.id.preMonthBtn));
        nextBtn = Button.class.cast(this.view.findViewById(R.id.nextMonthBtn));
        monthTxt = TextView.class.cast(this.view.findViewById(R.id.monthStr));
        couseClassConsumeNumber = TextView.class.cast(this.view.findViewById(R.id.classComsumeNumber));
        
    }

    /**
     * Returns the month-bar handler, used by the caller for buttons and month text and by setData
     * for the total.
     */
    public ClassConsumeTopImpl getClassConsumeTopImpl() {
        return classConsumeTopImpl;
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        // banner
        stub.setLayoutResource(R.layout.c_titlebar_back_2);
        stub.inflate();

    }

    /**
     * Forwards the load-more callback to the list, which decides when to fire it.
     */
    public void setLoadMoreListener(StickyListHeadersListView.OnLoadingMoreLinstener linstener) {
        mListView.setLoadMoreListener(linstener);
    }

    /**
     * Stops the spinner only if it is running, hides the footer's progress view and text, clears
     * isLoading and refreshes the list so rows added while loading are drawn.
     */
    public void loadingFinished() {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        adapter.notifyDataSetChanged();
    }

    /**
     * Plain flag set by the caller through setLoading and cleared by loadingFinished; nothing in
     * this class reads it to hold back a load.
     */
    private boolean isLoading = false;

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    /**
     * Shows the footer progress and starts its animation; it leaves isLoading unchanged, so the
     * caller sets it through setLoading.
     */
    public void loadStart() {
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Contract for the month bar: texts and click listeners of both buttons, the month label and
     * the consumed-count label.
     */
    public abstract static class ClassConsumeTopImpl {

        public abstract void setPreBtnText(String text);

        public abstract void setPreBtnOnClickListner(View.OnClickListener onClickListner);

        public abstract void setNextBtnText(String text);

        public abstract void setNextBtnOnClickListner(View.OnClickListener onClickListner);

        public abstract void setMonth(String text);
        
        public abstract void setCourseClassConsume(String text);
    }


    /**
     * Writes straight into the buttons and text views found in onCreateContentView.
     */
    private ClassConsumeTopImpl classConsumeTopImpl = new ClassConsumeTopImpl() {

        @Override
        public void setPreBtnText(String text) {
            preBtn.setText(text);

        }

        @Override
        public void setPreBtnOnClickListner(View.OnClickListener onClickListner) {
            preBtn.setOnClickListener(onClickListner);

        }

        @Override
        public void setNextBtnText(String text) {
            nextBtn.setText(text);

        }

        @Override
        public void setNextBtnOnClickListner(View.OnClickListener onClickListner) {
            nextBtn.setOnClickListener(onClickListner);
        }

        @Override
        public void setMonth(String text) {
            monthTxt.setText(text);

        }

        @Override
        public void setCourseClassConsume(String text) {
            couseClassConsumeNumber.setText(text);
        }
    };

    /**
     * Backing lists shared with the adapter; they are cleared and refilled in place because the
     * adapter keeps these same list objects, so assigning new lists would leave it showing the old
     * ones.
     */
    private List<GroupItemEntity> groupList = new ArrayList<GroupItemEntity>();
    private List<ChildItemEntity> childList = new ArrayList<ChildItemEntity>();
    
    /**
     * Rebuilds the list for one month: date becomes the title of the single group, and every
     * record of every week in data becomes one child of that group. The month total is reset to 0
     * first so the label is right on the empty path too; data must not be null. Example: weeks
     * with qualities [1.5, null, 2] and [2] give first rows showing 3.5 and 2.0 and a total of
     * 5.5.
     */
    public void setData(String date,List<ClassComsume> data){
        groupList.clear();
        childList.clear();
        getClassConsumeTopImpl().setCourseClassConsume("0");
        // An empty month still gets one header and one placeholder row: the child is flagged as no
        // data, carries the month string for its row and points at group 0, because groupList was
        // just cleared.
        if(data.isEmpty()){
            List<ChildItemEntity> lst=new ArrayList<StudentOne2OneClassConsumeFragmentVu.ChildItemEntity>();
            ChildItemEntity item1=new ChildItemEntity();
            item1.setNoData(true);
            item1.setMonthStr(date);
            item1.setGroupPosition(groupList.size());
            lst.add(item1);
            
            GroupItemEntity gtemp=new GroupItemEntity();
            gtemp.setCourseTime("0课时");
            gtemp.setTitle(date);
            groupList.add(gtemp);
            
            
            childList.addAll(lst);
            adapter.notifyDataSetChanged();
            return;
        }
        BigDecimal mothQuality=BigDecimal.ZERO;
        // Only one group is built per call, so every child below gets group position 0.
        GroupItemEntity temp=new GroupItemEntity();
        temp.setTitle(date);
        
        List<ChildItemEntity> lstchild=new ArrayList<StudentOne2OneClassConsumeFragmentVu.ChildItemEntity>();
        // Despite the name this accumulates over all weeks, giving the month total shown in the
        // header and the month bar.
        BigDecimal weekQuality ;
        weekQuality = BigDecimal.ZERO;
        for(ClassComsume comsume:data){
            // A week whose record list is empty adds no children, so its week header never
            // appears.
            for(int i=0;i<comsume.getRecordList().size();i++){
                ChildItemEntity child=new ChildItemEntity();
                if(i==0){//第一个子元素显示该周课时数
                    // The whole week's quality is summed here, with null counted as zero, and the
                    // total is stored only on the first child of the week.
                    BigDecimal sum=BigDecimal.ZERO;
                    for(ClassComsume.AccountChargeRecordsVo temp1:comsume.getRecordList()){
                        if(temp1.getQuality()==null){
                            sum=sum.add(BigDecimal.ZERO);
                        }else{
                            sum=sum.add(temp1.getQuality());
                        }
                    }
                    child.setWeekDateTime(sum!=null?sum.floatValue()+"":"");
                }
                
                if(comsume.getRecordList().get(i).getQuality()!=null){
                    weekQuality=weekQuality.add(comsume.getRecordList().get(i).getQuality());
                  }else{
                    weekQuality=weekQuality.add(BigDecimal.ZERO);
                }
                child.setGroupPosition(groupList.size());
                child.setWeekStr(comsume.getWeekstr());
                // Position within the week, not within the list; ChildItemVu shows the week block
                // only for position 0.
                child.setPosition(i);
                child.setVo(comsume.getRecordList().get(i));
                lstchild.add(child);
            }
            
        }
        
        // The total is formatted from its float value: 5.5 becomes 5.5课时 on the group header and
        // 5.5 in the month bar.
        temp.setCourseTime(weekQuality.floatValue()+"课时");
        getClassConsumeTopImpl().setCourseClassConsume(weekQuality.floatValue()+"");
        groupList.add(temp);
        childList.addAll(lstchild);
        adapter.notifyDataSetChanged();
      }

    /**
     * One list row: either a real charge record with its week label and its position in that week,
     * or, when the no-data flag is set, a placeholder for an empty month.
     */
    public static class ChildItemEntity {
        private int groupPosition;//父元素的位置
        private String weekStr;//周次
        private int position;//位置
        private ClassComsume.AccountChargeRecordsVo  vo;
        /**
         * Week total as text, set only on the first child of each week.
         */
        private String weekDateTime;
        
        private boolean isNoData;//是否是空数据，因为当月没有数据的时候也要显示数据
        private String monthStr;
        public int getGroupPosition() {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition) {
            this.groupPosition = groupPosition;
        }

        public String getWeekStr() {
            return weekStr;
        }

        public void setWeekStr(String weekStr) {
            this.weekStr = weekStr;
        }

      
   
        public ClassComsume.AccountChargeRecordsVo getVo() {
            return vo;
        }

        public void setVo(ClassComsume.AccountChargeRecordsVo vo) {
            this.vo = vo;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public String getWeekDateTime() {
            return weekDateTime;
        }

        public void setWeekDateTime(String weekDateTime) {
            this.weekDateTime = weekDateTime;
        }

        public boolean isNoData() {
            return isNoData;
        }

        public void setNoData(boolean isNoData) {
            this.isNoData = isNoData;
        }

        public String getMonthStr() {
            return monthStr;
        }

        public void setMonthStr(String monthStr) {
            this.monthStr = monthStr;
        }
    }

    /**
     * Group数据
     * 
     */
    public static class GroupItemEntity {
        private String title;// 标题
        private String courseTime;//课时
        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getCourseTime() {
            return courseTime;
        }

        public void setCourseTime(String courseTime) {
            this.courseTime = courseTime;
        }
        
    }

    /**
     * Childview持有的类
     * 
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity> {
        /**
         * Which of these views init sets depends on the layout it picks, so the record-row views
         * stay null for a placeholder row and month stays null for a record row.
         */
        TextView name;
        TextView month;
        TextView time;
        TextView date;
        TextView weekdays;
        TextView classTime;
        TextView weekCourseTime;
        RelativeLayout weekLayout;
        TextView weekStrText;
        BigDecimal totoalTime=BigDecimal.ZERO;
        /**
         * Chooses the empty-month layout or the record layout from the entity's no-data flag, so a
         * vu built for one kind can bind only that kind of entity.
         */
        @Override
        public void init(LayoutInflater inflater, ViewGroup parent, ChildItemEntity childItemEntity) {
            
            if(childItemEntity.isNoData()){
                view=inflater.inflate(R.layout.item_consume_o2o_empty, parent, false);
                month=TextView.class.cast(view.findViewById(R.id.month));
                
            }else{
                view=inflater.inflate(R.layout.item_classconsume_onetoone, parent, false);
                weekStrText=(TextView) view.findViewById(R.id.weekStr);
                weekCourseTime=(TextView) view.findViewById(R.id.weekCourseTime);
                name = TextView.class.cast(view.findViewById(R.id.item_onetoone_name));
                classTime=TextView.class.cast(view.findViewById(R.id.item_onetoone_classTime_number));
                time = TextView.class.cast(view.findViewById(R.id.item_onetoone_time));
                date = TextView.class.cast(view.findViewById(R.id.item_onetoone_date));
                weekdays  = TextView.class.cast(view.findViewById(R.id.item_onetoone_weekdays));
                weekLayout =RelativeLayout.class.cast(view.findViewById(R.id.weekLayout));
            }
            
        }

        private View view;

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEntity(ChildItemEntity childItemEntity) {
            if(childItemEntity.isNoData()){
                // month is null when this vu was inflated with the record layout, so the null
                // check skips the label for it.
                if(childItemEntity.getMonthStr()!=null&&month!=null){
                    // Takes characters 5 and 6, the MM part of a yyyy-MM string, and drops a
                    // leading zero: 07 shows as 7 and 12 stays 12. The month string needs at least
                    // seven characters.
                    String strTemp=childItemEntity.getMonthStr().substring(5,7);
                    if(strTemp.substring(0,1).equals("0")){
                        month.setText(strTemp.substring(1,2));
                    }else{
                        month.setText(strTemp);
                    }
                }
            }else{
                weekStrText.setText(childItemEntity.getWeekStr());
                // Only the first record of a week shows the week block with its total, so each
                // week reads as a section under the month header.
                if(childItemEntity.getPosition()==0){
                    weekLayout.setVisibility(View.VISIBLE);
                    if(childItemEntity.getWeekDateTime()!=null){
                        weekCourseTime.setText(childItemEntity.getWeekDateTime()+"课时");
                    }
                }else{
                    weekLayout.setVisibility(View.GONE);
                }
                    ClassComsume.AccountChargeRecordsVo vo = childItemEntity.getVo();
                    // The separators use &nbsp; entities because the text passes through
                    // Html.fromHtml, where plain runs of spaces would not survive as typed.
                    name.setText(Html
                            .fromHtml(StringUtils.retIsNotBlank(vo.getStudentName()) + "&nbsp;-&nbsp;"
                                    + StringUtils.retIsNotBlank(vo.getGrade()) + "&nbsp;"
                                    + StringUtils.retIsNotBlank(vo.getSubject())));
                    // A null quality shows as 0.
                    classTime.setText(StringUtils.retIsNotBlank(String.valueOf(vo.getQuality() == null ? BigDecimal.ZERO : vo.getQuality()))); 
                    time.setText(vo.getCourseTime());
                    date.setText(vo.getCourseDate());
                    // DateUtil.getWeek parses the course date with the yyyy-MM-dd pattern, and its
                    // result is shown as text.
                    weekdays.setText(DateUtil.getWeek("yyyy-MM-dd", vo.getCourseDate()) + "");
            }
        }

       
    }

    /**
     * 
     * ChildItem对应的Adapter
     * 
     */
    public static class OneToOneAdapter extends BasePresenterStatusAdapter2<ChildItemEntity, ChildItemVu>
            implements StickyListHeadersAdapter {
        private List<GroupItemEntity> groupData;
        private List<ChildItemEntity> childData;

        /**
         * Keeps its own references to the lists passed in, the Vu's childList and groupList, so
         * in-place changes made by setData are what the adapter reads.
         */
        public OneToOneAdapter(List<ChildItemEntity> data, Context context, List<GroupItemEntity> group) {
            super(data, context);
            groupData = group;
            childData = data;
        }

        @Override
        protected Class<ChildItemVu> getVuClass() {
            return ChildItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Binds the ChildItemEntity at this list position into the item vu held by the base
            // adapter.
            vu.setEntity(childData.get(position));
        }

        /**
         * 设置header的View
         */
        @Override
        public View getHeaderView(int position, View convertView, final ViewGroup parent) {
           
            // Reuses convertView through a HeaderViewHolder stored in its tag; both branches fill
            // the header from the group at the child's groupPosition, giving the month title and
            // its course-time total.
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group, parent, false);
                holder.month = (TextView) convertView.findViewById(R.id.group);
                holder.courseView=(TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            try{
                if(childData.get(position).isNoData()){//如果为空，你的group要显示一个月的课时为0
                       holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                       holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                   }else{
                       holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                       holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());

                   }
            }catch(IndexOutOfBoundsException e){}
          
          

            return convertView;
        }

        /**
         * 根据header决定Item的id
         */
        @Override
        public long getHeaderId(int position) {
            // All children of one group return the same id, so they sit under one sticky header;
            // with one group per setData call, every row returns 0.
            return childData.get(position).getGroupPosition();
        }

        class HeaderViewHolder {
            private TextView month;
            private TextView courseView;
        }

    }
}
