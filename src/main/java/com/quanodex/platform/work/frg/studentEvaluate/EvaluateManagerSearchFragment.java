/*
 * Runs a keyword search over evaluation records and hands the chosen record back to the calling
 * activity. The comment type to search comes from the launching intent under KEY_COURSETYPE. The
 * text watcher keeps keywork and the displayed search text in step with the input. Pressing Enter
 * hides the keyboard and calls loadData. loadData builds one LoadingHandler on first use and then
 * reuses it; onRefreshComplete replaces the list and onLoadComplete appends to it. Tapping an
 * enabled row puts that record in the result under KEY_RET_DATA and finishes the activity.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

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
import com.quanodex.platform.work.entity.EvaluateCommentType;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateManagerSearchFragmentVu;

import rx.Observable;

public class EvaluateManagerSearchFragment extends
        BaseBannerOnePagePresenterFragment<EvaluateManagerSearchFragmentVu>
        implements LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateHistoryEntity>> {


    /**
     * Result extra that holds the selected EvaluateHistoryEntity.
     */
    public static final String KEY_RET_DATA = "key_ret_data";
    /**
     * Intent extra that carries an EvaluateCommentType. When it is absent, currentCourseType stays
     * null.
     */
    public static final String KEY_COURSETYPE = "key_coursetype";
    private LoadingHandler<XBCommonDataResponse<EvaluateHistoryEntity>> handler;
    /**
     * Current search text, or null when the field is empty. The request reads it each time it
     * runs.
     */
    private String keywork;
    private EvaluateCommentType currentCourseType;

    @Override
    protected Class<EvaluateManagerSearchFragmentVu> getVuClass() {
        return EvaluateManagerSearchFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The comment type is read from the hosting activity's intent, not from the fragment
        // arguments.
        if (getActivity().getIntent().hasExtra(KEY_COURSETYPE)) {
            currentCourseType = (EvaluateCommentType) getActivity().getIntent().getSerializableExtra(KEY_COURSETYPE);
        }
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        // Finishes the activity, then hides the soft keyboard using the window token of the view
        // that currently has focus.
        vu.setCancleButtonClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().finish();
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                        }

        );

        // The keyboard is shown on the edit field after a 500 ms delay, posted on the fragment's
        // root view.
        getView().postDelayed(
                new Runnable() {

                    @Override
                    public void run() {
                        CommonUtil.showKeyboard(vu.mEditText);
                    }
                }, 500);

        vu.listView.setOnItemClickListener(onItemClickListener);
    }

    private TextWatcherImpl watcher = new TextWatcherImpl() {

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field shows the placeholder and clears keywork, so Enter then searches
            // without a keyword.
            if (s.length() == 0) {
                // Besides clearing the keyword, the display switches to a fixed placeholder.
                keywork = null;
                vu.setSearchContent("^.^");
                return;
            }
            keywork = s.toString();
            vu.setSearchContent(keywork);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // count is the number of characters about to be replaced. Zero means a pure insertion,
            // and in that case the displayed text is blanked before afterTextChanged sets it
            // again.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {

        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key-up of Enter starts a search, so one press runs loadData once rather
            // than on both down and up. Returning true consumes the event; every other key returns
            // false, so normal editing continues.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP
                    ) {//回车键
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                loadData();
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Subtracting one maps the list row to the adapter index, so tapping row 1 returns
            // data item 0.
            if (vu.adapter.getItemEnabled(position - 1)) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RET_DATA, vu.adapter.getData().get(position - 1));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        }
    };

    private void loadData() {
        // The handler is built once and later searches reuse it. A changed keyword still applies
        // because the request reads keywork when it runs.
        if (handler == null) {
            // The builder and the request share the same holder object, so the request sends
            // whatever page number the holder has at call time, starting from 0, with a page size
            // of 20.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateHistoryEntity>>()
                    .setIProgressTaget(vu.listView)
                    .setPageNumHolder(pageNumHolder)
                    .setListview(vu.listView)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateHistoryEntity>>() {
                        @Override
                        public Observable<XBCommonDataResponse<EvaluateHistoryEntity>> onCallServer() {

                            // Filters only by currentCourseType's comment type and the keyword.
                            // The date and course type arguments are passed as null.
                            return ManagerApi.getIns().getStudentComment4App(AppHelper.getIUser().getToken(), currentCourseType.commentType, keywork, null, null, null, null, pageNumHolder.pageNum, 20);
                        }
                    })
                    .build(this);
        }

        handler.loadData();
    }


    @Override
    public void onDestroy() {
        // handler is still null here if Enter was never pressed.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }


    @Override
    public void onRefreshComplete(XBCommonDataResponse<EvaluateHistoryEntity> data) {
        // A refresh replaces the shown rows with the returned page's data.
        vu.setData(data.getDatas());
    }

    @Override
    public void onLoadComplete(XBCommonDataResponse<EvaluateHistoryEntity> data) {
        // A further page is appended to the rows already shown.
        vu.addData(data.getDatas());
    }
}
