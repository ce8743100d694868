/*
 * Hosts the contract management screen: two list pages in a view pager, a sliding filter menu and
 * a search entry. Filter choices arrive through onSelector and go only to the first page. The
 * search and payment screens open in EmptyActivity, with the fragment class name under "cls". A
 * successful payment reloads both pages, and a successful search result is launched as a payment
 * request. An intent that carries an entity and the REQUEST_KEY_JUMP flag opens the payment screen
 * at once on first creation.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.newcontract.ContractManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerFragment extends BaseBannerOnePagePresenterFragment<ContractManagerFragmentVu> implements ISlidingMenuListener, EmptyActivity.IFragmentOnKeyDownHandler {

    public static final String REQUEST_KEY_ENTITY = "request_key_entity";
    public static final String REQUEST_KEY_JUMP = "request_key_jump";

    /**
     * onActivityResult tells these request codes apart. ContractManagerListFragment also starts
     * payment with REQUESTKEY_PAID, through the fragment tagged mainfragment.
     */
    public static final int REQUESTKEY_PAID = 4;
    public static final int REQUESTKEY_SEARCH = 8;
    private List<ContractManagerListFragment> fragments;


    /**
     * Opens the sliding filter menu with this fragment as the listener, so the chosen filters come
     * back through onSelector.
     */
    private View.OnClickListener shaixuan = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Context context = v.getContext();
            SlidingMenuView slidingmenuview = vu.slidingmenuview;
            ContractSlidingMenuMainAc contractSlidingMenuMainAc = vu.contractSlidingMenuMainAc;
            SlidingMenuManager.startMainSlidingMenuFragment(context, slidingmenuview, contractSlidingMenuMainAc, ContractManagerFragment.this, ContractManagerFragment.this);
        }
    };

    private View.OnClickListener searchListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractSearchFragment.class.getName());
            startActivityForResult(intent, REQUESTKEY_SEARCH);
        }
    };

    @Override
    protected Class<ContractManagerFragmentVu> getVuClass() {
        return ContractManagerFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.saixuan.setOnClickListener(shaixuan);

        vu.search_edit.setOnClickListener(searchListener);

        fragments = new ArrayList<>();
        // Page 0 gets index 0 and shows all contracts; page 1 gets index 1, whose default filter
        // is paying or unpaid.
        for (int i = 0; i < 2; i++) {
            ContractManagerListFragment frg = ContractManagerListFragment.newFragment(i);
            fragments.add(frg);
        }

        vu.setUpView(fragments, getFragmentManager());

        // The savedInstanceState check keeps a recreated fragment from opening the payment screen
        // a second time. The entity is sent with isPart set to true.
        if (savedInstanceState == null
                && getActivity().getIntent().hasExtra(REQUEST_KEY_ENTITY)
                && getActivity().getIntent().getBooleanExtra(REQUEST_KEY_JUMP, false)) {
            ContractListItemEntity item = getActivity().getIntent().getParcelableExtra(REQUEST_KEY_ENTITY);
            startPaidFragment(item, true);
        }
    }

    private void startPaidFragment(ContractListItemEntity item, boolean isPart) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", item);
        intent.putExtra("key_contract_type", isPart);
        startActivityForResult(intent, REQUESTKEY_PAID);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both pages reload, because a payment can change a contract shown in either list.
        if (requestCode == REQUESTKEY_PAID && resultCode == Activity.RESULT_OK) {
            for (ContractManagerListFragment fragment : fragments) {
                fragment.loadData();
            }
        }

        // data is launched unchanged, so it must already be a complete intent for the payment
        // screen. Its own result then arrives as REQUESTKEY_PAID and reloads the pages.
        if (requestCode == REQUESTKEY_SEARCH && resultCode == Activity.RESULT_OK) {
            // 搜索页返回的Intent直接用于跳转到缴费页
            Intent jumpData = data;
            this.startActivityForResult(jumpData, REQUESTKEY_PAID);
        }
    }


    @Override
    public void onSelector(String... loginInfos) {
        // Switches to the first page, which is the only page that receives the filter values.
        vu.viewpager.setCurrentItem(0, true);
        fragments.get(0).onSelector(loginInfos);
    }

    @Override
    public void onDestroy() {
        // Tears down the sliding menus before the base class destroys the fragment.
        SlidingMenuManager.destroySlidingMenus(getContext());
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open filter menu first and otherwise finishes the activity. The method
        // returns false for every key, including back.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (vu.slidingmenuview.isShowingMenu()) {
                vu.slidingmenuview.hideMenu();
            } else {
                getActivity().finish();
            }
        }
        return false;
    }
}
