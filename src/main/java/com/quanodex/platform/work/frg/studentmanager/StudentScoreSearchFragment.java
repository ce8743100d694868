/*
 * Searches one student's scores by keyword. The edit box keeps the typed text in keywork, and
 * pressing Enter hides the keyboard and runs a paged search. The student ID comes from the intent
 * when it is present. The fragment is its own refresh listener: a refresh replaces the list and a
 * paged load appends to it. The search handler is built on the first search and reused, reading
 * studentId, keywork and the page number on each request.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.ScoreListResult;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.StudentScoreSearchFragmentVu;

import rx.Observable;

public class StudentScoreSearchFragment extends BaseBannerOnePagePresenterFragment<StudentScoreSearchFragmentVu>
        implements LoadingHandler.OnRefreshistener<ScoreListResult> {

    public final static String KEY_STUDENTID = "key_studentid";

    private String studentId;
    /**
     * Current search keyword. It is null while the box is empty, so the search then sends no
     * keyword.
     */
    private String keywork;

    private LoadingHandler<ScoreListResult> handler;

    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            // Empty text shows the "^.^" placeholder and clears keywork, so the next search
            // lists all scores again.
            if (s.length() == 0) {
                keywork = null;
                vu.setSearchContent("^.^");
                return;
            }
            keywork = s.toString();
            vu.setSearchContent(keywork);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // count is the number of characters about to be replaced. When it is 0 (a pure
            // insertion), the shown search content is cleared before afterTextChanged sets it
            // again.
            if (count == 0) vu.setSearchContent("");
        }
    };

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The ID is optional. Without the extra, studentId stays null and is sent as null.
        if (getActivity().getIntent().hasExtra(KEY_STUDENTID)) {
            studentId = getActivity().getIntent().getStringExtra(KEY_STUDENTID);
        }
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                getActivity().finish();
                                                // The keyboard is hidden after finish() is
                                                // requested, using the window token of the currently
                                                // focused view.
                                                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                                                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                                            }
                                        }
        );
        // 延迟弹出软键盘
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Skips showing the keyboard if vu is null when the 500 ms delay runs.
                if (vu != null)
                    CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500L);
    }

    private void loadData() {
        if (handler == null) {
            // Page numbering starts at 0, with 20 results per page.
            final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
            handler = new LoadingHandler.Builder<ScoreListResult>()
                    .setIProgressTaget(vu.listView)
                    .setListview(vu.listView)
                    .setPageNumHolder(pageNumHolder)
                    .setOnRefreshListener(this)
                    .setIRetrofitCallServer(new IRetrofitCallServer<ScoreListResult>() {
                        @Override
                        public Observable<ScoreListResult> onCallServer() {
                            // Only the token, studentId, keywork and the paging values are set;
                            // the six other filters are passed as null.
                            return ManagerApi.getIns().getStudentScoreList2(
                                    AppHelper.getIUser().getToken(),
                                    studentId,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    null,
                                    keywork,
                                    pageNumHolder.pageNum, 20);
                        }
                    }).build(this);
        }
        handler.loadData();
    }

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Acts only on the Enter key's release, so the search runs once per press. Returning
            // true consumes that event, and every other key passes through.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                loadData();
                return true;
            }
            return false;
        }
    };

    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected Class<StudentScoreSearchFragmentVu> getVuClass() {
        return StudentScoreSearchFragmentVu.class;
    }

    @Override
    public void onRefreshComplete(ScoreListResult result) {
        // A refresh replaces the shown scores with the result.
        vu.setData(result);
    }

    @Override
    public void onLoadComplete(ScoreListResult result) {
        // Paged loads append to the scores already shown.
        vu.addData(result);
    }
}
