/*
 * Fetches the branch campuses under one organization id from the server and lists them by name;
 * tapping a row reports it to the listener and closes the dialog. onCreate hides the title, builds
 * the adapter over an empty list and starts the request. Results arrive in the observer's onNext
 * and are appended while the dialog is showing. When the window detaches, the loader is destroyed,
 * and its onDestroy releases the observer too. Rows are drawn by a presenter adapter that creates
 * a MyAdapterVu per row and binds the item to it.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.runtime.ProgressAsyncTask;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.BrenchCampusEntity;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

import rx.Observable;

/**
 * 选择校区对话框
 */
public class SelectBrenchCampusDialog extends FixedWidthDialog {
    private static final String TAG = "SelectBrenchCampusEntityDialog";
    private List<BrenchCampusEntity> mData;

    private MyAdatper mAdatper;
    private ProgressAsyncTask<Void, Integer, List<BrenchCampusEntity>> task;
    private ListView mListView;
    /** 机构分支 */
    private String mOrganizationId;
    /**
     * Last tapped campus, kept after the dialog closes so callers can read it through
     * getCheckBrenchCampusEntity.
     */
    private BrenchCampusEntity checkBrenchCampusEntity;

    /**
     * The organization id given here is read later, when loadData builds the request.
     */
    public SelectBrenchCampusDialog(Context context, ISelectDataListener selectDataListener, String mOrganizationId) {
        super(context, R.style.dialog);
        this.mSelectDataListener = selectDataListener;
        this.mOrganizationId = mOrganizationId;
    }

    public BrenchCampusEntity getCheckBrenchCampusEntity() {
        return checkBrenchCampusEntity;
    }

    /** 数据选择监听回调 */
    public interface ISelectDataListener {
        void onSureBtnClickListener(BrenchCampusEntity brenchCampusEntity);
    }

    private ISelectDataListener mSelectDataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_selecrdatadict);
        // 标题隐藏
        findViewById(R.id.dialog_textview).setVisibility(View.GONE);
        mListView = (ListView) this.findViewById(R.id.listView1);
        // 设置监听事件
        mListView.setOnItemClickListener(listener);
        // 设置数据集合
        mData = new ArrayList<BrenchCampusEntity>();
        mAdatper = new MyAdatper(mData, getContext());
        mListView.setAdapter(mAdatper);
        // 数据加载
        loadDataImpl.loadData();
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDetachedFromWindow() {
        // Releases the loader when the dialog leaves the window; the loader's onDestroy releases
        // the observer before its own cleanup.
        TaskUtils.onDestroy(loadDataImpl);
        super.onDetachedFromWindow();
    }

    /** 单条数据的点击监听回调 */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            checkBrenchCampusEntity = (BrenchCampusEntity) mAdatper.getItem(position);
            // Validate.isTrue throws IllegalArgumentException when no listener was given, and this
            // check runs before the null-item check.
            Validate.isTrue(mSelectDataListener != null, "mSelectDataListener is null", mSelectDataListener);
            // A null item leaves the dialog open; only a real campus is reported and closes it.
            if (checkBrenchCampusEntity == null) {
                return;
            }
            mSelectDataListener.onSureBtnClickListener(checkBrenchCampusEntity);
            dismiss();
        }
    };

    /***************** 封装BaseAdapter **********************/
    public static class MyAdapterVu implements Vu, ISetData<BrenchCampusEntity> {
        private TextView name;
        private BrenchCampusEntity mData;

        @Override
        public void init(LayoutInflater inflater, ViewGroup container) {
            // The row layout's root is the TextView itself, so it serves both as the name view and
            // as the row view returned by getView.
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict, container, false);
        }

        @Override
        public void setData(BrenchCampusEntity data) {
            this.mData = data;
            // A null item throws NullPointerException here.
            name.setText(mData.getName());
        }

        @Override
        public BrenchCampusEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    private static class MyAdatper extends BasePresenterAdapter<BrenchCampusEntity, MyAdapterVu> {

        public MyAdatper(List<BrenchCampusEntity> data, Context context) {
            super(data, context);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            // Tells the base adapter which Vu class to create for each row.
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            // vu is the base adapter's current row view; this fills it with the item at position.
            vu.setData(getItem(position));
        }


    }

    /*********************** 加载数据 **********************/
    // 加载数据
    private ILoadData.ILoadDataImpl loadDataImpl = new ILoadData.ILoadDataImpl() {
        private ObserverImplFlower<List<BrenchCampusEntity>> observerImplFlower = new ObserverImplFlower<List<BrenchCampusEntity>>() {
            @Override
            public void onNext(List<BrenchCampusEntity> datas) {
                super.onNext(datas);
                // A response that arrives after the dialog is hidden is dropped, so the list isn't
                // changed behind a closed dialog.
                if (!isShowing()) {
                    return;
                }
                // Appends rather than replaces, so each loadData run adds its results to those
                // already listed.
                mData.addAll(datas);
                mAdatper.notifyDataSetChanged();

            }
        };

        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<List<BrenchCampusEntity>>() {
                @Override
                public Observable<List<BrenchCampusEntity>> onCallServer() {
                    // The request carries the current user's token and the organization id from
                    // the constructor.
                    return ManagerApi.getIns().getBrenchCampusByParentOrgId(AppHelper.getIUser().getToken(), mOrganizationId);
                }
            });
        }

        @Override
        public void onDestroy() {
            // The observer is released before the base cleanup runs.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };

}
