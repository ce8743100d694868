/*
 * Builds a host screen whose view object gets two child fragments, the colleague list and then the
 * customer list, plus the child fragment manager that holds them. flipCard swaps which of the two
 * is visible through hide/show transactions on that manager. The boolean mShowingBack records the
 * current side and decides which way the next flip goes.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.quanodex.ecdemo.fragmentvu.LinkContactFragmentVu;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;

import java.util.ArrayList;
import java.util.List;

public class LinkContactFragment extends BaseBannerOnePagePresenterFragment<LinkContactFragmentVu> {

    private LinkMansFragment linkMansFragment;
    private LinkCustormersFragment linkCustormersFragment;
    /**
     * True while the customer list is the visible child. It starts false, so the first flip goes
     * to the customer list.
     */
    private boolean mShowingBack;
    /**
     * Index 0 is the colleague list and index 1 the customer list, and the view receives them in
     * that order.
     */
    private List<Fragment> fragments;

    @Override
    protected Class<LinkContactFragmentVu> getVuClass() {
        return LinkContactFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // vu is only used after super.onActivityCreated has returned.
        fragments = new ArrayList<>();
        linkMansFragment = new LinkMansFragment();
        linkCustormersFragment = new LinkCustormersFragment();
        fragments.add(linkMansFragment);
        fragments.add(linkCustormersFragment);
        vu.setUpView(fragments, getChildFragmentManager());

    }


    /**
     * Switches between the colleague list and the customer list with a slide animation.
     */
    private void flipCard() {
        // Going back to the colleague list slides the other way (left in, right out) and returns
        // early, so the code below only handles the forward flip.
        if (mShowingBack) {
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_left_in, R.anim.slide_right_out)
                    .hide(linkCustormersFragment)
                    .show(linkMansFragment).addToBackStack(null).commit();
            mShowingBack = false;
            return;
        }
        mShowingBack = true;
        // When no customer fragment exists yet, it is first added into R.id.emptyContent and then
        // shown. Otherwise the existing instance is only hidden or shown.
        if (linkCustormersFragment == null) {
            linkCustormersFragment = new LinkCustormersFragment();
            // Flip to the back.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .add(R.id.emptyContent, linkCustormersFragment)
                    .hide(linkMansFragment)
                    .show(linkCustormersFragment)
                    .addToBackStack(null).commit();
        } else {
            // Flip to the back.
            getChildFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_right_in, R.anim.slide_left_out)
                    .hide(linkMansFragment)
                    .show(linkCustormersFragment)
                    .addToBackStack(null).commit();
        }

    }
}
