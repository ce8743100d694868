/*
 * Lets the user pick one entry from a server-loaded list shown in a sliding menu: consultants,
 * schools, grade dictionary items or classes, depending on the RequestType that onResume receives.
 * Each onResume resets the shared row list to a single leading "全部" row, stops earlier requests
 * and starts the load for that type. The matching observer appends rows, finds the row holding the
 * previously selected id and scrolls to it. Tapping a row closes the fragment and returns the
 * request key, id and name; only school mode shows the search box, which filters a snapshot of the
 * loaded rows by name.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuClassEntity;
import com.quanodex.platform.work.entity.StuSchool;
import com.quanodex.platform.work.entity.StuSchoolEntity;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;

public class SubsecriberSlidingMenuListAc extends SlidingMenuFragment {

    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    private View view;
    @Bind(R.id.listView)
    public ListView listView;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    private MyAdapter adapter;
    /**
     * Rows backing the adapter; it is handed to MyAdapter once and afterwards only cleared and
     * refilled in place, never replaced, so every change is followed by notifyDataSetChanged.
     */
    private List<SlidingMenuList> list;
    /**
     * Snapshot of all loaded rows taken by the first search; null means no snapshot yet, and
     * resetData sets it back to null for each new load.
     */
    private List<SlidingMenuList> originList;
    /**
     * Row to scroll to after loading; row 0 is the "全部" placeholder, so server index i maps to row
     * i + 1.
     */
    private int selectedPos;
    /**
     * Id that gets the check mark in the adapter and drives selectedPos; set from the onResume
     * arguments or by a row click.
     */
    private String selectedId;

    /**
     * The four list sources; onResume compares the first argument against these by identity to
     * choose a loader.
     */
    public enum RequestType {
        stuGenJinRen, stuSchool, stuGrade, stuClass
    }

    /**
     * Key returned with the picked row so the receiver can tell which kind of list produced it;
     * set in onResume before each load.
     */
    private String requestCode;
    private IProgressListener iProgressListener;

    @Bind(R.id.empty_search_tv)
    TextView emptySearchTv;
    @Bind(R.id.ll_search_content)
    LinearLayout searchContent;
    @Bind(R.id.et_search)
    EditText searchEdit;
    @Bind(R.id.tv_search_btn)
    TextView searchBtn;

    /**
     * Filters for the class query, taken only from a class-mode onResume with at least four
     * arguments.
     */
    private String stuSchoolId, stuGradeId;


    @Override
    public View onCreateView(Context context, SlidingMenuView parentView) {
        super.onCreateView(context, parentView);
        view = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, parentView, false);
        // Binding must come before initView, which uses the bound views straight away.
        ButterKnife.bind(this, view);

        initView();

        return view;
    }

    private void initView() {

        // Wraps the progress layout; loaders call showLoading and observers call showContent once
        // rows are in.
        iProgressListener = new IProgressListener(progressActivity);

        list = new ArrayList<SlidingMenuList>();
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without a result, unlike a row click.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, SubsecriberSlidingMenuListAc.this);
            }
        });

        searchEdit.setHint("搜索学校名称");
        emptySearchTv.setText("搜不到该学校");

        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The full result set is copied on the first search after each load. Later
                // searches filter that copy, so a blank query brings back every loaded row.
                if (originList == null) {
                    originList = new ArrayList<SlidingMenuList>();
                    originList.addAll(list);
                }
                String s = searchEdit.getText().toString();
                list.clear();
                if (StringUtils.isBlank(s)) {
                    list.addAll(originList);
                } else {
                    for (SlidingMenuList temp : originList) {
                        // Plain case-sensitive substring match, e.g. the query "一中" keeps "第一中学";
                        // the "全部" row is kept only if its name matches.
                        if (temp.getName().contains(s)) {
                            list.add(temp);
                        }
                    }
                }
                // The empty-result hint is shown only after a search; resetData hides it again.
                if (CollectionUtils.isEmpty(list)) {
                    emptySearchTv.setVisibility(View.VISIBLE);
                } else {
                    emptySearchTv.setVisibility(View.GONE);
                }

                CommonUtil.hideKeyboard(searchEdit);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Runs on every onResume before any request, so rows from an earlier type never mix with the
     * new ones.
     */
    private void resetData() {
        selectedPos = 0;
        originList = null;
        list.clear();
        // Leading "全部" row with an empty id, present ahead of every loaded list and the reason
        // loaded rows start at index 1.
        list.add(new SlidingMenuList("", "全部"));
        emptySearchTv.setVisibility(View.GONE); // 清除搜索结果提示
        searchContent.setVisibility(View.GONE); // 隐藏搜索框
        // Clears the query left from an earlier school search so the next search in school mode
        // starts blank.
        searchEdit.getText().clear(); // 清除搜索框内容
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPos);
    }

    @Override
    public void onResume(Object... args) {
        super.onResume(args);

        // The whole argument set arrives wrapped as the first element: [0] is a RequestType, [1]
        // an optional selected id, and for classes [2] and [3] the school and grade ids.
        Object[] tempArgs = (Object[]) args[0];

        // With only the type passed, selectedId keeps whatever value it held before.
        if (tempArgs.length > 1) {
            selectedId = (String) tempArgs[1];
        }

        resetData();

        if (tempArgs[0] == RequestType.stuGenJinRen) {
            requestCode = "request_key_genjinren";
            loadStuGenJinRenData();
        } else if (tempArgs[0] == RequestType.stuSchool) {
            // Made visible after resetData hid it, so school mode is the only mode with search.
            searchContent.setVisibility(View.VISIBLE);
            requestCode = "request_key_xuexiao";
            loadStuSchoolData();
        } else if (tempArgs[0] == RequestType.stuGrade) {
            requestCode = "request_key_nianji";
            loadStuGradeData();
        } else if (tempArgs[0] == RequestType.stuClass) {
            requestCode = "request_key_banji";

            // Both ids are read only when there are at least four elements; otherwise the class
            // query uses the ids from an earlier call.
            if (tempArgs.length > 3) {
                stuSchoolId = (String) tempArgs[2];

                stuGradeId = (String) tempArgs[3];
            }

            loadStuClassData();
        }

    }

    @Override
    public void onStop() {
        super.onStop();

        CommonUtil.hideKeyboard(searchEdit);
    }

    private void loadStuGenJinRenData() {

        iProgressListener.showLoading();
        // Each loader stops all four subscriptions first, whatever their type, before starting its
        // own request.
        stopTask();
        genjinrenTask = NetWorkRequestDelegate.getInstance().excuteRequest2(stuGenjinren, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                // Asks for users holding the "CONSULTOR" role code, sending the current user's
                // token.
                return ManagerApi.getIns()
                        .getUserByOrgIdAndRoleCode(AppHelper.getIUser().getToken(),
                                "CONSULTOR");
            }
        });
    }

    private void loadStuSchoolData() {

        iProgressListener.showLoading();
        stopTask();
        schoolTask = NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolData, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns()
                        .getAppStudentSchoolList(AppHelper.getIUser().getToken(), 0, 999);
            }
        });

    }

    private void loadStuGradeData() {

        iProgressListener.showLoading();
        stopTask();
        gradeTask = NetWorkRequestDelegate.getInstance().excuteRequest2(stuGradeData, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                // Grades come from the "STUDENT_GRADE" data dictionary rather than a dedicated
                // endpoint.
                return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_GRADE");
            }
        });
    }

    private void loadStuClassData() {

        iProgressListener.showLoading();
        stopTask();
        classTask = NetWorkRequestDelegate.getInstance().excuteRequest2(stuClassData, new IRetrofitCallServer() {

            @Override
            public Observable onCallServer() {
                // Uses the school and grade ids stored by onResume; both must be set before this
                // runs.
                return ManagerApi.getIns().getAppClassSign4JqGrid(AppHelper.getIUser().getToken(), stuSchoolId,
                        stuGradeId);
            }
        });
    }

    /**
     * Passes all four subscriptions to TaskUtils.stop, including ones still null before their
     * first load.
     */
    private void stopTask() {
        TaskUtils.stop(classTask);
        TaskUtils.stop(gradeTask);
        TaskUtils.stop(schoolTask);
        TaskUtils.stop(genjinrenTask);
    }

    @Override
    public void onDestroy() {
        // Stops pending requests first, then hands each observer to TaskUtils.onDestroy.
        stopTask();

        TaskUtils.onDestroy(stuGenjinren);
        TaskUtils.onDestroy(stuClassData);
        TaskUtils.onDestroy(stuGradeData);
        TaskUtils.onDestroy(stuSchoolData);
    }

    private Subscription genjinrenTask;
    private Subscription schoolTask;
    private Subscription classTask;
    private Subscription gradeTask;

    /**
     * Each observer below appends server rows after the placeholder, marks the selected position,
     * scrolls to it and shows the content.
     */
    ObserverImplFlower<List<CommonUser>> stuGenjinren = new ObserverImplFlower<List<CommonUser>>() {

        @Override
        public void onNext(List<CommonUser> response) {
            super.onNext(response);
            // A response arriving after the fragment is destroyed is dropped before it touches the
            // views.
            if (isDestoryed()) {
                return;
            }
            if (response == null) {
                return;
            }

            for (int i = 0; i < response.size(); i++) {

                // If selectedId matches the third user (i = 2), selectedPos becomes 3 because the
                // placeholder is row 0; with several matches the last wins, and with none it stays
                // 0.
                if (!StringUtils.isEmpty(selectedId) && response.get(i).getUserId().equals(selectedId)) {
                    selectedPos = i + 1;
                }

                list.add(new SlidingMenuList(response.get(i).getUserId(), response.get(i).getName()));
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    ObserverImplFlower<StuSchool> stuSchoolData = new ObserverImplFlower<StuSchool>() {

        @Override
        public void onNext(StuSchool response) {
            super.onNext(response);
            if (isDestoryed()) {
                return;
            }
            if (response == null || response.getRows() == null) {
                return;
            }

            // A search made while this request was in flight filtered the snapshot into list;
            // putting the snapshot back first restores the "全部" row, and clearing it lets the next
            // search snapshot the full loaded list.
            if (originList != null) {
                list.clear();
                list.addAll(originList);
                originList = null;
            }

            for (int i = 0; i < response.getRows().size(); i++) {

                // Rows come back untyped and are cast to StuSchoolEntity for each id and name
                // read.
                if (!StringUtils.isEmpty(selectedId)
                        && ((StuSchoolEntity) response.getRows().get(i)).getId().equals(selectedId)) {
                    selectedPos = i + 1;
                }

                list.add(new SlidingMenuList(((StuSchoolEntity) response.getRows().get(i)).getId(),
                        ((StuSchoolEntity) response.getRows().get(i)).getName()));
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();

        }
    };

    ObserverImplFlower<List<DataDict>> stuGradeData = new ObserverImplFlower<List<DataDict>>() {

        @Override
        public void onNext(List<DataDict> response) {
            super.onNext(response);
            if (isDestoryed()) {
                return;
            }
            if (response == null) {
                return;
            }

            for (int i = 0; i < response.size(); i++) {

                // Same position rule as the other observers: a match at dictionary index 0 selects
                // row 1.
                if (!StringUtils.isEmpty(selectedId) && response.get(i).getId().equals(selectedId)) {
                    selectedPos = i + 1;
                }

                list.add(new SlidingMenuList(response.get(i).getId(), response.get(i).getName()));
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();

        }
    };

    ObserverImplFlower<StuClass> stuClassData = new ObserverImplFlower<StuClass>() {

        @Override
        public void onNext(StuClass response) {
            super.onNext(response);
            if (isDestoryed()) {
                return;
            }
            if (response == null || response.getRows() == null) {
                return;
            }

            for (int i = 0; i < response.getRows().size(); i++) {

                // Rows are cast to StuClassEntity, just as school rows are cast to
                // StuSchoolEntity.
                if (!StringUtils.isEmpty(selectedId)
                        && ((StuClassEntity) response.getRows().get(i)).getId().equals(selectedId)) {
                    selectedPos = i + 1;
                }

                list.add(new SlidingMenuList(((StuClassEntity) response.getRows().get(i)).getId(),
                        ((StuClassEntity) response.getRows().get(i)).getName()));
            }

            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();

        }
    };

    private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // The position indexes list directly, since the list view adds no header rows; after a
            // search it is the position in the filtered rows.
            selectedId = list.get(position).getId();
            // Refreshing first moves the check mark to the tapped row while the fragment closes.
            adapter.notifyDataSetChanged();
            SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, SubsecriberSlidingMenuListAc.this,
                    requestCode, list.get(position).getId(), list.get(position).getName());
        }
    };

    /**
     * Binds SlidingMenuList rows, marking whichever row's id equals selectedId.
     */
    private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {

        public MyAdapter(List<SlidingMenuList> list) {
            super(list);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder viewHolder, int position, ViewGroup parent) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
            viewHolder.tv_name = (TextView) view.findViewById(R.id.menu_item_txt);
            // getCurrentThemeColor returns a color resource id that is resolved to a color here.
            int currentThemeColor = CommonUtil.getCurrentThemeColor(context);
            viewHolder.tv_name.setTextColor(context.getResources().getColor(currentThemeColor));
            viewHolder.selector = (TextView) view.findViewById(R.id.menu_item_value);
            return view;
        }

        @Override
        protected void setEntity(MyViewHolder viewHolder, int position, View view, SlidingMenuList entity) {
            viewHolder.tv_name.setText(entity.getName());

            // The comparison is made against the entity id, so the "全部" row is marked only when
            // selectedId equals its id, such as after it was tapped.
            if (entity.getId().equals(selectedId)) {
                viewHolder.selector.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selector.setVisibility(View.GONE);
            }
        }

    }

    private class MyViewHolder extends MyBaseViewHolder {
        TextView tv_name;
        TextView selector;
    }

    /**
     * Returns the root inflated in onCreateView, null until that has run.
     */
    @Override
    public View getView() {
        return view;
    }
}
