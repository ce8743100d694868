/*
 * Builds a search screen: the list gets a vertical linear layout, the tip area starts with an
 * empty tip list, the back button finishes the host activity and the close button hides the soft
 * keyboard. A text watcher keeps the latest non-empty input in searchParams. Each resume opens the
 * keyboard on the input after a delay, and teardown of the view hides it again.
 */
package com.quanodex.ecdemo.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.quanodex.ecdemo.fragmentvu.SearchFragmentVu;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.SimpleTextWatcher;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;

/**
 * 查询
 */
public class SearchFragment extends BaseBannerOnePagePresenterFragment<SearchFragmentVu> {
    public static final String RETURN_KEY_USERINFO = "RETURN_KEY_USERINFO";

    /**
     * Starts empty; afterTextChanged only overwrites it with non-empty text, so clearing the field
     * leaves the last typed value here.
     */
    private String searchParams = "";

    @Override
    protected Class<SearchFragmentVu> getVuClass() {
        return SearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        vu.commonRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        vu.progressSearchTips.showSearchTips(Collections.emptyList());

        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        vu.closeSearchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtil.hideKeyboard(vu.searchContent);
            }
        });

        vu.searchContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    return;
                }
                searchParams = s.toString();
            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the UI thread 800 ms later; by then the view may be gone, so a null input is
        // skipped and any exception from showing the keyboard is swallowed.
        ECHandlerHelper.postDelayedRunnOnUI(new Runnable() {
            @Override
            public void run() {
                if (vu.searchContent != null) {
                    try {
                        CommonUtil.showKeyboard(vu.searchContent);
                    } catch (Exception e) {
                    }
                }
            }
        }, 800);

    }

    @Override
    protected void onDestroyVu() {
        // Exceptions from either keyboard call are swallowed so that super.onDestroyVu() is always
        // reached.
        try {
            CommonUtil.hideKeyboard(vu.searchContent);
            CommonUtil.hideSoftKeyboard(getActivity().getApplicationContext(), getActivity());
        } catch (Exception e) {
        }
        super.onDestroyVu();
    }
}
