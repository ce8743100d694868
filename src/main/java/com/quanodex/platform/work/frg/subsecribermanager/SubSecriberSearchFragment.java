/*
 * Searches customers by keyword and returns the picked one to the opening page. A keyword from the
 * Intent, or typed text, is stored in keywork; Enter, or a non-blank starting keyword, asks the
 * LoadingHandler for a page of 20 results, which onRefreshComplete shows and onLoadComplete
 * appends. Tapping a row sets a RESULT_OK result holding that CustomerEntity through
 * MultiFragmentManager and closes the page, while cancel and Back close it without a result.
 * Everything is wired in onActivityCreated, so keywork must be set before then for an automatic
 * first search.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.ContractFollowingType;
import com.quanodex.platform.work.entity.CustomerEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.mvp.multiFragment.IMultiyFragmentLife;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.subsecribermanager.SubSecriberSearchFragmentVu;

import java.io.Serializable;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

/**
 * Description : 搜索
 */
public class SubSecriberSearchFragment extends BaseBannerOnePagePresenterFragment<SubSecriberSearchFragmentVu> implements LoadingHandler.OnRefreshistener<List<CustomerEntity>>, IMultiyFragmentLife, EmptyActivity.IFragmentOnKeyDownHandler {

    /**
     * Intent extra for a starting keyword; RETURN_CUSTOMERENTITY_KEY names the result extra that
     * holds the chosen customer.
     */
    public static final String KEY_KEYWROK = "Key_Work";
    public static final String RETURN_CUSTOMERENTITY_KEY = "return_Customer_key";
    /**
     * Current query, null after the text is cleared and read each time a request is made.
     */
    private String keywork;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMyCreate(getActivity().getIntent());
    }

    private void onMyCreate(Intent intent) {
        // A null Intent, or one without the extra, leaves keywork as it was.
        if (intent == null) {
            return;
        }
        if (intent.hasExtra(KEY_KEYWROK)) {
            keywork = intent.getStringExtra(KEY_KEYWROK);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first, then hides the keyboard through the activity's currently focused
                // view.
                backPress();
                //点击完取消， 收起键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // Row positions run one ahead of the adapter data, so tapping row 1 returns data
                // item 0.
                intent.putExtra(RETURN_CUSTOMERENTITY_KEY, (Serializable) vu.adapter.getData().get(position - 1));
                MultiFragmentManager.get().setResult(SubSecriberSearchFragment.this, Activity.RESULT_OK, intent);
                MultiFragmentManager.get().finish(getActivity());
            }
        });

        //延时弹出
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delayed task can run after the view is gone, so it stops when vu or its edit
                // text is null.
                if (vu == null || vu.mEditText == null) {
                    return;
                }
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);

        // Paging starts at page 0; onCallServer reads pageNumHolder.pageNum and keywork when
        // called, so each request uses the current page and text, with a page size of 20 and the
        // all following type.
        LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<List<CustomerEntity>>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<CustomerEntity>>() {
                    @Override
                    public Observable<List<CustomerEntity>> onCallServer() {
                        return ManagerApi.getIns().getCustomerListByKeyword(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, keywork, ContractFollowingType.all.value, null);
                    }
                }).build(this);

        // Only a non-blank starting keyword triggers an automatic search; otherwise the list waits
        // for Enter.
        if (StringUtils.isNotBlank(keywork)) {
            vu.setSearchContent(keywork);
            handler.loadData();
        }
    }

    private LoadingHandler<List<CustomerEntity>> handler;

    @Override
    public void onDestroy() {
        // Cancels the handler's pending work before the parent teardown.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // A count of 0 means the edit replaces no existing characters, that is an insertion,
            // and the shown search text is reset before afterTextChanged fills it again.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Empty text shows the "^.^" placeholder and clears keywork, so Enter then searches
            // without a keyword.
            if (editable.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
            } else {
                keywork = editable.toString();
                vu.setSearchContent(keywork);
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the key's release, so one Enter press starts one search; other keys
            // return false and pass through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                // 隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

                // Searches with the current keywork, which is null after the text was cleared.
                handler.loadData();

                return true;
            }
            return false;
        }

    };

    @Override
    protected Class<SubSecriberSearchFragmentVu> getVuClass() {
        return SubSecriberSearchFragmentVu.class;
    }


    @Override
    public void onRefreshComplete(List<CustomerEntity> data) {
        // A refresh replaces the list; onLoadComplete below appends a further page.
        vu.setData(data);
    }

    @Override
    public void onLoadComplete(List<CustomerEntity> data) {
        vu.addData(data);
    }

    @Override
    public void onMultiCreate(Intent intent) {
        // Only re-reads the keyword from the new Intent; no search runs here.
        onMyCreate(intent);
    }

    @Override
    public void onMultiResult(int requestCode, int resultCode, Intent intent) {

    }


    /*
    监听键盘  返回事件
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes without a result; returning false leaves the key unconsumed.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
            backPress();
        }
        return false;
    }

    private void backPress() {
        MultiFragmentManager.get().finish(getActivity());
    }
}
