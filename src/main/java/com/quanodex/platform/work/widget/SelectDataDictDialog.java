/*
 * Shows a dialog that lists the data-dictionary entries of one category and returns the tapped
 * entry to a listener. The constructor stores the listener and the category. onCreate builds the
 * list over an empty backing list and sets a hint title for the category. show() either redraws
 * entries already loaded or starts loadDataImpl, which asks the server for the category using the
 * current user's token. The reply is copied into the shared list through notifyData, and detaching
 * from the window tears the loader down.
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
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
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

public class SelectDataDictDialog extends Dialog {

	/**
	 * Each constant's value is the string sent to the server as the category and matched by
	 * setHintType to pick the title.
	 */
	public static enum Category{
		RES_TYPE("RES_TYPE"),
		CUS_ORG("CUS_ORG"),
		STUDENT_GRADE("STUDENT_GRADE"),
		STUDENT_PERIOD("STUDENT_PERIOD"),
		INTENTION_OF_THE_CUSTOMER("INTENTION_OF_THE_CUSTOMER");
		public String value;
		private Category(String value) {
			this.value = value;
		}
	}
	private Category mCategory;
	private ListView mListView;
	private TextView nullText;
	private List<DataDict> mData;
	private MyAdatper mAdatper;
	/**
	 * Holds the last tapped entry so callers can read it through getCheckDataDict after the dialog
	 * closes.
	 */
	private DataDict checkDataDict;
	private TextView mTextView;
	/**
	 * Picks which request method of NetWorkRequestDelegate runs in loadData. The server call is
	 * the same either way.
	 */
	private boolean isFromRes;

	private ISelectDataListener mSelectDataListener;
	public SelectDataDictDialog(Context context) {
		super(context);
	}

	public SelectDataDictDialog(Context context, int theme) {
		super(context, theme);
	}

	public SelectDataDictDialog(Context context
			, ISelectDataListener mSelectDataListener
			, Category mCategory){
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
		this.mCategory = mCategory;
	}


    public SelectDataDictDialog(Context context
            , ISelectDataListener mSelectDataListener
            , Category mCategory
            , boolean isFromRes){
        super(context, R.style.dialog);
        this.mSelectDataListener = mSelectDataListener;
        this.mCategory = mCategory;
        this.isFromRes = isFromRes;
    }

	public SelectDataDictDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DataDict getCheckDataDict() {
		return checkDataDict;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The adapter is backed by mData, so the position maps straight into the loaded list.
			checkDataDict = (DataDict) mAdatper.getItem(position);
			// Apache Commons Validate.isTrue(false, ...) always throws, so a dialog without a
			// listener fails here instead of at the callback below.
			if(mSelectDataListener==null) Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
			if(checkDataDict==null) return;;
			mSelectDataListener.onSureBtnClickListener(checkDataDict);
			dismiss();
		}
	};

	/**
	 * 确定点击事件回掉
	 */
	public interface ISelectDataListener{
		void onSureBtnClickListener(DataDict mDataDict);
	}

	/**
	 * Maps the category string to an index and then to a title. An unmatched category leaves text
	 * null, and that null is passed on to StringUtils.retIsNotBlank.
	 */
	private void setHintType(String category){
		int type = -1;
		switch(category){
			case "STUDENT_PERIOD":
				type=4;
				break;
			case "STUDENT_GRADE":
				type=3;
				break;
			case "RES_TYPE":
				type=2;
				break;
			case "CUS_ORG":
				type = 0;
				break;
			case "INTENTION_OF_THE_CUSTOMER":
				type = 1;
				break;
		}
		String text = null;
		switch (type){
			case 0:
				text = "请选择"+"市场来源";break;
			case 1:
				text = "请选择"+"客户分级";break;
			case 2:
				text = "请选择"+"资源类型";break;
			case 3:
				text = "请选择"+"学生年级";break;
			case 4:
				text = "请选择"+"学生学届";break;
			default:
		}
		mTextView.setText(StringUtils.retIsNotBlank(text));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onCreate reads mCategory.value below, so the dialog needs one of the constructors that
		// take a category.
		setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);

		mTextView = (TextView) findViewById(R.id.dialog_textview);

		nullText = (TextView) findViewById(R.id.tv_1);
		nullText.setVisibility(View.VISIBLE);
		// The adapter keeps this same list instance. Later updates must mutate it in place rather
		// than assign a new list.
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
		setCanceledOnTouchOutside(true);

		setHintType(mCategory.value);
	}


	/**
	 * Replaces the list contents and switches between the empty message and the list. A null input
	 * counts as empty, so the message shows and the list is hidden.
	 */
	private void notifyData(
			List<DataDict> mData
			,int textId
	){
		this.mData.clear();
		if (null != mData)
			this.mData.addAll(mData);
		if(this.mData.size()==0){
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		}else{
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// The text is set even when the list is visible, so the hidden message still holds the new
		// string.
		nullText.setText(textId);
		adjustWidth();
		mAdatper.notifyDataSetChanged();
	}

	private void notifyData(
			List<DataDict> mData
	){
		notifyData(mData,R.string.data_null);
	}

	@Override
	public void onAttachedToWindow() {
		adjustWidth();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		// Stops any request still in flight once the dialog leaves the window, so a late reply
		// does not touch dropped views.
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	/**
	 * Integer math multiplies before dividing. On a 1080x1920 screen the width is 864, and the
	 * height is 548 with fewer than five rows or 1097 otherwise.
	 */
	private void adjustWidth() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if(isUseShortDialog(mListView)){
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		}else{
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		window.setAttributes(params);
	}

	/**
	 * Reads the count from the adapter, not mData, so it reflects what the list will draw.
	 */
	private boolean isUseShortDialog(ListView mListView) {
		return mListView.getAdapter().getCount()<5;
	}

	@Override
	public void show() {
		super.show();
		if (!mData.isEmpty()){
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
			adjustWidth();
			mAdatper.notifyDataSetChanged();
		}else{
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			nullText.setText(R.string.tab_loading);
			loadDataImpl.loadData();
		}
	}

	/**
	 * Row view for one entry: a single inflated TextView showing the entry name.
	 */
	public static class MyAdapterVu implements Vu,ISetData<DataDict>{

		private TextView name;
		@Override
		public void init(LayoutInflater flater, ViewGroup container) {
			name = (TextView) flater.inflate(R.layout.item_selectdatadict,container, false);
		}

		private DataDict mData;

		@Override
		public void setData(DataDict data) {
			mData = data;
			name.setText(mData.getName());
		}

		@Override
		public DataDict getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	/**
	 * Presenter-style adapter that binds each position's entry into a MyAdapterVu.
	 */
	private static class MyAdatper extends BasePresenterAdapter<DataDict, MyAdapterVu> {

		public MyAdatper(List<DataDict> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<MyAdapterVu> getVuClass() {
			return MyAdapterVu.class;
		}

		@Override
		protected void onBindListItemVu(int pos) {
			vu.setData(getItem(pos));
		}
	}

	/**
	 * Loader for the category's entries. It owns one observer that is reused across loads and
	 * released in onDestroy.
	 */
	private ILoadData.ILoadDataImpl2<List<DataDict>> loadDataImpl=new ILoadData.ILoadDataImpl2<List<DataDict>>() {

		ObserverImplFlower<List<DataDict>> observerImplFlower =
				new ObserverImplFlower<List<DataDict>>(){
					@Override
					public void onNext(List<DataDict> regulationRoot) {
						super.onNext(regulationRoot);
						// A reply that arrives after dismissal is dropped, so mData stays empty
						// and the next show() loads again.
						if(!isShowing()) return;
						notifyData(regulationRoot);
					}
				};
		@Override public void loadData() {
			if (!isFromRes)
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<List<DataDict>>() {
				@Override
				public Observable<List<DataDict>> onCallServer() {
					return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), mCategory.value);
				}
			});
			else
				NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImplFlower, new IRetrofitCallServer<List<DataDict>>() {
					@Override
					public Observable<List<DataDict>> onCallServer() {
						return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), mCategory.value);
					}
				});
		}
		// Releases the observer before the base teardown, so no further onNext reaches this
		// dialog.
		@Override public void onDestroy() {
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};
}
