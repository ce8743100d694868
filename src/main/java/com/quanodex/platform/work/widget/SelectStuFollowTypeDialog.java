/*
 * Lists follow-up types fetched from the server, and reports the tapped one through
 * ISelectDataListener before dismissing. The list starts empty. show() either redisplays the rows
 * it already has, or shows a loading hint and starts loadDataImpl. The loader's observer passes
 * the response rows to notifyData, but only while the dialog is still showing. notifyData replaces
 * the list contents, switches between the list and the hint text, and resizes the window through
 * adjustWidth. adjustWidth picks a short or tall height from the adapter count. Detaching from the
 * window tears down the loader and its observer through TaskUtils.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.IdNameEntity;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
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
 * 选择回访类型
 *
 */
public class SelectStuFollowTypeDialog extends Dialog {
    private TextView mTextView;
    private TextView nullText;
    private ListView mListView;
    /**
     * Last tapped item, returned by getCheckDataDict; null until a row is clicked.
     */
    private IdNameEntity checkDataDict;
    private List<IdNameEntity> mData;
    private MyAdatper mAdatper;
    private ISelectDataListener mSelectDataListener;

    public SelectStuFollowTypeDialog(Context context, ISelectDataListener mSelectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = mSelectDataListener;
    }

    public IdNameEntity getCheckDataDict() {
        return checkDataDict;
    }

    private void setHintType() {
        mTextView.setText(StringUtils.retIsNotBlank("请选择回访类型"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        mTextView = (TextView) findViewById(R.id.dialog_textview);
        nullText = (TextView) findViewById(R.id.tv_1);
        // The hint text is visible from creation; show() then decides whether to keep it or switch
        // to the list.
        nullText.setVisibility(View.VISIBLE);
        mData = new ArrayList<IdNameEntity>();
        mAdatper = new MyAdatper(mData, getContext());
        mListView.setAdapter(mAdatper);
        setCanceledOnTouchOutside(true);
        setHintType();
    }

    /**
     * mData is the list handed to the adapter in onCreate, so it is changed in place and then
     * notifyDataSetChanged refreshes the rows.
     */
    private void notifyData(List<IdNameEntity> data, int setNullTextHintId) {
        mData.clear();
        if (data != null) {
            mData.addAll(data);
        }
        // A null response and an empty one both end here, showing the hint instead of the list.
        if (mData.size() == 0) {
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        } else {
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // The hint resource is applied on every refresh, replacing the loading text set in show()
        // even when the hint is hidden.
        nullText.setText(setNullTextHintId);
        // Resizing happens before the adapter is notified; the height choice comes from the
        // adapter count.
        adjustWidth();
        mAdatper.notifyDataSetChanged();
    }

    private void notifyData(List<IdNameEntity> data) {
        notifyData(data, R.string.data_null);
    }

    @Override
    public void onAttachedToWindow() {
        // Sizes the window as it attaches; at the first show the adapter is still empty, so the
        // short height is used.
        adjustWidth();
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Destroying the loader also destroys its observer, through the loader's onDestroy.
        TaskUtils.onDestroy(loadDataImpl);
        super.onDetachedFromWindow();
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            IdNameEntity dataDict = mAdatper.getItem(position);
            checkDataDict = dataDict;
            // With no listener, Validate.isTrue(false, ...) throws IllegalArgumentException before
            // any callback or dismissal.
            if (mSelectDataListener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            if (checkDataDict == null) {
                return;
            }
            mSelectDataListener.onSureBtnClickListener(checkDataDict);
            SelectStuFollowTypeDialog.this.dismiss();
        }
    };

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Integer multiply then divide. For example, a 1080x1920 screen gives width 864, a short
        // height of 3840/7 = 548, and a tall height of 7680/7 = 1097.
        layoutParams.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
        if (isUseShortDialog(mListView)) {
            layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
        } else {
            layoutParams.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
        }
        window.setAttributes(layoutParams);
    }

    private boolean isUseShortDialog(ListView listView) {
        // Zero to four rows use the short height; five or more use the tall one.
        if (listView.getAdapter().getCount() < 5) {
            return true;
        }
        return false;
    }

    /**
     * Loader: loadData sends the follow-up type request through NetWorkRequestDelegate, with
     * observerImplFlower receiving the response.
     */
    private ILoadData.ILoadDataImpl2<XBCommonDataResponse<IdNameEntity>> loadDataImpl = new ILoadData.ILoadDataImpl2<XBCommonDataResponse<IdNameEntity>>() {
        @Override
        public void loadData() {
            NetWorkRequestDelegate.getInstance().excuteRequest2(SelectStuFollowTypeDialog.this.getContext(), observerImplFlower, new IRetrofitCallServer<XBCommonDataResponse<IdNameEntity>>() {
                @Override
                public Observable<XBCommonDataResponse<IdNameEntity>> onCallServer() {
                    // The request is built only when the delegate calls onCallServer, using the
                    // current user's token.
                    return ManagerApi.getIns().getStudentFollowUpType(AppHelper.getIUser().getToken());
                }
            });
        }

        ObserverImplFlower<XBCommonDataResponse<IdNameEntity>> observerImplFlower = new ObserverImplFlower<XBCommonDataResponse<IdNameEntity>>() {
            @Override
            public void onNext(XBCommonDataResponse<IdNameEntity> result) {
                super.onNext(result);
                // A response that arrives after the dialog was hidden is dropped, so mData stays
                // empty and the next show() loads again.
                if (!SelectStuFollowTypeDialog.this.isShowing()) return;
                SelectStuFollowTypeDialog.this.notifyData(result.getRows());
            }
        };

        @Override
        public void onDestroy() {
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };


    @Override
    public void show() {
        super.show();
        // Rows from an earlier load are reused, so a request runs only while mData is empty. A
        // reply with no rows keeps it empty, and each later show() requests again.
        if (!mData.isEmpty()) {
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
            adjustWidth();
            mAdatper.notifyDataSetChanged();
        } else {
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
            // The loading text remains until notifyData replaces it with the empty-data hint or
            // hides it.
            nullText.setText(R.string.tab_loading);
            loadDataImpl.loadData();
        }
    }

    /**
     * Row presenter: shows the entity's name in one inflated TextView and keeps the bound entity
     * for getData.
     */
    public static class MyAdapterVu implements Vu, ISetData<IdNameEntity> {

        private TextView name;
        private IdNameEntity mData;

        @Override
        public void init(LayoutInflater inflater, ViewGroup viewGroup) {
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict, viewGroup, false);
        }

        @Override
        public void setData(IdNameEntity o) {
            mData = o;
            name.setText(o.getName());
        }

        @Override
        public IdNameEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    /**
     * Binds each row by passing its item to the inherited vu; getVuClass tells the base which
     * presenter type to use.
     */
    private static class MyAdatper extends BasePresenterAdapter<IdNameEntity, MyAdapterVu> {

        public MyAdatper(List<IdNameEntity> list, Context context) {
            super(list, context);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int i) {
            vu.setData(getItem(i));
        }
    }

    /**
     * Called with the tapped item just before the dialog dismisses itself.
     */
    public interface ISelectDataListener {
        void onSureBtnClickListener(IdNameEntity dataDict);
    }

}
