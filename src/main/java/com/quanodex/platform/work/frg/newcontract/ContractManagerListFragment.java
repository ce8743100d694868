/*
 * Shows one page of the contract list, loaded 20 rows per request from the manager API using the
 * user's token. The index chosen at creation sets the default paid-status filter, and onSelector
 * replaces the filter fields and reloads. Each row's buttons carry the row position as their tag.
 * One button opens the read-only contract screen; the other opens the payment screen, launched
 * through the fragment tagged mainfragment so the REQUESTKEY_PAID result goes there.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.ContractListAdapter;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.ContractPaidStatus;
import com.quanodex.platform.work.entity.ContractParams;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class ContractManagerListFragment extends XBCommonListFragment<ContractListItemEntity, ContractListAdapter> implements ISlidingMenuListener {


    /**
     * 0 shows all contracts; any other value shows paying or unpaid ones. It is read from the
     * arguments in onCreate.
     */
    private int index;

    private static final String KEY_INDEX = "key_index";
    /**
     * Created in onCreateIRetrofitCallServer and changed by onSelector. The server call reads it
     * on each request, so filter changes apply to the next load.
     */
    private ContractParams submitParams;

    private final View.OnClickListener readContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", ContractDetailReadFragment.class.getName());
            // The view tag must hold the row position as an Integer; the (int) cast unboxes it.
            intent.putExtra(ContractDetailReadFragment.KEY_READ_CONTRACT, adapter.getItem((int) v.getTag()));
            startActivity(intent);
        }
    };

    private final View.OnClickListener paidContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            ContractListItemEntity item = adapter.getItem((int) v.getTag());
            // Counts as a partial payment when the pending amount is present and not zero. "150.5"
            // gives true; "0" or an empty string gives false.
            startPaidFragment(item, !StringUtils.isEmpty(item.getPendingAmount()) && Double.valueOf(item.getPendingAmount()) != 0);
        }
    };

    private void startPaidFragment(ContractListItemEntity item, boolean isPart) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra("key_contract_detail", item);
        intent.putExtra("key_contract_type", isPart);
        // If no fragment carries that tag, nothing is launched.
        Fragment f = getActivity().getSupportFragmentManager().findFragmentByTag("mainfragment");
        if (f != null) {
            f.startActivityForResult(intent, ContractManagerFragment.REQUESTKEY_PAID);
        }
    }

    public static ContractManagerListFragment newFragment(int index) {
        ContractManagerListFragment frg = new ContractManagerListFragment();
        // The index travels in the arguments, so it is still there when the system recreates the
        // fragment.
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_INDEX, index);
        frg.setArguments(bundle);
        return frg;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        index = getArguments().getInt(KEY_INDEX);
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        // Paging starts at page 0, and each request reads pageNumHolder.pageNum at call time.
        return new LoadingHandler.PageNumHolder(0);
    }

    @Override
    protected IRetrofitCallServer<List<ContractListItemEntity>> onCreateIRetrofitCallServer() {
        // Any index other than 0 joins the paying and unpaid status values with a comma into one
        // filter string.
        if (index == 0) {
            submitParams = new ContractParams(ContractPaidStatus.all.value);
        } else {
            submitParams = new ContractParams(ContractPaidStatus.paying.value + "," + ContractPaidStatus.unpay.value);
        }

        return new IRetrofitCallServer<List<ContractListItemEntity>>() {
            @Override
            public Observable<List<ContractListItemEntity>> onCallServer() {
                // Requests pages of 20 rows with null as the last argument, then maps the rows out
                // of the response wrapper.
                return ManagerApi
                        .getIns()
                        .getMyContractListForApp(
                                AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum,
                                20,
                                submitParams.getStartDate(),
                                submitParams.getEndDate(),
                                submitParams.getContractStatus(),
                                submitParams.getPaidStatusValue(),
                                submitParams.getBlCampusId(),
                                submitParams.getSignByWhoId(),
                                null
                        )
                        .map(new Func1<ContractListEntity, List<ContractListItemEntity>>() {
                            @Override
                            public List<ContractListItemEntity> call(ContractListEntity myContractListEntity) {
                                return myContractListEntity.getRows();
                            }
                        });
            }
        };
    }

    @Override
    protected ContractListAdapter onCreateAdapter() {
        ContractListAdapter adapter = new ContractListAdapter(new ArrayList<ContractListItemEntity>());
        adapter.setReadContract(readContract);
        adapter.setPaidContract(paidContract);
        return adapter;
    }

    @Override
    public void onSelector(String... loginInfos) {
        // Expects at least six values, in this order: start date, end date, contract status, paid
        // status, campus id, signer id. submitParams must already exist, so this works only after
        // the server call has been created. The paid status given here replaces the page's default
        // filter.
        submitParams.setStartDate(loginInfos[0]);
        submitParams.setEndDate(loginInfos[1]);
        submitParams.setContractStatus(loginInfos[2]);
        submitParams.setPaidStatusValue(loginInfos[3]);
        submitParams.setBlCampusId(loginInfos[4]);
        submitParams.setSignByWhoId(loginInfos[5]);
        loadData();
    }

}
