/*
 * Shows a sliding-menu list from which the user picks one student-management filter value: a study
 * manager, school, grade, class or campus. onCreateView inflates the layout and wires the list to
 * an adapter. Each onResume reads the request type and optional ids from its first argument,
 * resets the list to one fixed first entry with an empty id, and starts a single network load. The
 * matching observer appends the server rows after that entry, marks the preselected row and
 * switches the progress view to content. Tapping a row closes the menu and returns the row's id
 * and name under the request code set in onResume.
 */
package com.quanodex.platform.work.frg.studentmanager;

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
import com.quanodex.platform.work.entity.CommonUser;
import com.quanodex.platform.work.entity.DataDict;
import com.quanodex.platform.work.entity.SlidingMenuList;
import com.quanodex.platform.work.entity.StuClass;
import com.quanodex.platform.work.entity.StuSchool;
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

public class StudentSlidingMenuListAc extends SlidingMenuFragment {

	@Bind(R.id.ctb_btn_back)
	public TextView ctb_btn_back;
	@Bind(R.id.listView)
	public ListView listView;
	private View view;
	private List<SlidingMenuList> list;
	private MyAdapter adapter;
	/**
	 * Index into list of the row that shows the selector mark; 0 is the fixed first entry, so
	 * server row i sits at index i + 1.
	 */
	private int selectedPos;
	/**
	 * Id to preselect, taken from the onResume arguments; a tap overwrites it with the tapped
	 * row's id.
	 */
	private String selectedId;
	/**
	 * Key the picked id and name are returned under; onResume sets it from the request type.
	 */
	private String requestCode;
	/**
	 * These ids are only assigned when the arguments are long enough, so a shorter call keeps the
	 * values from an earlier onResume.
	 */
	private String stuSchoolAreaId;
	private String stuSchoolId;
	private String stuGradeId;
	private IProgressListener iProgressListener;
	@Bind(R.id.progressActivity)
	ProgressActivity progressActivity;
	/**
	 * Passed as element 0 of the onResume arguments to choose which list is loaded.
	 */
	public enum RequestType {
		stuManager, stuSchool, stuGrade, stuClass,stuSchoolArea

	}

	@Override
	public View onCreateView(Context context, SlidingMenuView slidingMenuView) {
		super.onCreateView(context, slidingMenuView);

		view = LayoutInflater.from(context).inflate(
				R.layout.slide_cus_list_layout, slidingMenuView, false);

		ButterKnife.bind(this, view);

		initView();
		return view;
	}

	@Override
	public void onResume(Object... objs) {
		super.onResume(objs);

		// objs[0] must itself be an Object[]: element 0 is a RequestType, element 1 an optional
		// preselected id, and later elements depend on the type.
		Object[] paramObjs = (Object[]) objs[0];
		if (paramObjs.length>1) {
			selectedId = (String) paramObjs[1];
		}
		// Runs after selectedId is read and before loading, so rows from a previous request are
		// gone before new ones are appended.
		resetData();

		if (paramObjs[0] == RequestType.stuManager) {
			requestCode = "request_key_xueguan";
			// The manager query takes a campus id from element 2.
			if (paramObjs.length>2) {
				stuSchoolAreaId = (String) paramObjs[2];
			}
			loadStuManagerData();

		} else if (paramObjs[0] == RequestType.stuSchool) {
			requestCode = "request_key_xuexiao";
			loadStuSchoolData();
		} else if (paramObjs[0] == RequestType.stuGrade) {
			requestCode = "request_key_nianji";
			loadStuGradeData();
		} else if (paramObjs[0] == RequestType.stuClass) {
			requestCode = "request_key_banji";

			// Needs at least four elements, e.g. {stuClass, id, schoolId, gradeId}; with only
			// three, neither context id is updated.
			if (paramObjs.length>3) {
				stuSchoolId = (String) paramObjs[2];
				stuGradeId = (String) paramObjs[3];
			}

			loadStuClassData();
		}else if (paramObjs[0] == RequestType.stuSchoolArea){
			requestCode = "request_key_suoshuxiaoqu";
			loadStuSchoolAreaData();
		}

	}

	/**
	 * Puts the list back to the single fixed entry and selects it, so if no id matches later the
	 * first row stays marked.
	 */
	private void resetData() {
		selectedPos = 0;
		list.clear();
		list.add(new SlidingMenuList("", "全部"));
		adapter.notifyDataSetChanged();
		listView.setSelection(selectedPos);

	}

	private void loadStuManagerData() {
		iProgressListener.showLoading();
		// The delegate calls onCallServer to build the request and delivers the result to the
		// stuManagerData observer.
		NetWorkRequestDelegate.getInstance().excuteRequest2(stuManagerData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns()
								.getUserByOrgIdAndRoleCode(
										AppHelper.getIUser().getToken(),
										"STUDY_MANAGER", stuSchoolAreaId);
					}
				});
	}

	private void loadStuSchoolData() {
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getAppStudentSchoolList(
								AppHelper.getIUser().getToken(), 0, 999);
					}
				});
	}

	private void loadStuGradeData() {
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(stuGradeData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getDataDict(
								AppHelper.getIUser().getToken(),
								"STUDENT_GRADE");
					}
				});
	}

	private void loadStuClassData() {
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(stuClassData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getAppClassSign4JqGrid(
								AppHelper.getIUser().getToken(), stuSchoolId,
								stuGradeId);
					}
				});
	}
	private void loadStuSchoolAreaData(){
		iProgressListener.showLoading();
		NetWorkRequestDelegate.getInstance().excuteRequest2(stuSchoolAreaData,
				new IRetrofitCallServer() {
					@Override
					public Observable onCallServer() {
						return ManagerApi.getIns().getAppCampusByLoginUser(
								AppHelper.getIUser().getToken());
					}
				});
	}

	/**
	 * Campus rows arrive already as SlidingMenuList and are appended as is; the search stops at
	 * the first id match. Example: selectedId equal to the id of result index 2 gives selectedPos
	 * 3.
	 */
	ObserverImplFlower<List<SlidingMenuList>> stuSchoolAreaData = new ObserverImplFlower<List<SlidingMenuList>>() {
		@Override
		public void onNext(List<SlidingMenuList> result) {
			super.onNext(result);

			// The response can arrive after the fragment is destroyed, when the views and list
			// must not be touched.
			if (isDestoryed())
				return ;
			
			// On a null result nothing is added and the progress view is not switched to content.
			if (result != null) {
				list.addAll(result);
				for (int i = 0; i < result.size(); i++) {
					if (!StringUtils.isEmpty(selectedId)) {// 该Item是否要默认选中
						if (result.get(i).getId().equals(selectedId)) {
							selectedPos = i + 1;
							break ;
						}
					}
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedPos);
				iProgressListener.showContent();
			}
		}
	};

	/**
	 * Converts each user to a row of user id and name; with no break, the last row whose user id
	 * matches selectedId wins.
	 */
	ObserverImplFlower<List<CommonUser>> stuManagerData = new ObserverImplFlower<List<CommonUser>>() {
		@Override
		public void onNext(List<CommonUser> result) {
			super.onNext(result);

			if (isDestoryed())
				return ;
			
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					if (!StringUtils.isEmpty(selectedId)) {// 该Item是否要默认选中
						if (result.get(i).getUserId().equals(selectedId))
							selectedPos = i + 1;
					}
					list.add(new SlidingMenuList(result.get(i).getUserId(),
							result.get(i).getName()));
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedPos);
				iProgressListener.showContent();
			}
		}
	};

	/**
	 * Rows come from getRows; a null result or null rows leaves the list and progress view
	 * unchanged.
	 */
	ObserverImplFlower<StuSchool> stuSchoolData = new ObserverImplFlower<StuSchool>() {
		@Override
		public void onNext(StuSchool result) {
			super.onNext(result);
			
			if (isDestoryed())
				return ;

			if (result != null && result.getRows() != null) {
				for (int i = 0; i < result.getRows().size(); i++) {
					if (!StringUtils.isEmpty(selectedId)) {// 该Item是否要默认选中
						if (result.getRows().get(i).getId()
								.equals(selectedId))
							selectedPos = i + 1;
					}
					list.add(new SlidingMenuList(result.getRows().get(i)
							.getId(), result.getRows().get(i).getName()));
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedPos);
				iProgressListener.showContent();
			}
		}
	};

	/**
	 * Grade entries come from the data dictionary and become id and name rows.
	 */
	ObserverImplFlower<List<DataDict>> stuGradeData = new ObserverImplFlower<List<DataDict>>() {
		@Override
		public void onNext(List<DataDict> result) {
			super.onNext(result);
			if (isDestoryed())
				return ;
			if (result != null) {
				for (int i = 0; i < result.size(); i++) {
					if (!StringUtils.isEmpty(selectedId)) {// 该Item是否要默认选中
						if (result.get(i).getId().equals(selectedId))
							selectedPos = i + 1;
					}
					list.add(new SlidingMenuList(result.get(i).getId(), result
							.get(i).getName()));
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedPos);
				iProgressListener.showContent();
			}
		}
	};

	/**
	 * Uses the school and grade ids set in onResume for the query, and builds rows from getRows as
	 * the school observer does.
	 */
	ObserverImplFlower<StuClass> stuClassData = new ObserverImplFlower<StuClass>() {
		@Override
		public void onNext(StuClass result) {
			super.onNext(result);
			if (isDestoryed())
				return ;
			if (result != null && result.getRows() != null) {
				for (int i = 0; i < result.getRows().size(); i++) {
					if (!StringUtils.isEmpty(selectedId)) {// 该Item是否要默认选中
						if (result.getRows().get(i).getId()
								.equals(selectedId))
							selectedPos = i + 1;
					}
					list.add(new SlidingMenuList(result.getRows().get(i)
							.getId(), result.getRows().get(i).getName()));
				}
				adapter.notifyDataSetChanged();
				listView.setSelection(selectedPos);
				iProgressListener.showContent();
			}
		}
	};

	/**
	 * Must run before onResume, since resetData uses list, adapter and listView. The adapter wraps
	 * this same list instance, so rows added later show after notifyDataSetChanged.
	 */
	private void initView() {
		iProgressListener = new IProgressListener(progressActivity);
		list = new ArrayList<SlidingMenuList>();
		adapter = new MyAdapter(list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClick);

		ctb_btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SlidingMenuManager.finishSlidingMenuFragment(slidingMenuView,StudentSlidingMenuListAc.this);
			}
		});

	}

	/**
	 * position indexes list directly, so tapping the fixed first entry returns its empty id.
	 */
	private AdapterView.OnItemClickListener onItemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			selectedId = list.get(position).getId();
			adapter.notifyDataSetChanged();
			SlidingMenuManager.finishSlidingMenuFragmentForResult(
					slidingMenuView, StudentSlidingMenuListAc.this,
					requestCode, list.get(position).getId(), list
							.get(position).getName());
		}
	};

	private class MyAdapter extends
			MyBaseAdapter<SlidingMenuList, MyViewHolder> {
		public MyAdapter(List<SlidingMenuList> mList) {
			super(mList);
		}

		@Override
		protected MyViewHolder getViewHolder() {
			return new MyViewHolder();
		}

		@Override
		protected View initView(MyViewHolder holder, int position,
				ViewGroup parent) {
			View view = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.info_item_layout_12, parent, false);
			// The name text takes the current theme color each time a row view is inflated.
			holder.tv_name = (TextView) view
					.findViewById(R.id.menu_item_txt);
			int  currentThemeColor = CommonUtil.getCurrentThemeColor(context);
			holder.tv_name.setTextColor(context.getResources().getColor(currentThemeColor));
			holder.selector = (TextView) view
					.findViewById(R.id.menu_item_value);
			return view;
		}

		@Override
		protected void setEntity(MyViewHolder holder, int position,
				View convertView, SlidingMenuList entity) {
			holder.tv_name.setText(entity.getName());
			// Only the row at selectedPos shows the selector; every other row hides it, so a
			// recycled view does not keep an old mark.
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

	@Override
	public View getView() {
		return view;
	}

	@Override
	public void onDestroy() {
		// Each of the five observers is passed to TaskUtils.onDestroy before the views are
		// unbound.
		TaskUtils.onDestroy(stuClassData);
		TaskUtils.onDestroy(stuGradeData);
		TaskUtils.onDestroy(stuManagerData);
		TaskUtils.onDestroy(stuSchoolData);
		TaskUtils.onDestroy(stuSchoolAreaData);
		ButterKnife.unbind(this);
	}

	public void saveStatus() {

	}

	public void restoreStatus() {

	}

}
