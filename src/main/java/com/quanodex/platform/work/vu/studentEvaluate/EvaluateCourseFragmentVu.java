/*
 * Builds the course evaluation screen: a search bar, a filter label, a sliding menu and a tab
 * strip over a ViewPager, plus a selection panel inflated from a stub. onCreateContentView
 * inflates and binds the layout, then wires up the panel's confirm button, its horizontal list of
 * chosen students and their container. setUpView later fills the pager with the caller's fragments
 * and titles the first two tabs. No banner is inflated.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateStudentChooseAdapter;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateCourseSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.List;

public class EvaluateCourseFragmentVu extends BannerOnePageVu {


    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    @Bind(R.id.tv_edit_search)
    public TextView tvEditSearch;
    @Bind(R.id.search_edit)
    public LinearLayout searchEdit;
    @Bind(R.id.saixuan)
    public TextView saixuan;
    @Bind(R.id.slidingmenuview)
    public SlidingMenuView slidingmenuview;
        @Bind(R.id.tabs)
        public TabLayout tabs;
        @Bind(R.id.viewpager)
        public ViewPager viewpager;
    /**
     * Unlike the other bound fields this one is not public; it is inflated only inside this class.
     */
    @Bind(R.id.vs_remind)
    ViewStub vsRemind;
    public TextView btnComfirme;
    public RecyclerView recyclerview;
    public EvaluateStudentChooseAdapter choosedAdapter;
    public LinearLayout chooseedContainer;
    public EvaluateCourseSlidingMenuMainAc evaluateCourseTypeSlidingMenuMainAc;


    @Override
    protected void onCreateContentView(ViewStub v) {
        v.setLayoutResource(R.layout.fragment_contract_manager);
        v.inflate();
        ButterKnife.bind(this, view);
        tvEditSearch.setText(R.string.input_student_name);
        // The stub is inflated after binding, so the panel's views are looked up by hand on its
        // returned root instead of through the annotations.
        vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
        View v2=vsRemind.inflate();
        btnComfirme = (TextView) v2.findViewById(R.id.btn_comfirme);
        recyclerview = (RecyclerView) v2.findViewById(R.id.recyclerview);
        chooseedContainer = (LinearLayout) v2.findViewById(R.id.container);
        // Created here but not attached to any view in this class; the owner reaches it through
        // the public field.
        evaluateCourseTypeSlidingMenuMainAc=new EvaluateCourseSlidingMenuMainAc();
        choosedAdapter=new EvaluateStudentChooseAdapter();
        // A GridLayoutManager with a span count of 1 and horizontal orientation lays out the
        // chosen students in one scrolling row.
        recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
        recyclerview.setAdapter(choosedAdapter);
    }

    @Override
    protected void onCreateBannerView(ViewStub v) {

    }

    public void setUpView(List<Fragment> fragmentList, FragmentManager fragmentManager) {
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fragmentManager);
        adapter.setFragments(fragmentList);
        viewpager.setAdapter( adapter);
        // setupWithViewPager builds one tab per page from the adapter, so the adapter must be set
        // first. The tab texts are set afterwards because this adapter supplies no page titles.
        tabs.setupWithViewPager(viewpager);
        // Requires at least two fragments. With fewer, getTabAt returns null for a missing index
        // and the chained call throws.
        tabs.getTabAt(0).setText(R.string.one2one_evaluate);
        tabs.getTabAt(1).setText(R.string.miniclass_evaluate);
    }


    public class MyViewPagerAdapter extends FragmentPagerAdapter{


        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Assigned by setFragments; getItem assumes the list is set and that the position is in
         * range.
         */
        List<Fragment> fragments;

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setFragments has supplied a list.
            return fragments==null?0:fragments.size();
        }

        public void setFragments(List<Fragment> fragments) {
            this.fragments = fragments;
        }
    }
}
