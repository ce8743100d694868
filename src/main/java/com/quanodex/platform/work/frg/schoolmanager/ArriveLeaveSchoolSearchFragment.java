/*
 * Runs the search screen that ArriveLeaveSchoolManagerFragment opens. It reads the page type and
 * date from the intent and lists matching records 20 per page, querying with the edit text's
 * keyword when Enter is released. Students selected in the list can be marked as arrived or left:
 * the popup leads to a time picker, which sends submitRecord. The result shows a success toast or
 * SMS error items, then broadcasts ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL, so this list and the
 * manager's history page reload silently. worningFlag keeps the SMS error message visible through
 * the refresh that follows.
 */
package com.quanodex.platform.work.frg.schoolmanager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.entity.ArriveLeaveSchoolRecorde;
import com.quanodex.platform.work.entity.SubmitArriveLeaveSchoolEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.utils.IOnParamChangedListener;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.vu.schoolmanager.ArriveLeaveSchoolSearchFragmentVu;
import com.quanodex.platform.work.widget.ArriveLeaveSchoolPopupWraper;
import com.quanodex.platform.work.widget.PopWheelDatePickerHMDelegate;

import rx.Observable;

public class ArriveLeaveSchoolSearchFragment extends BaseBannerOnePagePresenterFragment<ArriveLeaveSchoolSearchFragmentVu>
        implements LoadingHandler.OnRefreshistener<ArriveLeaveSchoolRecorde> {

    /**
     * The intent extra keys that ArriveLeaveSchoolManagerFragment writes when it starts this
     * screen.
     */
    public static String KEY_SEARCH_TYPE = "key_search_type";
    public static String KEY_SEARCH_DATE = "key_search_date";

    @Override
    protected Class<ArriveLeaveSchoolSearchFragmentVu> getVuClass() {
        return ArriveLeaveSchoolSearchFragmentVu.class;
    }

    /**
     * The caller's pager index: 0 for today and 1 for history. It is 0 when the extra is missing.
     */
    private int type;
    private LoadingHandler handler;
    public PopWheelDatePickerHMDelegate timeDelegate;
    /**
     * Null when the caller sent no date extra, and "" when the history page had no date picked;
     * onCallServer treats the two cases differently.
     */
    private String date;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        registerReceiver(new String[]{ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL});

        type = getActivity().getIntent().getIntExtra(KEY_SEARCH_TYPE, 0);
        if (getActivity().getIntent().hasExtra(KEY_SEARCH_DATE)) {
            date = getActivity().getIntent().getStringExtra(KEY_SEARCH_DATE);
        }
        vu.initView(type);
        vu.setTextWatcher(watcher);
        vu.setOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.control_view.setOnClickListener(editListener);

        // Opens the keyboard on the search field after 500 ms, and checks vu first because the
        // runnable runs after this method has returned.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (vu != null)
                    CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);

        LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(1);
        handler = new LoadingHandler.Builder<ArriveLeaveSchoolRecorde>()
                .setIProgressTaget(vu.listView)
                .setListview(vu.listView)
                .setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<ArriveLeaveSchoolRecorde>() {
                    @Override
                    public Observable<ArriveLeaveSchoolRecorde> onCallServer() {
                        // How the date is chosen: null sends DateUtil.getDate(), "" sends null (no
                        // date filter), and any other value is sent unchanged. The keyword is
                        // taken from the edit text when the request runs, so each Enter searches
                        // for the current text.
                        return ManagerApi.getIns().findPage(AppHelper.getIUser().getToken(),
                                pageNumHolder.pageNum,
                                20,
                                date == null ? DateUtil.getDate() : date.equals("") ? null : date,
                                null,
                                null,
                                vu.mEditText.getText().toString());
                    }
                }).build(this);

    }

    public String keywork;
    /**
     * Keeps the view's search label in step with the typed text. Empty text shows "^.^" instead,
     * and keywork holds the last non-empty text.
     */
    private TextWatcherImpl watcher = new TextWatcherImpl() {
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 0) {
                vu.setSearchContent("^.^");
            } else {
                keywork = s.toString();
                vu.setSearchContent(keywork);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // When an edit removes no characters (pure typing), the label is cleared first. For
            // example, typing "a" into an empty field clears the label here, then afterTextChanged
            // sets it to "a".
            if (count == 0)
                vu.setSearchContent("");
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Reacting only to the Enter key's ACTION_UP means one press triggers one search.
            // Returning true consumes the event.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the keyboard using the window token of the currently focused view before
                // the search loads.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                return true;
            }
            return false;
        }
    };

    private ArriveLeaveSchoolPopupWraper popupWraper;
    View.OnClickListener editListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWraper == null) {
                popupWraper = new ArriveLeaveSchoolPopupWraper(getActivity(), iChooseListener);
                popupWraper.onCreate();
            }
            // Shows or hides the same lazily created popup, anchored to control_view.
            popupWraper.showOrHide(vu.control_view, (ViewGroup) vu.getView(), true,-100,0);
        }
    };

    private String arriveOrLeaveTime;

    public ArriveLeaveSchoolPopupWraper.IChooseListener iChooseListener = new ArriveLeaveSchoolPopupWraper.IChooseListener() {

        // Kept on the listener so that the time callback, which is created only once, uses the
        // latest arrival or leave choice and SMS state.
        private int mPosition;
        private boolean isSms;// 是否发消息,默认不发.

        @Override
        public void onChoose(final int position) {
            this.mPosition = position;
            if (timeDelegate == null) {
                timeDelegate = new PopWheelDatePickerHMDelegate(ArriveLeaveSchoolSearchFragment.this, new IOnParamChangedListener<String>() {
                    @Override
                    public void onParamChanged(String s) {
                        arriveOrLeaveTime = s;

                        // Null means no students are selected. In that case the method returns
                        // before isSms is reset, so the SMS choice carries over to the next
                        // attempt.
                        final StringBuffer data = vu.getStudentIds();

                        if (data == null) {
                            ToastUtil.showMessage("还未选择学生哟");
                            return;
                        }

                        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerSubmit, new IRetrofitCallServer<SubmitArriveLeaveSchoolEntity>() {
                            @Override
                            public Observable<SubmitArriveLeaveSchoolEntity> onCallServer() {
                                // Sends the selected student ids, the chosen time, true for
                                // arrival when position is 0, and the SMS flag.
                                return ManagerApi.getIns().submitRecord(AppHelper.getIUser().getToken(),
                                        data.toString(), "",
                                        arriveOrLeaveTime,
                                        mPosition == 0,
                                        true,
                                        isSms);
                            }
                        });
                        // Reset so that a later submission defaults to no SMS unless the checkbox
                        // is selected again.
                        isSms = false;// 重置
                    }
                }, position == 0 ? "到校时间" : "离校时间");
                timeDelegate.setiSelectListener(new PopWheelDatePickerHMDelegate.ISelectListener() {
                    @Override
                    public void onSelected(boolean selected) {
                        isSms = selected;
                    }
                });
            }
            // Set again on each choice because the title given to the constructor only reflects
            // the first position.
            timeDelegate.setTitle(mPosition == 0 ? "到校时间:" : "离校时间:");
            timeDelegate.pop(true);
        }
    };

    /**
     * Handles the submission result. Business codes 0 and 2 show a success toast, and code 1 shows
     * the returned SMS error items and sets worningFlag. Any code that gets past the liveness
     * check sends the broadcast.
     */
    private ObserverImplFlower<SubmitArriveLeaveSchoolEntity> observerSubmit = new ObserverImplFlower<SubmitArriveLeaveSchoolEntity>() {

        @Override
        public void onNext(SubmitArriveLeaveSchoolEntity entity) {
            super.onNext(entity);

            // Skips the rest, including the broadcast, once the activity or fragment is dead.
            if (LifeUtils.isDead(getActivity(), ArriveLeaveSchoolSearchFragment.this)) {
                return;
            }

            if (entity.getBusinessCode() == 2 || entity.getBusinessCode() == 0) {
                ToastUtil.showMessage("提交成功");
            } else if (entity.getBusinessCode() == 1) {
                vu.setSmsErrorMessage(entity.getItems());
                worningFlag = true;
            }

            // This broadcast triggers this fragment's own handleReceiver and the history page's
            // receiver, so both lists reload silently.
            Intent intent = new Intent();
            intent.setAction(ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL);
            getContext().sendBroadcast(intent);
        }
    };

    /**
     * Set when the result has code 1, and cleared by the next onRefreshComplete, which keeps the
     * SMS error message visible for that one refresh.
     */
    private boolean worningFlag;

    @Override
    public void onDestroy() {
        // Releases the submit observer and the list handler before the fragment is destroyed.
        TaskUtils.onDestroy(observerSubmit);
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Ignores any other action, skips dead pages, and waits until the handler has been built.
        if (ArriveLeaveSchoolManagerFragment.ACTION_HANDLE_ARRIVE_LEAVE_SCHOOL.equals(intent.getAction()) && !LifeUtils.isDead(getActivity(), this)) {
            if (handler != null) {
                handler.loadDataSilent();
            }
        }
    }

    @Override
    public void onRefreshComplete(ArriveLeaveSchoolRecorde recorde) {
        // Example: a code 1 result shows the SMS errors and sets the flag. If the refresh that
        // follows lands here, it keeps the message and clears the flag, and the next refresh after
        // that removes the message.
        if (!worningFlag) {
            vu.setSmsErrorMessage(null);
        }
        worningFlag = false;
        // Clears the selected students before replacing the rows, so selections never outlive the
        // list they were made on.
        vu.clearSubmitData();
        this.vu.setData(recorde.getRows());
    }

    @Override
    public void onLoadComplete(ArriveLeaveSchoolRecorde recorde) {
        this.vu.addData(recorde.getRows());
    }
}
