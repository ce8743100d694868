/*
 * Shows one tab of a paged customer list and filters it by the ContractFollowingType value all,
 * following or signeup, chosen from the index passed to newFragment. The request built in
 * onCreateIRetrofitCallServer reads submitParams and labelList each time it is called. onSelector,
 * loadDataByPageNo and the locate-customer flow therefore change the filters by rewriting those
 * fields and then reloading. Tapping a row opens a detail screen with request code 4096, and
 * onActivityResult writes the returned customer back into the row at mClickItemPosition. Saved
 * state keeps the adapter rows as an array, so onLazyLoad can show them again without a request.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.SubSecriberManagerAdapter;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.LocationCustomerPageEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

public class SubsecriberManagerListFragment extends XBCommonListFragment<CustomerEntity, SubSecriberManagerAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";
    /**
     * Tab position 0 to 2, read from the arguments and replaced by the saved value on restore; it
     * also forms part of the event-bus key.
     */
    public int index;
    /**
     * Set only in onCreateIRetrofitCallServer and only for index 0, 1 or 2; for any other index it
     * stays null and onSelector skips its work.
     */
    private SubsecriberParams submitParams;
    private SubsecriberManagerFragment parentFragment;
    /**
     * Becomes true once rows are shown or a page load completes; onLazyLoad does nothing while it
     * is true, and onDestroy clears it.
     */
    public boolean isloadData;
    private final String SAVE_INSTANCE_KEY = "save_instance_key";
    private final String SAVE_INDEX_KEY = "save_index_key";
    /**
     * Non-null after a phone-call state event for this tab; onResume consumes it and reloads.
     */
    private String mId;
    /**
     * Set from outside; only tab 0 uses it after a refresh, and it is cleared once the search
     * ends, whether or not the customer is found.
     */
    private boolean canScrollToLocationCustomer = false;
    private ObserverImplFlower mLocationCustomerPageFlower;
    /**
     * Adapter index of the last tapped row, already corrected for the header row, so
     * onActivityResult can replace that row.
     */
    private int mClickItemPosition;
    /**
     * -1 means no scroll callback has been seen yet, so the first callback only records a
     * position.
     */
    private int oldFirstVisiblePosition = -1;
    private OnListViewScrollListener onListViewScrollListener;

    /**
     * The index travels in the arguments bundle so a fragment recreated by the system reads it
     * again in onCreate.
     */
    public static SubsecriberManagerListFragment newFragment(int index) {
        SubsecriberManagerListFragment fragment = new SubsecriberManagerListFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setParentFragment(SubsecriberManagerFragment parentFragment) {
        this.parentFragment = parentFragment;
    }

    /**
     * Rows restored from saved state; left null when nothing was saved or the saved array was
     * empty.
     */
    private List<CustomerEntity> retData;

    /**
     * In landscape multi-pane mode the tapped row is first marked as selected, so it stays
     * highlighted while the detail pane shows it.
     */
    public void showDetail(CustomerEntity customerEntity) {
        if (MultiFragmentManager.get().isLandMode(getActivity())) {
            adapter.setSelectedItem(customerEntity);
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SubSecriberNotosFragment.class.getName());
        intent.putExtra("key_subsecriber_id", customerEntity.getId());
        intent.putExtra("key_subsecriber_details", customerEntity);
        MultiFragmentManager.get().startMultiActivityForResult(this,
                intent, 4096, true);
    }

    /**
     * Same as the single-argument form, but also adds the current filter set and the id of the
     * following row as extras.
     */
    public void showDetail(CustomerEntity customerEntity, String nextCustomerID) {
        if (MultiFragmentManager.get().isLandMode(getActivity())) {
            adapter.setSelectedItem(customerEntity);
            adapter.notifyDataSetChanged();
        }
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", SubSecriberNotosFragment.class.getName());
        intent.putExtra("key_subsecriber_id", customerEntity.getId());
        intent.putExtra("key_subsecriber_details", customerEntity);
        intent.putExtra("entity", submitParams);
        intent.putExtra("customer_id", nextCustomerID);
        MultiFragmentManager.get().startMultiActivityForResult(this,
                intent, 4096, true);
    }

    /**
     * Each run of this factory replaces submitParams with a new filter object that holds only the
     * tab's deal type, discarding any filters set earlier by onSelector.
     */
    @Override
    protected IRetrofitCallServer<List<CustomerEntity>> onCreateIRetrofitCallServer() {
        if (index == 0) {
            submitParams = new SubsecriberParams(ContractFollowingType.all.value);
        } else if (index == 1) {
            submitParams = new SubsecriberParams(ContractFollowingType.following.value);
        } else if (index == 2) {
            submitParams = new SubsecriberParams(ContractFollowingType.signeup.value);
        }
        return new IRetrofitCallServer<List<CustomerEntity>>() {
            @Override
            public Observable<List<CustomerEntity>> onCallServer() {
                // Values are read when the call is made, not when the server object is built, so
                // later changes to submitParams, labelList or the page number reach the next
                // request; the page size is fixed at 20.
                return ManagerApi.getIns().
                        // 接口API
                                getCustomerList(AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum, 20, AppHelper.getIUser().getMobileUserId(),
                                submitParams.getDealStatus(), submitParams.getGenjinren(),
                                submitParams.getGradeId(), submitParams.getClassSignId(),
                                submitParams.getSchoolId(), submitParams.getCusLevl(), submitParams.getResType(),
                                getTagWithIndex(0), getTagWithIndex(1), getTagWithIndex(2),
                                getTagWithIndex(3), getTagWithIndex(4), getTagWithIndex(5),
                                getTagWithIndex(6), getTagWithIndex(7), getTagWithIndex(8),
                                getTagWithIndex(9))
                        .map(new Func1<XBCommonDataResponse<CustomerEntity>, List<CustomerEntity>>() {
                            @Override
                            public List<CustomerEntity> call(XBCommonDataResponse<CustomerEntity> x) {
                                // A null response maps to a null list instead of throwing.
                                return x != null ? x.getRows() : null;
                            }
                        });
            }
        };
    }

    @Override
    protected SubSecriberManagerAdapter onCreateAdapter() {
        return new SubSecriberManagerAdapter(new ArrayList<CustomerEntity>());
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(0);
    }

    /**
     * Up to ten label slots, sent as the ten tag arguments of the list request.
     */
    private List<String> labelList = new ArrayList<>(10);

    /**
     * Missing slots become null; for example, with three labels set, index 5 returns null and that
     * tag is sent empty.
     */
    private String getTagWithIndex(int index) {
        if (labelList != null && labelList.size() > index) {
            return labelList.get(index);
        }
        return null;
    }

    /**
     * Expects at least 17 values: 0 to 6 fill the filter fields in the order set below, and 7 to
     * 16 are the ten labels; fewer values throw ArrayIndexOutOfBoundsException.
     */
    @Override
    public void onSelector(String... params) {
        if (submitParams != null && labelList != null) {
            submitParams.setDealStatus(params[0]);
            submitParams.setResType(params[1]);
            submitParams.setCusLevl(params[2]);
            submitParams.setGenjinren(params[3]);
            submitParams.setSchoolId(params[4]);
            submitParams.setGradeId(params[5]);
            submitParams.setClassSignId(params[6]);

            // A fresh list is built so that labels from an earlier selection never remain in later
            // slots.
            labelList = new ArrayList<>(10);
            labelList.add(0, params[7]);
            labelList.add(1, params[8]);
            labelList.add(2, params[9]);
            labelList.add(3, params[10]);
            labelList.add(4, params[11]);
            labelList.add(5, params[12]);
            labelList.add(6, params[13]);
            labelList.add(7, params[14]);
            labelList.add(8, params[15]);
            labelList.add(9, params[16]);
            submitParams.setLabels(labelList);
            //重新请求数据
            loadData();
        }
    }

    /**
     * The argument index is read first; a saved index replaces it only when a saved customer array
     * could be read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
        if (savedInstanceState != null) {
            CustomerEntity[] cts = null;
            try {
                cts = (CustomerEntity[]) savedInstanceState.getSerializable(SAVE_INSTANCE_KEY);
            } catch (Exception e) {
            }
            // A missing or wrongly typed saved array returns early, so the argument index stays in
            // use and retData stays null.
            if (cts == null) {
                return;
            }
            if (cts != null && cts.length != 0) {
                retData = Arrays.asList(cts);
            }
            index = savedInstanceState.getInt(SAVE_INDEX_KEY);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Click handling, the phone-call event and scroll tracking are all wired here, once the
        // activity exists.
        listview.setOnItemClickListener(itemClickListener);
        registerEvent();
        registerListener();
    }

    private void registerListener() {
        ListView lvContent = listview.getRefreshableView();
        if (lvContent != null) {
            lvContent.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    if (onListViewScrollListener != null) {
                        onListViewScrollListener.onScrollStateChange(absListView, scrollState);
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    if (onListViewScrollListener != null) {
                        if (oldFirstVisiblePosition == -1) {
                            oldFirstVisiblePosition = firstVisibleItem;
                        }
                        if (oldFirstVisiblePosition > firstVisibleItem) {
                            onListViewScrollListener.onScrollUp();
                        } else if (oldFirstVisiblePosition < firstVisibleItem) {
                            onListViewScrollListener.onScrollDown();
                        }
                        oldFirstVisiblePosition = firstVisibleItem;
                    }
                }
            });
        }
    }

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int location, long position) {

            // The permission check comes before any index handling, so users without follow-record
            // permission get only a toast.
            if (!UserRoleManager.getIns().hasCusFollowRecordAppPermission()) {
                ToastUtil.showMessage(R.string.no_permission_for_customerfollowup);
                return;
            }
            //起先刷新头部会多出一部分这里要做修正一下
            int realIndex = location - 1;
            // Example: a tap at list position 3 gives adapter index 2 and passes the id of adapter
            // row 3 as the next customer; tapping the last row passes an empty id.
            mClickItemPosition = realIndex;
            List<CustomerEntity> list = adapter.getData();
            if (realIndex >= 0 && list.size() > realIndex) {
                showDetail(list.get(realIndex), list.size() > location ? list.get(location).getId() : "");
            }
        }
    };

    private void registerEvent() {
        // The stream key joins the class name and the tab index, so each tab listens separately;
        // removeEvent uses the same key. A non-null payload is cast to String.
        XBEventBuss.PhoneCallChangeState.toObserverable(SubsecriberManagerListFragment.class.getName() + index).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                if (o != null) {
                    mId = (String) o;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing mId before reloading from page 0 means a single phone-call event causes exactly
        // one reload.
        if (mId != null) {
            mId = null;
            iProgressViewAware.showLoading();
            loadData(0);
        }
    }

    private void removeEvent() {
        XBEventBuss.PhoneCallChangeState.removeObserverable(SubsecriberManagerListFragment.class.getName() + index);
    }

    @Override
    protected boolean onLazyLoad() {
        // Restored rows are shown without a network call; otherwise loadData2 fetches. The method
        // always returns false.
        if (!isloadData) {
            if (retData != null) {
                iProgressViewAware.showContent();
                populateData(retData);
            } else {
                loadData2();
            }
        }
        return false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Rows are copied into an array sized to the adapter list so they can be stored as one
        // Serializable under SAVE_INSTANCE_KEY.
        CustomerEntity[] customerEntities = new CustomerEntity[adapter.getData().size()];
        adapter.getData().toArray(customerEntities);
        outState.putSerializable(SAVE_INSTANCE_KEY, customerEntities);
        outState.putInt(SAVE_INDEX_KEY, index);
    }

    private void populateData(List<CustomerEntity> data) {
        // A null or empty result leaves the adapter contents and isloadData unchanged.
        if (!CollectionUtils.isEmpty(data)) {
            isloadData = true;
            // The adapter's own list is cleared and refilled in place rather than replaced.
            if (adapter.getData() != null) {
                adapter.getData().clear();
                adapter.getData().addAll(data);
                adapter.notifyDataSetChanged();
            }
            // Only the tab the user can see auto-opens its first row.
            if (getUserVisibleHint()) {
                performClick();
            }
        }
    }

    /**
     * Runs only in landscape mode with rows present. The list scrolls to the top, then after 300
     * ms clicks position 1, the first row after the header, unless the fragment or activity is
     * dead by then.
     */
    private void performClick() {
        if (MultiFragmentManager.get().isLandMode(getActivity()) && !CollectionUtils.isEmpty(adapter.getData())) {
            final ListView lv = listview.getRefreshableView();
            lv.setSelection(0);
            listview.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (LifeUtils.isDead(getActivity(), SubsecriberManagerListFragment.this)) {
                        return;
                    }
                    lv.performItemClick(lv.getChildAt(1), 1, lv.getItemIdAtPosition(1));
                }
            }, 300);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the 4096 detail request that carry data are handled.
        if (resultCode == Activity.RESULT_OK && requestCode == 4096 && data != null) {
            CustomerEntity customerEntity = (CustomerEntity) data.getSerializableExtra("key_subsecriber_details");

            List<CustomerEntity> list = adapter.getData();
            if (list != null) {
                // The bounds check guards against the list having shrunk since the tap; the
                // updated customer is put back at the same index, so row order is kept.
                if (list.size() > mClickItemPosition && customerEntity != null) {

                    CustomerEntity oldCustomerEntity = list.get(mClickItemPosition);
                    list.remove(mClickItemPosition);
                    list.add(mClickItemPosition, customerEntity);
                    adapter.setData(list);
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onRefreshComplete(List<CustomerEntity> result) {
        super.onRefreshComplete(result);
        populateData(result);

        // Only the first tab searches for the saved customer, and only while the flag is set.
        if (index == 0 && canScrollToLocationCustomer) {
            scrollToLocationCustomer(result);
        }
    }

    @Override
    public void onLoadComplete(List<CustomerEntity> result) {
        super.onLoadComplete(result);
        isloadData = true;
    }

    public void canScrollToLocationCustomer(boolean can) {
        canScrollToLocationCustomer = can;
    }

    /**
     * A null result returns at once and leaves the flag set, so the next refresh of tab 0 searches
     * again.
     */
    private void scrollToLocationCustomer(List<CustomerEntity> result) {
        if (result != null) {
            int size = result.size();
            boolean found = false;
            // The target id comes from the value stored under save_customer_id; an empty id counts
            // as not found.
            String customerID = SpUtil.get("save_customer_id");
            if (!TextUtils.isEmpty(customerID)) {
                for (int i = 0; i < size; i++) {
                    if (customerID.equals(result.get(i).getId())) {
                        found = true;
                        // On a match the list jumps to that index, the loading view is hidden and
                        // LocationCustomerFindSuccess is sent with no payload.
                        listview.getRefreshableView().setSelection(i);
                        canScrollToLocationCustomer = false;
                        vu.getProgressView().showContent();
                        XBEventBuss.LocationCustomerFindSuccess.send(null);
                        break;
                    }
                }
            }
            if (!found) {
                //没有找到
                canScrollToLocationCustomer = false;
                ToastUtil.showMessage("暂无可继续跟进的客户");
            }
        }
    }

    /**
     * True opens the first row as performClick does; false clears the highlight without changing
     * the data.
     */
    public void selecteFirstItem(boolean isSelected) {
        if (isSelected) {
            performClick();
        } else {
            adapter.setSelectedItem(null);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        // The flag is cleared and the event and pending locate request are released before the
        // superclass teardown.
        isloadData = false;
        removeEvent();
        TaskUtils.onDestroy(mLocationCustomerPageFlower);
        super.onDestroy();
    }

    /**
     * 获取定位客户所在的页码并加载该页数据
     */
    public void getLocationCustomerOfPageNo(final SubsecriberParams params, final String nextCustomerID) {
        // First asks the server which page holds nextCustomerID under the given filters, using the
        // current page number and a page size of 20, then loads that page. A loading view covers
        // the list until the reply arrives.
        vu.getProgressView().showLoading("正在拼命加载...");
        mLocationCustomerPageFlower = new ObserverImplFlower<XBCommonEntityResponse<LocationCustomerPageEntity>>() {
            @Override
            public void onNext(XBCommonEntityResponse<LocationCustomerPageEntity> p) {
                super.onNext(p);
                // A null vu means the view is gone, so the reply is dropped.
                if (vu != null) {
                    vu.getProgressView().showContent();
                    LocationCustomerPageEntity entity = p.getData();
                    if (entity != null) {
                        // A customer the server reports as missing falls back to page 0.
                        int page = entity.isExist() ? entity.getPageNo() : 0;
                        // The labels are copied into labelList before the reload so the list
                        // request sends the same tags as the page query.
                        labelList = params.getLabels();
                        loadDataByPageNo(page, params.getDealStatus(), params.getResType(),
                                params.getCusLevl(), params.getGenjinren(), params.getSchoolId(),
                                params.getGradeId(), params.getClassSignId());
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (vu != null) {
                    vu.getProgressView().showContent();
                    ToastUtil.showMessage("定位客户失败！");
                }
            }
        };
        // The observer is kept in a field so onDestroy can pass it to TaskUtils.onDestroy.
        NetWorkRequestDelegate.getInstance().excuteRequest2(mLocationCustomerPageFlower, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getCustomerPageNoByCustomerID(AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum, 20,
                                nextCustomerID,
                                AppHelper.getIUser().getMobileUserId(),
                                params.getDealStatus(),
                                params.getGenjinren(),
                                params.getGradeId(),
                                params.getClassSignId(),
                                params.getSchoolId(),
                                params.getCusLevl(), params.getResType(),
                                getTagNameByPosition(params, 0),
                                getTagNameByPosition(params, 1),
                                getTagNameByPosition(params, 2),
                                getTagNameByPosition(params, 3),
                                getTagNameByPosition(params, 4),
                                getTagNameByPosition(params, 5),
                                getTagNameByPosition(params, 6),
                                getTagNameByPosition(params, 7),
                                getTagNameByPosition(params, 8),
                                getTagNameByPosition(params, 9)
                        );
            }
        });
    }

    /**
     * Works like getTagWithIndex but reads the labels from the given params; a null params or a
     * list that is too short gives null.
     */
    private String getTagNameByPosition(SubsecriberParams params, int position) {
        if (params != null) {
            List<String> labels = params.getLabels();
            if (labels != null && labels.size() > position) {
                return labels.get(position);
            }
        }
        return null;
    }

    /**
     * 展示指定页码的数据
     */
    private void loadDataByPageNo(int num, String... params) {
        // Values must arrive in this order: deal status, resource type, customer level, follower,
        // school, grade, class sign. Labels are not set here, because the caller has already put
        // them in labelList.
        submitParams.setDealStatus(params[0]);
        submitParams.setResType(params[1]);
        submitParams.setCusLevl(params[2]);
        submitParams.setGenjinren(params[3]);
        submitParams.setSchoolId(params[4]);
        submitParams.setGradeId(params[5]);
        submitParams.setClassSignId(params[6]);
        loadData(num, 0);
    }

    /**
     * 拖动时候的接口
     */
    public interface OnListViewScrollListener {
        /**
         * Passes on each scroll-state change from the inner ListView unchanged.
         */
        void onScrollStateChange(AbsListView view, int scrollState);

        /**
         * Called when the first visible row index drops, meaning the list moved back toward its
         * top.
         */
        void onScrollUp();

        /**
         * Called when the first visible row index grows.
         */
        void onScrollDown();
    }

    /**
     * With no listener set, scroll callbacks are ignored and no positions are tracked.
     */
    public void setOnListViewScrollListener(OnListViewScrollListener onListViewScrollListener) {
        this.onListViewScrollListener = onListViewScrollListener;
    }
}
