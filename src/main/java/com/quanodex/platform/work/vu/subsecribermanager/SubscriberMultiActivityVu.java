/*
 * Supplies the subscriber screen's layouts for portrait and landscape and, in landscape, makes
 * sure the right-hand container shows a SubSecriberNotosFragment. Both content-view hooks call the
 * parent first and then cache the FragmentManager's current fragments in the fragments field.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.frg.subsecribermanager.SubSecriberNotosFragment;
import com.quanodex.platform.work.mvp.multiFragment.MultiActivityVu;

import java.util.List;

public class SubscriberMultiActivityVu extends MultiActivityVu {


    protected List<Fragment> fragments;

    private boolean isNotosAdd;

    @Override
    public int getPortraitResrouce() {
        return R.layout.f_subscriber_one_layout;
    }

    @Override
    public int getLandscapeMainFragmentCount() {
        return 2;
    }

    @Override
    public int getLandscapeResrouce() {
        return R.layout.f_subscriber_multi_layout;
    }

    @Override
    public void setLandsacapeContentView(FragmentManager fm, Bundle bundle) {
        super.setLandsacapeContentView(fm, bundle);
        fragments = fm.getFragments();
        // Scans the attached fragments: a match sets isNotosAdd and stops the scan, and a null
        // entry returns at once, so nothing is added. Reaching the end with no match falls through
        // to the replace below.
        int fagmentsCount = fragments == null ? 0 : fragments.size();
        for (int i = 0; i < fagmentsCount; i++) {
            if (fragments.get(i) == null) {
                return;
            }
            if (fragments.get(i).getClass().equals(SubSecriberNotosFragment.class)) {
                isNotosAdd = true;
                break;
            }
        }
        // The list is checked first so that a fragment already present is not replaced by a fresh
        // instance.
        if (!isNotosAdd) {
            fm.beginTransaction().replace(R.id.ll_container_right, new SubSecriberNotosFragment()).commit();
        }
    }

    @Override
    public void setPortraitContentView(FragmentManager fm, Bundle bundle) {
        super.setPortraitContentView(fm, bundle);
        fragments = fm.getFragments();
    }
}
