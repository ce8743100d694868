/*
 * Builds the evaluation-manager screen by inflating a content layout into the base class's content
 * stub, binding its views, inflating a reminder stub that holds a confirm button, and setting the
 * search hint text. setUpView then places a caller-supplied list of list fragments into the
 * ViewPager through the inner FragmentPagerAdapter, links the TabLayout to it and titles the first
 * two tabs. onCreateContentView must run before setUpView, because setUpView uses the bound
 * viewpager and tabs. The banner stub is left uninflated.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.material.tabs.TabLayout;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateManagerListFragment;
import com.quanodex.platform.work.frg.studentEvaluate.EvaluateManagerSlidingMenuMainAc;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.List;

public class EvaluateManagerFragmentVu extends BannerOnePageVu {

	/*********************************-content view*****************************************/
	public EvaluateManagerSlidingMenuMainAc evaluateCourseSlidingMenuMainAc;
	@Bind(R.id.tabs)public TabLayout tabs;
	@Bind(R.id.viewpager)public ViewPager viewpager;
	@Bind(R.id.vs_remind)public ViewStub vsRemind;
	@Bind(R.id.slidingmenuview)public SlidingMenuView slidingmenuview;
	
	@Bind(R.id.ctb_btn_back)public TextView ctbBtnBack;
	@Bind(R.id.ctb_title_label)public TextView ctbTitleLabel;
	@Bind(R.id.tv_edit_search)public TextView tvEditSearch;
	@Bind(R.id.search_edit)public LinearLayout searchEdit;
	@Bind(R.id.saixuan)public TextView saixuan;
	public TextView btnComfirme;
	
	@Override
	protected void onCreateContentView(ViewStub contentViewStub) {
		contentViewStub.setLayoutResource(R.layout.fragment_contract_manager);
		contentViewStub.inflate();
		// Binding has to follow inflate, since the annotated views only enter the hierarchy at
		// that point.
		ButterKnife.bind(this, view);
		// The layout must be set before inflate; inflate replaces the stub and returns the new
		// root, which the button lookup below searches.
		vsRemind.setLayoutResource(R.layout.evaluate_select_layout);
		
		View tipView =  vsRemind.inflate();
		btnComfirme=(TextView) tipView.findViewById(R.id.btn_comfirme);
		btnComfirme.setText(R.string.add_new_evaluate);
		tvEditSearch.setText(R.string.input_student_name);
		
		evaluateCourseSlidingMenuMainAc = new EvaluateManagerSlidingMenuMainAc();
	}
	
	public void setUpView(List<EvaluateManagerListFragment> fragmentList,FragmentManager childfragmentManager){
		MyViewPagerAdapter my = new MyViewPagerAdapter(childfragmentManager);
		my.setFragments(fragmentList);
		viewpager.setAdapter(my);
		// setupWithViewPager creates one tab per adapter page, so tab titles can only be set after
		// this call.
		tabs.setupWithViewPager(viewpager);
		// getTabAt returns null past the last tab, so fragmentList needs at least two entries for
		// both title calls to succeed.
		tabs.getTabAt(0).setText(R.string.course_comment);
		tabs.getTabAt(1).setText(R.string.study_comment);
	}
	
	/*****************************title-bar******************************************/
	
	@Override
	protected void onCreateBannerView(ViewStub bannerViewStub) {
	}
	
	/**
     * 适配器。
     */
    public class MyViewPagerAdapter extends FragmentPagerAdapter{

        /**
         * fm is the child fragment manager passed in from setUpView.
         */
        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Stays null until setFragments is called; getCount treats null as zero pages.
         */
        List<EvaluateManagerListFragment> fragments;

        public void setFragments(List<EvaluateManagerListFragment> fragments){
            this.fragments=fragments;
        }

        @Override
        public Fragment getItem(int i) {
            // The ViewPager only asks for indexes below getCount, so i stays within the list.
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments==null?0:fragments.size();
        }
    }
}
