/*
 * Shows a dialog listing promotions fetched from the server and returns the chosen ones to a
 * listener as parallel lists of ids and names. onCreate starts the load, and each reply is cached
 * in allData. setData can seed a default selection from comma-separated strings and limit the list
 * to given ids. Tapping an ordinary promotion appends it and submits at once. A custom-type
 * promotion first opens OrderInputPromotionDialog, whose callback asks the server for a temporary
 * promotion using the stored totals. The returned id and name are then appended and submitted the
 * same way.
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

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.DiscountEntity;
import com.quanodex.platform.work.entity.DiscountRootEntity;
import com.quanodex.platform.work.entity.OrderParam;
import com.quanodex.platform.work.entity.OrderPromotionMainType;
import com.quanodex.platform.work.entity.OrderRandomDiscountEntity;
import com.quanodex.platform.work.frg.neworder.OrderInputPromotionDialog;
import com.quanodex.platform.work.inter.ILoadData;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectDiscountDialog extends Dialog {

	private ListView mListView;
	private TextView nullText;
	private List<DiscountEntity> mData;
	private MyAdatper mAdatper;
	/**
	 * Ids allowed in the list, in display order. Null means every loaded promotion is shown.
	 */
	private String[] data;
	private boolean isFromRes;

	private ISelectDataListener mSelectDataListener;
	/**
	 * selectedValue and selectedName are parallel: the same index pairs an id with its name.
	 * addSelectedItem keeps them in step.
	 */
	private List<String> selectedValue;
	private List<String> selectedName;

	public SelectDiscountDialog(Context context,
			ISelectDataListener mSelectDataListener) {
		super(context, R.style.dialog);
		this.mSelectDataListener = mSelectDataListener;
	}

	/**
	 * 确定点击事件回掉
	 */
	public interface ISelectDataListener {
		/**
		 * 选中的值，以及名称
		 */
		void onSureBtnClickListener(List<String> values, List<String> names);
	}

	private void addSelectedItem(String id, String name) {
		selectedValue.add(id);
		selectedName.add(name);
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			DiscountEntity dataDict = (DiscountEntity) mAdatper
					.getItem(position);
			// Custom promotions need a user-entered value, so the input dialog opens. Selection
			// then continues in iDiscountCallBack and discountResponse.
			if (OrderPromotionMainType.CUSTOM.value.equals(dataDict.getPromotionMainType())) {

				OrderInputPromotionDialog orderInputPromotionDialog = new OrderInputPromotionDialog(getContext(), dataDict, iDiscountCallBack);
				orderInputPromotionDialog.show();
			} else {
				// An id that is already selected makes the tap do nothing: no submit, and the
				// dialog stays open.
				if (selectedValue.contains(dataDict.getId())) {
					return;
				}
				addSelectedItem(dataDict.getId(), dataDict.getName());
				// The view argument is unused by submitListener, so null is passed.
				submitListener.onClick(null);
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mListView.setDividerHeight(0);
		submit = (TextView) findViewById(R.id.submit);
		nullText = (TextView) findViewById(R.id.tv_1);

		mData = new ArrayList<DiscountEntity>();
		mAdatper = new MyAdatper(mData);
		mListView.setAdapter(mAdatper);
		// setData may have run before onCreate and filled these lists, so they are only created
		// when missing to keep that selection.
		if (selectedValue == null)
			selectedValue = new ArrayList<String>();
		if (selectedName == null)
			selectedName = new ArrayList<String>();
		loadDataImpl.loadData();
		setCanceledOnTouchOutside(true);
	}

	/**
	 * true shows the message and hides the list, false does the reverse. A null or empty string
	 * leaves the current message text unchanged.
	 */
	private void setNullText(boolean text, String data) {
		if (!StringUtils.isEmpty(data))
			nullText.setText(data);
		if (text) {
			nullText.setVisibility(View.VISIBLE);
			mListView.setVisibility(View.GONE);
		} else {
			nullText.setVisibility(View.GONE);
			mListView.setVisibility(View.VISIBLE);
		}

	}

	private String totalCount;
	private String totalAmount;

	/**
	 * Only filters allData if a load has already finished. Before that, pupulateData returns at
	 * once and the filter takes effect when onNext arrives. The totals are kept for the
	 * custom-promotion request.
	 */
	public void setData(String[] data, String defaultDiscountId,
			String defaultDiscountName, String totalCount, String totalAmount) {
		this.data = data;
		populateSelectedData(defaultDiscountId, defaultDiscountName);
		pupulateData(allData);
		this.totalCount = totalCount;
		this.totalAmount = totalAmount;
	}

	public List<String> getSelectedValue() {
		return selectedValue;
	}

	public List<String> getSelectedName() {
		return selectedName;
	}

	private class MyViewHolder extends MyBaseViewHolder {
		private TextView name;
		private TextView checkBox;
	}

	private class MyAdatper extends
			MyBaseAdapter<DiscountEntity, MyViewHolder> {

		public MyAdatper(List<DiscountEntity> mList) {
			super(mList);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder holder, int position,
				ViewGroup parent) {
			View p_Layout = LayoutInflater.from(getContext()).inflate(
					R.layout.info_item_layout_12, parent, false);
			holder.name = (TextView) p_Layout.findViewById(R.id.menu_item_txt);
			holder.checkBox = (TextView) p_Layout
					.findViewById(R.id.menu_item_value);
			// The value column of the shared row layout is hidden, so each row shows only a name.
			holder.checkBox.setVisibility(View.GONE);
			return p_Layout;
		}

		@Override
		protected void setEntity(MyViewHolder holder, int position, View view,
				DiscountEntity entity) {
			holder.name.setText(entity.getName());
			// Selected promotions are drawn in the current second theme color and the others in
			// the default dark text color.
			if (selectedValue.contains(entity.getId())) {
				holder.name.setTextColor(getContext().getResources().getColor(
						CommonUtil.getCurrentSecondThemeColor(getContext())));
			} else {
				holder.name.setTextColor(getContext().getResources().getColor(
						R.color.big_text_black_333333));
			}
		}
	}

	/**
	 * Sends the whole selection, not just the last tap, and closes the dialog if it is showing.
	 */
	private View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (mSelectDataListener == null)
				return;
			mSelectDataListener.onSureBtnClickListener(selectedValue,
					selectedName);
			if (isShowing())
				dismiss();
		}
	};
	private TextView submit;

	/**
	 * Clears the selection and rebuilds it from comma-separated pairs. For example, "12,15" with
	 * "A,B" gives (12,A) and (15,B). "12,15" with "A" has mismatched counts, so the selection
	 * stays empty. A first id equal to the empty discount marker also leaves nothing selected.
	 */
	private void populateSelectedData(String value, String name) {
		if (selectedValue == null)
			selectedValue = new ArrayList<String>();
		if (selectedName == null)
			selectedName = new ArrayList<String>();
		selectedValue.clear();
		selectedName.clear();
		String[] valueStrings = value.split(",");
		if (valueStrings.length >= 1 && !valueStrings[0].equals(OrderParam.OrderDiscountEnum.empty.value)) {
			String[] nameStrings = name.split(",");
			if (valueStrings.length != nameStrings.length)
				return;
			for (int i = 0; i < valueStrings.length; i++) {
				addSelectedItem(valueStrings[i], nameStrings[i]);
			}
		}
		// The adapter exists only after onCreate, so a call made earlier just updates the lists.
		if (mAdatper != null) {
			mAdatper.notifyDataSetChanged();
			mListView.setSelection(0);
		}
	}

	/**
	 * With a filter, rows follow the order of data and skip ids the server did not return. For
	 * example, data ["7","3"] with server ids 3, 5, 7 shows 7 then 3.
	 */
	private void pupulateData(List<DiscountEntity> datas) {
		if (datas == null)
			return;
		mData.clear();
		if (data == null) {
			mData.addAll(datas);
		} else {
			for (int i = 0; i < data.length; i++) {
				for (int j = 0; j < datas.size(); j++) {
					if (data[i].equals(datas.get(j).getId())) {
						mData.add(datas.get(j));
						break;
					}
				}
			}
		}
		if (mData.size() == 0)
			setNullText(true, getContext().getString(R.string.data_null));
		else
			setNullText(false, null);
		if (mAdatper != null) {
			mAdatper.notifyDataSetChanged();
			mListView.setSelection(0);
		}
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

	private ILoadData.ILoadDataImpl2<List<DataDict>> loadDataImpl = new ILoadData.ILoadDataImpl2<List<DataDict>>() {

		ObserverImplFlower<DiscountRootEntity> observerImplFlower = new ObserverImplFlower<DiscountRootEntity>() {
			@Override
			public void onNext(DiscountRootEntity discountEntity) {
				super.onNext(discountEntity);
				setNullText(false, null);
				// allData is cached even when the dialog is hidden, so a later setData can filter
				// it without another request.
				allData = discountEntity.getRows();
				if (!isShowing())
					return;
				pupulateData(allData);
				adjustWidth();
			}
		};

		@Override
		public void loadData() {
			// Shows the loading text and hides the list until the reply arrives.
			setNullText(true, getContext().getString(R.string.tab_loading));
			// isFromRes picks the delegate method. Both branches make the same promotion-list
			// call.
			if (!isFromRes)
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<DiscountRootEntity>() {
				@Override
				public Observable<DiscountRootEntity> onCallServer() {
					return ManagerApi.getIns().findPromotionListForApp(AppHelper.getIUser().getToken());
				}
			});
			else
				NetWorkRequestDelegate.getInstance().excuteRequest2(getContext(), observerImplFlower, new IRetrofitCallServer<DiscountRootEntity>() {
					@Override
					public Observable<DiscountRootEntity> onCallServer() {
						return ManagerApi.getIns().findPromotionListForApp(AppHelper.getIUser().getToken());
					}
				});
		}

		@Override
		public void onDestroy() {
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}
	};
	private List<DiscountEntity> allData;

	/**
	 * Same sizing as the dictionary dialog: four fifths of the screen width, and two sevenths of
	 * its height under five rows or four sevenths otherwise.
	 */
	private void adjustWidth() {
		Window window = getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = JoyeEnvironment.Instance.getScreenWidth() * 4 / 5;
		if (isUseShortDialog(mListView)) {
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 2 / 7;
		} else {
			params.height = JoyeEnvironment.Instance.getScreenHeight() * 4 / 7;
		}
		window.setAttributes(params);
	}

	private OrderInputPromotionDialog.IDiscountCallBack iDiscountCallBack = new OrderInputPromotionDialog.IDiscountCallBack() {


		@Override
		public void onDiscountCallBack(final String value, final DiscountEntity discountEntity) {
			// Sends the entered value, the promotion's id, category and type, and the totals given
			// to setData, which are null if setData was never called.
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext()
					, discountResponse
					, new IRetrofitCallServer<OrderRandomDiscountEntity>() {
						@Override
						public Observable<OrderRandomDiscountEntity> onCallServer() {
							return ManagerApi.getIns().createOrGetTemporaryPromotion(AppHelper.getIUser()
									.getToken()
									, value
									, discountEntity.getId()
									, discountEntity.getPromotionCategory()
									, discountEntity.getPromotionType()
									, totalCount
									, totalAmount);
						}
					});
		}
	};

	private ObserverImplFlower<OrderRandomDiscountEntity> discountResponse = new ObserverImplFlower<OrderRandomDiscountEntity>() {
		@Override
		public void onNext(OrderRandomDiscountEntity orderRandomDiscountEntity) {
			super.onNext(orderRandomDiscountEntity);
			OrderRandomDiscountEntity.DataBean dataBean = orderRandomDiscountEntity.getData();
			// The server's temporary promotion is appended without a duplicate check and submitted
			// right away, which also closes this dialog.
			addSelectedItem(dataBean.getId(), dataBean.getName());
			submitListener.onClick(null);
		}
	};

	/**
	 * Fewer than five adapter rows selects the shorter dialog height.
	 */
	private boolean isUseShortDialog(ListView mListView) {
		return mListView.getAdapter().getCount() < 5;
	}
}
