/*
 * Shows the follow-up type choices as a list dialog and also supplies a default choice. The
 * options are fetched from the server and filtered to non-empty keys that don't start with
 * "SYSTEM". They are cached in datas as one-entry maps, and the "CALL" entry is kept in callMap.
 * Each load, from the network or from the cache, pushes the list into the dialog once it is
 * created. While the dialog is not showing, the load also reports callMap to the selection
 * listener as if it had been confirmed, which is how setDeaultFollowType picks the call type.
 */
package com.quanodex.platform.work.frg.subsecribermanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.MapUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.widget.SelectCommonListDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.Observable;

/**
 * 跟进方式 pop弹出框
 */
public class FollowTypePopDelegate extends SelectCommonListDialog<Map<String, String>, FollowTypePopDelegate.ViewHolder> {

    private static final String CALLTYPE = "CALL";

    /**
     * Cached options; while this is null or empty, loadData sends the request again, so a response
     * with no usable entries leads to another request next time.
     */
    private List<Map<String, String>> datas;
    /**
     * The "CALL" entry, kept by reference from datas. It stays null when the server has no such
     * key, and then no default is reported.
     */
    private Map<String, String> callMap;

    public FollowTypePopDelegate(Context context, ISelectDataListener iSelectDataListener) {
        super(context, iSelectDataListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        findViewById(R.id.container).setVisibility(View.GONE);
        findViewById(R.id.tv_divider).setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        // Releases the inner loader, which hands its observer to TaskUtils.onDestroy.
        loadDataImpl.onDestroy();
    }


    /**
     * Icons are chosen by row position, not by key, so which icon a type gets follows the order of
     * the response map's entries.
     */
    private int[] drawble = {R.drawable.followtype_call, R.drawable.followtype_yuyue, R.drawable.followtype_sms, R.drawable.followtype_other};

    private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {

        ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>() {
            @Override
            public void onNext(FollowTypeEntity followTypeEntity) {
                super.onNext(followTypeEntity);
                // A fresh list is built on each response, replacing any earlier one; each entry
                // becomes its own one-entry map so a row can show its value.
                datas = new ArrayList<>();
                Set<Map.Entry<String, String>> entrySet = followTypeEntity.getFollowType().entrySet();
                for (Map.Entry<String, String> entry : entrySet) {
                    Map<String, String> map = new HashMap<>();
                    if (!StringUtils.isEmpty(entry.getKey()) && !entry.getKey().startsWith("SYSTEM")) {
                        map.put(entry.getKey(), entry.getValue());
                        if (CALLTYPE.equals(entry.getKey())) {
                            callMap = map;
                        }
                        datas.add(map);
                    }

                }
                setDatasAndAutoSelect();
            }
        };

        private void setDatasAndAutoSelect() {
            // Without this check, data arriving before the dialog is built would be set too early;
            // instead it is only cached and is pushed by a later loadData call.
            if(isCreated){
                setmData(datas);
            }
            // While the dialog is showing, a load only fills the list and reports nothing.
            if(!isShowing()
                    && mSelectDataListener != null
                    && !MapUtils.isEmpty(callMap))
                mSelectDataListener.onSureBtnClickListener(callMap);
        }

        @Override
        public void loadData() {
            // The request is sent only while the cache is empty; otherwise the cached list is
            // reused without a request.
            if (CollectionUtils.isEmpty(datas)) {
                //触发网络请求
                NetWorkRequestDelegate.getInstance().excuteRequest2(observerImplFlower, new IRetrofitCallServer<FollowTypeEntity>() {
                    @Override
                    public Observable<FollowTypeEntity> onCallServer() {
                        return ManagerApi.getIns().getSelectOption(AppHelper.getIUser().getToken(), "FollowType");
                    }
                });
            } else {
                setDatasAndAutoSelect();
            }
        }


        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };


    @Override
    protected void loadData() {
        loadDataImpl.loadData();
    }

    @Override
    protected MyBaseAdapter newMyAdapter() {
        return new MyAdapter(new ArrayList<Map<String, String>>());
    }


    public void setDeaultFollowType() {
        loadDataImpl.loadData();
    }

    public class MyAdapter extends MyBaseAdapter<Map<String, String>, ViewHolder> {

        public MyAdapter(List<Map<String, String>> mData) {
            super(mData);
        }

        @Override
        protected ViewHolder getViewHolder() {
            return new ViewHolder();
        }

        @Override
        protected View initView(ViewHolder viewHolder, int i, ViewGroup viewGroup) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_selectfollowup, viewGroup, false);
            viewHolder.name = (TextView) view.findViewById(R.id.tv_followtype_name);
            viewHolder.icon = (ImageView) view.findViewById(R.id.iv_followtype_icon);
            return view;
        }

        @Override
        protected void setEntity(ViewHolder viewHolder, int i, View view, Map<String, String> userEntity) {
            Map<String, String> item = (Map<String, String>) getItem(i);
            // Each item is a one-entry map, so its first value is the display name.
            viewHolder.name.setText(item.values().iterator().next());
            // Rows 0 to 3 take the matching icon; a later row, e.g. row 5, falls back to
            // drawble[3].
            if (i < drawble.length) {
                viewHolder.icon.setImageResource(drawble[i]);
            } else {
                viewHolder.icon.setImageResource(drawble[drawble.length - 1]);
            }
        }
    }

    public class ViewHolder extends MyBaseViewHolder {
        TextView name;
        ImageView icon;
    }
}
