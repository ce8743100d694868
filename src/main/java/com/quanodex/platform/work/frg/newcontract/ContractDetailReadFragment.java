/*
 * Shows a read-only contract passed in by the launching activity. onCreate reads the parcelable
 * entity from the activity intent, and onActivityCreated hands it to the view once the view exists
 * and wires the back button to finish the activity.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.newcontract.ContractDetailReadFragmentVu;

/**
 * 新建合同流程——阅读合同
 */
public class ContractDetailReadFragment extends BaseBannerOnePagePresenterFragment<ContractDetailReadFragmentVu> {

    /**
     * Intent key under which ContractManagerListFragment puts the selected list item.
     */
    public static final String KEY_READ_CONTRACT = "key_read_contract";

    private ContractListItemEntity entity;

    @Override
    protected Class<ContractDetailReadFragmentVu> getVuClass() {
        return ContractDetailReadFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this extra, entity stays null and the view is never given contract data.
        if (getActivity().getIntent().hasExtra(KEY_READ_CONTRACT)){
            entity = (ContractListItemEntity) getActivity().getIntent().getParcelableExtra(KEY_READ_CONTRACT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (entity != null) {
            vu.setEntity(entity);
        }
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

}
