/*
 * Shows the user's customers as a contact list sorted by first letter, with a pinned letter header
 * and a side letter bar for jumping between sections. Lazy loading calls loadData, which fetches
 * 20 customers per page; refreshobserver handles the first page and loadMoreobserver handles later
 * pages, and both pass the rows to postData. postData converts the rows to ECContacts, sorts them,
 * counts how many fall under each letter, and rebuilds ContactsAdapter and the section indexer. In
 * normal mode, tapping a row starts a call to that customer; in select mode, taps toggle indexes
 * in the static positions list and report the count to the host activity.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkCustormersFragmentVu;
import com.quanodex.ecdemo.ui.ContactListFragment;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.contact.BladeView;
import com.quanodex.ecdemo.ui.contact.CustomSectionIndexer;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.contact.MobileContactSelectActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.widget.PinnedPullTorefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * 联系人列表
 */
public class LinkCustormersFragment extends LazyLoadingFragment<LinkCustormersFragmentVu> {

    private static final String TAG = "ECDemo.MobileContactFragment";
    private BladeView bladeView;
    private String[] mLetterPos;

    /**
     * 常规模式
     */
    public final static int TYPE_NORMAL = 1;
    /**
     * 选择模式
     */
    public final static int TYPE_SELECT = 2;

    /**
     * Read from the host intent's "type" extra in onCreate, defaulting to TYPE_NORMAL; it decides
     * between calling a customer and toggling a selection.
     */
    private int mType;

    private HashMap<String, Integer> mFirstLetters;
    private List<ECContacts> contacts;
    /**
     * Holds the section labels in the same order as ALL_CHARACTER, so an index from
     * ALL_CHARACTER.indexOf also indexes sections and counts.
     */
    private String[] sections = {"#", "A", "B", "C", "D", "E", "F", "G", "H", "I", "J",
            "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
            "Z"};
    private static final String ALL_CHARACTER = "#ABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private CustomSectionIndexer mCustomSectionIndexer;
    //记录标头中索引
    private int[] counts;
    /**
     * Sort key of the first contact after sorting; configurePinnedHeader shows it when the list is
     * at data row 0.
     */
    private String mSortKey = "#";

    /**
     * Static, so every instance shares the selected data-row indexes; onDestroy nulls it and
     * onCreate recreates it.
     */
    public static ArrayList<Integer> positions = new ArrayList<>();
    private View mSelectCardItem;
    private EditText startCard;
    private int pageNum;
    //是否第一次不能重复添加搜索框
    private boolean fristLoad;
    private ContactListFragment.OnContactClickListener mClickListener;
    private ContactsAdapter mAdapter;

    @Override
    protected Class<LinkCustormersFragmentVu> getVuClass() {
        return LinkCustormersFragmentVu.class;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the extra from the activity's intent, not from fragment arguments.
        mType = getActivity().getIntent().getIntExtra("type", TYPE_NORMAL);
        if (positions == null) {
            positions = new ArrayList<>();
        }
    }

    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is cast only for MobileContactSelectActivity outside normal mode; otherwise
        // notifyClick does nothing.
        if (activity instanceof MobileContactSelectActivity) {
            if (mType != TYPE_NORMAL) {
                try {
                    mClickListener = (ContactListFragment.OnContactClickListener) activity;
                } catch (ClassCastException e) {
                    throw new ClassCastException(activity.toString() + " must implement OnContactClickListener");
                }
            }
        }
    }

    private void notifyClick(int size) {
        if (mClickListener != null) {
            mClickListener.onContactClick(size);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Clears any adapter left from an earlier view; postData sets a new one once data arrives.
        if (null != vu.mListView) {
            vu.mListView.setAdapter(null);
        }
        bladeView = vu.bladeView;
        vu.mListView.setOnItemClickListener(onItemClickListener);
    }

    /**
     * 数据产生
     *
     * @param list
     */
    public void postData(List<CustomerEntity> list, boolean fristShow) {
        if (LifeUtils.isDead(getActivity(), this)) return;
        if (fristShow) {
            // An empty first page disables pulling and shows the empty view, and any earlier
            // contacts are kept unchanged.
            if (list == null || list.isEmpty()) {
                vu.mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                vu.emptyView.setVisibility(View.VISIBLE);
                return;
            }
            vu.emptyView.setVisibility(View.GONE);
            contacts = new ArrayList<>();
            // The pull listener is attached only once a non-empty first page has arrived.
            vu.mListView.setPullToRefreshListener(onRefreshListener);
        }
        // The customer name fills the nickname and both name fields, the contact value becomes the
        // number that is dialled, the customer id is kept as the remark, and the deal status name
        // is shown as the account line.
        for (int i = 0; i < list.size(); i++) {
            ECContacts ecContacts = new ECContacts();
            ecContacts.setNickname(list.get(i).getName());
            ecContacts.setContactid(list.get(i).getContact());
            ecContacts.setRemark(list.get(i).getId());
            ecContacts.setJpName(list.get(i).getName());
            ecContacts.setSubAccount(list.get(i).getDealStatusName());
            ecContacts.setQpNameStr(list.get(i).getName());
            contacts.add(ecContacts);
        }

        Collections.sort(contacts, new Comparator<ECContacts>() {
            @Override
            public int compare(ECContacts lhs, ECContacts rhs) {
                return lhs.getSortKey().compareTo(rhs.getSortKey());
            }
        });
        // Counts rows per letter by their position in ALL_CHARACTER; for sort keys "A","A","C",
        // counts[1]=2 and counts[3]=1, and the indexer uses these counts to find where each
        // section starts.
        counts = new int[sections.length];
        for (ECContacts contact : contacts) {
            int index = ALL_CHARACTER.indexOf(contact.getSortKey());
            counts[index]++;
        }
        if (contacts != null && !contacts.isEmpty()) {
            mSortKey = contacts.get(0).getSortKey();
        }

        mCustomSectionIndexer = new CustomSectionIndexer(sections, counts);

        if (mType == TYPE_NORMAL) {
            if (!fristLoad) {
                // The search header is a non-focusable EditText used as a button: tapping it opens
                // LinkContactSearchFramgent inside EmptyActivity with search type 1.
                mSelectCardItem = View.inflate(getActivity(), R.layout.group_card_item, null);
                startCard = (EditText) mSelectCardItem.findViewById(R.id.card_item_tv);
                startCard.setGravity(Gravity.CENTER);
                startCard.setFocusable(false);
                startCard.setFocusableInTouchMode(false);

                startCard.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), EmptyActivity.class);
                        intent.putExtra("cls", LinkContactSearchFramgent.class.getName());
                        intent.putExtra("KEY_SEARCH_CONTACT_TYPE", 1);
                        startActivity(intent);
                    }
                });
                vu.mListView.addHeaderView(mSelectCardItem);
                // The pinned header view must use the header_item_cator layout, because
                // configurePinnedHeader looks up contactitem_catalog inside it.
                vu.mListView.setPinnedHeaderView(LayoutInflater.from(getActivity()).inflate(
                        R.layout.header_item_cator, vu.mListView, false));
                fristLoad = true;
            }
        }
        // A new adapter is created on every call, so the adapter always matches the latest
        // indexer; setData loads the full sorted list.
        mAdapter = new ContactsAdapter(getActivity());
        vu.mListView.setAdapter(mAdapter);
        mAdapter.setData(contacts, mCustomSectionIndexer);
        // The adapter is also the scroll listener, so each scroll updates the pinned header.
        vu.mListView.setOnScrollListener(mAdapter);        //滑动监听
        // Shows or hides the letter bar and rebinds its tap handler to the new indexer.
        findView();
    }

    /**
     * Handles the initial load and pull-down results. Both branches call postData with fristShow
     * true, so an empty result shows the empty view and a non-empty one replaces the list.
     */
    ObserverImplFlower<List<CustomerEntity>> refreshobserver = new ObserverImplFlower<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> baseList) {
            super.onNext(baseList);
            if (LifeUtils.isDead(getActivity(), LinkCustormersFragment.this)) return;
            vu.mListView.onRefreshComplete();
            if(baseList!=null && !baseList.isEmpty()) {

                // Sets the next page for pull-up to 1 after a successful first page, which was
                // requested as page 0.
                pageNum = 1;
                iProgressViewAware.showContent();
                postData(baseList, true);
            }else{
                iProgressViewAware.showContent();
                postData(baseList, true);
                ToastUtil.showMessage("暂无更多数据");
            }
        }
    };

    /**
     * Handles pull-up results. An empty page only shows a toast and leaves pageNum unchanged, so
     * the next pull asks for the same page again.
     */
    ObserverImplFlower<List<CustomerEntity>> loadMoreobserver = new ObserverImplFlower<List<CustomerEntity>>() {
        @Override
        public void onNext(List<CustomerEntity> baseList) {
            super.onNext(baseList);
            if(LifeUtils.isDead(getActivity(),LinkCustormersFragment.this))return;
            vu.mListView.onRefreshComplete();
            if (baseList == null || baseList.isEmpty()) {
                ToastUtil.showMessage("暂无更多数据");
                return;
            }
            // Advances the page before appending; for example, after the first page pageNum is 1,
            // the first pull-up requests page 1, and a non-empty result moves pageNum to 2.
            pageNum++;
            postData(baseList, false);
        }
    };

    @Override
    protected boolean onLazyLoad() {
        initContactListView();
        return super.onLazyLoad();
    }
    /**
     * Runs on lazy load: it removes any old search header and adapter, turns on both pull
     * directions, and requests page 0 with the loading view shown.
     */
    private void initContactListView() {

        if(vu.mListView!= null && mSelectCardItem != null){
            vu.mListView.removeHeaderView(mSelectCardItem);
            vu.mListView.setAdapter(null);
        }
        vu.mListView.setMode(PullToRefreshBase.Mode.BOTH);
        // 首次加载数据需要显示
        loadData(refreshobserver,true,0);
    }

    /**
     * The observer decides how results are applied (refreshobserver replaces, loadMoreobserver
     * appends). pageNum is captured as final so the deferred server call uses the value given at
     * call time.
     */
    public void loadData(ObserverImplFlower<List<CustomerEntity>> observer,boolean showloading,final int pageNum){
        if(showloading) {
            iProgressViewAware.showLoading();
        }
        NetWorkRequestDelegate.getInstance().excuteRequest2(observer, new IRetrofitCallServer<List<CustomerEntity>>() {
            @Override
            public Observable<List<CustomerEntity>> onCallServer() {

                // Requests a page of 20 customers for the current user's token and mobile user id,
                // with every optional filter left null.
                return ManagerApi.getIns().getCustomerList(AppHelper.getIUser().getToken(), //token
                        pageNum, 20, AppHelper.getIUser().getMobileUserId(), ""
                        , null, null, null, null, null, null, null, null, null, null, null, null, null, null, null, null
                )
                        .map(new Func1<XBCommonDataResponse<CustomerEntity>, List<CustomerEntity>>() {
                            @Override
                            public List<CustomerEntity> call(XBCommonDataResponse<CustomerEntity> listMyProjectResponse) {
                                // A null response becomes a null list, which both observers treat
                                // the same as an empty page.
                                if (listMyProjectResponse != null) {
                                    return listMyProjectResponse.getRows();
                                }
                                return null;
                            }
                        });
            }
        });
    }
    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions include header rows such as the search header, so they are converted
            // to data-row indexes before the adapter is used.
            int headerViewsCount = vu.mListView.getHeaderViewsCount();//获取headerview的个数
            if (position < headerViewsCount) {
                return;
            }
            position -= headerViewsCount;
            if (mAdapter == null || mAdapter.getItem(position) == null) {
                return;
            }

            if (mType != TYPE_NORMAL) {
                // In select mode a tap toggles the index; the cast to Integer makes remove delete
                // the value rather than the element at that index.
                if (positions.contains(position)) {
                    positions.remove((Integer) position);
                } else {
                    positions.add(position);
                }
                notifyClick(positions.size());
                // Redraws the rows so getView updates each checkbox from positions.
                mAdapter.notifyDataSetChanged();
            } else {
                ECContacts contact = (ECContacts) mAdapter.getItem(position);
                // Customers without a contact number cannot be called, so a toast is shown
                // instead.
                if (contact == null || contact.getId() == -1 || StringUtils.isEmpty(contact.getContactid())) {
                    ToastUtil.showMessage("暂无联系人电话");
                    return;
                }
                // Calls using the customer name and number, and passes the customer id kept in the
                // remark.
                IMHelper.getInstance().makeCustormerCall(contact.getNickname(), contact.getContactid(), false, contact.getRemark(), getActivity());
            }
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the letter bar on resume, since contacts may have changed while the fragment
        // was paused.
        showLetter(vu.bladeView);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d(TAG, "onActivityResult: requestCode=" + requestCode + ", resultCode=" + resultCode + ", data=" + data);
        // Request code 10 skips the RESULT_OK check and only needs result data; any other code
        // needs RESULT_OK but then does nothing more.
        if (requestCode == 10) {
            if (data == null) {
                return;
            }
        } else if (getActivity().RESULT_OK != resultCode) {
            LogUtil.d("onActivityResult: bail due to resultCode=" + resultCode);
            return;
        }
        if (requestCode == 10) {
            String selectNumber = data.getStringExtra("result_data");
            if (TextUtils.isEmpty(selectNumber) || selectNumber.trim().length() == 0) {
                ToastUtil.showMessage(R.string.mobile_list_empty);
                return;
            } else {
                // Opens a chat with the selected number, using it as both the id and the display
                // name.
                CCPAppManager.startChattingAction(getActivity(), selectNumber, selectNumber, true);
            }
        }
    }

    /**
     * 显示字母  存在就显示  不存在隐藏
     */
    private void findView() {
        showLetter(vu.bladeView);
        vu.bladeView.setOnItemClickListener(new BladeView.OnItemClickListener() {
            @Override
            public void onItemClick(String s) {

                if (s != null && mCustomSectionIndexer != null) {
                    // Turns the tapped letter into a section index, then into the first data row
                    // of that section; -1 means no row to jump to.
                    int index = ALL_CHARACTER.indexOf(s);
                    int position = mCustomSectionIndexer.getPositionForSection(index);
                    if (position == -1) {
                        return;
                    }
                    // Only non-zero rows are shifted past the header rows, so tapping the first
                    // section scrolls to the very top, search header included.
                    if (position != 0) {
                        //联系人列表中有head 首行位置需要加上head的起始位置
                        position += vu.mListView.getHeaderViewsCount();
                    }
                    vu.mListView.setSelection(position);
                }
            }
        });
    }

    /**
     * 设置字母列表栏显示状态
     *
     * @param bladeView
     */
    private void showLetter(BladeView bladeView) {
        if (bladeView == null) return;
        // The letter bar is shown only while there is at least one contact.
        boolean show = (contacts != null && !contacts.isEmpty());
        bladeView.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        // Clears the shared selection so a later instance starts empty; onCreate recreates the
        // list.
        if (positions != null) {
            positions.clear();
            positions = null;
        }
        if (null != bladeView) {
            bladeView.removeDis();
        }
        // Releases both observers so late network results are not delivered after destruction.
        TaskUtils.onDestroy(loadMoreobserver);
        TaskUtils.onDestroy(refreshobserver);
        super.onDestroy();
    }

    //下拉刷新
    private PullToRefreshBase.OnRefreshListener2 onRefreshListener = new PullToRefreshBase.OnRefreshListener2() {
        @Override
        public void onPullDownToRefresh(PullToRefreshBase refreshView) {
            // Pull-down always reloads from page 0 and replaces the list through refreshobserver.
            loadData(refreshobserver,false,0);
        }

        @Override
        public void onPullUpToRefresh(PullToRefreshBase refreshView) {
            // Pull-up requests the page stored in pageNum and appends it through loadMoreobserver.
            loadData(loadMoreobserver,false,pageNum);
        }
    };

    /**
     * Binds the sorted contacts to rows, supplies the pinned-header state and text, and forwards
     * scroll events to the list so the pinned header follows the first visible row.
     */
    class ContactsAdapter extends ArrayAdapter<ECContacts> implements PinnedPullTorefreshListView.PinnedHeaderAdapter, AbsListView.OnScrollListener {
        CustomSectionIndexer mIndexer;
        Context mContext;
        /**
         * Starts at -1, and getPinnedHeaderState resets it to -1 each time it runs past its early
         * checks.
         */
        private int mLocationPosition = -1;

        public ContactsAdapter(Context context) {
            super(context, 0);
            mContext = context;
        }

        /**
         * 设置数据
         *
         * @param data
         */
        public void setData(List<ECContacts> data, CustomSectionIndexer indexer) {
            // The indexer must be set before rows are drawn, because getView and the pinned-header
            // methods read it.
            this.mIndexer = indexer;
            // Clearing with notify turned off avoids an extra redraw; turning it back on lets each
            // add notify the list.
            setNotifyOnChange(false);
            clear();
            setNotifyOnChange(true);
            if (data != null) {
                for (ECContacts appEntity : data) {
                    add(appEntity);
                }
            }
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Reuses the tagged ViewHolder from a recycled row, and inflates and tags a new row
            // only when none exists.
            if (convertView != null && convertView.getTag() != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.mobile_contact_list_item, null);
                holder = new ViewHolder();
                holder.mAvatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
                holder.name_tv = (EmojiconTextView) convertView.findViewById(R.id.name_tv);
                holder.account = (TextView) convertView.findViewById(R.id.account);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.contactitem_select_cb);
                holder.tvCatalog = (TextView) convertView.findViewById(R.id.contactitem_catalog);// 字母索引
                convertView.setTag(holder);
            }

            final ECContacts host = (ECContacts) getItem(position);
            if (host != null) {
                // The letter label is shown whenever the indexer gives a non-negative section for
                // this row, and hidden otherwise.
                int section = mIndexer.getSectionForPosition(position);
                if (section >= 0) {
                    holder.tvCatalog.setVisibility(View.VISIBLE);
                    holder.tvCatalog.setText(host.getSortKey());
                } else {
                    holder.tvCatalog.setVisibility(View.GONE);
                }
                holder.mAvatar.setImageResource(R.drawable.morentouxiang);
                holder.name_tv.setText(host.getNickname());
                holder.account.setText("客户," + host.getSubAccount());
                if (mType != TYPE_NORMAL) {
                    holder.checkBox.setVisibility(View.VISIBLE);
                    // A checkbox is checked only if it is enabled and its row index is in the
                    // shared positions list.
                    if (holder.checkBox.isEnabled() && positions != null) {
                        holder.checkBox.setChecked(positions.contains(position));
                    } else {
                        holder.checkBox.setChecked(false);
                    }
                } else {
                    holder.checkBox.setVisibility(View.GONE);
                }
            }
            return convertView;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The list decides the pinned header's state and text from the first visible item,
            // calling back into getPinnedHeaderState and configurePinnedHeader.
            vu.mListView.configureHeaderView(firstVisibleItem);
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        class ViewHolder {
            ImageView mAvatar;
            EmojiconTextView name_tv;
            TextView account;
            CheckBox checkBox;
            TextView tvCatalog;
        }

        /**
         * Returns 0 (no pinned header) for header rows, 2 for the last row before the next section
         * so the header can be pushed up, and 1 otherwise. For example, if the indexer reports
         * that the next section starts at row 3, row 2 gets state 2.
         */
        @Override
        public int getPinnedHeaderState(int position) {
            position = position - vu.mListView.getHeaderViewsCount(); //减header

            if (position < 0) {
                return 0;
            }

            if (mLocationPosition != -1 && mLocationPosition == position) {
                return 0;
            }

            mLocationPosition = -1;

            int nextSectionPosition = mIndexer.getPositionForNextSection(position);
            if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
                return 2;
            }

            return 1;
        }

        @Override
        public void configurePinnedHeader(View header, int position, int alpha) {
            // Converts the list position to a data-row index; header rows leave the pinned text
            // unchanged.
            position = position - vu.mListView.getHeaderViewsCount(); //  减header
            if (position < 0) {
                return;
            }

            TextView textView = (TextView) header.findViewById(R.id.contactitem_catalog);

            // At data row 0 the text comes from mSortKey, the first contact's sort key saved in
            // postData.
            if (position == 0) {
                textView.setText(mSortKey);
                return;
            }
            ECContacts host = (ECContacts) getItem(position);
            if (host != null) {
                textView.setText(host.getSortKey());
            }

        }
    }

}
