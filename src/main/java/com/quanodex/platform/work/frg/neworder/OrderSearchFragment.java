/*
 * Lets the user search orders by keyword, select several of them and send the selection back to
 * the launching activity. Input is read from the text field into keywork. Enter triggers a paged
 * load through LoadingHandler, whose server call reads keywork and a shared page counter. Ticking
 * a row's checkbox, or adding or ordering from the detail dialog, updates the selected map. The
 * done action and the order-now action return that map, plus a flag saying whether to open the
 * preview at once, through setResult.
 */
package com.quanodex.platform.work.frg.neworder;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.platform.work.entity.OrderInnerEntity;
import com.quanodex.platform.work.entity.OrderListEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.neworder.OrderSearchFragmentVu;

import java.util.LinkedHashMap;
import java.util.Map;

import rx.Observable;

public class OrderSearchFragment extends BaseBannerOnePagePresenterFragment<OrderSearchFragmentVu>
		implements OrderDetailDialog.OrderDetailCallBack, OrderDetailDialog.OnDismissListener2,
		LoadingHandler.OnRefreshistener<OrderListEntity> {
	/**
	 * Selected orders keyed by OrderHelper.getOrderId, in insertion order. It is seeded from the
	 * KEY_SEARCH_DATA extra and returned under KEY_RESPONSE.
	 */
	private LinkedHashMap<String, OrderInnerEntity> selected = new LinkedHashMap<>();
	public static final String KEY_RESPONSE = "key_response";
	public static final String KEY_START_PREVIEW_NOW = "key_start_preview_now";
	public static final String KEY_SEARCH_DATA = "key_search_data";
	private View.OnClickListener doneListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			startPreViewFragment(false);
		}
	};
	private OrderDetailDialog dialog;
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// List positions are one ahead of adapter data, so position 3 opens item 2; position 0
			// is not backed by adapter data.
			OrderInnerEntity entity = vu.adapter.getData().get(position - 1);
			String orderId = OrderHelper.getOrderId(entity);
			// An order that is already selected opens with its stored entity rather than the
			// freshly loaded row, so the dialog reflects the selected copy.
			if (selected.containsKey(orderId)) {
				dialog = new OrderDetailDialog(getContext(), OrderSearchFragment.this, OrderSearchFragment.this, selected.get(orderId));
			} else {
				dialog = new OrderDetailDialog(getContext(), OrderSearchFragment.this, OrderSearchFragment.this, entity);
			}
			dialog.setOnDismissListener2(OrderSearchFragment.this);
			dialog.show();
		}
	};
	private CompoundButton.OnCheckedChangeListener onCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			OrderInnerEntity entity = (OrderInnerEntity) buttonView.getTag();
			// Membership is checked against the map, so a callback that would not change the
			// selection does nothing and an order is never added twice.
			if (!isChecked && OrderHelper.containsData(selected, entity)) {
				selectedData(entity, false);
			} else if (!OrderHelper.containsData(selected, entity) && isChecked) {
				selectedData(entity, true);
			}
		}
	};
	private ECAlertDialog buildAlert;
	private LoadingHandler<OrderListEntity> handler;
	public String keywork;
	private View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the key-up of Enter is handled, so one press triggers a single load instead of
			// one each for down and up.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				// 隐藏键盘
				((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
						.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),
								InputMethodManager.HIDE_NOT_ALWAYS);
				// The load picks up whatever keywork holds at this moment through onCallServer.
				handler.loadData();
				return true;
			}
			return false;
		}
	};
	private TextWatcherImpl watcher = new TextWatcherImpl() {
		@Override
		public void afterTextChanged(Editable s) {
			// When the field is cleared, keywork is reset, so the next load is unfiltered.
			if (s.length() == 0) {
				keywork = null;
				vu.setSearchContent("^.^");
				return;
			}
			keywork = s.toString();
			vu.setSearchContent(keywork);
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// A count of zero means no existing characters are being replaced, that is, a pure
			// insertion.
			if (count == 0) {
				vu.setSearchContent("");
			}
		}
	};

	@Override
	protected Class<OrderSearchFragmentVu> getVuClass() {
		return OrderSearchFragmentVu.class;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restores a selection passed in by the caller so that earlier choices stay ticked.
		if (getActivity().getIntent().hasExtra(KEY_SEARCH_DATA)) {
			@SuppressWarnings("unchecked")
			Map<String, OrderInnerEntity> map
					= (Map<String, OrderInnerEntity>) getActivity().getIntent().getSerializableExtra(KEY_SEARCH_DATA);
			selected.putAll(map);
		}
		vu.setTextWatcher(watcher);
		vu.setOnKeyListener(onKeyListenr);
		vu.setCancleButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		vu.setDoneClickListener(doneListener);
		vu.setSelectedItem(selected);
		vu.listView.setOnItemClickListener(onItemClickListener);
		// The keyboard is raised after a 500 ms delay rather than immediately.
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				CommonUtil.showKeyboard(vu.mEditText);
			}
		}, 500);
		vu.adapter.setOnCheckChangeListener(onCheckedListener);
		// The same holder is given to the handler and read inside onCallServer, so page changes
		// made by the handler reach the request.
		final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
		handler = new LoadingHandler.Builder<OrderListEntity>()
				.setIProgressTaget(vu.listView)
				.setListview(vu.listView)
				.setOnRefreshListener(this)
				.setPageNumHolder(pageNumHolder)
				.setIRetrofitCallServer(new IRetrofitCallServer<OrderListEntity>() {
					@Override
					public Observable<OrderListEntity> onCallServer() {
						// Requests 20 rows per page. The four null arguments leave those filters
						// unset, and keywork is passed as given, so it is null after the field is
						// cleared.
						return ManagerApi.getIns().findProductForChooseForApp(
								AppHelper.getIUser().getToken(), pageNumHolder.pageNum, 20,
								null, null, null, null, keywork);
					}
				})
				.build(this);
	}

	/**
	 * Changes the map and redraws the list, so checkboxes follow the map.
	 */
	private void selectedData(OrderInnerEntity data, boolean isAdd) {
		OrderHelper.selectedData(selected, data, isAdd);
		vu.adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		// Handler cleanup runs before the superclass teardown.
		TaskUtils.onDestroy(handler);
		super.onDestroy();
	}

	@Override
	public void onAddOrderCallBack(OrderInnerEntity data) {
		dismissDetailDialog();
		if (!OrderHelper.containsData(selected, data)) {
			selectedData(data, true);
		}
	}

	@Override
	public void onOrderImmediatelyCallBack(OrderInnerEntity data) {
		dismissDetailDialog();
		if (!OrderHelper.containsData(selected, data)) {
			selectedData(data, true);
		}
		// Makes sure the order is in the map before returning with the flag set to true.
		startPreViewFragment(true);
	}

	/**
	 * The done button passes false and the order-now callback passes true. Either way the activity
	 * finishes with RESULT_OK.
	 */
	private void startPreViewFragment(boolean immediately) {
		Intent intent = new Intent();
		intent.putExtra(KEY_RESPONSE, selected);
		intent.putExtra(KEY_START_PREVIEW_NOW, immediately);
		getActivity().setResult(Activity.RESULT_OK, intent);
		getActivity().finish();
	}

	@Override
	public boolean onDismiss2() {
		if (!OrderHelper.containsData(selected, dialog.getData())) {
			showDismissDialog();
			return true;
		}
		return false;
	}

	private void showDismissDialog() {
		// The first button's listener is empty. The second closes both the detail dialog and this
		// alert.
		buildAlert = ECAlertDialog.buildAlert(getContext(), "还未添加产品到报读单,确认要返回吗?",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dismissDetailDialog();
						buildAlert.dismiss();
					}
				});
		buildAlert.setTitle("确认返回吗?");
		buildAlert.setCanceledOnTouchOutside(false);
		// Tapping outside the alert or pressing back cannot close it; a button must be chosen.
		buildAlert.setCancelable(false);
		buildAlert.show();
	}

	private void dismissDetailDialog() {
		// The listener is detached before dismissing, so a programmatic close does not go back
		// through onDismiss2 and show the confirmation again.
		dialog.setOnDismissListener2(null);
		dialog.dismiss();
	}

	@Override
	public void onRefreshComplete(OrderListEntity data) {
		// Every row is initialised before display. A refresh replaces the list, whereas a load
		// more (below) appends to it.
		for (OrderInnerEntity entity : data.getRows()) {
			entity.initData();
		}
		vu.setData(data.getRows());
	}

	@Override
	public void onLoadComplete(OrderListEntity data) {
		for (OrderInnerEntity entity : data.getRows()) {
			entity.initData();
		}
		vu.addData(data.getRows());
	}
}
