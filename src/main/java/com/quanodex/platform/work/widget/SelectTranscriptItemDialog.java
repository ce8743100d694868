/*
 * Shows a one-tap list of exam types or exam subjects, chosen by the TranScript passed to the
 * constructor and fetched from the server. onCreate binds the views, and setHintType turns the
 * TranScript into a server category and a title and attaches an adapter over mData. Each show()
 * requests data only while mData is empty; the observer appends the returned values, and
 * notifyData swaps between the list and the empty or loading text, resizes the window and
 * refreshes the rows. A tap passes the selected value string to the listener and dismisses.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.IDestroy;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.FollowTypeEntity;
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
import java.util.Map;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectTranscriptItemDialog extends Dialog implements IDestroy{

    private ListView mListView;
    /**
     * The adapter is built over this same list, so appending to it and calling
     * notifyDataSetChanged refreshes the rows; it also gates reloading, since a request is sent
     * only while it is empty.
     */
    private List<String> mData = new ArrayList<>();
    private MyAdatper mAdatper;
    private TextView mTextView;
    private TextView nullText;
    String selectOptionCategory;//"SUBJECT"  "EXAM_TYPE"
    private TranScript tranScript;

    public enum TranScript{
        /** 类型*/
        Type,
        /** 科目*/
        Subject
    }
    public interface ISelectDataListener {
        public void onSureBtnClickListener(String type);
    }

    private ISelectDataListener mSelectDataListener;

    public SelectTranscriptItemDialog(Context context) {
        super(context);
    }

    public SelectTranscriptItemDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectTranscriptItemDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * The only constructor that sets the listener and tranScript; the tranScript given here
     * decides the category and title in onCreate.
     */
    public SelectTranscriptItemDialog(Context context, ISelectDataListener listener, TranScript tranScript) {
        super(context, R.style.dialog);
        this.mSelectDataListener = listener;
        this.tranScript = tranScript;
    }

    private void setHintType(TranScript type){
        String hint = null;
        // Type maps to EXAM_TYPE; every other value, here only Subject, falls to SUBJECT.
        switch (type){
            case Type:
                selectOptionCategory = "EXAM_TYPE";
                hint = "请选择"+"考试类型";
                break;
            default:
                selectOptionCategory = "SUBJECT";
                hint = "请选择"+"考试科目";
                break;
        }
        mTextView.setText(StringUtils.retIsNotBlank(hint));
        // The adapter is attached before any data arrives, so adjustWidth and notifyData can read
        // and refresh it.
        mAdatper = new MyAdatper( mData, getContext());
        mListView.setAdapter(mAdatper);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        mTextView = (TextView) findViewById(R.id.dialog_textview);
        nullText = (TextView) findViewById(R.id.tv_1);
        setHintType(tranScript);
        setCanceledOnTouchOutside(true);//点击外部关闭对话框
    }

    @Override
    public void onAttachedToWindow() {
        adjustWidth();
        super.onAttachedToWindow();
    }

    private void adjustWidth() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Width is four fifths of the screen and height depends on the row count. Multiplying
        // before dividing truncates only once: on a 1080 by 1920 screen the width is 864 and the
        // height is 548 for fewer than five rows, else 1097.
        params.width = JoyeEnvironment.Instance.getScreenWidth()*4/5;
        if(isUseShortDialog(mListView)){
            params.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
        }else{
            params.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
        }
        window.setAttributes(params);
    }

    private boolean isUseShortDialog(ListView listView){
        // Counts rows at call time; while loading the list is empty, so the short height holds
        // until notifyData resizes after the response.
        return listView.getAdapter().getCount()<5;
    }

    public static class MyAdapterVu implements Vu, ISetData<String> {
        private View convertView;
        private TextView name;
        private String mData;

        @Override
        public View getView() {
            return convertView;
        }
        @Override
        public void init(LayoutInflater inflater, ViewGroup parent) {
            // The inflated row root is itself the TextView, so it serves as both the returned view
            // and the label.
            name = (TextView)inflater.inflate(R.layout.item_selectdatadict, parent, false);
            convertView = name;
        }
        @Override
        public void setData(String data) {
            mData = data;
            name.setText(data);
        }

        @Override
        public String getData() {
            return mData;
        }
    }

    private static class MyAdatper extends BasePresenterAdapter<String, MyAdapterVu> {

        public MyAdatper(List<String> list, Context context) {
            super(list, context);
        }

        @Override
        protected Class<MyAdapterVu> getVuClass() {
            return MyAdapterVu.class;
        }

        @Override
        protected void onBindListItemVu(int position) {
            vu.setData(getItem(position));
        }
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Validate.isTrue(false, ...) throws IllegalArgumentException, so a missing listener
            // fails with that message before the call.
            if(mSelectDataListener == null) Validate.isTrue(false,"mSelectDataListener is null");

            // Only the display value is passed back, not the key from the server map.
            mSelectDataListener.onSureBtnClickListener(mAdatper.getItem(position));
            dismiss();
        }

    };

    private void notifyData(){
        // An empty mData shows nullText in place of the list; its text is set beforehand by the
        // caller, loading text while the request runs and data_null after it ends.
        if(mData.size()==0){
            nullText.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }else{
            nullText.setVisibility(View.GONE);
            mListView.setVisibility(View.VISIBLE);
        }
        // Resized on every refresh because the height depends on the current row count, e.g. going
        // from zero to six rows switches from 2/7 to 4/7 of the screen height.
        adjustWidth();//适应内容，动态改变宽度
        mAdatper.notifyDataSetChanged();
    }


    ObserverImplFlower<FollowTypeEntity> transcriptTypeData = new ObserverImplFlower<FollowTypeEntity>(){
        @Override
        public void onNext(FollowTypeEntity followTypeEntity) {
            super.onNext(followTypeEntity);
            // A result arriving after dismissal is ignored, which leaves mData empty so the next
            // show requests again.
            if(!isShowing()) return;

            // Only the map values are kept, in the map's iteration order; appending is safe
            // because the request is sent only while mData is empty.
            for(Map.Entry<String,String> entry : followTypeEntity.getFollowType().entrySet()){
                mData.add(entry.getValue());
            }

            nullText.setText(R.string.data_null);
            notifyData();
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            nullText.setText(R.string.data_null);
            notifyData();
        }
    };

    private void loadTranscripData(){
        // The first show with an empty list sends the request; once values have arrived, later
        // shows reuse mData without asking the server again.
        if(CollectionUtils.isEmpty(mData)) {
            nullText.setText(R.string.tab_loading);
            notifyData();
            NetWorkRequestDelegate.getInstance()
                    .excuteRequest2(transcriptTypeData, new IRetrofitCallServer() {
                        @Override
                        public Observable onCallServer() {
                            // selectOptionCategory is read when the call is built, after
                            // setHintType has set it in onCreate.
                            Observable<FollowTypeEntity> call = ManagerApi.getIns().getSelectOptionWidthOutNullVal(
                                    AppHelper.getIUser().getToken(), selectOptionCategory);
                            return call;
                        }
                    });
        }
    }

    @Override
    public void show() {
        super.show();
        // Loading follows super.show so onCreate has bound the views and picked the category
        // before the request starts.
        loadTranscripData();
    }

    @Override
    public void onDestroy() {
        // Nothing in this class calls this, so the observer is handed to TaskUtils.onDestroy only
        // when the dialog's owner invokes it.
        TaskUtils.onDestroy(transcriptTypeData);
    }

}
