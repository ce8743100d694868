/*
 * Shows a pull-to-refresh list of NoticeMessage rows under a title bar, in one of three row styles
 * picked by session type. onCreateContentView creates the shared list mData and the list view.
 * setSessionType then builds the matching adapter over mData, so it must come after that, and also
 * after setIRemindNoticeVuItemListener, whose listener it forwards to the adapter. A presenter
 * drives the list through listViewListenerImpl, which appends pages, clears data and reads items.
 * Pull gestures go to the refresh listener registered there. Two of the adapters also offer a
 * prefix filter on each message's child type value.
 */
package com.quanodex.platform.work.vu.notice;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.NoticeMessage;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.inter.ICommonRefreshListViewListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

public class RemindNoticeVu extends BannerOnePageVu {

    /**
     * Null until setSessionType matches a type. clearAdapterData, getAdapterItem,
     * addDataIfEmptyNoGone and a non-empty addData all dereference it, so they throw
     * NullPointerException if called earlier.
     */
    private BasePresenterAdapter<NoticeMessage, ?> adapter;
    /**
     * Held only so setSessionType can pass it to the adapter it creates. Setting it afterwards
     * does not reach an adapter that already exists.
     */
    private IRemindNoticyVuListener IRemindNoticeVuListener;
    private PullToRefreshListView listView;
    private List<NoticeMessage> mData;

    private View bannerView;
    private LinearLayout empty_tips_linearlayout;

    /**
     * Registered through listViewListenerImpl; while it is null, both pull gestures are ignored.
     */
    private ICommonRefreshListViewListener.IRefreshListViewListener mRefreshListViewListener;

    /**
     * The presenter-facing side of the list. It writes into whichever adapter setSessionType chose
     * and switches between the list and the empty-tips layout.
     */
    private final ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<NoticeMessage> listViewListenerImpl = new ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<NoticeMessage>() {

        @Override
        public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
            listView.setOnItemClickListener(onItemClickListener);
        }

        @Override
        public void addData(List<NoticeMessage> entity) {

            // An empty page swaps the list for the empty tips, whatever rows the adapter already
            // holds. A non-empty page appends and shows the list again. Both branches end the
            // refresh so the pull indicator is dismissed.
            if (entity.isEmpty()) {
                listView.setVisibility(View.GONE);
                empty_tips_linearlayout.setVisibility(View.VISIBLE);
            } else {
                empty_tips_linearlayout.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                adapter.getData().addAll(entity);
                adapter.notifyDataSetChanged();
            }
            listView.onRefreshComplete();
        }

        @Override
        public void clearAdapterData() {
            // There is no notifyDataSetChanged here, so the cleared list is only redrawn by the
            // next call that adds data.
            adapter.getData().clear();
        }

        @Override
        public NoticeMessage getAdapterItem(int pos) {
            // pos is used directly as an index into the adapter's data, with no bounds check in
            // this method.
            return adapter.getData().get(pos);
        }

        @Override
        public void setIRefreshListViewListener(ICommonRefreshListViewListener.IRefreshListViewListener iRefreshListViewListener) {
            mRefreshListViewListener = iRefreshListViewListener;
        }

        @Override
        public void addDataIfEmptyNoGone(List<NoticeMessage> entity) {
            adapter.getData().addAll(entity);
            adapter.notifyDataSetChanged();
            listView.onRefreshComplete();
        }

        @Override
        public void setRefreshListViewCompleted() {
            listView.onRefreshComplete();
        }
    };

    /**
     * Handed out so a presenter can push pages, read items and register the refresh listener.
     */
    public ICommonRefreshListViewListener.ICommonRefreshListViewListenerImpl<NoticeMessage> getListViewListenerImpl() {
        return listViewListenerImpl;
    }

    @Override
    public void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.o_pulltorefreshlistview_with_empty_tips);
        viewStub.inflate();

        empty_tips_linearlayout = (LinearLayout) view
                .findViewById(R.id.empty_tips_linearlayout);

        // One list instance serves the page; whichever adapter setSessionType creates is built
        // over it.
        mData = new ArrayList<>();

        listView = (PullToRefreshListView) view.findViewById(R.id.listview);
        // Both gestures are only forwarded. The list's refresh state ends only through the add or
        // completion methods of listViewListenerImpl.
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mRefreshListViewListener != null) {
                    mRefreshListViewListener.onListViewPullDownToRefresh();
                }
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (mRefreshListViewListener != null) {
                    mRefreshListViewListener.onListViewPullUpToRefresh();
                }
            }
        });

        listView.setBackgroundResource(R.color.bg_color_f0f0f0);
        // BOTH enables pull-down and pull-up, matching the two callbacks above.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
    }

    public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
        this.IRemindNoticeVuListener = listener;
    }

    @Override
    public void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back_2);
        // The inflated banner is kept so callers can reach it through getBannerView.
        bannerView = viewStub.inflate();
    }

    public void setTitleLable(String sessionChildType) {
        ((TextView) view.findViewById(R.id.ctb_title_label)).setText(sessionChildType);
    }

    /**
     * setCompoundDrawables draws a drawable within its own bounds, so the bounds are first set to
     * its minimum size; without them it would draw at zero size. The icon is placed to the right
     * of the title text.
     */
    public void setTextCommpoundDrawables(int drawableId) {
        TextView title = (TextView) view.findViewById(R.id.ctb_title_label);
        Drawable drawable = view.getResources().getDrawable(drawableId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        title.setCompoundDrawables(null, null, drawable, null);
    }

    public void setBackBtnClickListener(View.OnClickListener onClickListener) {
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(onClickListener);
    }

    public void setTitleLableClickListener(View.OnClickListener onClickListener) {
        view.findViewById(R.id.ctb_title_label).setOnClickListener(onClickListener);
    }

    public View getBannerView() {
        return bannerView;
    }

    public BasePresenterAdapter<NoticeMessage, ?> getAdapter() {
        return adapter;
    }

    public void setSessionType(String sessionType) {
        // sessionType must not be null, because equals is called on it. A value that matches none
        // of the three types leaves both this adapter and the list's adapter unchanged. Every
        // branch builds its adapter over the same mData.
        if (sessionType.equals(SessionType.Notice.getValue())) {
            adapter = new NoticyAdapter(mData,view.getContext());
            listView.setAdapter(adapter);
        } else if (sessionType.equals(SessionType.Remind.getValue())) {
            adapter = new RemindAdapter(mData,view.getContext());
            listView.setAdapter(adapter);
        } else if (sessionType.equals(SessionType.WORKREMIND.getValue())) {
            adapter = new WorkRemindAdapter(mData,view.getContext());
            listView.setAdapter(adapter);
        }
        // Only NoticyAdapter and RemindAdapter implement the interface, so work-reminder rows get
        // no item listener. The check is also false while adapter is still null.
        if (adapter instanceof IitemViewListener) {
            ((IitemViewListener) adapter).setIRemindNoticeVuItemListener(IRemindNoticeVuListener);
        }
    }

    /**
     * Notice rows: binds each message with the read-all listener, and filters by child type value.
     */
    private static class NoticyAdapter extends BasePresenterAdapter<NoticeMessage, NoticyItemVu>
            implements IitemViewListener, Filterable{
        private IRemindNoticyVuListener itemListener;
        /**
         * Snapshot of the unfiltered list, taken by the first filtering pass. Later constraints
         * filter this full set rather than the previous result.
         */
        private List<NoticeMessage> mOriginalValues;

        public NoticyAdapter(List<NoticeMessage> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<NoticyItemVu> getVuClass() {
            return NoticyItemVu.class;
        }

        @Override
        protected void onBindListItemVu(final int position) {
            // The listener is set again on every bind, so a row reused for another position still
            // reports to the current listener.
            vu.setEntity(data.get(position));
            vu.setIRemindNoticeVuItemListener(itemListener);
        }


        @Override
        public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
            this.itemListener = listener;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @SuppressLint("DefaultLocale")
                @SuppressWarnings("unchecked")
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<NoticeMessage> filterList = new ArrayList<>();
                    // The first call records the current data as the original set. Later calls
                    // filter that set even after publishResults has replaced data.
                    if (mOriginalValues == null) {
                        mOriginalValues = data;
                    }
                    // Both sides are lower-cased with the default locale, hence the lint
                    // suppression, and an item is kept when its child type value starts with the
                    // constraint. For example, the constraint "Ab" becomes "ab", and a value "ABC"
                    // becomes "abc", which matches. A null or empty constraint restores the whole
                    // original list. A null child type value throws here.
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            // This local data shadows the adapter's data field inside the loop.
                            NoticeMessage data = mOriginalValues.get(i);
                            if (mOriginalValues.get(i).getSessionChildTypeValue().toLowerCase().startsWith(constraint.toString())) {
                                filterList.add(data);
                            }
                        }
                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    }
                    return results;
                }

                protected void publishResults(CharSequence constaint, FilterResults results) {
                    if (results.values != null) {
                        // Reassigns the data field rather than changing any list, then redraws.
                        data = (List<NoticeMessage>) results.values;
                        if (data != null) {
                            notifyDataSetChanged();
                        }
                    }
                }
            };
        }
    }

    /**
     * 消息Item
     */
    public static class NoticyItemVu implements Vu {
        private View view;
        private TextView time;
        private TextView title;
        private TextView content;
        private TextView readAll;
        private IRemindNoticyVuListener itemListener;

        public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener){
            this.itemListener = listener;
        }

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Rows inflate item_remind; title is looked up but setEntity never writes to it.
            view = inflater.inflate(R.layout.item_remind, container, false);

            time = (TextView) view.findViewById(R.id.remind_time);
            title = (TextView) view.findViewById(R.id.remind_title);
            content = (TextView) view.findViewById(R.id.remind_content);
            readAll = (TextView) view.findViewById(R.id.remind_click);
        }

        public void setEntity(final NoticeMessage msg) {
            // The message title is shown in the content view.
            content.setText(msg.getMsgTitle());
            time.setText(msg.getCreateTime());
            // A new listener is made on each bind and captures msg, so a tap reports the message
            // this row was last bound to. The tap does nothing while no item listener is set.
            readAll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemListener != null){
                        itemListener.onReadAllClickListener(msg);
                    }
                }
            });
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Same binding and child-type filter as NoticyAdapter, but over RemindItemVu rows.
     */
    private static class RemindAdapter extends BasePresenterAdapter<NoticeMessage, RemindItemVu>
        implements IitemViewListener, Filterable {
        private List<NoticeMessage> mOriginalValues;
        private IRemindNoticyVuListener itemListener;

        public RemindAdapter(List<NoticeMessage> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<RemindItemVu> getVuClass() {
            return RemindItemVu.class;
        }

        @Override
        protected void onBindListItemVu(final int position) {
            vu.setEntity(data.get(position));
            vu.setIRemindNoticeVuItemListener(itemListener);

        }

        @Override
        public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener) {
            this.itemListener = listener;
        }

        @Override
        public Filter getFilter() {
            return new Filter() {

                @SuppressLint("DefaultLocale")
                @SuppressWarnings("unchecked")
                protected FilterResults performFiltering(CharSequence constraint) {
                    FilterResults results = new FilterResults();
                    List<NoticeMessage> filterList = new ArrayList<>();
                    if (mOriginalValues == null) {
                        mOriginalValues = data;
                    }
                    if (constraint != null && constraint.length() != 0) {
                        constraint = constraint.toString().toLowerCase();
                        for (int i = 0; i < mOriginalValues.size(); i++) {
                            NoticeMessage data = mOriginalValues.get(i);
                            // An exception for one item, such as from a null child type value,
                            // skips that item instead of failing the whole filter.
                            try {
                                if (mOriginalValues.get(i).getSessionChildTypeValue().toLowerCase().startsWith(constraint.toString())) {
                                    filterList.add(data);
                                }
                            }catch (Exception e){

                            }
                        }
                        results.count = filterList.size();
                        results.values = filterList;
                    } else {
                        results.count = mOriginalValues.size();
                        results.values = mOriginalValues;
                    }
                    return results;
                }

                protected void publishResults(CharSequence constaint, FilterResults results) {
                    if (results.values != null) {
                        data = (List<NoticeMessage>) results.values;
                        if (data != null) {
                            notifyDataSetChanged();
                        }
                    }
                }
            };
        }
    }

    /**
     * 消息Item
     */
    public static class RemindItemVu implements Vu {
        private View view;
        private TextView time;
        private TextView title;
        private TextView type;
        private TextView content;
        private IRemindNoticyVuListener itemListener;

        public void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener){
            this.itemListener = listener;
        }

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            view = inflater.inflate(R.layout.item_noticy_msg, container, false);

            time = (TextView) view.findViewById(R.id.noticy_time);
            title = (TextView) view.findViewById(R.id.noticy_title);
            content = (TextView) view.findViewById(R.id.noticy_content);
            type = (TextView) view.findViewById(R.id.noticy_type);
        }

        public void setEntity(NoticeMessage msg) {
            content.setText(msg.getMsgContent());
            time.setText(msg.getCreateTime());
            // A blank title falls back to the fixed text "提醒". The content and the child type name
            // fill the other fields.
            title.setText(StringUtils.isBlank(msg.getMsgTitle()) ? "提醒":msg.getMsgTitle());
            type.setText(msg.getSessionChildTypeName());
        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * 工作提醒Item
     */
    public static class WorkRemindItem implements Vu {
        private View view;
        private TextView sendUserName;
        private TextView sendTime;
        private TextView sendContent;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // Work-reminder rows show the sender name, creation time and content, and attach no
            // click listener.
            view = inflater.inflate(R.layout.item_workremind, container, false);

            sendUserName = (TextView) view.findViewById(R.id.item_course_comment_name);
            sendTime = (TextView) view.findViewById(R.id.item_course_comment_time);
            sendContent = (TextView) view.findViewById(R.id.item_course_comment_content);
        }

        public void setEntity(NoticeMessage msg) {
            sendTime.setText(msg.getCreateTime());
            sendContent.setText(msg.getMsgContent());
            sendUserName.setText(msg.getSenderName());

        }

        @Override
        public View getView() {
            return view;
        }
    }

    /**
     * Has no item listener and no filter, and binding reads rows through getItem rather than the
     * data field.
     */
    private static class WorkRemindAdapter extends BasePresenterAdapter<NoticeMessage, WorkRemindItem> {
        public WorkRemindAdapter(List<NoticeMessage> data,Context context) {
            super(data,context);
        }

        @Override
        protected Class<WorkRemindItem> getVuClass() {
            return WorkRemindItem.class;
        }

        @Override
        protected void onBindListItemVu(final int position) {
            vu.setEntity(getItem(position));
        }
    }

    /**
     * Callbacks to the presenter; rows call onReadAllClickListener with the tapped row's message.
     */
    public interface IRemindNoticyVuListener{
        void onListViewPullUpToRefresh();
        void onReadAllClickListener(NoticeMessage msg);
    }

    /**
     * Lets setSessionType hand the item listener to any adapter that accepts one without naming
     * the adapter class.
     */
    private interface IitemViewListener {
        void setIRemindNoticeVuItemListener(IRemindNoticyVuListener listener);
    }
}
