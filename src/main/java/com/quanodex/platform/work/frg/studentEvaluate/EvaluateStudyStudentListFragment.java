/*
 * Shows a paged list of students for study evaluation, filtered by the week chosen in the week
 * selector and by the week and month comment statuses picked from a sliding menu. Ticking a row
 * adds that student to the chosen strip above the list; unticking removes it. The search screen
 * receives the ticked students and the current week, and its result replaces both the ticks and
 * the chosen strip. The confirm button passes the ticked students to the detail screen, and an OK
 * from there ends this screen with OK too. The LoadingHandler built in onActivityCreated fetches
 * each page and returns it through onRefreshComplete or onLoadComplete.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.TaskUtils;
import com.prileria.layouts.slidingmenu.ISlidingMenuListener;
import com.prileria.layouts.slidingmenu.SlidingMenuManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListFragmentVu;
import com.quanodex.platform.work.widget.XBWeekSelectView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * Acts as the sliding menu's listener through onSelector, receives the handler's page results, and
 * gets key presses from its hosting EmptyActivity.
 */
public class EvaluateStudyStudentListFragment
		extends
			BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListFragmentVu>
		implements
			ISlidingMenuListener,
			LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateStudyStudentList>>,
			EmptyActivity.IFragmentOnKeyDownHandler
{

	@Override
	protected Class<EvaluateStudyStudentListFragmentVu> getVuClass() {
		return EvaluateStudyStudentListFragmentVu.class;
	}

	/**
	 * Opens the main sliding menu with this fragment as its listener, so the statuses picked there
	 * come back through onSelector.
	 */
	private View.OnClickListener shaixuanListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			SlidingMenuManager.startMainSlidingMenuFragment(getContext(),vu.slidingMenuView,vu.studentSlidingMenuMainAc,EvaluateStudyStudentListFragment.this);
		}
	};

	/**
	 * Set only by the week selector and read on every server call, so each page is fetched for the
	 * week shown.
	 */
	private String startDate,endDate;
	/**
	 * Null until the sliding menu reports a choice; they are passed to the server call unchanged.
	 */
	private String weekCommentStatus,monthCommentStatus;

	private XBWeekSelectView.OnWeekSelectedListener onWeekSelectedListener = new XBWeekSelectView.OnWeekSelectedListener(){

		@Override
		public void onWeekSelected(String startDate, String endDate) {
			EvaluateStudyStudentListFragment.this.startDate = startDate;
			EvaluateStudyStudentListFragment.this.endDate = endDate;
			// A new week empties the chosen strip and the tick set before reloading, so students
			// ticked for the old week don't carry over.
			final List<EvaluateStudyStudentList> items = vu.choosedAdapter.getData();
			items.clear();
			vu.choosedAdapter.notifyDataSetChanged();
			final List<EvaluateStudyStudentList> checkItems = vu.adapter.getCheckItems();
			checkItems.clear();
			vu.adapter.notifyDataSetChanged();
			handler.loadData();
		}
	};

	private View.OnClickListener gotoCommentListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			final List<EvaluateStudyStudentList> items = vu.adapter.getCheckItems();
			// With nothing ticked, a toast asks the user to pick students first and no screen
			// opens.
			if (CollectionUtils.isEmpty(items)){
				ToastUtil.showMessage("请先选择待评价的学生!");
				return;
			}
			Intent intent = EmptyActivity.newIntent(getContext(), EvaluateStudyDetailFragment.class);
			// Cast to ArrayList so the list goes in as a Serializable extra; the detail screen
			// reads it under "key_entitys".
			intent.putExtra("key_entitys", (ArrayList<EvaluateStudyStudentList>) items);
			startActivityForResult(intent,REQ_COMMENT);
		}
	};

	private CompoundButton.OnCheckedChangeListener onCheckListener = new CompoundButton.OnCheckedChangeListener(){

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each checkbox's tag holds its row position, used to find the student in the
			// adapter's data.
			final int position = (Integer) buttonView.getTag();
			final List<EvaluateStudyStudentList> items = vu.adapter.getData();
			final EvaluateStudyStudentList item = items.get(position);
			if (isChecked){
				vu.choosedAdapter.addData(item);
			}else{
				vu.choosedAdapter.removeData(item);
			}
			// After an add, this is the student's index in the chosen strip, and the strip scrolls
			// to show it.
			final int position1 = vu.choosedAdapter.getData().indexOf(item);
			vu.recyclerview.getLayoutManager().scrollToPosition(position1);
		}
	};

	private  LoadingHandler<XBCommonDataResponse<EvaluateStudyStudentList>> handler;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.setBackClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		}, R.string.back);
		vu.getBannerImpl().setTitleLable(R.string.fragment_studentManager_func);

		vu.getSearchText().setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(),EmptyActivity.class);
				// The "requestkye_checkeditems" key below is the value of the search fragment's
				// REQUESTKYE_CHECKEDITEMS, so the ticks arrive there pre-selected.
				intent.putExtra("cls", EvaluateStudyStudentListSearchFragment.class.getName());
				intent.putExtra("requestkye_checkeditems", (ArrayList<EvaluateStudyStudentList>) vu.adapter.getCheckItems());
				intent.putExtra(EvaluateStudyStudentListSearchFragment.REQUESTKYE_STARTDAY,startDate);
				intent.putExtra(EvaluateStudyStudentListSearchFragment.REQUESTKYE_ENDDAY,endDate);
				startActivityForResult(intent,REQ_SEARCH_STUDENT_CODE);
			}
		});

		vu.saixuan.setOnClickListener(shaixuanListener);
		vu.btnComfirme.setOnClickListener(gotoCommentListener);
		vu.adapter.setOnCheckListener(onCheckListener);
		vu.weekLayout.setOnWeekSelectedListener(onWeekSelectedListener);

		// Page number starts at 0; the server call reads pageNumHolder.pageNum each time, so
		// whatever value the handler holds then is the page requested.
		final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
		handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateStudyStudentList>>()
				.setIProgressTaget(vu.mListView)
				.setListview(vu.mListView)
				.setOnRefreshListener(this)
				.setPageNumHolder(pageNumHolder)
				.setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateStudyStudentList>>() {
					@Override
					public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> onCallServer() {
						// Pages hold 20 students; the last argument is null here, while the search
						// screen passes its keyword in that place.
						return ManagerApi.getIns().getStduentList4StudyCommentApp(AppHelper.getIUser().getToken()
								,startDate,endDate,weekCommentStatus,monthCommentStatus
								,pageNumHolder.pageNum,20,null);
					}
				})
				.build(this);
		// Comes after the handler is assigned, because onWeekSelected calls handler.loadData.
		vu.weekLayout.requestNowWeek();
	}

	/**
	 * The two request codes differ (8192 and 4096), so onActivityResult can tell a search result
	 * from a comment result.
	 */
	public final static int REQ_SEARCH_STUDENT_CODE = 8192;
	public final static int REQ_COMMENT = 1024*4;
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQ_SEARCH_STUDENT_CODE && resultCode == Activity.RESULT_OK){
			if (data.hasExtra(EvaluateStudyStudentListSearchFragment.KEY_RET_STUDENT)){
				final ArrayList<EvaluateStudyStudentList> serializableExtra = (ArrayList<EvaluateStudyStudentList>) data.getSerializableExtra(EvaluateStudyStudentListSearchFragment.KEY_RET_STUDENT);
				// A missing list leaves the current ticks and chosen strip unchanged.
				if (serializableExtra ==null) return;
				// 对勾
				vu.adapter.getCheckItems().clear();
				vu.adapter.addCheckItems(serializableExtra);
				vu.adapter.notifyDataSetChanged();
				// 已选
				vu.choosedAdapter.getData().clear();
				vu.choosedAdapter.setData(serializableExtra);
				// Scrolls to the last chosen student, for example index 2 when three are returned.
				vu.recyclerview.getLayoutManager().scrollToPosition(vu.choosedAdapter.getData().size() - 1);
			}
		}else if (requestCode == REQ_COMMENT && resultCode == Activity.RESULT_OK){
			// A finished comment passes OK up to this screen's caller before closing.
			getActivity().setResult(Activity.RESULT_OK);
			getActivity().finish();
		}
	}

	@Override
	public void onDestroy() {
		TaskUtils.onDestroy(handler);
		SlidingMenuManager.destroySlidingMenus(getContext());
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes the sliding menu when it is open and otherwise closes the screen; false is
		// returned in both cases.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (vu.slidingMenuView.isShowingMenu()){
				vu.slidingMenuView.hideMenu();
			}else {
				getActivity().finish();
			}
		}
		return false;
	}

	@Override
	public void onSelector(String... names) {
		// The menu must report at least two names, week status then month status, or this indexing
		// throws.
		this.weekCommentStatus = names[0];
		this.monthCommentStatus = names[1];
		handler.loadData2();
	}

	@Override
	public void onRefreshComplete(XBCommonDataResponse<EvaluateStudyStudentList> evaluateStudyStudentListXBCommonDataResponse) {
		// A refresh replaces the list with the returned page, while onLoadComplete below appends a
		// further page.
		vu.setData(evaluateStudyStudentListXBCommonDataResponse.getDatas());
	}

	@Override
	public void onLoadComplete(XBCommonDataResponse<EvaluateStudyStudentList> evaluateStudyStudentListXBCommonDataResponse) {
		vu.addData(evaluateStudyStudentListXBCommonDataResponse.getDatas());
	}
}
