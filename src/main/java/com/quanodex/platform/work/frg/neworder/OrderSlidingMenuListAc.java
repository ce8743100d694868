/*
 * Shows a sliding-menu panel listing one data dictionary, chosen as year, grade or quarter. Each
 * onResume resets the list to a fixed first "all" entry, picks the request code and dictionary
 * type from the passed RequestType, and starts the fetch. The observer appends the results and
 * marks the previously chosen id. Tapping a row closes the panel with the request code and that
 * row's id and name.
 */
package com.quanodex.platform.work.frg.neworder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.SlidingMenuFragment;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.prileria.layouts.slidingmenu.SlidingMenuView;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class OrderSlidingMenuListAc extends SlidingMenuFragment {
	@Bind(R.id.ctb_btn_back)
	public TextView ctb_btn_back;
	@Bind(R.id.listView)
	public ListView listView;
	private List<SlidingMenuList> list;
	private View view;
	private MyAdapter adapter;
	/**
	 * Index into list of the row that shows the selection marker. Zero is the leading "all" entry.
	 */
	private int selectedPos;
	private IProgressListener iProgressListener;
	@Bind(R.id.progressActivity)
	ProgressActivity progressActivity;
	/**
	 * The fetch for every dictionary type reports here. It fills the list and then switches the
	 * progress view to content.
	 */
	ObserverImplFlower<List<DataDict>> data = new ObserverImplFlower<List<DataDict>>() {
		@Override
		public void onNext(List<DataDict> yearItemEntities) {
			super.onNext(yearItemEntities);
			populateData(yearItemEntities);
			iProgressListener.showContent();
		}

	};
	private String requestCode;
	private String selectedId;

	private void populateData(List<DataDict> yearItemEntities) {
		// Results that arrive after destruction, or that are null, are ignored.
		if (isDestoryed() || yearItemEntities == null) {
			return;
		}
		for (int i = 0; i < yearItemEntities.size(); i++) {
			if (!StringUtils.isEmpty(selectedId) && yearItemEntities.get(i).getId().equals(selectedId)) {
				// The offset of one skips the "all" row. A match at i = 2 marks list position 3.
				selectedPos = i + 1;
			}
			list.add(new SlidingMenuList(yearItemEntities.get(i).getId(), (yearItemEntities.get(i).getName())));
		}
		adapter.notifyDataSetChanged();
		// Scrolls so the marked row is visible.
		listView.setSelection(selectedPos);
	}

	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// The tapped row's id and name are handed back under the request code set in onResume.
			selectedId = list.get(position).getId();
			adapter.notifyDataSetChanged();
			SlidingMenuManager.finishSlidingMenuFragmentForResult(slidingMenuView, OrderSlidingMenuListAc.this, requestCode, list.get(position).getId(), list.get(position).getName());
		}
	};

	@Override
	public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
		super.onCreateView(context, slidingMenuView);
		view = LayoutInflater.from(context).inflate(R.layout.slide_cus_list_layout, slidingMenuView, false);
		ButterKnife.bind(this, view);
		initView();
		return view;
	}

	@Override
	public void onResume(Object... data) {
		super.onResume(data);
		// The first argument is itself an array. Element 0 is a RequestType, and element 1, if
		// present, is the id selected earlier.
		Object[] objects = (Object[]) data[0];
		if (objects.length > 1) {
			selectedId = (String) objects[1];
		}
		// Clearing runs before the fetch, so rows from a previous dictionary never mix with the
		// new ones.
		resetData();
		if (objects[0] == RequestType.year) {
			requestCode = "request_key_nianfen";
			loadYearData();
		} else if (objects[0] == RequestType.grade) {
			requestCode = "request_key_nianji";
			loadStuGradeData();
		} else if (objects[0] == RequestType.quarter) {
			requestCode = "request_key_jidu";
			loadQuarterData();
		}
	}

	private void resetData() {
		selectedPos = 0;
		list.clear();
		// The first row always has an empty id, standing for no filter.
		list.add(new SlidingMenuList("", "全部"));
		adapter.notifyDataSetChanged();
		listView.setSelection(selectedPos);

	}

	private void loadQuarterData() {
		iProgressListener.showLoading();
		// The three loaders differ only in the dictionary type string sent to getDataDict.
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable<List<DataDict>> onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "PRODUCT_QUARTER");
			}
		});
	}

	private void loadStuGradeData() {
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable<List<DataDict>> onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "STUDENT_GRADE");
			}
		});
	}

	private void loadYearData() {
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(data, new IRetrofitCallServer() {
			@Override
			public Observable<List<DataDict>> onCallServer() {
				return ManagerApi.getIns().getDataDict(AppHelper.getIUser().getToken(), "PRODUCT_VERSION");
			}
		});
	}

	/**
	 * Creates the progress listener, list and adapter. onResume and the observer rely on them, so
	 * this must run in onCreateView first.
	 */
	private void initView() {
		iProgressListener = new IProgressListener(progressActivity);
		list = new ArrayList<>();
		adapter = new MyAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClick);
		ctb_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView, OrderSlidingMenuListAc.this);
			}
		});
	}

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onDestroy() {
		// Stops the pending dictionary observer before the views are unbound.
		TaskUtils.onDestroy(data);
		ButterKnife.unbind(this);
	}

	private class MyAdapter extends MyBaseAdapter<SlidingMenuList, MyViewHolder> {
		public MyAdapter(List<SlidingMenuList> list) {
			super(list);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.info_item_layout_12, parent, false);
			holder.tv_name = (TextView) view.findViewById(R.id.menu_item_txt);

			// Text colour comes from the current theme's colour resource.
			int color = CommonUtil.getCurrentThemeColor(OrderSlidingMenuListAc.this.context);
			holder.tv_name.setTextColor(OrderSlidingMenuListAc.this.context.getResources().getColor(color));
			holder.selector = (TextView) view.findViewById(R.id.menu_item_value);
			return view;
		}

		@Override
		protected void setEntity(MyViewHolder holder, int position, View convertView, SlidingMenuList entity) {
			holder.tv_name.setText(entity.getName());
			// Only the row at selectedPos shows the marker; all other rows hide it.
			if (position == selectedPos) {
				holder.selector.setVisibility(View.VISIBLE);
			} else {
				holder.selector.setVisibility(View.GONE);
			}
		}
	}

	private class MyViewHolder extends MyBaseViewHolder {
		TextView tv_name;
		TextView selector;
	}

	public static enum RequestType {
		year, grade, quarter;
	}
}
