/*
 * Shows one tab of students whose status matches the dictionary id passed in as index. The
 * overridden hooks give the base list fragment a first page of 1, an empty adapter and the server
 * call. Each call builds submitParams if it is missing, resets its status to index, and asks for
 * 20 students per page. Filters arrive as a whole StudentParams on a tab switch or as eight
 * strings from the sliding menu, and either one reloads the list. Row taps open student details
 * through the activity, and row actions go to the handler the parent sets.
 */
package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.adapter.StudentManagerAdapter;
import com.quanodex.platform.work.entity.Student;
import com.quanodex.platform.work.entity.StudentParams;
import com.quanodex.platform.work.entity.XBBaseEntity;
import com.quanodex.platform.work.frg.XBCommonListFragment;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentmanger.StudentManagerFragmentVu;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.functions.Func1;

public class StudentManagerListFragment extends XBCommonListFragment<Student, StudentManagerAdapter> implements ISlidingMenuListener {
    private static final String KEY_INDEX = "key_index";
    /**
     * Key under which this fragment subscribes to, and later removes from, the loadStudentList
     * event.
     */
    private final String TAG = StudentManagerListFragment.class.getName();


    /**
     * index is a status dictionary id; it is kept in the arguments bundle, which Android keeps
     * when it re-creates the fragment.
     */
    public static StudentManagerListFragment newFragment(String index) {
        StudentManagerListFragment fragment = new StudentManagerListFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_INDEX, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    private String index;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing argument becomes "", which makes onCreateIRetrofitCallServer return null.
        index = getArguments().getString(KEY_INDEX, "");
        // Reloads each time loadStudentList is sent, for example after the parent builds the tabs.
        XBEventBuss.loadStudentList.toObserverable(TAG).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                loadListData();
            }
        });
    }

    @Override
    protected LoadingHandler.PageNumHolder onCreatePageNumHolder() {
        return new LoadingHandler.PageNumHolder(1);
    }

    @Override
    protected IRetrofitCallServer<List<Student>> onCreateIRetrofitCallServer() {
        // With no status id, no server call is supplied.
        if (TextUtils.isEmpty(index)) {
            return null;
        }
        return new IRetrofitCallServer<List<Student>>() {
            @Override
            public rx.Observable<List<Student>> onCallServer() {

                // Params taken from another tab or the menu keep their other filters, but the
                // status is always forced back to this tab's index before the request.
                if (submitParams == null)
                    submitParams = new StudentParams(index);
                else submitParams.setmStudentStatus(index);
                return ManagerApi.getIns().getStudentListNew(AppHelper.getIUser().getToken(),
                        pageNumHolder.pageNum,
                        20,
                        submitParams.getStudyManegerId(),
                        submitParams.getGradeDict(),
                        submitParams.getBlCampusId(),
                        submitParams.getClassSign(),
                        submitParams.getSchool(),
                        submitParams.getmStudentStatus(),
                        submitParams.getStartOneOnOneRemainingHour(),//剩余课时数开始
                        submitParams.getEndOneOnOneRemainingHour(),
                        null).map(new Func1<XBBaseEntity<List<Student>>, List<Student>>() {
                    @Override
                    public List<Student> call(XBBaseEntity<List<Student>> listBaseEntity) {
                        // A null envelope maps to a null list.
                        if (listBaseEntity != null) {
                            return listBaseEntity.getData();
                        }
                        return null;
                    }
                });
            }
        };
    }

    /**
     * Returns the field itself; it is null until the first request or a tab switch sets it.
     */
    public StudentParams getSubmitParams() {
        return submitParams;
    }

    private StudentParams submitParams;

    @Override
    protected StudentManagerAdapter onCreateAdapter() {
        return new StudentManagerAdapter(new ArrayList<Student>());
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reapplies a handler that setItemClick may have stored before the adapter existed.
        listview.setOnItemClickListener(onItemClickListener);
        adapter.setItemClick(iAdapterItemClick);
    }

    AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without the detail permission, a tap does nothing.
            if (!UserRoleManager.getIns().hasStudentDetailInfoPermission()) {
                return;
            }

            final Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", StudentDetailsFragment.class.getName());
            // position - 1 skips one leading row of the list view, so a tap at position 1 opens
            // adapter item 0.
            intent.putExtra("key_studentId", adapter.getItem(position - 1).getId());
            intent.putExtra("Key_Student", adapter.getItem(position - 1));
            getActivity().startActivityForResult(intent, StudentManagerFragment.REQ_STUDENTDETAILS_CODE);
        }
    };

    /**
     * Takes eight values in this fixed order and is ignored while submitParams is null. The status
     * set from parmars[2] is replaced by index when the request is built.
     */
    @Override
    public void onSelector(String... parmars) {
        if (submitParams != null) {
            submitParams.setStartOneOnOneRemainingHour(parmars[0]);
            submitParams.setEndOneOnOneRemainingHour(parmars[1]);
            submitParams.setmStudentStatus(parmars[2]);
            submitParams.setStudyManegerId(parmars[3]);
            submitParams.setSchool(parmars[4]);
            submitParams.setGradeDict(parmars[5]);
            submitParams.setClassSign(parmars[6]);
            submitParams.setBlCampusId(parmars[7]);
            loadData();
        }
    }

    /**
     * Null is ignored; otherwise the given object becomes this tab's filter and the list reloads.
     */
    public void onSelector(StudentParams params) {
        if (params != null) {
            submitParams = params;
            loadData();
        }
    }

    private StudentManagerFragmentVu.IAdapterItemClick iAdapterItemClick;

    /**
     * May run before or after the adapter exists; the field keeps the handler for
     * onActivityCreated.
     */
    public void setItemClick(StudentManagerFragmentVu.IAdapterItemClick iAdapterItemClick) {
        this.iAdapterItemClick = iAdapterItemClick;
        if (adapter != null) {
            adapter.setItemClick(this.iAdapterItemClick);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the subscription made in onCreate.
        XBEventBuss.loadStudentList.removeObserverable(TAG);
        super.onDestroy();
    }
}
