/*
 * A screen view with no banner whose content is a tab strip above a pager. onCreateContentView
 * inflates the layout and binds tabs and viewpager. The caller then passes the page fragments to
 * setUpView, which wraps them in the inner adapter and links the tabs to the pager.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.ViewStub;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.List;

public class LinkContactFragmentVu extends BannerOnePageVu {

    TabLayout tabs;
    ViewPager viewpager;

    public LinkContactFragmentVu() {
        super();
    }

    @Override
    protected void onCreateBannerView(ViewStub banner_title_stub) {
    }

    @Override
    protected void onCreateContentView(ViewStub page_content_stub) {
        page_content_stub.setLayoutResource(R.layout.school_manager_navibar);
        page_content_stub.inflate();
        // Binding must follow inflate, since the tab and pager views exist only once the stub is
        // replaced.
        ButterKnife.bind(this, view);
    }

    public void setUpView(List<Fragment> fragments, FragmentManager fragmentManager) {
        MyViewPagerAdapter myViewPagerAdapter = new MyViewPagerAdapter(fragmentManager);
        myViewPagerAdapter.setFragments(fragments);
        viewpager.setAdapter(myViewPagerAdapter);
        tabs.setupWithViewPager(viewpager);
        // setupWithViewPager creates one tab per adapter page, so relabelling the first two as
        // colleagues and customers assumes the list holds at least two fragments in that order.
        tabs.getTabAt(0).setText("同事");
        tabs.getTabAt(1).setText("客户");
    }

    public class MyViewPagerAdapter extends FragmentPagerAdapter {

        List<Fragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }
}
