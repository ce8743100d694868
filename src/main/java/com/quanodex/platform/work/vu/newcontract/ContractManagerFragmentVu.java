/*
 * Sets up a contract list screen whose content layout holds a search bar and a ViewPager of list
 * fragments with matching tabs. onCreateContentView inflates the layout, binds the views through
 * the view binder, and sets the search hint and the title text, while the banner stub is left
 * uninflated. The owner must then call setUpView with the fragments and a child FragmentManager to
 * fill the pager and label the tabs.
 */
package com.quanodex.platform.work.vu.newcontract;

import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.frg.newcontract.ContractManagerListFragment;
import com.quanodex.platform.work.frg.newcontract.ContractSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.ArrayList;
import java.util.List;

public class ContractManagerFragmentVu extends BannerOnePageVu {

    public TextView ctb_btn_back;
    public TextView ctb_title_label;
    public TextView saixuan;
    public LinearLayout search_edit;
    public TextView tv_edit_search;
    public SlidingMenuView slidingmenuview;
    public TabLayout tabs;
    public ViewPager viewpager;
    private final List<ContractListItemEntity> mData=new ArrayList<>();
    public MyViewPagerAdapter myViewPagerAdapter;
    public ContractSlidingMenuMainAc contractSlidingMenuMainAc;
    @Override
    protected void onCreateBannerView(ViewStub bannerView) {

    }

    @Override
    protected void onCreateContentView(ViewStub contentView) {
        contentView.setLayoutResource(R.layout.fragment_contract_manager);
        contentView.inflate();
        // The fields have no annotations here; ContractManagerFragmentVu$$ViewBinder fills them
        // from view, and initView depends on that having happened.
        ButterKnife.bind(this, view);
        initView();
    }
    private void initView(){
        tv_edit_search.setText(R.string.input_student_name);
        ctb_title_label.setText(R.string.contract_list);
        contractSlidingMenuMainAc = new ContractSlidingMenuMainAc();
    }

    /**
     * Needs at least two fragments: getTabAt returns null for a missing tab, so the two setText
     * calls would throw with fewer pages.
     */
    public void setUpView(List<ContractManagerListFragment> fragments, FragmentManager childFragmentManager) {
        myViewPagerAdapter = new MyViewPagerAdapter(childFragmentManager);
        // The list is set before the adapter is attached, so the pager sees the real page count
        // when it first asks.
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);

        // Creates one tab per adapter page, so it must follow setAdapter; the two texts below then
        // replace the labels it gave tabs 0 and 1.
        tabs.setupWithViewPager(viewpager);
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.paying);
    }


    public class MyViewPagerAdapter extends FragmentPagerAdapter{

        List<ContractManagerListFragment> fragments;
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // A null list means zero pages; getItem has no such guard and relies on setFragments
            // having been called first.
            return fragments==null? 0 :fragments.size();
        }

        public void setFragments(List<ContractManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

}
