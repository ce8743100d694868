/*
 * A picker dialog that lists schools, grades, classes or a fixed contract option, chosen by
 * setType before show. Each show clears the list to a loading message, then loadData branches on
 * the type. Schools and grades are cached after their first response, classes are fetched on every
 * show using the ids from setRelative, and the contract list is built locally. Every path ends in
 * notifyData, which refills the adapter's backing list, switches between the list and the empty
 * text, and resizes the window. Tapping a row hands its SlidingMenuList to the listener and
 * dismisses; detaching releases the three response observers.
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
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.OrderTypeEnum;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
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
 * 选择学校、年级、班级或合同类型的 dialog 菜单
 */
public class SelectOrderTypeDialog extends Dialog {

	private ListView mListView;
	private TextView mTextView, nullText;
	/**
	 * mData is the adapter's backing list and is only refilled in place; the others are per-type
	 * caches that stay null until their first load.
	 */
	private List<SlidingMenuList> mData, mContractData, mGradeData
			, mSchoolData, mClassData;
	private MyAdatper mAdatper;
	private SlidingMenuList selectedItem;
	private ISelectDataListener mSelectDataListener;
	private OrderTypeEnum type;
	/**
	 * Used only by the class request; call setRelative before show when the type is stuClass.
	 */
	private String stuSchoolId, stuGradeId;
	private boolean isFromRes;

	public void setRelative(String stuSchoolId, String stuGradeId) {
		this.stuSchoolId = stuSchoolId;
		this.stuGradeId = stuGradeId;
	}

	//请求学校列表的结果
	ObserverImplFlower<StuSchool> stuSchoolData = new ObserverImplFlower<StuSchool>() {
		@Override
		public void onNext(StuSchool datas) {
			super.onNext(datas);
			// Drops a response that arrives after the dialog has closed.
			if (!isShowing()) {

				return;
			}
			// A fresh list each response; once set, loadStuSchoolData serves it without a new
			// request.
			mSchoolData = new ArrayList<>();
			for (int i = 0; i < datas.getRows().size(); i++) {
				SlidingMenuList school = new SlidingMenuList(datas.getRows().get(i).getId()
						, datas.getRows().get(i).getName());
				mSchoolData.add(school);
			}
			notifyData(mSchoolData);
		}
	};

	//请求年级列表的结果
	ObserverImplFlower<List<DataDict>> stuGradeData = new ObserverImplFlower<List<DataDict>>() {
		@Override
		public void onNext(List<DataDict> datas) {
			super.onNext(datas);
			if (!isShowing()) {

				return;
			}
			// Once set, this cache makes loadStuGradeData skip the request on later shows.
			mGradeData = new ArrayList<>();
			for (int i = 0; i < datas.size(); i++) {
				SlidingMenuList schoolGrade = new SlidingMenuList(datas.get(i).getId(), datas.get(i).getName());
				mGradeData.add(schoolGrade);
			}
			notifyData(mGradeData);
		}
	};

	//获取班级列表的结果
	ObserverImplFlower<StuClass> stuClassData = new ObserverImplFlower<StuClass>() {
		@Override
		public void onNext(StuClass datas) {
			super.onNext(datas);
			if (!isShowing()) {

				return;
			}
			// This list is rebuilt but never read by loadStuClassData, so classes are requested on
			// every show.
			mClassData = new ArrayList<>();
			for (int i = 0; i < datas.getRows().size(); i++) {
				SlidingMenuList schoolGrade = new SlidingMenuList(datas.getRows().get(i).getId(), datas.getRows().get(i).getName());
				mClassData.add(schoolGrade);
			}
			notifyData(mClassData);
		}
	};

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			selectedItem = mAdatper.getItem(position);
			if (mSelectDataListener == null) {
				// Validate.isTrue with false throws IllegalArgumentException when no listener was
				// given.
				Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
			}
			// A null row leaves the dialog open and notifies no one.
			if (selectedItem == null) {
				return;
			}
			mSelectDataListener.onSureBtnClickListener(selectedItem);
			dismiss();
		}
	};


	private ILoadData.ILoadDataImpl2<List<DataDict>> loadDataImpl = new ILoadData.ILoadDataImpl2<List<DataDict>>() {
		@Override
		public void loadData() {
			// A null or unmatched type takes no branch, so the list stays empty and shows the
			// loading text set in show.
			if (OrderTypeEnum.stuSchool.equals(type)) {
				loadStuSchoolData();
			} else if (OrderTypeEnum.stuGrade.equals(type)) {
				loadStuGradeData();
			} else if (OrderTypeEnum.stuClass.equals(type)) {
				loadStuClassData();
			} else if (OrderTypeEnum.contractType.equals(type)) {
				loadContractData();
			}

		}

		@Override
		public void onDestroy() {
			// The contract path makes no request, so only these three observers need releasing.
			TaskUtils.onDestroy(stuSchoolData);
			TaskUtils.onDestroy(stuGradeData);
			TaskUtils.onDestroy(stuClassData);
			super.onDestroy();
		}
	};


	public SelectOrderTypeDialog(Context context, ISelectDataListener mSelectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
	}

	public SelectOrderTypeDialog(Context context, ISelectDataListener mSelectDataListener, boolean isFromRes) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
		this.isFromRes = isFromRes;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);

		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mTextView = (TextView) findViewById(R.id.dialog_textview);
		nullText = (TextView) findViewById(R.id.tv_1);
		nullText.setVisibility(View.VISIBLE);
		// Created once and handed to the adapter; notifyData changes its contents rather than
		// replacing it, so the adapter keeps seeing updates.
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);

		setCanceledOnTouchOutside(true);
	}

	private void loadStuSchoolData() {

		// Cache hit: the list is shown with no network call.
		if (mSchoolData != null) {
			notifyData(mSchoolData);
			return;
		}

		NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuSchoolData, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				// The token is read when the request is made; 0 and 999 are passed as fixed
				// arguments.
				return ManagerApi.getIns().getAppStudentSchoolList(AppHelper.getIUser().getToken(), 0, 999);
			}
		});
	}

	private void loadStuGradeData() {
		if (mGradeData != null) {
			notifyData(mGradeData);
			return;
		}
		NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuGradeData, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_GRADE");
			}
		});
	}

	private void loadStuClassData() {
		NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), stuClassData, new IRetrofitCallServer() {
			@Override
			public Observable onCallServer() {
				// Uses stuSchoolId and stuGradeId as they are when the request is made; both are
				// null if setRelative was never called.
				return ManagerApi.getIns().getAppClassSign4JqGrid(AppHelper.getIUser().getToken(), stuSchoolId, stuGradeId);
			}
		});
	}

	private void loadContractData() {
		// Built once with a single local option and reused on later shows.
		if (mContractData == null) {
			mContractData = new ArrayList<>();
			mContractData.add(new SlidingMenuList("NEW_CONTRACT", "新增合同"));
		}
		notifyData(mContractData);
	}

	private void notifyData(List<SlidingMenuList> datas, int emptyTextId) {
		// Clears and then copies, so passing null leaves an empty list that shows the empty text.
		mData.clear();
		if (datas != null) {
			mData.addAll(datas);
		}
		if (mData.size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// Set even when the text is hidden, so the next empty state shows the message from the
		// latest call.
		nullText.setText(emptyTextId);
		// Resized after each refill because the row count decides between the short and tall
		// height.
		adjustWidth();
		mAdatper.notifyDataSetChanged();
	}

	private void notifyData(List<SlidingMenuList> datas) {
		notifyData(datas, R.string.data_null);
	}

	public void setType(OrderTypeEnum type) {
		this.type = type;
	}
	public OrderTypeEnum getType(){
		return type;
	}

	@Override
	public void onAttachedToWindow() {
		adjustWidth();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	private void adjustWidth() {
		Window window = getWindow();

		WindowManager.LayoutParams params = window.getAttributes();
		// Integer arithmetic: on a 1080 by 1920 screen the width is 864 and the height is 548 when
		// short or 1097 when tall.
		params.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		} else {
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		window.setAttributes(params);
	}

	private boolean isUseShortDialog(ListView mListView) {
		// Fewer than 5 rows, counting 0 during loading, gives the short height.
		return mListView.getAdapter().getCount() < 5;
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first call, so the views and mData exist before
		// notifyData touches them.
		super.show();
		// Shows the loading text over an empty list until the load or a cache fills it.
		notifyData(null, R.string.tab_loading);
		loadDataImpl.loadData();
	}


	public interface ISelectDataListener {
		void onSureBtnClickListener(SlidingMenuList data);
	}

	public static class MyAdapterVu implements Vu, ISetData<SlidingMenuList> {

		private SlidingMenuList mData;


		private TextView name;

		@Override
		public void init(LayoutInflater inflater, ViewGroup parent) {
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
		}

		@Override
		public void setData(SlidingMenuList data) {
			this.mData = data;
			name.setText(this.mData.getName());
		}

		@Override
		public SlidingMenuList getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	private static class MyAdatper extends BasePresenterAdapter<SlidingMenuList, MyAdapterVu> {

		public MyAdatper(List<SlidingMenuList> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<MyAdapterVu> getVuClass() {
			return MyAdapterVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			// Binds the row at this position through the vu held by the base adapter.
			vu.setData(getItem(position));
		}
	}

}
