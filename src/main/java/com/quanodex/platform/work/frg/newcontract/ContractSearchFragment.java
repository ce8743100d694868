/*
 * Searches the user's contracts by keyword and hands the chosen contract back to the calling
 * activity as its result. The text watcher keeps the keyword field in step with the edit box and
 * echoes it to the view. Pressing Enter hides the keyboard and loads page data of 20 rows through
 * the LoadingHandler, and the search sends the keyword as it stands at that moment. Each row's
 * read or pay button builds an EmptyActivity intent naming ContractPaidFragment, sets it as
 * RESULT_OK and finishes. Refresh results replace the list, and further loads append to it.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractListEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.newcontract.ContractSearchFragmentVu;

import rx.Observable;

public class ContractSearchFragment extends BaseBannerOnePagePresenterFragment<ContractSearchFragmentVu>
        implements LoadingHandler.OnRefreshistener<ContractListEntity> {
    private LoadingHandler<ContractListEntity> handler;
    /**
     * Null when the box is empty; otherwise it holds the current text and is sent as the last
     * search argument.
     */
    public String keywork;

    @Override
    protected Class<ContractSearchFragmentVu> getVuClass() {
        return ContractSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setTextWatcher(watcher);
        vu.setOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.setPaidContract(paidContract);
        vu.setReadContract(readContract);
        // The keyboard is raised 500 ms after onActivityCreated instead of straight away.
        getView().postDelayed(new Runnable() {

            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);

            }
        }, 500);

        // The page counter starts at 0 and is shared with the handler, which advances it;
        // onCallServer reads it on every request, with a page size of 20 and the other filters
        // passed as null.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<ContractListEntity>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ContractListEntity>() {
                    @Override
                    public Observable<ContractListEntity> onCallServer() {
                        return ManagerApi.getIns().getMyContractListForApp(AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum, 20, null, null, null, null, null, null,
                                keywork);
                    }
                }).build(this);

    }

    private View.OnClickListener readContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The button's tag is read as an Integer position into vu.adapter, and this path
            // always opens the contract read-only.
            startPaidFragment(vu.adapter.getItem((Integer) v.getTag()), false);
        }
    };
    private View.OnClickListener paidContract = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Payment entry is turned on only when pendingAmount is non-empty and does not start
            // with "0". For example, "150.00" gives true, while "0.00" or an empty value opens
            // read-only.
            startPaidFragment(vu.adapter.getItem((Integer) v.getTag()),
                    !StringUtils.isEmpty(vu.adapter.getItem((Integer) v.getTag())
                            .getPendingAmount()) && !vu.adapter.getItem((Integer) v.getTag())
                            .getPendingAmount().startsWith("0"));
        }
    };

    /**
     * Nothing is started here: the intent is returned as this activity's result, with "cls" naming
     * the fragment class to host, and this screen then closes.
     */
    private void startPaidFragment(ContractListItemEntity item1, boolean doPaid) {
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", ContractPaidFragment.class.getName());
        intent.putExtra(ContractPaidFragment.KEY_CONTRACT_DETAIL, item1);
        intent.putExtra(ContractPaidFragment.KEY_CONTRACT_TYPE, doPaid);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the ACTION_UP of Enter triggers a search, so one key press does not fire two
            // loads; returning true consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                return true;
            }

            return false;
        }
    };


    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text shows the "^.^" placeholder, clears keywork and returns early.
            if (editable.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
                return;
            }

            keywork = editable.toString();
            vu.setSearchContent(keywork);
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // i1 is the number of characters being replaced; for a pure insertion the displayed
            // content is cleared first, and afterTextChanged then sets it again.
            if (i1 == 0) {
                vu.setSearchContent("");
            }
        }
    };

    @Override
    public void onDestroy() {
        // Releases the handler so that no load result reaches the view after destruction.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    public void onRefreshComplete(ContractListEntity responseBody) {
        // A refresh replaces the list with the returned rows.
        vu.setData(responseBody.getRows());
    }

    @Override
    public void onLoadComplete(ContractListEntity responseBody) {
        // A further page appends its rows to those already shown.
        vu.addData(responseBody.getRows());
    }
}
