/*
 * Shows a list of follow-type options fetched from the server and reports the tapped one. onCreate
 * sets up the list over an empty backing list that the adapter also uses, then starts one request
 * for the "FollowType" select options. Each returned map entry with a non-empty key becomes its
 * own single-entry map appended to that list. Tapping a row passes that map to the listener and
 * dismisses the dialog. Detaching from the window hands the loader to TaskUtils.onDestroy, whose
 * own onDestroy releases the response observer.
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

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.FollowTypeEntity;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.Validate;

import rx.Observable;

public class SelectFollowTypeDialog extends FixedWidthDialog  {

	private ListView mListView;
	private static final String TAG = "SelectBrenchCampusEntityDialog";
	/**
	 * Same list instance the adapter reads, so responses append here; it is null until onCreate.
	 */
	private List<Map<String,String>>  mData;

	private MyAdatper mAdatper;

	private ISelectTypeListener mSelectTypeListener;


	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (mSelectTypeListener == null) {
				// Validate.isTrue with false throws IllegalArgumentException, so a missing
				// listener fails here before any row is handled.
				Validate.isTrue(false, "mSelectDataListener is null", new Object[]{null});
			}
			if (mSelectTypeListener == null) {
				return;
			}
			// Each row is a single-entry map built in onNext, and that map is what the listener
			// receives.
			Map<String,String> temp =  mAdatper.getItem(position);
			mSelectTypeListener.onSureBtnClickListener(temp);
			dismiss();
		}
	};

	private ILoadData.ILoadDataImpl loadDataImpl  = new ILoadData.ILoadDataImpl() {
		@Override
		public void loadData() {
			NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), observerImplFlower, new IRetrofitCallServer<FollowTypeEntity>() {
				@Override
				public Observable<FollowTypeEntity> onCallServer() {
					// The token is read when the request is made, not when the dialog is built.
					return ManagerApi.getIns().getSelectOption( AppHelper.getIUser().getToken(), "FollowType");
				}
			});

		}

		@Override
		public void onDestroy() {
			// Releases the observer before the base cleanup so a late response is not delivered.
			TaskUtils.onDestroy(observerImplFlower);
			super.onDestroy();
		}

		ObserverImplFlower<FollowTypeEntity> observerImplFlower = new ObserverImplFlower<FollowTypeEntity>(){
			@Override
			public void onNext(FollowTypeEntity typeEntity) {
				super.onNext(typeEntity);
				// Drops a response that arrives after the dialog has closed.
				if (!isShowing()) {
					return;
				}
				// Each entry becomes its own row, so {a=X, b=Y} gives rows {a=X} and {b=Y}, and an
				// entry with key "" is skipped; row order follows the map's iteration order.
				for (Map.Entry<String,String> temp : typeEntity.getFollowType().entrySet()) {
					Map<String,String> data = new HashMap<>();
					if(StringUtils.isEmpty(temp.getKey())){
						continue;
					}
					data.put(temp.getKey(),temp.getValue());
					mData.add(data);
				}
				mAdatper.notifyDataSetChanged();
			}
		};


	};


	public SelectFollowTypeDialog(Context context, ISelectTypeListener mSelectTypeListener) {
		super(context, R.style.dialog);
		this.mSelectTypeListener = mSelectTypeListener;
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_selecrdatadict);

		// The shared layout's header text is not used by this dialog.
		View textView = findViewById(R.id.dialog_textview);
		textView.setVisibility(View.GONE);
		mListView = (ListView) findViewById(R.id.listView1);
		mListView.setOnItemClickListener(listener);
		mData = new ArrayList<>();
		mAdatper = new MyAdatper(mData, getContext());
		mListView.setAdapter(mAdatper);

		// The request starts from onCreate, so the list fills only after the dialog is first
		// created.
		loadDataImpl.loadData();
		setCanceledOnTouchOutside(true);
	}

	@Override
	public void onDetachedFromWindow() {
		TaskUtils.onDestroy(loadDataImpl);
		super.onDetachedFromWindow();
	}

	public static class MyAdapterVu implements Vu, ISetData<Map<String,String>> {

		private Map<String,String> mData;


		private TextView name;

		@Override
		public void init(LayoutInflater inflater, ViewGroup parent) {
			name = (TextView) inflater.inflate(R.layout.item_selectdatadict, parent, false);
		}

		@Override
		public void setData(Map<String,String> data) {
			this.mData =  data;
			// Shows the map's first value; rows built in onNext hold exactly one entry, and an
			// empty map would throw NoSuchElementException.
			String temp = this.mData.values().iterator().next();
			name.setText(temp);
		}

		@Override
		public Map<String,String> getData() {
			return mData;
		}

		@Override
		public View getView() {
			return name;
		}
	}

	private static class MyAdatper extends BasePresenterAdapter<Map<String,String>, MyAdapterVu> {

		public MyAdatper(List<Map<String,String>> data, Context context) {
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

	public interface ISelectTypeListener {
		void onSureBtnClickListener(Map<String,String> data);
	}

}
