/*
 * Shows mini-class hour consumption grouped by month in an expandable sticky-header list, with a
 * loading footer for paging. Each setData call appends one month header (GroupItemEntity) and its
 * rows (ChildItemEntity) to two lists that the adapter also holds, then refreshes the adapter.
 * Each row finds its header through groupPosition, the index its month gets in groupList. Paging
 * runs through the caller: setLoadMoreListener registers the trigger, loadStart shows the spinner,
 * loadingFinished hides it and redraws. The isLoading flag is only a flag the caller sets and
 * reads.
 */
package com.quanodex.platform.work.vu.classconsum;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.MiniClassConsume;
import com.quanodex.platform.work.entity.MiniClassConsumes;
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

public class MiniClassComsumeFragmentVu implements Vu
{
    private View view;
    private MiniClassAdapter adapter;
    protected ExpandableStickyListHeadersListView mListView;
    /**
     * The adapter keeps these same list objects, so rows appear by appending here and calling
     * notifyDataSetChanged; assigning new lists to these fields would cut the adapter off from
     * later data.
     */
    private List<GroupItemEntity> groupList = new ArrayList<GroupItemEntity>();// 组列表
    private List<ChildItemEntity> childList = new ArrayList<ChildItemEntity>();// 子列表

    private RelativeLayout moredata;
    private View progressBarView;
    private TextView progressBarTextView;
    private AnimationDrawable loadingAnimation;
    private boolean isLoading = false;

    @Override
    public View getView()
    {
        return view;
    }

    @Override
    public void init(LayoutInflater inflater, ViewGroup container)
    {
        // init must run before any other method here, because it creates the list view, the
        // adapter and the footer that the rest of the class uses.
        view = inflater.inflate(R.layout.fragment_class_consum_one2one2, container,
                false);
        mListView = ExpandableStickyListHeadersListView.class.cast(view.findViewById(R.id.listview));
        adapter = new MiniClassAdapter(childList,this.view.getContext(),groupList);
        mListView.setAdapter(adapter);
        // 加载动画
        moredata = (RelativeLayout) inflater.inflate(R.layout.moredata, null);
        progressBarView = moredata.findViewById(R.id.loadmore_foot_progressbar);
        progressBarTextView = (TextView) moredata.findViewById(R.id.loadmore_foot_text);
        // The progress view's background must be an AnimationDrawable, or this cast throws
        // ClassCastException.
        loadingAnimation = (AnimationDrawable) progressBarView.getBackground();
        mListView.addFooterView(moredata);
    }

    public void setLoadMoreListener(StickyListHeadersListView.OnLoadingMoreLinstener linstener)
    {
        mListView.setLoadMoreListener( linstener );
    }

    public void loadingFinished()
    {
        // Stops the spinner, hides the footer widgets and clears the flag, then refreshes the
        // adapter so rows appended by setData are drawn.
        if (loadingAnimation != null && loadingAnimation.isRunning())
        {
            loadingAnimation.stop();
        }
        progressBarView.setVisibility(View.INVISIBLE);
        progressBarTextView.setVisibility(View.INVISIBLE);
        isLoading=false;
        adapter.notifyDataSetChanged();
    }

    public boolean isLoading()
    {
        return isLoading;
    }

    /**
     * loadStart does not change this flag, so callers set it here to stop a second load from
     * starting while one is running.
     */
    public void setLoading(boolean loading)
    {
        isLoading = loading;
    }

    public void loadStart()
    {
        progressBarView.setVisibility(View.VISIBLE);
        progressBarTextView.setVisibility(View.VISIBLE);
        loadingAnimation.start();
    }

    /**
     * Appends one month. An empty resultList adds one placeholder row and a "0课时" header.
     * Otherwise it adds one row per record, week by week, and sums the hours for the week and for
     * the month, counting null hours as zero. Example: week A has records of 1.5, null and 2
     * hours, and week B has one record of 2 hours. Week A's first row gets "3.5", week B's gets
     * "2.0", and the header reads "5.5课时". resultList must not be null.
     */
    public void setData(String monthStr,List<MiniClassConsumes> resultList)
    {
        if(resultList.isEmpty())
        {
            //渲染表头
            List<ChildItemEntity> child = new ArrayList<ChildItemEntity>();
            ChildItemEntity bb  = new ChildItemEntity();
            bb.setNoData(true);
            bb.setMonthStr(monthStr);
            // groupList.size() is read before the group is added at the next steps, so it equals
            // the index this group gets, and getHeaderView finds it with
            // groupData.get(groupPosition).
            bb.setGroupPosition(groupList.size());
            child.add(bb);
            GroupItemEntity group = new GroupItemEntity();
            group.setCourseTime("0课时");
            group.setTitle(monthStr);
            groupList.add(group);
            childList.addAll(child);
            adapter.notifyDataSetChanged();
        }
        else {
            //渲染表头
            BigDecimal zConsum = BigDecimal.ZERO;
            GroupItemEntity group = new GroupItemEntity();
            group.setTitle(monthStr);
            List<ChildItemEntity> child = new ArrayList<ChildItemEntity>();
            BigDecimal weekCourseTime = BigDecimal.ZERO;
            //班级列表
            for (MiniClassConsumes vo : resultList) {
                // A week whose record list is empty adds no rows, so it has no week heading.
                for (int i = 0; i < vo.getRecordList().size(); i++) {
                    ChildItemEntity b = new ChildItemEntity();
                    // The week total is computed once and stored only on the week's first row,
                    // which is the only row that displays it.
                    if (i == 0) {
                        BigDecimal weeksub = BigDecimal.ZERO;
                        for (MiniClassConsume num : vo.getRecordList()) {
                            if (num.getCourseHours() == null)
                                weeksub = weeksub.add(BigDecimal.ZERO);
                            else
                                weeksub = weeksub.add(num.getCourseHours());
                        }
                        String weekCourseTimeStr = "";
                        if (weeksub != null) {
                            // floatValue turns the sum into text, so 3.5 gives "3.5" and a whole 2
                            // gives "2.0".
                            weekCourseTimeStr = "" + weeksub.floatValue();
                        }
                        b.setWeekDateTime(weekCourseTimeStr);
                    }
                    if (vo.getRecordList().get(i).getCourseHours() != null)
                        zConsum = zConsum.add(vo.getRecordList().get(i).getCourseHours());
                    else
                        zConsum = zConsum.add(BigDecimal.ZERO);
                    b.setGroupPosition(groupList.size());
                    b.setWeekStr(vo.getWeekstr());
                    // The index within the week decides whether setEntity shows the week heading.
                    b.setPosition(i);
                    b.setVo(vo.getRecordList().get(i));
                    child.add(b);
                }
            }
            // The month total becomes the header text with the 课时 suffix, for example "5.5课时".
            group.setCourseTime(zConsum.floatValue() + "课时");
            groupList.add(group);
            childList.addAll(child);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Holds one row view. init inflates either the empty-month layout or the record layout,
     * depending on isNoData, and looks up only that layout's widgets. setEntity then reads only
     * the fields that match the entity's own isNoData.
     */
    public static class ChildItemVu implements VuStatus<ChildItemEntity>
    {
        TextView weekStrText;
        TextView weekCourseTime;
        TextView name;
        TextView classTime;
        TextView time;
        TextView date;
        TextView weekdays;

        TextView oughtToAttendNum;
        TextView actuallyAttendNum;
        TextView leaveNum;
        TextView absentNum;
        TextView notKnowNum;

        RelativeLayout weekLayout;
        BigDecimal totoalTime = BigDecimal.ZERO;
        private View view;
        TextView month;
        @Override
        public void init(LayoutInflater inflater, ViewGroup parent, ChildItemEntity entity)
        {
            if(entity.isNoData())
            {
                // The empty layout shows only the month number, so only the month field is set in
                // this branch.
                view = inflater.inflate(
                        R.layout.item_consume_o2o_empty, parent,
                        false);
                month = TextView.class.cast(view.findViewById(R.id.month));
            }
            else {
                view = inflater.inflate(
                        R.layout.item_classconsume_onetomany, parent,
                        false);
                weekStrText = (TextView) view.findViewById(R.id.weekStr);
                weekCourseTime = (TextView) view.findViewById(R.id.weekCourseTime);
                name = (TextView) view.findViewById(R.id.item_onetomany_name);
                classTime = (TextView) view.findViewById(R.id.item_onetomany_classTime_number);
                time = (TextView) view.findViewById(R.id.item_class_time);
                date = (TextView) view.findViewById(R.id.item_onetomany_class_date);
                weekdays = (TextView) view.findViewById(R.id.item_weekdays);

                weekLayout = (RelativeLayout) view.findViewById(R.id.weekLayout);
                oughtToAttendNum = TextView.class.cast(view.findViewById(R.id.oughtToAttendNum));
                actuallyAttendNum = TextView.class.cast(view.findViewById(R.id.actuallyAttendNum));
                leaveNum = TextView.class.cast(view.findViewById(R.id.leaveNum));
                absentNum = TextView.class.cast(view.findViewById(R.id.absentNum));
                notKnowNum = TextView.class.cast(view.findViewById(R.id.notKnowNum));
            }
        }

        @Override
        public View getView()
        {
            return view;
        }

        @Override
        public void setEntity(ChildItemEntity entity)
        {
            if(entity.isNoData())
            {
                // The null check on month skips the update when the view was inflated from the
                // record layout.
                if(entity.getMonthStr()!=null &&month!=null)
                {
                    // The month is taken from characters 5 to 7 of monthStr, as in the yyyy-MM
                    // form, and a leading zero is dropped: "03" shows as "3", "11" stays "11". A
                    // string shorter than 7 characters throws StringIndexOutOfBoundsException.
                    String monthText = entity.getMonthStr().substring(5, 7);
                    if(monthText.substring(0, 1).equals("0")){
                        month.setText(monthText.substring(1, 2));
                    }else
                        month.setText(monthText);
                }
            }
            else {
                weekStrText.setText(entity.getWeekStr());
                // Only the first row of a week shows the week heading and its hour total. Other
                // rows set it to GONE, so a reused view does not keep a heading from an earlier
                // row.
                if (entity.getPosition() == 0) {
                    weekLayout.setVisibility(View.VISIBLE);
                    if (entity.getWeekDateTime() != null) {
                        weekCourseTime.setText(entity.getWeekDateTime() + "课时");
                    }
                } else {
                    weekLayout.setVisibility(View.GONE);
                }
                MiniClassConsume vo = entity.getVo();
                // String.valueOf turns a null hour value into the text "null" before it reaches
                // StringUtils.retIsNotBlank.
                classTime.setText(StringUtils.retIsNotBlank(String.valueOf(vo.getCourseHours())));
                time.setText(vo.getCourseTime());
                name.setText(vo.getMiniClassName());
                date.setText(vo.getCourseDate());
                oughtToAttendNum.setText("" + vo.getStudentCount());
                actuallyAttendNum.setText("" + vo.getCompleteClassPeopleNum());
                leaveNum.setText("" + vo.getLeaveClassPeopleNum());
                absentNum.setText("" + vo.getAbsentClassPeopleNum());
                notKnowNum.setText("" + vo.getNoAttendanceCount());
                // The weekday is worked out from the course date, parsed with the yyyy-MM-dd
                // pattern.
                weekdays.setText("" + DateUtil.getWeek("yyyy-MM-dd", vo.getCourseDate()));
            }
        }
    }
    /**
     * 小班课课时消耗适配器
     */

    public static class MiniClassAdapter extends BasePresenterStatusAdapter2<ChildItemEntity,ChildItemVu> implements
            StickyListHeadersAdapter {

        private List<ChildItemEntity> childData;
        private List<GroupItemEntity> groupData;

        /**
         * Stores the same list references the fragment appends to, so the adapter's rows change
         * whenever setData runs.
         */
        public MiniClassAdapter(List<ChildItemEntity> list,Context context,List<GroupItemEntity> groupList) {
            super(list, context);
            this.childData = list;
            this.groupData = groupList;
        }

        @Override
        protected Class<ChildItemVu> getVuClass() {
            return ChildItemVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // Binds the row at this position to the current row view, which the base adapter
            // supplies.
            vu.setEntity(childData.get(position));
        }

        /**
         * 渲染Header
         */
        @Override
        public View getHeaderView(int position, View convertView, ViewGroup parent) {

            HeaderViewHolder holder;
            if (convertView == null){
                holder = new HeaderViewHolder();
                convertView = inflater.inflate(R.layout.group, parent, false);
                holder.month = (TextView) convertView.findViewById(R.id.group);
                holder.courseView = (TextView) convertView.findViewById(R.id.courseTime);
                convertView.setTag(holder);
            } else{
                holder = (HeaderViewHolder) convertView.getTag();
            }
            // The header text comes from the group at the row's groupPosition. If either index is
            // out of range, the exception is caught and the header keeps the text it already had.
            try {
                if (childData.get(position).isNoData()) {
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                } else {
                    holder.month.setText(groupData.get(childData.get(position).getGroupPosition()).getTitle());
                    holder.courseView.setText(groupData.get(childData.get(position).getGroupPosition()).getCourseTime());
                }
            }
            catch (IndexOutOfBoundsException ce){

            }
            return convertView;
        }

        /**
         * 获取Header的id
         */
        @Override
        public long getHeaderId(int position) {
            // The header id is the month's index, so all rows of one setData call share one
            // header, and ids rise in the order months were appended.
            return childData.get(position).getGroupPosition();
        }

        /**
         * Cached in the view tag, so a recycled header view skips the findViewById lookups.
         */
        class HeaderViewHolder{
            private TextView month;
            private TextView courseView;
        }
    }

    /**
     * GROUP对象实体
     */
    public static class GroupItemEntity
    {
        /**
         * The month string passed to setData.
         */
        private String title;
        /**
         * The month's total hours as display text, ending in 课时.
         */
        private String courseTime;

        public String getTitle()
        {
            return title;
        }

        public void setTitle(String title)
        {
            this.title = title;
        }

        public String getCourseTime()
        {
            return courseTime;
        }

        public void setCourseTime(String courseTime)
        {
            this.courseTime = courseTime;
        }
    }

    /**
     * CHILD对象实体
     */
    public static class ChildItemEntity
    {
        private String weekStr;
        /**
         * Index of this row's month in groupList. It is used as the header id and for the header
         * lookup.
         */
        private int groupPosition;
        /**
         * Index of the record within its week. Zero marks the row that shows the week heading.
         */
        private int position;
        /**
         * The record shown in this row. It is null on placeholder rows.
         */
        private MiniClassConsume vo;
        /**
         * The week's summed hours as text. It is set only on the first row of each week.
         */
        private String weekDateTime;
        //没数据的情况
        private boolean isNoData;

        /**
         * Set only on placeholder rows, where setEntity takes the displayed month number from it.
         */
        private String monthStr;

        public int getGroupPosition()
        {
            return groupPosition;
        }

        public void setGroupPosition(int groupPosition)
        {
            this.groupPosition = groupPosition;
        }

        public String getWeekStr()
        {
            return weekStr;
        }

        public void setWeekStr(String weekStr)
        {
            this.weekStr = weekStr;
        }

        public MiniClassConsume getVo()
        {
            return vo;
        }

        public void setVo(MiniClassConsume vo)
        {
            this.vo = vo;
        }

        public int getPosition()
        {
            return position;
        }

        public void setPosition(int position)
        {
            this.position = position;
        }

        public String getWeekDateTime()
        {
            return weekDateTime;
        }

        public void setWeekDateTime(String weekDateTime)
        {
            this.weekDateTime = weekDateTime;
        }

        public boolean isNoData()
        {
            return isNoData;
        }

        public void setNoData(boolean isNoData)
        {
            this.isNoData = isNoData;
        }

        public String getMonthStr()
        {
            return monthStr;
        }

        public void setMonthStr(String monthStr)
        {
            this.monthStr = monthStr;
        }
    }
}
