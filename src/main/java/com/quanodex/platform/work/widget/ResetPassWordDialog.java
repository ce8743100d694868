/*
 * Shows a list of IdentifyManagerUser accounts so one can be picked for a password reset. Tapping
 * a row marks it, and the confirm button then hands it to the listener and closes the dialog.
 * onCreate builds the views, the empty backing list and its adapter, so setData only takes effect
 * after onCreate has run. selectedItem is shared: the click listener sets it, and the adapter
 * shows the marker on each row equal to it. The window size is fixed when the dialog is attached,
 * from the screen size and the row count at that moment.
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

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.IdentifyManagerUser;

import java.util.ArrayList;
import java.util.List;

public class ResetPassWordDialog extends Dialog {

    private ListView mListView;
    private TextView submit;
    /** 数据集合 */
    private List<IdentifyManagerUser> mData;

    private MyAdatper mAdatper;

    /**
     * Row last tapped, null until the first tap; the adapter compares each row to it with equals
     * to decide where the marker shows.
     */
    private IdentifyManagerUser selectedItem;

    public ResetPassWordDialog(Context context) {
        super(context);
    }

    public ResetPassWordDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Only this constructor sets the confirm listener. With the other constructors the confirm
     * button neither reports nor closes the dialog.
     */
    public ResetPassWordDialog(Context context, ISelectDataListener mSelectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = mSelectDataListener;
    }

    public ResetPassWordDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /** 数据选择监听回调 */
    public interface ISelectDataListener {
        void onSureBtnClickListener(IdentifyManagerUser userFinanced);
    }

    private ISelectDataListener mSelectDataListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_selecrdatadict);

        // 初始化控件
        mListView = (ListView) this.findViewById(R.id.listView1);
        // 设置监听事件
        mListView.setOnItemClickListener(listener);
        mListView.setDividerHeight(0);

        submit = (TextView) this.findViewById(R.id.submit);
        submit.setOnClickListener(submitListener);
        submit.setVisibility(View.VISIBLE);
        submit.setText(R.string.comfrime);

        // The button starts disabled and grey, so confirm can't be pressed until a row has been
        // tapped and selectedItem set.
        setSubmitEnable(false);

        TextView textView = TextView.class.cast(findViewById(R.id.dialog_textview));
        textView.setText(R.string.choose_reset_account);

        // 设置数据集合
        mData = new ArrayList<IdentifyManagerUser>();

        mAdatper = new MyAdatper(mData);
        mListView.setAdapter(mAdatper);
        setCanceledOnTouchOutside(true);
    }

    /**
     * 外部传入数据
     */
    public void setData(List<IdentifyManagerUser> data) {
        // mData is created in onCreate, so a call made before that is dropped, not kept for later.
        if (mData == null) {
            return;
        }
        mData.clear();
        // Fills the same list the adapter already holds, so notifying is enough to redraw the rows
        // without a new adapter.
        mData.addAll(data);
        mAdatper.notifyDataSetChanged();
    }

    /** 单条数据的点击监听回调 */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
            selectedItem = mData.get(position);
            // Redraws every row so the marker leaves the old row and appears on the new one.
            mAdatper.notifyDataSetChanged();
            setSubmitEnable(true);

        }
    };

    private View.OnClickListener submitListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Without a listener the click does nothing and the dialog stays open.
            if (mSelectDataListener == null) {
                return;
            }

            mSelectDataListener.onSureBtnClickListener(selectedItem);

            dismiss();

        }

    };

    @Override
    public void onAttachedToWindow() {
        // 根据分辨率，动态调整对话框宽度
        adjustWidth();
        super.onAttachedToWindow();
    }

    /**
     * 根据屏幕尺寸和数据条数调整对话框宽高
     */
    private void adjustWidth() {
        Window mWindow = getWindow();
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        // Example: a 1080-pixel-wide screen gives 1080 * 4 / 5 = 864. A 1920-pixel-high screen
        // gives 1920 * 2 / 7 = 548 for fewer than five rows and 1920 * 4 / 7 = 1097 otherwise.
        // This runs only on attach, so rows added later don't resize the window.
        lp.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
        if (isUseShortDialog(mListView)) {
            lp.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
        } else {
            lp.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
        }
        mWindow.setAttributes(lp);
    }

    private boolean isUseShortDialog(ListView mListView) {
        // True for 0 to 4 rows.
        return mListView.getAdapter().getCount() < 5 ? true
                : false;
    }

    private void setSubmitEnable(boolean isEnable) {
        if (isEnable) {

            submit.setEnabled(true);
            submit.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_blue_shape));

        } else {

            submit.setEnabled(false);
            submit.setBackgroundDrawable(getContext().getResources().getDrawable(R.drawable.roundconner_gray_shape));

        }
    }

    /*************** 封装BaseAdapter **************/

    private class MyAdatper extends MyBaseAdapter<IdentifyManagerUser, MyViewHolder> {

        public MyAdatper(List<IdentifyManagerUser> mData) {
            super(mData);
        }

        @Override
        protected MyViewHolder getViewHolder() {
            return new MyViewHolder();
        }

        @Override
        protected View initView(MyViewHolder holder, int position, ViewGroup parentView) {
            // Inflates one row; the marker is a TextView that is shown or hidden, not a checkable
            // widget.
            View v = LayoutInflater.from(ResetPassWordDialog.this.getContext()).inflate(R.layout.info_item_layout_12, parentView, false);
            holder.name = (TextView) v.findViewById(R.id.menu_item_txt);
            holder.checkBox = (TextView) v.findViewById(R.id.menu_item_value);
            return v;
        }

        @Override
        protected void setEntity(MyViewHolder holder, int position, View itemView,
                IdentifyManagerUser userFinanced) {
            // Joins institution and user name with a hyphen, with nulls replaced by empty text;
            // e.g. a null institution with user u1 reads "-u1".
            holder.name.setText(StringUtils.nullStrToDefault(userFinanced.getInstitutionName(), "").concat("-").concat(StringUtils.nullStrToDefault(userFinanced.getUserName(), "")));

            if (userFinanced.equals(selectedItem)) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }

        }
    }

    private class MyViewHolder extends MyBaseViewHolder {

        // 名称控件
        private TextView name;
        // 是否选中控件
        private TextView checkBox;

    }
}
