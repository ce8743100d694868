/*
 * Shows class consumption as a sticky-header list grouped by month. Each setData call appends one
 * month group, plus its child rows, to groupList and childList, and the adapter reads those same
 * lists. A row's header is the group whose index the row stores in groupPosition, so every row of
 * a month shares one header id. A footer with an animated progress bar shows paging; callers pair
 * loadStart with loadingFinished and manage the isLoading flag. ChildItemVu renders either an
 * empty-month placeholder or one charge record, and shows the week summary only on the first row
 * of each week.
 */
package com.quanodex.platform.work.vu.classconsum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ClassComsume;
import com.quanodex.platform.work.mvp.BasePresenterStatusAdapter2;
import com.quanodex.platform.work.mvp.Vu;
import com.quanodex.platform.work.mvp.VuStatus;
import com.quanodex.platform.work.utils.DateUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.ExpandableStickyListHeadersListView;
import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ClassComsumeOneToOneFragmentVu implements Vu {
    private View view;
    protected ExpandableStickyListHeadersListView mListView;
    private TextView progressBarTextView;
    private View progressBarView;
    private AnimationDrawable loadingAnimation;
    private RelativeLayout moredata;
    private OneToOneAdapter adapter;
    /**
     * These lists are handed to the adapter by reference, and setData only appends to them, so a
     * stored group index keeps pointing at the same group.
     */
    private List<GroupItemEntity> groupList = new ArrayList<>();
    private List<ChildItemEntity> childList = new ArrayList<>();
    /**
     * Only loadingFinished and setLoading change this flag; loadStart leaves it as it is.
     */
    private boolean isLoading=false;
    @Override
    public void init(LayoutInflater inflater, ViewGroup container) {
        view = inflater.inflate(R.layout.fragment_class_consum_one2one2, container, false);
        mListView = ExpandableStickyListHeadersListView.class.cast(view.findViewById(R.id.listview));
        // 设置数据适配器
        adapter = new OneToOneAdapter(childList, view.getContext(), groupList);
        mListView.setAdapter(adapter);
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);

        // 取进度条的动画
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);
    }

    /**
     * 设置加载更多监听事件
     */
    public void setLoadMoreListener(StickyListHeadersListView.OnLoadingMoreLinstener linstener){
        mListView.setLoadMoreListener(linstener);
    }

    /**
    * 加载结束
    * */
    public void loadingFinished(){
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }

        // 加载完成，隐藏
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading = false;
        // Redraws the list so rows appended while loading become visible.
        adapter.notifyDataSetChanged();
    }

    public boolean isLoading() {
        return isLoading;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    /**
     * 加载中。。。
     * */
    public void loadStart(){
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Appends one month to the list. An empty list gives a single placeholder row and a "0课时"
     * header. Otherwise there is one row per charge record across all weeks, and the header shows
     * the month total with null quality counted as zero. Example: week one has records 1.5 and 1,
     * and week two has 2; week sums are 2.5 and 2.0, and the header reads "4.5课时".
     */
    public void setData(String month,List<ClassComsume> list){
        if (list.isEmpty()){
            List<ChildItemEntity> childItemEntities = new ArrayList<>();
            //创建ChildItem
            ChildItemEntity childItemEntity = new ChildItemEntity();
            childItemEntity.setNoData(true);
            childItemEntity.setMonthStr(month);
            // groupList.size() is read before the new group is added, so it equals the index that
            // group will get.
            childItemEntity.setGroupPosition(groupList.size());
            childItemEntities.add(childItemEntity);

            //创建GroupItem
            GroupItemEntity groupItemEntity = new GroupItemEntity();
            groupItemEntity.setCourseTime("0课时");
            groupItemEntity.setTitle(month);
            groupList.add(groupItemEntity);

            //合并
            childList.addAll(childItemEntities);
            //刷新adapter
            adapter.notifyDataSetChanged();
        }else{
            BigDecimal totalTime = BigDecimal.ZERO;
            ClassComsume classComsume = null;
            GroupItemEntity groupItemEntity = new GroupItemEntity();
            groupItemEntity.setTitle(month);
            List<ChildItemEntity> childItemEntities = new ArrayList<>();
            BigDecimal weekCourseTime;
            for (int i = 0;i<list.size();i++){
                classComsume = list.get(i);

                for (int j = 0;j<classComsume.getRecordList().size();j++){
                    //创建ChildItem
                    weekCourseTime = BigDecimal.ZERO;
                    ChildItemEntity childItemEntity = new ChildItemEntity();
                    // Only the first row of a week carries the week sum, which totals every record
                    // in that week; the other rows keep weekDateTime null.
                    if (j==0){
                        //一周，只设置一个周期汇总时间
                        for (ClassComsume.AccountChargeRecordsVo accountChargeRecordsVo : classComsume.getRecordList()){
                            if (accountChargeRecordsVo.getQuality()==null){
                                weekCourseTime = weekCourseTime.add(BigDecimal.ZERO);
                            }else{
                                weekCourseTime = weekCourseTime.add(accountChargeRecordsVo.getQuality());
                            }
                        }
                        String weekDateTime = "";
                        if (weekCourseTime!=null){
                            // floatValue text keeps one decimal for whole numbers, so a sum of 2
                            // shows as "2.0" and 2.5 as "2.5".
                            weekDateTime = "" + weekCourseTime.floatValue();
                        }
                        childItemEntity.setWeekDateTime(weekDateTime);
                    }

                    //累计分组总课时
                    if (classComsume.getRecordList().get(j).getQuality()!=null){
                        totalTime = totalTime.add(classComsume.getRecordList().get(j).getQuality());
                    }else{
                        totalTime = totalTime.add(BigDecimal.ZERO);
                    }
                    //设置ChildItem
                    childItemEntity.setGroupPosition(groupList.size());
                    childItemEntity.setWeekStr(classComsume.getWeekstr());
                    // Position within the week; ChildItemVu treats 0 as the row that shows the
                    // week summary.
                    childItemEntity.setPosition(j);
                    childItemEntity.setVo(classComsume.getRecordList().get(j));
                    childItemEntities.add(childItemEntity);

                }

            }
            // Total hours for the month, for example 4.5 becomes "4.5课时".
            groupItemEntity.setCourseTime(totalTime.floatValue() + "课时");
            groupList.add(groupItemEntity);
            //合并
            childList.addAll(childItemEntities);

            //刷新adapter
            adapter.notifyDataSetChanged();
        }


    }

    @Override
    public View getView() {
        return view;
    }

    /**
     * Header data for one month: the title passed to setData and the total hours text.
     */
    public static class GroupItemEntity{
        private String title;
        private String courseTime;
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
     * Either a placeholder for a month without records (isNoData with monthStr) or one charge
     * record together with its week details.
     */
    public static class ChildItemEntity{
        private String monthStr;
        private boolean isNoData;
        private int groupPosition;
        /**
         * 星期
         * */
        private String weekStr;
        /**
         * Set only on the first row of each week, and left null on the rest.
         */
        private String weekDateTime;
        private int position;
        private ClassComsume.AccountChargeRecordsVo vo;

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
     * class：OneToOneAdapter <br>
     */
    public static class OneToOneAdapter extends BasePresenterStatusAdapter2<ChildItemEntity,ChildItemVu> implements StickyListHeadersAdapter {
        /**
         * These are the same list objects the outer view appends to, so new months appear after
         * notifyDataSetChanged without passing new lists in.
         */
        private List<ChildItemEntity> childData;
        private List<GroupItemEntity> groupData;



        public OneToOneAdapter(List<ChildItemEntity> data, Context context,List<GroupItemEntity> groupData) {
            super(data, context);
            this.childData = data;
            this.groupData = groupData;
        }


        @Override
        protected Class<ChildItemVu> getVuClass() {
            return ChildItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int i) {
            // Passes the child entity at position i to setEntity.
            vu.setEntity(childData.get(i));
        }

        /**
         * Reuses the holder stored on a recycled header view. The text comes from the group
         * selected by the row's groupPosition. An out-of-range index is caught and ignored, so the
         * reused view keeps its previous text.
         */
        @Override
        public View getHeaderView(int position, View convertView,
                                  ViewGroup parent) {
            HeaderViewHolder holder;
            if (convertView == null) {
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group, parent, false);
                holder.month = (TextView) convertView.findViewById(R.id.group);
                holder.courseView = (TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(holder);
            } else {
                holder = (HeaderViewHolder) convertView.getTag();
            }
            try {
                if (childData.get(position).isNoData()){
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                }else{
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                }
            }catch (IndexOutOfBoundsException e){

            }

            return convertView;
        }

        /**
         * Rows of one month are appended together and share one groupPosition, so they form one
         * contiguous run under a single header.
         */
        @Override
        public long getHeaderId(int i) {
            //通过此方法可以对相同数据进行分组
            return childData.get(i).getGroupPosition();
        }

        class HeaderViewHolder {
            private TextView month;
            private TextView courseView;
        }
    }

    /**
     * init picks one of two layouts from the entity's noData flag. setEntity only touches that
     * layout's views, so it expects an entity with the same flag as the one given to init.
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity>{
        private View view;
        TextView weekStrText;
        TextView weekCourseTime;
        BigDecimal totoalTime = BigDecimal.ZERO;
        TextView name;
        TextView classTime;
        TextView time;
        TextView date;
        TextView weekdays;
        TextView month;
        RelativeLayout weekLayout;
        @Override
        public void init(LayoutInflater inflater, ViewGroup parent,ChildItemEntity data) {
            if (data.isNoData()){
                view = inflater.inflate(R.layout.item_consume_o2o_empty, parent, false);
                month = TextView.class.cast(view.findViewById(R.id.month));
            }else{
                view = inflater.inflate(R.layout.item_classconsume_onetoone, parent, false);
                weekStrText = (TextView) view.findViewById(R.id.weekStr);
                weekCourseTime = (TextView) view.findViewById(R.id.weekCourseTime);
                name = TextView.class.cast(view.findViewById(R.id.item_onetoone_name));
                classTime = TextView.class.cast(view.findViewById(R.id.item_onetoone_classTime_number));
                time = TextView.class.cast(view.findViewById(R.id.item_onetoone_time));
                date = TextView.class.cast(view.findViewById(R.id.item_onetoone_date));
                weekdays = TextView.class.cast(view.findViewById(R.id.item_onetoone_weekdays));
                weekLayout = RelativeLayout.class.cast(view.findViewById(R.id.weekLayout));
            }

        }

        @Override
        public View getView() {
            return view;
        }

        @Override
        public void setEntity(ChildItemEntity entity) {
            if (entity.isNoData()){
                if (entity.getMonthStr()!=null && month!=null){
                    // Takes characters 5 to 7 of a yyyy-MM style string, which are the month
                    // digits, and drops a leading zero, so 07 shows as 7 and 11 stays 11. A string
                    // shorter than seven characters throws StringIndexOutOfBoundsException.
                    String monthstr = entity.getMonthStr().substring(5, 7);
                    if (monthstr.substring(0,1).equals("0")){
                        month.setText(monthstr.substring(1,2));
                    }else{
                        month.setText(monthstr);
                    }
                }

            }else{
                weekStrText.setText(entity.getWeekStr());
                // Only the first row of a week shows the week header and its sum; later rows hide
                // it with GONE, so they take no space.
                if (entity.getPosition()==0){
                    weekLayout.setVisibility(View.VISIBLE);
                    if (entity.getWeekDateTime()!=null){
                        weekCourseTime.setText(entity.getWeekDateTime() + "课时");
                    }
                }else{
                    weekLayout.setVisibility(View.GONE);
                }
                ClassComsume.AccountChargeRecordsVo vo = entity.getVo();

                // Html.fromHtml turns the &nbsp; entities into non-breaking spaces, giving "name -
                // grade subject".
                name.setText(Html.fromHtml((StringUtils.retIsNotBlank(vo.getStudentName())+"&nbsp;-&nbsp;"+StringUtils.retIsNotBlank(vo.getGrade())+"&nbsp;"+ StringUtils.retIsNotBlank(vo.getSubject()))));
                // A null quality is shown as 0.
                classTime.setText(StringUtils.retIsNotBlank(String.valueOf(vo.getQuality() == null ? BigDecimal.ZERO : vo.getQuality())));
                time.setText(vo.getCourseTime());
                date.setText(vo.getCourseDate());
                // Passes the course date and the yyyy-MM-dd pattern to DateUtil.getWeek and shows
                // the result as text.
                weekdays.setText(""+ DateUtil.getWeek("yyyy-MM-dd" , vo.getCourseDate()));
            }

        }

    }



}
