/*
 * Hosts a pager of list pages and wires the banner buttons, a search entry, a filter sliding menu
 * and a location button around it. onActivityCreated builds the shared fragments list, either from
 * scratch or from the child fragment manager after a restore, and every later listener indexes
 * into that list. Child screens open through MultiFragmentManager with one of the request codes.
 * Their results reach handleResult either through the host activity's result delegate or through
 * onMultiResult, and then either reload the pages that have already loaded or show a detail on the
 * current page. An event-bus subscription is keyed by tag and must be removed in onDestroy with
 * the same key.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;

import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.SubsecriberParams;
import com.quanodex.platform.work.inter.IActivityResultDelegate;
import com.quanodex.platform.work.inter.OnPageChangeImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.mvp.multiFragment.MultiMainFragAnno;
import com.quanodex.platform.work.mvp.multiFragment.MultiSuperActivity;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberManagerFragmentVu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.functions.Action1;

@MultiMainFragAnno
public class SubsecriberManagerFragment extends BaseBannerOnePagePresenterFragment<SubSecriberManagerFragmentVu>
        implements ISlidingMenuListener, IMultiyFragmentLife {
    /**
     * Key of the extra the details screen returns; handleResult reloads when its value is
     * SSDResult.UPDATE, for both REQUEST_CODE_SUBSECRIBER_DETAILS and request code 4.
     */
    public static final String EXTRA_RET_CONTENT_KEY = "ret_Content_key";

    public static final String EXTRA_SUBSECRIBER_ID = "key_subsecriber_id";
    public static final String EXTRA_SUBSECRIBER_DETAILS = "key_subsecriber_details";

    /**
     * The request codes are distinct powers of two, so handleResult can tell which launched screen
     * a result belongs to.
     */
    public final static int REQUEST_CODE_ADDSUBSECRIBER = 2048;

    public final static int REQUEST_CODE_SUBSECRIBER_DETAILS = 4096;

    public final static int REQ_SEARCHSECRIBER_CODE = 8192;

    /**
     * UPDATE is the only value, and it is compared against the returned extra to decide whether to
     * call reloadData.
     */
    public static enum SSDResult {
        UPDATE,
    }

    /**
     * Pager pages in index order, filled once in onActivityCreated; click, scroll and page
     * listeners all index into it, so it must be complete before any of them fire.
     */
    private List<SubsecriberManagerListFragment> fragments;

    @Override
    protected Class<SubSecriberManagerFragmentVu> getVuClass() {
        return SubSecriberManagerFragmentVu.class;
    }

    /**
     * Subscription key for XBEventBuss; the same string must be passed to removeObserverable in
     * onDestroy.
     */
    private final String tag = SubsecriberManagerFragment.class.getName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        //设置Title栏
        vu.getBannerOnePageImpl().setFuncBtnClickListener(addSubSecriberClickListener, R.string.fragment_subsecriberManager_func);//添加客户
        vu.getBannerOnePageImpl().setTitleLable(R.string.fragment_subsecriberManager_name);//标题
        vu.getBannerOnePageImpl().setBackBtnClickListener(new View.OnClickListener() {//back
            @Override
            public void onClick(View v) {
                // Back finishes the whole host activity instead of popping a fragment.
                getActivity().finish();
            }
        }, R.string.back);

        //创建ListFragment并显示
        fragments = new ArrayList<>();
        // On restore the child fragment manager has already recreated the list pages, so they are
        // collected from it rather than built anew. Sorting by index keeps the pager order equal
        // to page index order; non-list fragments sort after the list pages and are filtered out below.
        if (savedInstanceState != null) {
            List<Fragment> fragments1 = getChildFragmentManager().getFragments();
            if (fragments1 != null && fragments1.size() > 0) {
                Collections.sort(fragments1, new Comparator<Fragment>() {
                    @Override
                    public int compare(Fragment lhs, Fragment rhs) {
                        if (lhs instanceof SubsecriberManagerListFragment && rhs instanceof SubsecriberManagerListFragment) {
                            // Orders two list pages by index, e.g. indices 2 and 0 give 1, so page
                            // 0 sorts first.
                            return ((SubsecriberManagerListFragment) lhs).index > ((SubsecriberManagerListFragment) rhs).index ? 1
                                    : ((SubsecriberManagerListFragment) lhs).index < ((SubsecriberManagerListFragment) rhs).index ? -1 : 0;
                        }
                        // A list page always sorts before any other child fragment, so the list
                        // pages form the head of the sorted list.
                        if (lhs instanceof SubsecriberManagerListFragment) {
                            return -1;
                        }
                        if (rhs instanceof SubsecriberManagerListFragment) {
                            return 1;
                        }
                        return 0;
                    }
                });
                for (Fragment fragment1 : fragments1) {
                    if (fragment1 instanceof SubsecriberManagerListFragment) {
                        SubsecriberManagerListFragment fragment = (SubsecriberManagerListFragment) fragment1;
                        // Restored pages get their parent set again, so both branches hand the
                        // pager pages in the same state.
                        fragment.setParentFragment(SubsecriberManagerFragment.this);
                        fragments.add(fragment);
                    }
                }
            }
        } else {
            // Fresh start: three pages with indices 0, 1 and 2; these indices drive the comparator
            // after a later restore.
            for (int i = 0; i < 3; i++) {
                SubsecriberManagerListFragment fragment = SubsecriberManagerListFragment.newFragment(i);
                fragment.setParentFragment(SubsecriberManagerFragment.this);
                fragments.add(fragment);
            }
        }
        // The pager is set up only after the list is complete, because setUpView receives the same
        // list instance.
        vu.setUpView(fragments, getChildFragmentManager());
        vu.viewpager.addOnPageChangeListener(new OnPageChangeImpl() {
            @Override
            public void onPageSelected(int position) {
                // Tells each page whether it is now the selected one, e.g. position 1 gives false,
                // true, false for pages 0, 1 and 2.
                for (int i = 0; i < fragments.size(); i++) {
                    fragments.get(i).selecteFirstItem(i == position);
                }
            }
        });

        vu.searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EmptyActivity.class);
                // The search screen is hosted in EmptyActivity by class name; its result returns
                // under REQ_SEARCHSECRIBER_CODE.
                intent.putExtra("cls", SubSecriberSearchFragment.class.getName());
                MultiFragmentManager.get().startMultiActivityForResult(SubsecriberManagerFragment.this,
                        intent, REQ_SEARCHSECRIBER_CODE, false);
            }
        });

        vu.saixuan.setOnClickListener(shaixuanListener);
        vu.setLocationOnClickListener(onLocationClickListener);
        // Must run after the fragments list is built, since it attaches one scroll listener to
        // each page present at that moment.
        setCustomerListScrollListener();

        // Subscribed under tag; onDestroy removes it with the same key.
        registerEvent();
    }

    private void registerEvent() {
        XBEventBuss.LocationCustomerFindSuccess.toObserverable(tag)
                .subscribe(new Action1<Object>() {
                    @Override
                    public void call(Object o) {
                        // Once the located item has been found, the location view is hidden.
                        vu.setLocationCustomerViewVisibility(View.GONE);
                    }
                });
    }

    /**
     * Every page gets the same logic: scrolling down shows the location view, touch scrolling
     * cancels its hide animation, and the idle state starts the hide animation, so the view stays
     * visible while the user drags and fades after scrolling stops. Fling and scrolling up leave
     * it unchanged.
     */
    private void setCustomerListScrollListener() {
        int size = fragments.size();
        for (int i = 0; i < size; i++) {

            fragments.get(i).setOnListViewScrollListener(new SubsecriberManagerListFragment.OnListViewScrollListener() {

                @Override
                public void onScrollUp() {
                }

                @Override
                public void onScrollDown() {
                    vu.setLocationCustomerViewVisibility(View.VISIBLE);
                }

                @Override
                public void onScrollStateChange(AbsListView view, int scrollState) {
                    switch (scrollState) {
                        case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                            vu.setLocationCustomerViewHideAnimator();
                            break;
                        case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                            vu.cancelLocationCustomerViewAnimator();
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void onDestroy() {
        // Sliding menus and the event subscription are torn down before super.onDestroy.
        SlidingMenuManager.destroySlidingMenus(getContext());
        XBEventBuss.LocationCustomerFindSuccess.removeObserverable(tag);
        super.onDestroy();
    }

    //---------------------------其余方法-----------------

    /**
     * 处理添加客户事件<br/>
     */
    private final View.OnClickListener addSubSecriberClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opens the add screen in EmptyActivity; a RESULT_OK whose "assResultKeyName" extra
            // equals AssResult.ADDED triggers reloadData.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", AddSubSecriberFragment.class.getName());
            intent.putExtra("request_code_from", 0);
            intent.putExtra("extral_addoredit", true);
            MultiFragmentManager.get().startMultiActivityForResult(SubsecriberManagerFragment.this, intent, REQUEST_CODE_ADDSUBSECRIBER, false);
        }
    };

    //-------------------------ActivityResult-------------------------
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Routes results delivered to the host MultiSuperActivity into handleResult; this is one
        // of two entry points, the other being onMultiResult.
        if (getActivity() instanceof MultiSuperActivity) {           //处理Activity后退返回后的回调
            ((MultiSuperActivity) getContext()).setActivityResultDelegate(new IActivityResultDelegate() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    handleResult(requestCode, resultCode, data);
                    return false;
                }
            });
        }
    }

    /**
     * Acts only on RESULT_OK with non-null data, then dispatches on the request code; unknown
     * codes are ignored. Example: the search screen returns RESULT_OK with "return_Customer_key",
     * so the entity is shown on the current page.
     */
    public void handleResult(int requestCode, int resultCode, Intent data) {
        Log.d("Multi", "handleResult" + getClass().getSimpleName());
        if (resultCode == Activity.RESULT_OK) {
            if (data != null) {
                if (requestCode == SubsecriberManagerFragment.REQUEST_CODE_ADDSUBSECRIBER) { //添加新客户的回调
                    if (data.hasExtra("assResultKeyName") &&
                            data.getSerializableExtra("assResultKeyName").equals(AddSubSecriberFragment.AssResult.ADDED)) {
                        reloadData();
                    }
                } else if (requestCode == REQUEST_CODE_SUBSECRIBER_DETAILS) { //处理个人详情的回调
                    if (data.hasExtra(EXTRA_RET_CONTENT_KEY) &&
                            data.getSerializableExtra(EXTRA_RET_CONTENT_KEY).equals(SSDResult.UPDATE)) {
                        reloadData();
                    }
                } else if (requestCode == REQ_SEARCHSECRIBER_CODE) { //查找客户的回调
                    if (data.hasExtra("return_Customer_key")) {

                        CustomerEntity customerEntity = (CustomerEntity) data.getSerializableExtra("return_Customer_key");
                        showDetail(customerEntity);
                    }
                } else if (requestCode == 4) { //处理个人详情的回调
                    if (resultCode == Activity.RESULT_OK) {
                        // Compares the enum by reference, which matches because enum constants are
                        // singletons.
                        if (data != null && data.getSerializableExtra(EXTRA_RET_CONTENT_KEY) == SSDResult.UPDATE) {
                            reloadData();
                        }
                    }
                }
            }
        }
    }

    private void showDetail(CustomerEntity customerEntity) {
        // The detail goes to the page currently shown, e.g. pager item 2 uses fragments.get(2).
        fragments.get(vu.viewpager.getCurrentItem()).showDetail(customerEntity);
    }

    private void reloadData() {
        for (SubsecriberManagerListFragment fragment : fragments) {
            // Only pages whose isloadData flag is set reload; the others are skipped.
            if (fragment.isloadData) {
                fragment.loadData();
            }
        }
    }

    private final View.OnClickListener onLocationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the saved id and saved filter JSON from SpUtil; with no saved filter the user
            // gets a toast and nothing else happens.
            String customerId = SpUtil.get("save_customer_id"); //定位客户的customerID
            //定位客户的筛选条件
            String subsecriberParams = SpUtil.get("SAVE_CUSTOMER_FILTRATE", "");

            if (TextUtils.isEmpty(subsecriberParams)) {

                ToastUtil.showMessage("暂无可继续跟进的客户");
                return;
            }

            try {
                // The filter JSON is parsed into SubsecriberParams, the pager jumps to page 0, and
                // that page is asked to find the saved item under those params. Any exception
                // thrown by parsing or by the lookup ends in the empty catch, so the click then
                // has no further effect.
                SubsecriberParams params = new Gson().fromJson(subsecriberParams, new TypeToken<SubsecriberParams>() {
                }.getType());
                if (params != null) {
                    vu.viewpager.setCurrentItem(0, true);
                    SubsecriberManagerListFragment fragment = fragments.get(0);
                    if (fragment instanceof ISlidingMenuListener) {
                        fragment.canScrollToLocationCustomer(true);
                        fragment.getLocationCustomerOfPageNo(params, customerId);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    View.OnClickListener shaixuanListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Opens the filter sliding menu with this fragment as listener, so choices come back
            // through onSelector.
            SlidingMenuManager.startMainSlidingMenuFragment(v.getContext(), vu.slidingMenuView, vu.subsecriberSlidingMenuMainAc, SubsecriberManagerFragment.this);
        }
    };

    /**
     * Filter choices always apply to page 0: the pager switches there first, then the strings are
     * forwarded to that page.
     */
    @Override
    public void onSelector(String... strings) {
        vu.viewpager.setCurrentItem(0, true);
        if (fragments.get(0) instanceof ISlidingMenuListener) {
            fragments.get(0).onSelector(strings);
        }
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent data) {
        handleResult(requestCode, resultCode, data);
    }

    @Override
    public void onMultiCreate(Intent intent) {
    }
}
