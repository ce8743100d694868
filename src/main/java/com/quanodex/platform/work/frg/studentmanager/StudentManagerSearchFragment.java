/*
 * Lets the user search students by keyword and hands the picked student and the chosen action back
 * to the calling activity. Typed text is mirrored into `keywork` by a text watcher, and pressing
 * Enter asks the `LoadingHandler` to load. That handler's server call reads `keywork` and the
 * shared `PageNumHolder` each time it runs, fetching 20 students per page. Full refreshes replace
 * the list through `onRefreshComplete`, and further pages are appended through `onLoadComplete`. A
 * row tap or a popup action either finishes with an `SSFResult` plus the `Student`, or, for
 * `HFJL`, opens a web page before finishing.
 */
package com.quanodex.platform.work.frg.studentmanager;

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
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.utils.UrlEncodeUtil;
import com.quanodex.platform.work.vu.studentmanger.StudentManagerSearchFragmentVu;
import com.quanodex.platform.work.widget.PopupWindowStudentItem;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.functions.Func1;

/**
 * 学管搜索.
 */
public class StudentManagerSearchFragment extends BaseBannerOnePagePresenterFragment<StudentManagerSearchFragmentVu> implements LoadingHandler.OnRefreshistener<List<Student>> {
    /**
     * Created at the end of `onActivityCreated`; it stays null until then.
     */
    private LoadingHandler<List<Student>> handler;
    /**
     * Current search text, or null once the field is emptied; the server call reads it when it
     * runs, so each load uses the latest text.
     */
    private String keywork;

    public static final String KEY_RET_RESULT = "KEY_RET_CONTENT";
    public static final String KEY_RET_STUDENT = "KEY_RET_STUDENT";
    /**
     * Every popup action routes into `click` with its own `SSFResult`, so all actions share one
     * exit path.
     */
    private PopupWindowStudentItem.IStudentHandlerListener handlerClick = new PopupWindowStudentItem.IStudentHandlerImp() {
        // `HFJL` opens the visit-record web page with the student's id and name URL-encoded as
        // extra query parameters; every other action returns its result and the student to the
        // caller. The activity finishes in both cases.
        private void click(Student student, SSFResult result) {
            Intent intent = new Intent();
            if (result == SSFResult.HFJL) {
                intent.setClass(getActivity(), EmptyWebViewActivity.class);
                intent.putExtra("key_webview_loadurl", "/student-visit-record.html");
                intent.putExtra("extra_webview_extral_urlparams",
                        "&studentId=" + UrlEncodeUtil.urlEncode(student.getId()) + "&studentName=" + UrlEncodeUtil.urlEncode(student.getName()));
                startActivity(intent);
            } else {
                intent.putExtra(KEY_RET_RESULT, result);
                intent.putExtra(KEY_RET_STUDENT, student);
                // Result and student go under `KEY_RET_RESULT` and `KEY_RET_STUDENT`, the same
                // keys the row-tap path uses.
                getActivity().setResult(Activity.RESULT_OK, intent);
            }
            getActivity().finish();
        }

        @Override
        public void onDpClick(Student t) {
            click(t, SSFResult.DP);
        }

        @Override
        public void onscjaClick(Student t) {
            click(t, SSFResult.DAGL);
        }

        @Override
        public void onhfjlClick(Student t) {
            click(t, SSFResult.HFJL);
        }

        @Override
        public void onxskcClick(Student t) {
            click(t, SSFResult.XSKC);
        }

        @Override
        public void onGtClick(Student t) {
            click(t, SSFResult.GT);
        }

        @Override
        public void onCjglClick(Student t) {
            click(t, SSFResult.CJGL);
        }
    };
    private TextWatcherImpl watcher = new TextWatcherImpl() {

        @Override
        public void afterTextChanged(Editable s) {
            // An emptied field shows the "^.^" placeholder and clears keywork, so a later Enter
            // lists all students.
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
            // A count of 0 means no existing characters are being replaced (a pure insertion), so
            // the shown search content is blanked before `afterTextChanged` writes the new text.
            if (count == 0) {
                vu.setSearchContent("");
            }
        }
    };

    private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // Only the key release triggers a search; the key press returns false and is left to
            // the default handling.
            if (keyCode == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_UP) {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Hides the soft keyboard before loading so the results list is visible.
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
                        InputMethodManager.HIDE_NOT_ALWAYS);
                handler.loadData();
                return true;
            }
            return false;
        }
    };

    /**
     * Tells the caller which action produced the returned student; `ITEMCLICK` marks a plain row
     * tap rather than a popup action.
     */
    public enum SSFResult{
        DP,
        GT,
        DAGL,
        HFJL,//回访记录
        XSKC,
        CJGL,
        ITEMCLICK;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Window coordinates of the list, taken at this moment, are handed to the view together
        // with the popup listener.
        final int[] position = getPosition(vu.listView.getRefreshableView());
        vu.addTextChangedListener(watcher);
        vu.addEditSetOnKeyListener(onKeyListenr);
        vu.setCancleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        });
        vu.setIAdapterItemClick(handlerClick, position, new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                Intent intent = new Intent();
                intent.putExtra(KEY_RET_RESULT, SSFResult.ITEMCLICK);
                // The adapter lookup uses `position - 1`, so list row 1 maps to adapter item 0.
                intent.putExtra(KEY_RET_STUDENT, vu.getAdapterItem(position - 1));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        if (StringUtils.isNotBlank(keywork)) {
            handler.loadData();
        }
        // Shows the keyboard on the search field after a 500 ms delay instead of immediately.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
        // Starts at page 0; the holder is shared between the handler and the server call, which
        // reads `pageNum` on every request.
        final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
        handler = new LoadingHandler.Builder<List<Student>>().setIProgressTaget(vu.listView).setListview(vu.listView).setOnRefreshListener(this)
                .setPageNumHolder(pageNumHolder)
                .setIRetrofitCallServer(new IRetrofitCallServer<List<Student>>() {
                    @Override
                    public Observable<List<Student>> onCallServer() {
                        // Page size is fixed at 20, only the keyword filter is given, and the
                        // other filters are passed as null.
                        return ManagerApi.getIns().getStudentListNew(AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20, null,
                                null, null, null, null, null, null, null, keywork).map(new Func1<XBBaseEntity<List<Student>>, List<Student>>() {
                            @Override
                            public List<Student> call(XBBaseEntity<List<Student>> listXBBaseEntity) {
                                // A null response entity maps to a null list instead of throwing.
                                if (listXBBaseEntity != null) {
                                    return listXBBaseEntity.getData();
                                }
                                return null;
                            }
                        });
                    }
                })
        .build(this);
    }

    /**
     * Fills a fresh two-element array with the view's x and y in its window.
     */
    public static int[] getPosition(View v) {
        int[] location = new int[2];
        v.getLocationInWindow(location);
        return location;
    }

    @Override
    public void onDestroy() {
        // Releases the handler through `TaskUtils` before the fragment's own teardown.
        TaskUtils.onDestroy(handler);
        super.onDestroy();
    }

    @Override
    protected Class<StudentManagerSearchFragmentVu> getVuClass() {
        return StudentManagerSearchFragmentVu.class;
    }

    @Override
    public void onRefreshComplete(List<Student> students) {
        // Refresh results replace the shown list.
        vu.setData(students);
    }

    @Override
    public void onLoadComplete(List<Student> students) {
        // Extra pages are appended to the shown list.
        vu.addData(students);
    }
}
