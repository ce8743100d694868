/*
 * Presents a fixed two-entry list of sex options and reports the tapped entry through
 * ISelectDataListener, then dismisses. onCreate fills mData with the entries and wraps them in
 * MyAdatper, whose rows are MyAdapterVu text views. The item click listener stores the tapped
 * entity in checkSexEntity before calling back, so getCheckSexEntity returns the last choice.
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

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.Validate;

/**
 * 选择性别
 *
 */
public class SelectSexDialog extends FixedWidthDialog {
    private ListView mListView;
    /**
     * Last tapped entry; null until an item has been clicked.
     */
    private SexEntity checkSexEntity;
    private List<SexEntity> mData;
    private MyAdatper mAdatper;
    private ISelectDataListener mSelectDataListener;
    public SelectSexDialog(Context context, ISelectDataListener mSelectDataListener) {
        super(context, R.style.dialog);
        this.mSelectDataListener = mSelectDataListener;
    }

    public SexEntity getCheckSexEntity() {
        return checkSexEntity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_selecrdatadict);
        mListView = (ListView) findViewById(R.id.listView1);
        mListView.setOnItemClickListener(listener);
        mData = new ArrayList<SexEntity>();
        // Each entry pairs the shown label with the value code handed back to the caller: "1" for
        // the first row and "0" for the second.
        mData.add(new SexEntity("男", "1"));
        mData.add(new SexEntity("女", "0"));
        mAdatper = new MyAdatper(mData, getContext());
        mListView.setAdapter(mAdatper);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    /**
     * Created as a field initializer, so it already exists when onCreate attaches it to the list.
     */
    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SexEntity sex = mAdatper.getItem(position);
            checkSexEntity = sex;
            // With no listener, Validate.isTrue(false, ...) throws IllegalArgumentException, so
            // the click fails before the callback and dismissal.
            if (mSelectDataListener == null) {
                Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
            }
            // A null row item leaves the dialog open without calling back.
            if (checkSexEntity == null) {
                return;
            }
            mSelectDataListener.onSureBtnClickListener(checkSexEntity);
            SelectSexDialog.this.dismiss();
        }
    };

    public static class SexEntity {
        private String sexName;// 性别名称
        private String sexValue;// 性别具体的值

        public SexEntity(String sexName, String sexValue) {
            super();
            this.sexName = sexName;
            this.sexValue = sexValue;
        }

        public String getSexName() {
            return sexName;
        }

        public void setSexName(String sexName) {
            this.sexName = sexName;
        }

        public String getSexValue() {
            return sexValue;
        }

        public void setSexValue(String sexValue) {
            this.sexValue = sexValue;
        }
    }

    /**
     * Row presenter: init inflates a single TextView, setData shows the entity's name in it, and
     * getData returns the entity last bound.
     */
    public static class MyAdapterVu implements Vu, ISetData<SexEntity> {

        private TextView name;
        private SexEntity mData;

        @Override
        public void init(LayoutInflater inflater, ViewGroup viewGroup) {
            name = (TextView) inflater.inflate(R.layout.item_selectdatadict, viewGroup, false);
        }

        @Override
        public void setData(SexEntity o) {
            mData = o;
            name.setText(o.getSexName());
        }

        @Override
        public SexEntity getData() {
            return mData;
        }

        @Override
        public View getView() {
            return name;
        }
    }

    /**
     * Binds each position by passing its item to the vu inherited from BasePresenterAdapter;
     * getVuClass tells the base which presenter type to use.
     */
    private static class MyAdatper extends BasePresenterAdapter<SexEntity, MyAdapterVu> {

        public MyAdatper(List<SexEntity> list, Context context) {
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


    public interface ISelectDataListener {
        void onSureBtnClickListener(SexEntity dataDict);
    }

}
