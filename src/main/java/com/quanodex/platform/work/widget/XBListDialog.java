/*
 * Shows a list of DataDict entries in a height-capped dialog and reports what the user picks:
 * either one entry on tap, or several entries through a submit button. Entries can be passed
 * straight to showLoacal. They can also come from an rx Observable through showRemote, which
 * converts them with an IDataChansfer, caches them per key and then hands them to showLoacal.
 * showLoacal rebuilds the displayed list, preselects entries whose ids were given to
 * setDefaultValue, and wires the row and submit listeners. The adapter highlights the rows held in
 * currentValues. setDefaultValue must be called before showLoacal for its ids to be preselected.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;

public class XBListDialog extends XBMaxHeightDialog {
    @Bind(R.id.lv_information)
    ListView listView;
    /**
     * Per-key cache of converted remote results, created on the first showRemote call and held
     * through a WeakReference. Every read checks get() for null; if the map has been cleared,
     * results are still shown but no longer cached.
     */
    private WeakReference<Map<String, List<DataDict>>> cacheData;
    @Bind(R.id.tipsTextView)
    TextView tipsTextView;
    @Bind(R.id.submit)
    TextView submit;
    /**
     * Subscription of the request started by showRemote; it is stopped before a new request
     * replaces it and when the dialog detaches.
     */
    private Subscription remoteSub;
    private MyAdatper adapter;
    private ISelectDataListener iSelectDataListener;
    /**
     * Scroll target for showLoacal; it is written only in setEntity while rows bind and is never
     * reset, so its value carries over from one list to the next.
     */
    private int defaultIndex;
    private String[] defaultValues;
    /**
     * Entries currently selected. Each showLoacal call rebuilds it, row taps in multi mode toggle
     * it, and the submit button hands it to the listener.
     */
    private List<DataDict> currentValues;
    public static final int MODE_SINGLE = 0;
    public static final int MODE_MULTY = 1;
    private int mode = MODE_SINGLE;

    public XBListDialog(Context context) {
        super(context);
        this.mode = MODE_SINGLE;
    }

    public XBListDialog(Context context, int mode) {
        super(context);
        this.mode = mode;
    }

    @Override
    protected View getView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_selecrdatadict, null, false);
        ButterKnife.bind(this, view);
        // Gives the loading and empty message a fixed 100 dp height, so that area keeps its size
        // while the list is hidden.
        tipsTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                CommonUtil.dip2px(getContext(), 100)));
        // Only MODE_MULTY (value 1) shows the submit button, because single mode reports a row as
        // soon as it is tapped.
        if (this.mode == 1) {
            submit.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onDetachedFromWindow() {
        // Stops any running request through TaskUtils before the window detaches, which ties the
        // request to the dialog's lifetime.
        TaskUtils.stop(remoteSub);
        super.onDetachedFromWindow();
    }

    public <T> void showRemote(final String key, final String placeHolder, Observable<T> observer, final IDataChansfer<T> iDataChansfer) {
        // show comes first because the base class creates the content view, and with it the bound
        // listView and tipsTextView, when the dialog is first shown. The loading and list calls
        // below depend on those views.
        show();
        if (cacheData == null){
            cacheData = new WeakReference<Map<String, List<DataDict>>>(new HashMap<String, List<DataDict>>());
        }
        // A cache hit for this key skips the network entirely. For example, a second call with the
        // same key shows the stored list and leaves remoteSub untouched.
        if (cacheData.get() != null && cacheData.get().containsKey(key)) {
            showLoacal(placeHolder, cacheData.get().get(key));
            return;
        }
        showLoading();
        // Stops any older request before remoteSub is overwritten with the new subscription.
        TaskUtils.stop(remoteSub);
        remoteSub = NetWorkRequestDelegate.getInstance().excuteRequest2(new ObserverImplFlower<T>() {
                    @Override
                    public void onNext(T data) {
                        super.onNext(data);
                        // Without a converter the response is ignored and the dialog keeps showing
                        // the loading text.
                        if (iDataChansfer != null) {
                            List<DataDict> chansfer = iDataChansfer.chansfer(data);
                            if (cacheData.get() != null){
                                cacheData.get().put(key, chansfer);
                            }
                            showLoacal(placeHolder, chansfer);
                        }
                    }
                },
                new IRetrofitCallServer() {
                    @Override
                    public Observable onCallServer() {
                        return observer;
                    }
                });
    }

    public void showLoacal(String placeHolder, final List<DataDict> list) {
        show();
        showContent();
        // newData is the list that the adapter and both click handlers share. It is built fresh on
        // every call, so positions in the click handlers match the rows on screen.
        final List<DataDict> newData = new ArrayList();
        if (!CollectionUtils.isEmpty(list)) {
            // In single mode a placeholder row with a null id goes first, and only when the list
            // has entries. With 3 entries the list grows to 4, and tapping row 0 reports the
            // placeholder entity to the listener.
            if (this.mode == MODE_SINGLE) {
                newData.add(new DataDict(null, placeHolder));
            }
            newData.addAll(list);
        }
        currentValues = new ArrayList<>();
        // Preselection compares each row's id with the defaultValues array; when defaultValues is
        // null, nothing starts selected.
        if (defaultValues != null) {
            List<String> ids = Arrays.asList(defaultValues);
            for (DataDict dataDict : newData) {
                if (ids.contains(dataDict.getId())) {
                    currentValues.add(dataDict);
                }
            }
        }
        // The adapter is created once and reused; later calls swap its data and refresh it.
        if (adapter == null) {
            adapter = new MyAdatper(newData);
            listView.setAdapter(adapter);
        } else {
            adapter.setData(newData);
            adapter.notifyDataSetChanged();
        }
        // Scrolls to defaultIndex as set by earlier row binding.
        listView.smoothScrollToPosition(defaultIndex);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single mode reports the tapped entry at once and closes with hide, so the dialog
                // object and its adapter stay available for reuse.
                if (mode==MODE_SINGLE){
                    if (iSelectDataListener != null) {
                        iSelectDataListener.onSureBtnClickListener(newData.get(position));
                    }
                    hide();
                } else if (mode == MODE_MULTY){
                    // Multi mode toggles the tapped entry in currentValues, matching by DataDict's
                    // equality, then refreshes so setEntity redraws the highlighted rows.
                    if (currentValues.contains(newData.get(position))){
                        currentValues.remove(newData.get(position));
                    } else {
                        currentValues.add(newData.get(position));
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });

        // Reports the whole currentValues list, which may be empty, and then hides the dialog.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iSelectDataListener != null){
                    iSelectDataListener.onSureBtnClickListener2(currentValues);
                }
                hide();
            }
        });

        // An empty or null input list leaves newData empty, since no placeholder is added. The
        // empty message then replaces the list that showContent made visible above.
        if (CollectionUtils.isEmpty(newData)) {
            showEmpty();
        }
    }

    protected void showLoading() {
        listView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(R.string.progress_loading);

    }

    protected void showEmpty() {
        listView.setVisibility(View.GONE);
        tipsTextView.setVisibility(View.VISIBLE);
        tipsTextView.setText(R.string.data_null);
    }

    protected void showContent() {
        listView.setVisibility(View.VISIBLE);
        tipsTextView.setVisibility(View.GONE);
    }

    /**
     * Renders each entry as a single TextView whose background shows whether the entry is in
     * currentValues.
     */
    private class MyAdatper extends MyBaseAdapter<DataDict, MyViewHolder> {

        public MyAdatper(List<DataDict> dataList) {
            super(dataList);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder myViewHolder, int position, ViewGroup parent) {
            TextView inflate = (TextView) LayoutInflater.from(XBListDialog.this.getContext()).inflate(R.layout.item_selectdatadict, parent, false);
            myViewHolder.bind(inflate);
            return inflate;
        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View convertView, DataDict entity) {
            holder.name.setText(entity.getName());
            // A selected row gets the pressed background. The first selected position seen while
            // defaultIndex is 0 or less is kept as the scroll target.
            if (currentValues.contains(entity)) {
                if (defaultIndex <= 0) {
                    defaultIndex = position;
                }
                holder.name.setBackgroundResource(R.drawable.listview_pre_item);
            } else {
                holder.name.setBackgroundResource(R.drawable.listview_item_bg);
            }
        }
    }

    private class MyViewHolder extends MyBaseViewHolder {
        private TextView name;

        public void bind(TextView view) {
            name = view;
        }
    }

    public void setDefaultValue(String[] defaultValues) {
        this.defaultValues = defaultValues;
    }

    /**
     * Single mode calls onSureBtnClickListener with one entry; the submit button calls
     * onSureBtnClickListener2 with the selected list.
     */
    public static interface ISelectDataListener {
        void onSureBtnClickListener(DataDict entity);

        void onSureBtnClickListener2(List<DataDict> entityList);
    }

    /**
     * Converts a remote response of type Z into the entries that showRemote caches and displays.
     */
    public static interface IDataChansfer<Z> {
        List<DataDict> chansfer(Z data);
    }

    public void setiSelectDataListener(ISelectDataListener iSelectDataListener) {
        this.iSelectDataListener = iSelectDataListener;
    }
}
