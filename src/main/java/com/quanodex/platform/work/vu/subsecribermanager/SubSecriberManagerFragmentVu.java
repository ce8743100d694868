/*
 * Builds the customer manager screen: a tabbed ViewPager of list fragments plus a search bar, a
 * filter view, a sliding menu and a location prompt that fades away. onCreateContentView inflates
 * the layout and binds the widget fields through ButterKnife. setUpView then attaches the pages
 * and tab titles, and the banner implementation wires the title and the title-bar buttons. The
 * location prompt is hidden by a delayed runnable, posted to a Handler created on first use, which
 * runs a reusable fade animator.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Handler;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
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
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.frg.subsecribermanager.SubsecriberManagerListFragment;
import com.quanodex.platform.work.frg.subsecribermanager.SubsecriberSlidingMenuMainAc;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import java.util.List;

public class SubSecriberManagerFragmentVu extends BannerOnePageVu {

    /**
     * Nothing is inflated into the banner stub.
     */
    @Override
    protected void onCreateBannerView(ViewStub bannerViewStub) {
    }

    /**
     * Package-private so the binder in the same package can assign it.
     */
    TextView mTvLocationCustomer;
    public SlidingMenuView slidingMenuView;

    public SubsecriberSlidingMenuMainAc subsecriberSlidingMenuMainAc;

    public TextView saixuan;
    public TextView tvEditSearch;
    public LinearLayout searchEdit;

    @Override
    protected void onCreateContentView(ViewStub contentViewStub) {
        contentViewStub.setLayoutResource(R.layout.fragment_contract_manager);
        contentViewStub.inflate();
        // Binding must follow inflate, because the binder requires every field's view to be
        // present.
        ButterKnife.bind(this, view);

        subsecriberSlidingMenuMainAc = new SubsecriberSlidingMenuMainAc();

        tvEditSearch.setText(R.string.course_manager_serch);
        // A limit of 3 keeps up to three pages on either side of the current one alive, which
        // covers all three tabs.
        viewpager.setOffscreenPageLimit(3);
    }


    public TabLayout tabs;

    public ViewPager viewpager;

    private final IBannerOnePagerImpl bannerOnePageImpl = new IBannerOnePagerImpl() {

        @Override
        public void setTitleLable(int idRes) {
            ((TextView) SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_title_label)).setText(idRes);
        }

        @Override
        public void setFuncBtnClickListener(View.OnClickListener listener, int idRes) {
            // Without add permission the function button is hidden and no listener is set.
            if (!UserRoleManager.getIns().hasCusAddAppPermission()) {
                SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_btn_func).setVisibility(View.GONE);
                return;
            }
            SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_btn_func).setOnClickListener(listener);
            ((ImageView) SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_btn_func)).setBackgroundResource(R.drawable.ico_add);
        }

        @Override
        public void setBackBtnClickListener(View.OnClickListener listener, int idRes) {
            SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_btn_back).setOnClickListener(listener);
            ((TextView) SubSecriberManagerFragmentVu.this.view.findViewById(R.id.ctb_btn_back)).setText(idRes);
        }
    };
    private Handler mHandler;
    private ObjectAnimator mAnimator;
    /**
     * Fades the location prompt out over one second, building the animator on the first run and
     * reusing it after that. The view is disabled during the fade. At the end it is made GONE and
     * its alpha is reset to 1, so the next time it is shown it is fully opaque.
     */
    private final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (null == mAnimator) {
                mAnimator = ObjectAnimator.ofFloat(mTvLocationCustomer, "alpha", 1f, 0f);
                mAnimator.setDuration(1000);
                mAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        mTvLocationCustomer.setEnabled(false);
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mTvLocationCustomer.setVisibility(View.GONE);
                        mTvLocationCustomer.setAlpha(1f);
                        mTvLocationCustomer.setEnabled(true);
                    }
                });
            }
            mAnimator.start();
        }
    };

    public IBannerOnePagerImpl getBannerOnePageImpl() {
        return bannerOnePageImpl;
    }

    public void setUpView(List<SubsecriberManagerListFragment> fragments, FragmentManager fragmentManager) {

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(fragmentManager);
        adapter.setFragments(fragments);

        viewpager.setAdapter(adapter);
        tabs.setupWithViewPager(viewpager);
        // The tab titles assume at least three fragments; with fewer, getTabAt returns null for a
        // missing index and this call throws.
        tabs.getTabAt(0).setText(R.string.consume_radioGroup_all);
        tabs.getTabAt(1).setText(R.string.following);
        tabs.getTabAt(2).setText(R.string.signed_contract);

    }


    public class MyViewPagerAdapter extends FragmentPagerAdapter {
        List<SubsecriberManagerListFragment> fragments;

        public MyViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            // Reports zero pages until setFragments has been called with a list.
            return fragments == null ? 0 : fragments.size();
        }

        public void setFragments(List<SubsecriberManagerListFragment> fragments) {
            this.fragments = fragments;
        }
    }

    public void setLocationOnClickListener(View.OnClickListener listener) {
        mTvLocationCustomer.setOnClickListener(listener);
    }

    public void setLocationCustomerViewVisibility(int visibility) {
        // Nothing changes when the visibility already matches the requested one.
        if (mTvLocationCustomer.getVisibility() == visibility) {
            return;
        }
        mTvLocationCustomer.setVisibility(visibility);
    }

    public void setLocationCustomerViewHideAnimator() {
        if (null == mHandler) {
            // Created on first use, so it is bound to the Looper of the thread that first calls
            // this method.
            mHandler = new Handler();
        }
        // Each call queues another run three seconds later; cancelLocationCustomerViewAnimator
        // removes every pending one.
        mHandler.postDelayed(mRunnable, 3000);
    }

    public void cancelLocationCustomerViewAnimator() {
        if (null != mHandler) {
            // Only pending runs are removed; a fade already under way continues to its end.
            mHandler.removeCallbacks(mRunnable);
        }
    }

}
