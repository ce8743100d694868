/*
 * A sliding-menu panel lists either signing persons or campuses fetched from the server, always
 * led by a fixed entry with an empty id, and returns the tapped entry's id and name to its opener
 * under a request key. onCreateView inflates and binds the layout, then initView builds the
 * progress listener, the shared list and its adapter. onResume reads the request type and an
 * optional preselected id, resets the list and starts the matching load. Each observer appends its
 * results, sets selectedPos one past the matching result index to allow for the leading entry,
 * refreshes the list and shows the content.
 */
package com.quanodex.platform.work.frg.newcontract;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class ContractSlidingMenuListAc extends SlidingMenuFragment {
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;
    @Bind(R.id.listView)
    public ListView listView;
    @Bind(R.id.ctb_btn_back)
    public TextView ctb_btn_back;
    private MyAdapter adapter;
    private String requestCode;
    private View view;
    private List<SlidingMenuList> list;
    private String selectedId;
    private int selectedPos;
    private IProgressListener iProgressListener;

    /**
     * Clears the entries left from any earlier request type and puts the single empty-id entry
     * back at position 0. It depends on list and adapter, so it must not run before initView.
     */
    private void resetData() {
        selectedPos = 0;
        list.clear();
        list.add(new SlidingMenuList("", "全部"));
        adapter.notifyDataSetChanged();
        listView.setSelection(selectedPos);
    }

    @Override
    public View onCreateView(Context context, SlidingMenuView parent) {
        super.onCreateView(context, parent);
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.slide_cus_list_layout, parent, false);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    @Override
    public void onResume(Object... params) {
        super.onResume(params);
        // params[0] must itself be an Object[]: element 0 is a RequestType and the optional
        // element 1 is the preselected id as a String. If element 1 is absent, selectedId keeps
        // its previous value.
        Object[] datas = (Object[]) params[0];
        if (datas.length > 1) {
            selectedId = (String) datas[1];
        }
        resetData();
        // Identity comparison works for enum constants. Any other value leaves only the fixed
        // entry and keeps the old requestCode.
        if (datas[0] == RequestType.signPerson) {
            requestCode = "request_key_qianyueren";
            loadSignPersonData();
        } else if (datas[0] == RequestType.schoolArea) { // 校区
            requestCode = "request_key_xuaoqu";
            loadStuSchoolAreaData();
        }
    }

    public enum RequestType {
        schoolArea, signPerson;
    }

    /**
     * Handles the person list. It returns early if the panel has been destroyed or the result is
     * null, so the views are never touched after onDestroy.
     */
    private ObserverImplFlower<List<CommonUser>> signPersonData = new ObserverImplFlower<List<CommonUser>>() {
        @Override
        public void onNext(List<CommonUser> commonUsers) {
            super.onNext(commonUsers);
            //防止activity当前的fragment不存在
            if (isDestoryed() ||commonUsers==null) return;
            // Each user becomes an entry built from its id and name. The index is shifted by one
            // for the fixed entry: a selectedId matching the third user (i = 2) gives selectedPos
            // 3. There is no break, so the last match wins, and with no match selectedPos stays 0.
            for (int i = 0; i < commonUsers.size(); i++) {
                // getUserId() is dereferenced, so every returned user needs a non-null id whenever
                // selectedId is set.
                if (!StringUtils.isEmpty(selectedId) && commonUsers.get(i).getUserId().equals(selectedId)) {
                    selectedPos = i + 1;
                }
                SlidingMenuList slidingMenuList = new SlidingMenuList(commonUsers.get(i).getUserId(), commonUsers.get(i).getName());
                list.add(slidingMenuList);
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };


    private void loadSignPersonData() {
        // Shows the loading state until onNext switches back to the content.
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(signPersonData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getUserByOrgIdAndRoleCode(AppHelper.getIUser().getToken(), null, AppHelper.getIUser().getOrganizationId());
            }
        });
    }


    ObserverImplFlower<List<SlidingMenuList>> stuSchoolAreaData = new ObserverImplFlower<List<SlidingMenuList>>() {
        @Override
        public void onNext(List<SlidingMenuList> slidingMenuLists) {
            super.onNext(slidingMenuLists);
            //防止activity当前的fragment不存在
            if (isDestoryed() ||slidingMenuLists==null) return;
            // Campus entries arrive already as SlidingMenuList and are appended unchanged after
            // the fixed entry.
            list.addAll(slidingMenuLists);
            for (int i = 0; i < slidingMenuLists.size(); i++) {
                if (!StringUtils.isEmpty(selectedId) && slidingMenuLists.get(i).getId().equals(selectedId)) {
                    // Here the first match wins because of the break; the +1 offset is the same as
                    // for persons.
                    selectedPos = i + 1;
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            listView.setSelection(selectedPos);
            iProgressListener.showContent();
        }
    };

    private void loadStuSchoolAreaData() {
        iProgressListener.showLoading();
        NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolAreaData, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().getAppCampusByLoginUser(AppHelper.getIUser().getToken());
            }
        });
    }

    /**
     * Everything built here is shared state that resetData, both observers and the click listener
     * rely on.
     */
    private void initView() {
        iProgressListener = new IProgressListener(progressActivity);
        list = new ArrayList<>();
        adapter = new MyAdapter(list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(onItemClick);
        ctb_btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the panel without returning any result.
                SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, ContractSlidingMenuListAc.this);
            }
        });
    }

    private android.widget.AdapterView.OnItemClickListener onItemClick = new android.widget.AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The position indexes list directly because no headers are added to the ListView.
            // Tapping position 0 returns the empty id and the fixed entry's name.
            selectedId = list.get(position).getId();
            adapter.notifyDataSetChanged();
            SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, ContractSlidingMenuListAc.this, requestCode, list.get(position).getId(), list.get(position).getName());
        }
    };

    /**
     * Row views are inflated with the name tinted in the current theme color. The marker view is
     * visible only on the row whose position equals selectedPos.
     */
    private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {

        public MyAdapter(List<SlidingMenuList> list) {
            super(list);
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.info_item_layout_12, parent, false);
            holder.tv_name = (TextView) view.findViewById(R.id.menu_item_txt);
            int color = CommonUtil.getCurrentThemeColor(context);
            holder.tv_name.setTextColor(context.getResources().getColor(color));
            holder.selector = (TextView) view.findViewById(R.id.menu_item_value);
            return view;
        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View view, SlidingMenuList entity) {
            holder.tv_name.setText(entity.getName());
            // The marker follows selectedPos, not selectedId.
            if (position == selectedPos) {
                holder.selector.setVisibility(View.VISIBLE);
            } else {
                holder.selector.setVisibility(View.GONE);
            }
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }
    }

    private class MyViewHolder extends MyBaseViewHolder {
        TextView tv_name;
        TextView selector;
    }

    /**
     * Both observers are passed to TaskUtils whichever request actually ran, and the views are
     * unbound last.
     */
    @Override
    public void onDestroy() {
        TaskUtils.onDestroy(stuSchoolAreaData);
        TaskUtils.onDestroy(signPersonData);
        ButterKnife.unbind(this);
    }

    /**
     * Returns the root inflated in onCreateView, or null if that has not run yet.
     */
    @Override
    public View getView() {
        return view;
    }
}
