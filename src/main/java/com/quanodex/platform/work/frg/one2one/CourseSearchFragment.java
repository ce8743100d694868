/*
 * Lets the user type a keyword to search courses, then hands the tapped row back to the calling
 * activity as its result. The launching intent supplies a status, a date and a course type. The
 * type decides which of two loading handlers gets built, so at most one of them is non-null.
 * Typing keeps key current, and pressing Enter asks the built handler to load. Its server call
 * reads key, coursedate and priorityType at that moment, results reach the list through the
 * matching refresh listener, and both handlers are released in onDestroy.
 */
package com.quanodex.platform.work.frg.one2one;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.Course;
import com.quanodex.platform.work.entity.MiniClassCourses;
import com.quanodex.platform.work.entity.PriorityEnum;
import com.quanodex.platform.work.frg.CourseFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.one2one.CourseSearchVu;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import rx.Observable;

public class CourseSearchFragment extends BaseBannerOnePagePresenterFragment<CourseSearchVu> {

    /**
     * Set only from the COURSESTATUS extra, and the one-to-one server call dereferences it, so
     * that search path needs the extra.
     */
    private PriorityEnum priorityType;
    private String coursedate;
    /**
     * Chooses between the one-to-one and mini-class flows; any other value, including null when
     * the extra is missing, builds no handler and makes Enter do nothing.
     */
    private CourseFragment.CourseType courseType;
    private LoadingHandler<List<Course>> one2oneHandler;
    private LoadingHandler<MiniClassCourses> miniclassHandler;
    /**
     * Current search text, or null while the field is empty; it is read each time a server call is
     * built, so the value at Enter time is what gets sent.
     */
    private String key;

    /**
     * Keys of the launching intent's extras read in onCreate, next to RESULT_KEY, which names the
     * extra that carries the chosen row back.
     */
    public static final String COURSESTATUS = "coursesatus";
    /**
     * 返回数据
     */
    public static final String RESULT_KEY = "result_key";
    public static final String COURSEDATE = "coursedate";

    /**
     * 1对1,小班
     */
    public static final String COURSEType = "coursetype";

    @Override
    protected Class<CourseSearchVu> getVuClass() {
        return CourseSearchVu.class;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each extra is optional, and a missing one leaves its field null.
        if (getActivity().getIntent().hasExtra(COURSESTATUS)) {
            priorityType = (PriorityEnum) getActivity().getIntent().getSerializableExtra(COURSESTATUS);
        }
        if (getActivity().getIntent().hasExtra(COURSEDATE)) {
            coursedate = getActivity().getIntent().getStringExtra(COURSEDATE);
        }
        if (getActivity().getIntent().hasExtra(COURSEType)) {
            courseType = (CourseFragment.CourseType) getActivity().getIntent().getSerializableExtra(COURSEType);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Puts a search action on the soft keyboard; the key listener below is what actually
        // starts a load.
        vu.mEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        vu.mEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up half triggers, so one Enter press starts one load instead of
                // two.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {

                    // The handler fields are assigned further down in this same method, so they
                    // are already set by the time any key event is delivered.
                    if (courseType == CourseFragment.CourseType.ONTOONE) {
                        one2oneHandler.loadData();
                    } else if (courseType == CourseFragment.CourseType.MINICLASS) {
                        miniclassHandler.loadData();
                    }

                }

                // Returning false leaves the event unconsumed, so the text field still gets it.
                return false;
            }
        });

        vu.mEditText.addTextChangedListener(new TextWatcherImpl() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // An empty field shows the tips in place of a query and clears key.
                if (s.length() == 0) {
                    key = null;
                    vu.setSearchContent("^.^");
                    vu.showSearchTips();
                    return;
                }
                key = s.toString();
                vu.setSearchContent(key);
            }
        });

        vu.cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the screen without setting a result.
                getActivity().finish();
            }
        });

        vu.listView.setOnItemClickListener(onItemClickListener);

        if (courseType == CourseFragment.CourseType.ONTOONE) {
            one2oneHandler = new LoadingHandler.Builder<List<Course>>()
                    .setIProgressTaget(vu.container)
                    .setListview(vu.listView)
                    .setOnRefreshListener(one2oneResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<List<Course>>() {
                        @Override
                        public Observable<List<Course>> onCallServer() {
                            // The fixed 0 and 999 go with every search, and key may be null when
                            // the field is empty.
                            return ManagerApi.getIns()
                                    .getCourseByCourseStatusSearch(AppHelper.getIUser().getToken()
                                            , priorityType.value()
                                            , coursedate
                                            , key
                                            , 0, 999);
                        }
                    })
                    .build(this);

        } else if (courseType == CourseFragment.CourseType.MINICLASS) {

            miniclassHandler = new LoadingHandler.Builder<MiniClassCourses>()
                    .setIProgressTaget(vu.container)
                    .setListview(vu.listView)
                    .setOnRefreshListener(miniclassResponse)
                    .setIRetrofitCallServer(new IRetrofitCallServer<MiniClassCourses>() {
                        @Override
                        public Observable<MiniClassCourses> onCallServer() {

                            // Here coursedate fills two argument positions and null fills another,
                            // with the same fixed 0 and 999 as the one-to-one call.
                            return ManagerApi.getIns().getMiniClassList(AppHelper.getIUser().getToken(),
                                    0, 999, coursedate, coursedate, null, key);
                        }
                    }).build(this);
        }
    }

    private final LoadingHandler.OnRefreshistener<List<Course>> one2oneResponse = new LoadingHandler.OnRefreshistener<List<Course>>() {
        @Override
        public void onRefreshComplete(List<Course> data) {

            // Sorts the delivered list in place in ascending natural order of getCourseTime, so
            // earlier courses are listed first.
            Collections.sort(data, new Comparator<Course>() {
                @Override
                public int compare(Course lhs, Course rhs) {
                    return lhs.getCourseTime().compareTo(rhs.getCourseTime());
                }
            });

            vu.setOne2OneData(data);
        }

        // Only refresh results are shown; a load-more result is ignored.
        @Override
        public void onLoadComplete(List<Course> data) {

        }
    };

    private final LoadingHandler.OnRefreshistener<MiniClassCourses> miniclassResponse = new LoadingHandler.OnRefreshistener<MiniClassCourses>() {
        @Override
        public void onRefreshComplete(MiniClassCourses data) {
            // Only the rows of the mini-class response reach the list.
            vu.setMiniClassData(data.getRows());
        }

        @Override
        public void onLoadComplete(MiniClassCourses data) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();

        // Runs on the view's message queue 500 ms after each resume, so the keyboard reopens
        // whenever the screen returns to the front.
        vu.getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                CommonUtil.showKeyboard(vu.mEditText);
            }
        }, 500);
    }

    private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Intent intent = new Intent();

            Object object;
            // The refreshable list's own adapter wraps the rows with its header row, so it takes
            // the tapped position as it is.
            object = vu.listView.getRefreshableView().getAdapter().getItem(position);

            // The cast requires every adapter item to be Parcelable; any other item throws
            // ClassCastException here.
            intent.putExtra(RESULT_KEY, (Parcelable) object);
            // The caller receives RESULT_OK with this extra, and finishing right after is what
            // delivers it.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    };


    @Override
    public void onDestroy() {
        // At least one of the two handlers is null here, since only the one matching courseType
        // was ever built.
        TaskUtils.onDestroy(one2oneHandler);
        TaskUtils.onDestroy(miniclassHandler);
        super.onDestroy();
    }
}
