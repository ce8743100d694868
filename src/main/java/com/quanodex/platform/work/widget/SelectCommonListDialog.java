/*
 * Base for list-choice dialogs: subclasses supply the row adapter and the load step, and tapping a
 * row reports it and closes the dialog. Each show calls notifyData with the loading text, which
 * starts loadData while the adapter is empty. The subclass hands results back through setmData,
 * which calls notifyData with the no-data text, so an empty result is shown without another load.
 * The window is resized from the row count on every notifyData call.
 */
package com.quanodex.platform.work.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.IDestroy;
import com.quanodex.platform.work.R;

import java.util.List;

/**
 * 通用列表选择对话框
 *
 * @param <T> 数据类型
 * @param <W> 列表项 ViewHolder 类型
 */
public abstract class SelectCommonListDialog<T, W extends MyBaseViewHolder> extends Dialog implements IDestroy {
	protected ListView mListView;

	// 标题文本控件
	protected TextView mTextView;

	// 显示信息
	protected TextView nullText;

	/**
	 * Set true in onCreate, letting subclasses tell whether the views exist yet.
	 */
	protected boolean isCreated = false;

	private T selectedItem;


	public SelectCommonListDialog(Context context, ISelectDataListener<T> selectDataListener) {
		super(context, R.style.dialog);
		mSelectDataListener = selectDataListener;
	}

	/**
	 * 数据选择监听回调
	 *
	 * T 数据类型
	 */
	public interface ISelectDataListener<T> {
		void onSureBtnClickListener(T t);
	}

	protected ISelectDataListener<T> mSelectDataListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		isCreated = true;
		setContentView(R.layout.dialog_selecrdatadict);

		// 初始化控件
		mListView = (ListView) this.findViewById(R.id.listView1);
		// 设置监听事件
		mListView.setOnItemClickListener(listener);

		/** 标题 */
		mTextView = (TextView) this.findViewById(R.id.dialog_textview);

		// A white selector, so pressed rows are drawn white.
		mListView.setSelector(new ColorDrawable(getContext().getResources().getColor(R.color.white)));
		mListView.setDividerHeight(0);

		nullText = (TextView) this.findViewById(R.id.tv_1);

		// The placeholder starts visible; notifyData decides later whether it or the list is
		// shown.
		nullText.setVisibility(View.VISIBLE);

		mAdatper = newMyAdapter();
		mListView.setAdapter(mAdatper);
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void show() {
		// super.show runs onCreate on the first show, so the adapter exists before notifyData uses
		// it.
		super.show();
		notifyData(R.string.tab_loading);
	}

	protected abstract MyBaseAdapter<T, W> newMyAdapter();

	/**
	 * 无数据时显示提示文本并加载数据，有数据时显示列表
	 *
	 * @param nullIntiInfoStrId 提示文本资源 id
	 */
	protected void notifyData(int nullIntiInfoStrId) {

		// With an empty list the placeholder is shown and a load is started, unless the loaded
		// data itself was empty. Otherwise the list replaces the placeholder.
		if (mAdatper.getData().size() == 0) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
			if (nullIntiInfoStrId != R.string.data_null) {
				loadData();
			}
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}
		// The text is set in both branches, though it is only visible while the list is empty.
		nullText.setText(nullIntiInfoStrId);
		// Resized after each data change, so the window follows the new row count.
		adjustWidth();
		mAdatper.notifyDataSetChanged();
	}

	protected abstract void loadData();

	/** 单条数据的点击监听回调 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> adapterView, View itemView, int position, long id) {
			selectedItem = mAdatper.getItem(position);
			// A null item is not reported, but the dialog still closes.
			if (selectedItem != null) {
				if (mSelectDataListener != null) {
					mSelectDataListener.onSureBtnClickListener(selectedItem);
				}
			}
			dismiss();
		}
	};

	/**
	 * 根据屏幕尺寸和数据条数调整对话框宽高
	 */
	private void adjustWidth() {
		Window mWindow = getWindow();
		WindowManager.LayoutParams lp = mWindow.getAttributes();
		// Example on a 1080 x 1920 screen: width is 864. 3 rows wrap their content, 10 rows get
		// 1920 * 4 / 7 = 1097, and 0 rows get 1920 * 2 / 7 = 548.
		lp.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
		} else {
			lp.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		// Checked last so that the empty case overrides the wrap height given to short lists.
		if(isUseNullDataDialog(mListView)){
			lp.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		}
		mWindow.setAttributes(lp);
	}

	private boolean isUseNullDataDialog(ListView mBankListView2) {
		return mBankListView2.getAdapter().getCount() == 0;
	}

	private boolean isUseShortDialog(ListView mBankListView2) {
		// True for 0 to 6 rows.
		return mBankListView2.getAdapter().getCount() < 7 ? true : false;
	}


	/*************** 封装BaseAdapter **************/

	private MyBaseAdapter<T, W> mAdatper;

	/**
	 * Requires onCreate to have run, since the adapter is created there. An empty list shows the
	 * data_null text without loading again.
	 */
	public void setmData(List<T> data) {
		// Replaces the contents of the adapter's own list in place rather than handing it a new
		// list.
		mAdatper.getData().clear();
		mAdatper.getData().addAll(data);
		notifyData(R.string.data_null);
	}


	@Override
	public void onDestroy() {
	}

}
