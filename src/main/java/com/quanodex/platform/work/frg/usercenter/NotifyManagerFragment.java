/*
 * Shows the notification management screen. The back button finishes the host activity. The report
 * switch toggles a status label and the visibility of the settings entry, and tapping that entry
 * opens NotifySettingFragment inside EmptyActivity.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.usercenter.NotifyManagerFragmentVu;

public class NotifyManagerFragment extends BaseBannerOnePagePresenterFragment<NotifyManagerFragmentVu> {
    @Override
    protected Class<NotifyManagerFragmentVu> getVuClass() {
        return NotifyManagerFragmentVu.class;
    }

    /**
     * Checked shows the label 已开启 and reveals the settings entry. Unchecked shows 关闭 and hides the
     * entry with GONE, so it takes no layout space.
     */
    private CompoundButton.OnCheckedChangeListener reportSwitcherListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked){
                vu.swticherStatus.setText("已开启");
                vu.notifySetting.setVisibility(View.VISIBLE);
            } else {
                vu.swticherStatus.setText("关闭");
                vu.notifySetting.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.ctbBtnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        // The listener only reacts to later changes, so the label and the entry keep whatever
        // state the layout gives them until the switch is first toggled.
        vu.reportSwitcher.setOnCheckedChangeListener(reportSwitcherListener);
        vu.notifySetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = EmptyActivity.newIntent(getActivity(), NotifySettingFragment.class);
                startActivity(intent);
            }
        });
    }
}
