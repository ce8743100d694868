/*
 * Runs the payment screen for one contract, passed in through the activity intent, and loads that
 * contract's payment history list when the fragment is first lazily shown. Payment entry is shown
 * only when the intent's boolean extra is true. The history button fetches the payment methods and
 * opens a dialog, and the picked method comes back through onSureBtnClickListener. Submitting
 * checks the amount, the method and, for "POS机", a 6-character reference, then posts the payment.
 * A successful post sets updateFlag, so closing the screen reports RESULT_OK. The back button, the
 * hardware back key and a successful payment all close through onBackPressed.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractHistoryEntity;
import com.quanodex.platform.work.entity.ContractListItemEntity;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.vu.newcontract.ContractPaidFragmentVu;
import com.quanodex.platform.work.widget.ComfirmPaidDialog;

import java.util.List;

import rx.Observable;
import rx.Subscription;

public class ContractPaidFragment extends LazyLoadingFragment<ContractPaidFragmentVu>
        implements ComfirmPaidDialog.ISelectDataListener, EmptyActivity.IFragmentOnKeyDownHandler {
    /**
     * Intent extra key for the contract item, read as a Parcelable in onCreate and used by
     * ContractSearchFragment when it builds the intent.
     */
    public static final  String KEY_CONTRACT_DETAIL = "key_contract_detail";
    /**
     * Intent extra key for the boolean that turns payment entry on; it is absent or false for
     * read-only viewing.
     */
    public static final  String KEY_CONTRACT_TYPE   = "key_contract_type";
    private              boolean doPaid;
    private              String contractId;
    /**
     * Value of the method chosen in the dialog; it stays null until a choice is made, and
     * submitPaid rejects a null value.
     */
    private              String paidMethod;
    private              ComfirmPaidDialog            paidDialog;
    private              Subscription                 mPayTypeSubscription;
    private              Subscription                 mPaidSubscription;
    private              ContractListItemEntity       entity;
    /**
     * Set only after a successful payment response; onBackPressed reads it to decide whether the
     * caller gets RESULT_OK.
     */
    private              boolean                      updateFlag;
    private LoadingHandler<List<ContractHistoryEntity>> handler;

    @Override
    protected Class<ContractPaidFragmentVu> getVuClass() {
        return ContractPaidFragmentVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // contractId is only assigned when the detail extra is present; both server calls read it
        // later when they run.
        if (getActivity().getIntent().hasExtra(KEY_CONTRACT_DETAIL)) {
            entity = getActivity().getIntent().getParcelableExtra(KEY_CONTRACT_DETAIL);
            contractId = entity.getContractId();
        }
        if (getActivity().getIntent().hasExtra(KEY_CONTRACT_TYPE)) {

            // Defaults to false when the extra is missing or not a boolean, which hides the
            // payment section in onActivityCreated.
            doPaid = getActivity().getIntent().getBooleanExtra(KEY_CONTRACT_TYPE, false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.setEntity(entity);
        vu.ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        if (doPaid) {
            vu.setPaidInfoVisiBility(View.VISIBLE);
        } else {
            vu.setPaidInfoVisiBility(View.GONE);
        }
        // Despite the listener's name, this click loads the payment methods and opens the
        // selection dialog.
        vu.paid_history.setOnClickListener(posListener);
        vu.submit.setOnClickListener(submitListener);

    }

    @Override
    protected boolean onLazyLoad() {
        //补交历史
        handler = new LoadingHandler.Builder<List<ContractHistoryEntity>>()
                .setIProgressListener(iProgressViewAware)
                .setListview(vu.listView)
                .setOnRefreshListener(dataResponse)
                .setShowEmpty(false)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<ContractHistoryEntity>>() {
                    @Override
                    public Observable<List<ContractHistoryEntity>> onCallServer() {
                        // contractId is read when the request runs, not when the handler is built.
                        return ManagerApi.getIns()
                                .getFundsChangeHisByContrId(AppHelper.getIUser().getToken(), contractId);
                    }
                }).build(this);
        // Results arrive in dataResponse, which replaces the list on refresh; showEmpty(false)
        // keeps the empty view off when no history exists.
        handler.loadData();
        return super.onLazyLoad();
    }



    ObserverImplFlower<EduCommResponse> paid = new ObserverImplFlower<EduCommResponse>() {

        @Override
        public void onNext(EduCommResponse responseBody) {
            //返回上一个界面
            super.onNext(responseBody);
            // Skips all UI work when the activity or fragment is already gone, so a late response
            // cannot toast or finish a dead screen.
            if (LifeUtils.isDead(getActivity(), ContractPaidFragment.this)) return;

            // Only a success flag closes the screen; any other response leaves the form open for
            // another try.
            if (responseBody.isSuccess()) {
                ToastUtil.showMessage("付款成功!");
                // Must be set before onBackPressed so that RESULT_OK is sent along with finish.
                updateFlag = true;
                onBackPressed();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
        }
    };

    /**
     * Checks run in this order, and the first failure shows its own toast and sends nothing:
     * amount empty, no method, POS reference empty, POS reference not 6 characters. For example,
     * method "POS机" with reference "12345" stops at the length check, while "123456" goes on to
     * the request.
     */
    private void submitPaid(ObserverImplFlower<EduCommResponse> paid1) {
        if (StringUtils.isEmpty(vu.menu_item_value.getText().toString())) {
            ToastUtil.showMessage("请先输入收款金额后再次提交!!");
            return;
        }
        if (StringUtils.isEmpty(paidMethod)) {
            ToastUtil.showMessage("请先输入支付方式后再次提交!!");
            return;
        }

        if (paidMethod.equals("POS机") && StringUtils.isEmpty(vu.menu_item_value_2.getText()
                .toString())) {
            ToastUtil.showMessage("请先输入单号后六位后再次提交!!");
            return;
        }

        if (paidMethod.equals("POS机") && vu.menu_item_value_2.getText().toString().length() != 6) {
            ToastUtil.showMessage("单号不足六位!!");
            return;
        }
        // The subscription is kept so that onDestroy can cancel a payment still in flight.
        mPaidSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), paid1,
                new IRetrofitCallServer() {
                    @Override
                    public Observable onCallServer() {
                        // The reference is sent only for the POS method; for any other method null
                        // is passed in its place. The field values are read when the request runs.
                        return ManagerApi.getIns().saveFundOfContractForApp(AppHelper.getIUser().getToken(), contractId,
                                paidMethod, vu.menu_item_value.getText().toString(),
                                paidMethod.equals("POS机") ? vu.menu_item_value_2.getText()
                                        .toString() : null);
                    }
                });
    }

    @Override
    public void onSureBtnClickListener(PaidMenthdEntity entity) {
        // A null choice leaves the earlier method and the layout unchanged.
        if (entity == null) {
            return;
        }
        paidMethod = entity.getValue();
        vu.menu_item_value_1.setText(entity.getValue());
        // The POS method shows the reference field and makes the container 45dp taller (225dp
        // against 180dp) to make room for it.
        if ("POS机".equals(paidMethod)) {
            vu.paid_no.setVisibility(View.VISIBLE);
            vu.container.getLayoutParams().height = CommonUtil.dip2px(getContext(), 225);
        } else {
            vu.paid_no.setVisibility(View.GONE);
            vu.container.getLayoutParams().height = CommonUtil.dip2px(getContext(), 180);
        }
    }

    @Override
    public void onDestroy() {
        // Cancels pending requests and releases the observers and the history handler before the
        // base class tears down, so no callback touches the view afterwards.
        TaskUtils.stop(mPayTypeSubscription);
        TaskUtils.stop(mPaidSubscription);
        TaskUtils.onDestroy(payTypeObserver);
        TaskUtils.onDestroy(handler);
        TaskUtils.onDestroy(paid);
        super.onDestroy();
    }

    private final LoadingHandler.OnRefreshistener<List<ContractHistoryEntity>> dataResponse
            = new LoadingHandler.OnRefreshistener<List<ContractHistoryEntity>>() {
        @Override
        public void onRefreshComplete(List<ContractHistoryEntity> data) {
            vu.setData(data);
        }

        // Left empty, so only refresh results ever reach the list.
        @Override
        public void onLoadComplete(List<ContractHistoryEntity> data) {
        }
    };
    ObserverImplFlower<List<PaidMenthdEntity>> payTypeObserver = new ObserverImplFlower<List<PaidMenthdEntity>>() {

        @Override
        public void onNext(List<PaidMenthdEntity> responseBody) {
            super.onNext(responseBody);
            if (responseBody != null) {
                // The dialog is created once and reused; each later response only swaps its data
                // before it is shown again.
                if (paidDialog == null)
                    paidDialog = new ComfirmPaidDialog(getContext(), ContractPaidFragment.this);
                paidDialog.setDialogData(responseBody);
                paidDialog.show();
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.showMessage("支付方式加载失败！");
        }
    };
    private final View.OnClickListener                       posListener  = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            mPayTypeSubscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(),
                    payTypeObserver, new IRetrofitCallServer() {
                        @Override
                        public Observable onCallServer() {
                            return ManagerApi.getIns()
                                    .getPayType(AppHelper.getIUser().getToken(), true);
                        }
                    });
        }
    };
    private final View.OnClickListener                       submitListener
            = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            submitPaid(paid);
        }
    };

    /**
     * Called by EmptyActivity for key events; consuming the back key sends it through
     * onBackPressed so the result is set as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }

        return false;
    }

    /**
     * RESULT_OK is set only after a successful payment; otherwise the activity finishes with its
     * default result.
     */
    private void onBackPressed() {
        if (updateFlag) {
            getActivity().setResult(Activity.RESULT_OK);
        }
        getActivity().finish();
    }
}
