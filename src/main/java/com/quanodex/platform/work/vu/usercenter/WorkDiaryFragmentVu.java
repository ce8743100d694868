/*
 * Shows a pull-to-refresh list of work diary entries under a title bar, switching to an empty-tips
 * layout when there is nothing to show. Pulls in either direction stamp the last-updated label and
 * are forwarded to a listener the controller registers through getCommrefreshImpl; the controller
 * then pushes results back through addData, addDataIfEmptyNoGone or setData. Rows are rendered by
 * WorkDiaryItem through WorkDiaryAdapter, and the title bar buttons and label are wired through
 * bannerOnePageImpl.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.DateUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.WorkDiary;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.inter.ICommonRefreshListViewListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;
import com.quanodex.platform.work.utils.DateUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * 工作日志
 *
 */
public class WorkDiaryFragmentVu extends BannerOnePageVu {

    private PullToRefreshListView mListView;
    private WorkDiaryAdapter adapter;
    /**
     * Set through setIRefreshListViewListener; while it is null, pulls only update the
     * last-updated label.
     */
    private ICommonRefreshListViewListener.IRefreshListViewListener mRefreshListViewListener;
    private LinearLayout empty_tips_linearlayout;

    public List<WorkDiary> getData() {
        return data;
    }

    /**
     * Passed to the adapter when it is created; addData later replaces this field with the last
     * non-empty batch passed in, which is what getData then returns.
     */
    private List<WorkDiary> data = new ArrayList<>();

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_work_diary);
        stub.inflate();
        empty_tips_linearlayout = (LinearLayout) view.findViewById(R.id.empty_tips_linearlayout);
        mListView = (PullToRefreshListView) view.findViewById(R.id.listview);
        adapter = new WorkDiaryAdapter(data, mListView.getContext());
        mListView.setAdapter(adapter);
        // Both callbacks set the last-updated label to DateUtil.getDate() first and then forward
        // to the registered listener, if there is one.
        mListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.getDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (mRefreshListViewListener != null) {
                    mRefreshListViewListener.onListViewPullDownToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                String label = DateUtil.getDate();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                if (mRefreshListViewListener != null) {
                    mRefreshListViewListener.onListViewPullUpToRefresh();
                }
            }
        });
        mListView.getRefreshableView().setSelector(R.drawable.s_color_menu_item);

        // The alpha byte is 0x00, so this background color is fully transparent.
        mListView.setBackgroundColor(0x00f0f0e0);
        /* 设置刷新的类型 */
        mListView.setMode(PullToRefreshBase.Mode.BOTH);
        adapter = new WorkDiaryAdapter(data, mListView.getContext());
        mListView.setAdapter(adapter);
    }

    /**
     * A null list shows the empty tips; any other list, even an empty one, shows the list and
     * replaces the adapter's rows with its items instead of appending them.
     */
    public void setData(List<WorkDiary> data) {
        if (data == null){
            mListView.setVisibility(View.GONE);
            empty_tips_linearlayout.setVisibility(View.VISIBLE);
        }else{
            empty_tips_linearlayout.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adapter.getData().clear();
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
        }
    }

    public PullToRefreshListView getListView() {
        return mListView;
    }

    public WorkDiaryAdapter getAdapter() {
        return adapter;
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_workdiary);
        stub.inflate();

    }

    /**
     * 工作日志
     *
     */
    public static class WorkDiaryAdapter extends BasePresenterAdapter<WorkDiary,WorkDiaryItem>{

        public WorkDiaryAdapter(List<WorkDiary> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<WorkDiaryItem> getVuClass() {
            return WorkDiaryItem.class;
        }

        /**
         * Binds the entry at this position to the row vu currently held by the base adapter.
         */
        @Override
        protected void onBindListItemVu(int position) {
            vu.setEntity(getItem(position));
        }
    }

    public static class WorkDiaryItem implements Vu {

        private View convertView;
        private TextView content;
        private TextView time;

        @Override
        public void init(LayoutInflater inflater, ViewGroup parent) {
            // Inflates item_student_evaluate as the row layout without attaching it to parent, and
            // keeps the two text views for setEntity.
            convertView = inflater.inflate(R.layout.item_student_evaluate,parent,false);
            content = (TextView) convertView.findViewById(R.id.diary_content);
            time = (TextView) convertView.findViewById(R.id.diary_time);
        }

        @Override
        public View getView() {
            return convertView;
        }

        public void setEntity(WorkDiary diary){
            content.setText(diary.getContent());

            try {
                // modifyTime must have at least 16 characters, because its first 16 are shown
                // followed by the weekday of the parsed date; a shorter string throws
                // StringIndexOutOfBoundsException, which is not caught. On ParseException the
                // stack trace is printed and the time text keeps its earlier value, since setText
                // is never reached.
                time.setText(diary.getModifyTime().substring(0, 16) + " " + DateUtils.getWeekOfDate(DateUtil.convertStringToDate(diary.getModifyTime())));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Controller-facing list operations; the methods that end a load call onRefreshComplete so the
     * pull indicator stops.
     */
    private ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary> mCommrefresh = new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary>() {


        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
            mListView.setOnItemClickListener(listener);
        }

        @Override
        public void addData(List<WorkDiary> data) {
            // data must not be null; an empty batch hides the list and shows the tips without
            // touching the adapter, while a non-empty batch is appended to the existing rows
            // rather than replacing them.
            if (data.isEmpty()) {
                mListView.setVisibility(View.GONE);
                empty_tips_linearlayout.setVisibility(View.VISIBLE);
            } else {
                WorkDiaryFragmentVu.this.data = data;
                empty_tips_linearlayout.setVisibility(View.GONE);
                mListView.setVisibility(View.VISIBLE);
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
            // Runs for empty and non-empty batches alike, so each pull gesture is finished here.
            mListView.onRefreshComplete();
        }

        @Override
        public void clearAdapterData() {
            // Any exception is swallowed, and notifyDataSetChanged is not called, so the list view
            // is not told of the change here.
            try {
                adapter.getData().clear();
            } catch (Exception e) {
            }
        }

        @Override
        public WorkDiary getAdapterItem(int position) {
            // List.get throws IndexOutOfBoundsException for a position outside the adapter's data.
            return adapter.getData().get(position);
        }

        @Override
        public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener listener) {
            mRefreshListViewListener = listener;
        }

        // Appends without changing visibility, so an empty batch leaves both the list and the tips
        // as they were.
        @Override
        public void addDataIfEmptyNoGone(List<WorkDiary> data) {
            adapter.getData().addAll(data);
            adapter.notifyDataSetChanged();
            mListView.onRefreshComplete();
        }

        @Override
        public void setRefreshListViewCompleted() {
            mListView.onRefreshComplete();
        }

    };

    public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<WorkDiary> getCommrefreshImpl() {
        return mCommrefresh;
    }
    /**
     * Each method looks up its title bar view by id on every call, so none of them works until
     * onCreateBannerView has inflated the banner layout.
     */
    public IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener) {
            view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
        }

        @Override
        public void setTitleLable(String archTypeLable) {
            TextView textView = (TextView) view.findViewById(R.id.ctb_title_label);
            textView.setText(archTypeLable);
        }
    };
}
