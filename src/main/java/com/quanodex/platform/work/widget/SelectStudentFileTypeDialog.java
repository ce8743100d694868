/*
 * Shows a tap-to-pick list of student file types loaded from the server under the category
 * STUDENT_FILE_TYPE. onCreate binds the list and title, then loadDataImpl2 sends the request. Its
 * observer, on a response while the dialog is showing, splits the returned map into parallel
 * typeKeys and typeValues arrays and attaches MyAdatper to display the values; a null or empty map
 * shows a toast instead. A row tap passes the key and value at that position to the listener given
 * to the constructor and dismisses, and detaching from the window runs the loader's cleanup.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.FollowTypeEntity;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectStudentFileTypeDialog extends FixedWidthDialog {


    private MyAdatper mAdatper;
    private ListView mListView;

    private Map<String,String> fileType;

    /**
     * typeKeys and typeValues are filled from the same map in one step, and the click handler
     * relies on index i of one pairing with index i of the other.
     */
    private String[] typeKeys;

    private String[] typeValues;

    /**
     * The listener is needed by the row click handler, which throws if it is null.
     */
    public SelectStudentFileTypeDialog(Context context, ISelectDataListener listener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = listener;
    }

    private ILoadData.ILoadDataImpl loadDataImpl2 = new ILoadData.ILoadDataImpl() {

        ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>(){
            @Override
            public void onNext(FollowTypeEntity followTypeEntity) {
                super.onNext(followTypeEntity);
                // A response that arrives after the dialog has been dismissed is dropped, so
                // neither the list nor a toast is touched.
                if(!isShowing()) return;

                SelectStudentFileTypeDialog.this.fileType = followTypeEntity.getFollowType();

                // A null or empty map leaves the adapter unset and only shows the toast, so the
                // list stays blank.
                if(SelectStudentFileTypeDialog.this.fileType != null && !SelectStudentFileTypeDialog.this.fileType.isEmpty()){

                    Set set = fileType.keySet();
                    typeKeys = new String[set.size()];
                    set.toArray(typeKeys);

                    Collection collection = fileType.values();
                    typeValues = new String[collection.size()];
                    collection.toArray(typeValues);

                    // The adapter is created only after both arrays exist, because getCount and
                    // getItem read typeValues directly.
                    mAdatper = new MyAdatper();
                    mListView.setAdapter(mAdatper);
                }else{
                    ToastUtil.showMessage("暂无档案类型!");
                }
            }
        };

        @Override
        public void loadData() {
            // The request carries the signed-in user's token and the fixed category
            // STUDENT_FILE_TYPE; the result is delivered to observerImplFlower.
            NetWorkRequestDelegate.getInstance()
                    .excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<FollowTypeEntity>() {
                        @Override
                        public Observable<FollowTypeEntity> onCallServer() {
                            Observable<FollowTypeEntity> call = ManagerApi.getIns().getSelectOptionWidthOutNullVal(
                                    AppHelper.getIUser().getToken(), "STUDENT_FILE_TYPE");
                            return call;
                        }
                    });
        }

        @Override
        public void onDestroy() {
            // Hands the shared observer to TaskUtils.onDestroy before the base cleanup.
            TaskUtils.onDestroy(observerImplFlower);
            super.onDestroy();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        TextView mTextView = TextView.class.cast(findViewById(R.id.dialog_textview));
        mTextView.setText("请选择档案类型");
        setCanceledOnTouchOutside(true);//点击外部关闭对话框
        // Loading starts only after mListView is bound, because onNext sets the adapter on it.
        loadDataImpl2.loadData();
    }

    public static class StudentFileTypeEntity{
        private String name;
        private String value;

        public StudentFileTypeEntity(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    private class MyAdatper extends BaseAdapter {

        @Override
        public int getCount() {
            // One row per value, e.g. a map of three types gives three rows.
            return typeValues.length;
        }

        @Override
        public String getItem(int position) {
            return typeValues[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled; a layout is inflated only when no view is handed back, and its
            // root is used directly as the TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_selectdatadict, parent, false);
            }

            TextView name = (TextView) convertView;
            name.setText(getItem(position));

            return convertView;

        }
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            // Validate.isTrue(false, ...) throws IllegalArgumentException, so a missing listener
            // fails here with that message rather than at the call below.
            if (mSelectDataListener == null)
                Validate.isTrue(false, "mSelectDataListener is null");

            mSelectDataListener.onSureBtnClickListener(typeKeys[position],typeValues[position]);
            dismiss();
        }

    };

    public interface ISelectDataListener {
         void onSureBtnClickListener(String typeKey,String typeValue);
    }

    private ISelectDataListener mSelectDataListener;

    @Override
    public void onDetachedFromWindow() {
        // Detaching follows dismissal, so the observer is cleaned up once the dialog leaves the
        // screen.
        loadDataImpl2.onDestroy();
        super.onDetachedFromWindow();
    }
}
