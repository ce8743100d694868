/*
 * Runs a keyword search over either colleagues or customers, picking the kind once in onCreate
 * from the host activity's intent. onActivityCreated must run after that, because it wires the
 * text field, the Enter key, the cancel button and row clicks, and builds a LoadingHandler for the
 * chosen kind. Typing only stores the keyword; pressing Enter asks the handler to load, and its
 * server call reads the keyword and page holder at that moment. Results are mapped to ECContacts
 * and either replace or extend the list in the view. A row click opens a colleague's detail screen
 * or starts a customer call.
 */
package com.quanodex.ecdemo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.LinkContactSearchFramgentVu;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.security.ActivityStack;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 联系人&客户搜索
 */
public class LinkContactSearchFramgent extends BaseBannerOnePagePresenterFragment<LinkContactSearchFramgentVu> {
    /**
     * 搜索联系人类型
     */
    public static final String KEY_SEARCH_CONTACT_TYPE = "KEY_SEARCH_CONTACT_TYPE";
    /**
     * Assigned in onActivityCreated for either load type. It is triggered from the Enter key and
     * released in onDestroy.
     */
    private LoadingHandler handler;
    /**
     * Selects both the request the handler makes and what a row click does, so it must be set
     * before onActivityCreated runs.
     */
    private int loadType;
    private final int LOADCOLLEAGUE = 0;
    private final int LOADCUSTOMER = 1;
    /**
     * Holds the latest text from the watcher. Each server call reads it at load time, so a search
     * uses whatever was typed when Enter was pressed.
     */
    public String keywork;

    private final TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            keywork = s.toString();
            // An empty field shows the "^.^" placeholder instead of a blank search label.
            if (s.length() == 0) {
                vu.setSearchContent("^.^");
            } else {
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of zero means nothing is being replaced. For example, typing "a" into an
            // empty field first sets "" here, and then afterTextChanged sets "a".
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };

    @Override
    protected Class<LinkContactSearchFramgentVu> getVuClass() {
        return LinkContactSearchFramgentVu.class;
    }

    private final View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of Enter starts a search. The key-down falls through to return
            // false, so default handling still happens for it.
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    handler.loadData();
                    return true;
                }
            }
            return false;
        }
    };


    private final AdapterView.OnItemClickListener onContactClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // View positions are one ahead of data indexes: position 1 maps to data item 0, so
            // view row 0 is not a data item.
            int posotion1 = position - 1;
            if (loadType == LOADCOLLEAGUE) {
                enterCollegueDetail(posotion1);
            } else if (loadType == LOADCUSTOMER) {
                makeCustomerCall(posotion1);
            }
        }
    };

    /**
     * Records the current activity in ActivityStack before launching; onDestroy removes it again.
     * EmptyActivity receives the fragment class name under "cls", the stored user info looked up
     * by contact id, and the contact id itself.
     */
    private void enterCollegueDetail(int posotion) {
        ActivityStack.getIns().addActivityStack(getActivity());
        ECContacts item = (ECContacts) vu.getData().get(posotion);
        Intent intent = new Intent(getActivity(), EmptyActivity.class);
        intent.putExtra("cls", UserInfoFragment.class.getName());
        intent.putExtra("USERINFO", UserInfoSqlManager.getContactByCcpId(item.getContactid()));
        intent.putExtra("UserInfoId", item.getContactid());
        startActivity(intent);
    }

    /**
     * For customers, contactid holds the customer's contact value and remark holds the customer id
     * (see transferCustomerDatas). A null item, an id of -1 or an empty contact shows a toast
     * instead of calling.
     */
    private void makeCustomerCall(int posotion) {
        ECContacts item = (ECContacts) vu.getData().get(posotion);

        if (item == null || item.getId() == -1 || StringUtils.isEmpty(item.getContactid())) {
            ToastUtil.showMessage("暂无联系人电话");
            return;
        }

        IMHelper.getInstance().makeCustormerCall(item.getNickname(), item.getContactid(), false, item.getRemark(), getActivity());
    }

    /**
     * Maps each colleague into the shared ECContacts shape: the CCP account goes to contactid, the
     * user id to remark, and the job name to subAccount. An empty list gives an empty result.
     */
    private List<ECContacts> transferColleagueDatas(List<UserInfoEntity> list) {
        ArrayList<ECContacts> contacts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ECContacts ecc = new ECContacts();
            ecc.setNickname(list.get(i).getName());
            ecc.setContactid(list.get(i).getCcpAccount());
            ecc.setRemark(list.get(i).getUserId());
            ecc.setJpName(list.get(i).getName());
            ecc.setSubAccount(list.get(i).getJobName());
            ecc.setQpNameStr(list.get(i).getAccount());
            contacts.add(ecc);
        }
        return contacts;
    }

    /**
     * Uses the same slots as the colleague mapping but with customer fields: contact goes to
     * contactid, id to remark, and deal status name to subAccount.
     */
    private List<ECContacts> transferCustomerDatas(List<CustomerEntity> list) {
        ArrayList<ECContacts> contacts = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ECContacts ecc = new ECContacts();
            ecc.setNickname(list.get(i).getName());
            ecc.setContactid(list.get(i).getContact());
            ecc.setRemark(list.get(i).getId());
            ecc.setJpName(list.get(i).getName());
            ecc.setSubAccount(list.get(i).getDealStatusName());
            ecc.setQpNameStr(list.get(i).getName());
            contacts.add(ecc);
        }
        return contacts;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read from the host activity's intent, not the fragment arguments. If the extra is
        // missing, it defaults to the colleague search.
        loadType = getActivity().getIntent().getIntExtra(KEY_SEARCH_CONTACT_TYPE, LOADCOLLEAGUE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.mEditText.addTextChangedListener(watcher);
        vu.mEditText.setOnKeyListener(onKeyListenr);
        vu.cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.initView(loadType);
        vu.setOnContactClickListener(onContactClickListener);
        // Shows the keyboard after 500 ms. The vu null check covers the view object being gone by
        // the time the delayed task runs.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vu != null) {
                    CommonUtil.showKeyboard(vu.mEditText);
                }

            }
        }, 500);
        if (loadType == LOADCOLLEAGUE) {
            // Colleague paging starts at page 1. The request passes page size 20 before the page
            // number.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
            handler = new LoadingHandler.Builder<XBCommonDataResponse<UserInfoEntity>>()
                    .setIProgressTaget(vu.listView)
                    .setListview(vu.listView)
                    .setOnRefreshListener(collegeagueRefreshListener)
                    .setPageNumHolder(pageNumHolder)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<UserInfoEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<UserInfoEntity>> onCallServer() {
                            return ManagerApi.getIns().findPageUsersForCcp(AppHelper.getIUser().getToken(), 20, pageNumHolder.pageNum, keywork);
                        }
                    })
                    .build(this);
        } else if (loadType == LOADCUSTOMER) {
            // Customer paging starts at page 0. Its request passes the page number before the size
            // of 20 and filters on the "FOLLOWING,NEW" statuses.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<List<CustomerEntity>>()
                    .setIProgressTaget(vu.listView)
                    .setListview(vu.listView)
                    .setOnRefreshListener(customerRefreshListener)
                    .setPageNumHolder(pageNumHolder)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<CustomerEntity>>() {
                        @Override
                        public Observable<List<CustomerEntity>> onCallServer() {
                            return ManagerApi.getIns().getCustomerListByKeyword(AppHelper.getIUser().getToken(),pageNumHolder.pageNum,20,keywork,"FOLLOWING,NEW",null);
                        }
                    })
                    .build(this);
        }
    }


    private final LoadingHandler.OnRefreshistener<XBCommonDataResponse<UserInfoEntity>> collegeagueRefreshListener = new LoadingHandler.OnRefreshistener<XBCommonDataResponse<UserInfoEntity>>() {
        @Override
        public void onRefreshComplete(XBCommonDataResponse<UserInfoEntity> responseModel) {
            // A refresh replaces the list while a load appends to it. Colleague rows come from
            // getRows() of the response wrapper, whereas customer responses are already a plain
            // list.
            vu.setData(transferColleagueDatas(responseModel.getRows()));
        }

        @Override
        public void onLoadComplete(XBCommonDataResponse<UserInfoEntity> responseModel) {
            vu.addData(transferColleagueDatas(responseModel.getRows()));
        }
    };


    private final LoadingHandler.OnRefreshistener<List<CustomerEntity>> customerRefreshListener = new LoadingHandler.OnRefreshistener<List<CustomerEntity>>() {
        @Override
        public void onRefreshComplete(List<CustomerEntity> responseModel) {
            vu.setData(transferCustomerDatas(responseModel));
        }

        @Override
        public void onLoadComplete(List<CustomerEntity> responseModel) {
            vu.addData(transferCustomerDatas(responseModel));
        }
    };


    @Override
    public void onDestroy() {
        // Removes the activity that enterCollegueDetail pushed, and releases the handler before
        // the base class tears down.
        ActivityStack.getIns().removeActivityStack(getActivity());
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }
}
