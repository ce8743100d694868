/*
 * Lets the user pick one PaidMenthdEntity from a list dialog. A tap stores the item, passes it to
 * ISelectDataListener and dismisses the dialog. Data may arrive before or after onCreate.
 * setDialogData and onCreate share mData and mAdatper, so whichever of them first sees both a list
 * view and non-empty data creates the adapter. On attach the window is sized to 4/5 of the screen
 * width and to 2/7 or 4/7 of the screen height, depending on the item count.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.PaidMenthdEntity;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.BasePresenterAdapter;
import com.quanodex.platform.work.mvp.Vu;

import java.util.List;

import org.apache.commons.lang3.Validate;

public class ComfirmPaidDialog extends FixedWidthDialog {
	private ListView mListView;
	private MyAdatper mAdatper;
	private ISelectDataListener mSelectDataListener;
	private List<PaidMenthdEntity> mData;
	/**
	 * The last tapped entity. It stays readable through getPaidEntity after dismiss and is null
	 * until the first tap.
	 */
	private PaidMenthdEntity paidEntity;

	public PaidMenthdEntity getPaidEntity() {
		return paidEntity;
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// paidEntity is assigned before the listener check, so it reflects the tap even when
			// Validate throws.
			paidEntity = mAdatper.getItem(position);
			// Validate.isTrue throws IllegalArgumentException if no listener was passed to the
			// constructor.
			Validate.isTrue(mSelectDataListener != null, "mSelectDataListener is null", new Object[] { null });
			// For a null item no callback runs and the dialog stays open.
			if (paidEntity == null) {
				return;
			}
			mSelectDataListener.onSureBtnClickListener(paidEntity);
			dismiss();
		}
	};

	/**
	 * 
	 * @param context
	 * @param selectDataListener
	 */
	public ComfirmPaidDialog(Context context, ISelectDataListener selectDataListener) {
		super(context, R.style.dialog);
		mSelectDataListener = selectDataListener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		// Touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
		// No adapter is set when there is no data yet. Data passed later to setDialogData creates
		// the adapter there.
		if (CollectionUtils.isEmpty(mData)) {
			return;
		}
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);
	}

	/**
	 * Before an adapter exists, the list is stored, even if it is null or empty, and a non-empty
	 * list is shown once the dialog is created. Afterwards an empty or null list is ignored and
	 * the current items stay.
	 */
	public void setDialogData(List<PaidMenthdEntity> data) {
		if (mAdatper == null) {
			mData = data;
			if (mListView == null || CollectionUtils.isEmpty(data)) {
				return;
			}
			mAdatper = new MyAdatper(data, getContext());
			mListView.setAdapter(mAdatper);
			return;
		}
		if (CollectionUtils.isEmpty(data)) {
			return;
		}
		mAdatper.setData(data);
	}

	@Override
	public void onAttachedToWindow() {
		// adjustWidth runs before super. The height choice depends on whether an adapter exists at
		// attach time, so it depends on data that was set before showing.
		adjustWidth();
		super.onAttachedToWindow();
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	private void adjustWidth() {
		Window win = getWindow();
		WindowManager.LayoutParams lp = win.getAttributes();
		// Integer arithmetic. For a 1080×1920 screen the width is 864, and the height is 548
		// (1920*2/7) with 3 items or 1097 (1920*4/7) with 5 or more.
		lp.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			lp.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7; // 高度占屏幕的
																			// 2/7
		} else {
			lp.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7; // 高度占屏幕的
																			// 4/7
		}
		win.setAttributes(lp);
	}

	private boolean isUseShortDialog(ListView listView) {
		ListAdapter adatper = listView.getAdapter();
		// Zero to four items give the short height. A missing adapter returns false and so gives
		// the tall 4/7 height.
		if (adatper != null && adatper.getCount() < 5) {
			return true;
		}
		return false;
	}

	/**
	 * 选择支付方式的回调
	 */
	public static interface ISelectDataListener {
		public void onSureBtnClickListener(PaidMenthdEntity data);
	}

	private static class MyAdatper extends BasePresenterAdapter<PaidMenthdEntity, MyAdapterVu> {
		public MyAdatper(Context context) {
			super(context);
		}

		public MyAdatper(List<PaidMenthdEntity> datas, Context context) {
			super(datas, context);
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

	/**
	 * Row holder. init must run before setData: it inflates a single TextView, setData caches the
	 * entity and shows getValue(), and getView returns that TextView.
	 */
	public static class MyAdapterVu implements Vu, ISetData<PaidMenthdEntity> {
		private TextView name;
		private PaidMenthdEntity mData;

		@Override
		public void init(LayoutInflater inflater, ViewGroup parent) {
			// The item layout's root must be a TextView for this cast. Passing false leaves
			// attaching the row to the list.
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
		}

		@Override
		public void setData(PaidMenthdEntity data) {
			mData = data;
			// data must not be null, or this line throws NullPointerException.
			name.setText(data.getValue());
		}

		@Override
		public PaidMenthdEntity getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}
}
