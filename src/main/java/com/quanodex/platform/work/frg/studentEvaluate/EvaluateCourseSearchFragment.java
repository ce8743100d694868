/*
 * A search screen that returns its choice to the activity that opened it. It reads a course type
 * and a date range from the launching intent, keeps the typed keyword in a field, and fetches
 * paged history records when the user presses Enter. The fetch goes through a LoadingHandler built
 * on first use for that course type. The handler reports back through onRefreshComplete, which
 * replaces the list, and onLoadComplete, which appends to it. Tapping a row, or submitting the
 * checked rows in one-to-one mode, sets the activity result and finishes.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.CourseType;
import com.quanodex.platform.work.entity.EvaluateMiniclassHistory;
import com.quanodex.platform.work.entity.EvaluateOne2OneHistory;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateCourseSearchFragmentVu;

import java.util.ArrayList;

import rx.Observable;

public class EvaluateCourseSearchFragment
		extends
		BaseBannerOnePagePresenterFragment<EvaluateCourseSearchFragmentVu>
		implements LoadingHandler.OnRefreshistener<XBCommonDataResponse> {
	// 关键词
	private String keywork;
	// 对话框打开 意图传递
	public static final String REQUESTKEY_COURSETYPE = "key_coursetype";
	public static final String REQUESTKYE_STARTDAY = "key_startday";
	public static final String REQUESTKYE_ENDDAY = "key_endday";
	/**
	 * Carries a list of one-to-one records that start out checked when the screen opens.
	 */
	public static final String REQUESTKEY_ONE2ONE_CHECKEDITEM = "requestkey_one2one_checkeditem";
	// 对话框 关闭回调 意图携带数据
	public static final String KEY_RET_MINICLASS = "key_ret_miniclass";
	/**
	 * KEY_RET_ONE2ONE holds the whole checked list from the submit control, while KEY_RET_ONE2ONE2
	 * holds the single record that was tapped.
	 */
	public static final String KEY_RET_ONE2ONE = "key_ret_one2one";
	// 点击选择 一项 时回调
	public static final String KEY_RET_ONE2ONE2 = "key_ret_one2one2";

	private LoadingHandler<XBCommonDataResponse<EvaluateOne2OneHistory>> one2oneHandler;
	private LoadingHandler<XBCommonDataResponse<EvaluateMiniclassHistory>> miniClassHandler;
	/**
	 * Stays null if the intent has no course type. Then no hint is set and searches do nothing.
	 */
	private CourseType courseType;
	private String startDate, endDate;
	/**
	 * Only keeps keywork and the displayed text in step. Typing alone never starts a search.
	 */
	private final TextWatcherImpl watcher = new TextWatcherImpl() {
		@Override
		public void afterTextChanged(Editable s) {
			// An empty box shows the placeholder and clears keywork.
			if (s.length() == 0) {
				keywork = null;
				vu.setSearchContent("^.^");
			} else {
				EvaluateCourseSearchFragment.this.keywork = s.toString();
				vu.setSearchContent(keywork);
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// A count of zero means characters are about to be inserted with none replaced, so the
			// displayed content is cleared first.
			if (count == 0) {
				vu.setSearchContent("");
			}
		}
	};
	private final View.OnKeyListener onKeyListenr = new View.OnKeyListener() {

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter sends both a down and an up event. Acting only on ACTION_UP gives one search
			// per press, and returning true consumes the key.
			if (keyCode == KeyEvent.KEYCODE_ENTER
					&& event.getAction() == KeyEvent.ACTION_UP) {
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);

				loadData();
				return true;
			}
			return false;
		}
	};
	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// List positions are offset by one against the adapter data, so tapping position 3
			// reads data item 2.
			if (courseType == CourseType.one2one
					&& !vu.adapter.getItemEnabled(position - 1)) {
				vu.adapter.taggoleChecked((ViewGroup) view);
				return;
			}
			Intent intent = new Intent();
			if (courseType == CourseType.miniclass) {
				intent.putExtra(
						KEY_RET_MINICLASS,
						(EvaluateMiniclassHistory) vu.adapter.getData().get(
								position - 1));
			} else if (courseType == CourseType.one2one) {
				intent.putExtra(
						KEY_RET_ONE2ONE2,
						(EvaluateOne2OneHistory) vu.adapter.getData().get(
								position - 1));
			}

			// The result must be set before finish, so the caller receives it with the chosen
			// record.
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};
	private final View.OnClickListener submitListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// Returns every checked one-to-one record, including any preselected through
			// REQUESTKEY_ONE2ONE_CHECKEDITEM.
			intent.putExtra(KEY_RET_ONE2ONE,
					vu.adapter.getCheckItems());
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}
	};

	@Override
	protected Class<EvaluateCourseSearchFragmentVu> getVuClass() {
		return EvaluateCourseSearchFragmentVu.class;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each extra is optional, and a missing one leaves its field null. The null dates are then
		// passed as they are to the server call.
		if (getActivity().getIntent().hasExtra(REQUESTKEY_COURSETYPE)) {
			this.courseType = ((CourseType) getActivity().getIntent()
					.getSerializableExtra(REQUESTKEY_COURSETYPE));
		}
		if (getActivity().getIntent().hasExtra(REQUESTKYE_STARTDAY)) {
			this.startDate = getActivity().getIntent().getStringExtra(
					REQUESTKYE_STARTDAY);
		}
		if (getActivity().getIntent().hasExtra(REQUESTKYE_ENDDAY)) {
			this.endDate = getActivity().getIntent()
					.getStringExtra(REQUESTKYE_ENDDAY);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.addTextChangedListener(watcher);
		vu.addEditSetOnKeyListener(onKeyListenr);
		vu.setCancleButtonClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishes first and then hides the keyboard, so the activity and its focused view
				// are still used after finish.
				getActivity().finish();
				InputMethodManager imm = (InputMethodManager) getActivity()
						.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		vu.control_view.setOnClickListener(submitListener);
		// The keyboard is shown 500 ms later through the view's message queue rather than at once.
		getView().postDelayed(new Runnable() {

			@Override
			public void run() {
				CommonUtil.showKeyboard(vu.mEditText);
			}
		}, 500);
		vu.listView.setOnItemClickListener(onItemClickListener);
		// Only one-to-one mode shows the submit control and makes rows checkable.
		if (courseType == CourseType.one2one) {
			vu.control_view.setVisibility(View.VISIBLE);
			vu.adapter.setCheckable(true);
			vu.mEditText.setHint(R.string.input_student_name);
		} else if (courseType == CourseType.miniclass) {
			vu.mEditText.setHint(R.string.input_teacher_coursename);
		}
		// Preselected items are added after checkable mode is set, and a null list is skipped.
		if (getActivity().getIntent().hasExtra(REQUESTKEY_ONE2ONE_CHECKEDITEM)) {
			ArrayList<EvaluateOne2OneHistory> arr = ((ArrayList<EvaluateOne2OneHistory>) getActivity()
					.getIntent().getSerializableExtra(
							REQUESTKEY_ONE2ONE_CHECKEDITEM));
			if (arr != null) {
				vu.adapter.addCheckItems(arr);
			}
		}
	}

	/**
	 * 数据加载
	 */
	private void loadData() {
		// Chooses the handler by course type. For any other type, including null, nothing is
		// loaded.
		if (courseType == CourseType.one2one) {
			loadOne2OneData();
		} else if (courseType == CourseType.miniclass) {
			loadMiniClass();
		}
	}

	/**
	 * 1对1 加载
	 */
	private void loadOne2OneData() {
		if (one2oneHandler == null) {
			// The holder starts at page 0 and is shared by the handler and the server call below.
			// Each call reads pageNum.pageNum then, so the handler can move it to the next page of
			// 20.
			final LoadingHandler.PageNumHolder pageNum = new LoadingHandler.PageNumHolder(
					0);
			one2oneHandler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateOne2OneHistory>>()
					.setIProgressTaget(vu.listView).setPageNumHolder(pageNum)
					.setListview(vu.listView).setOnRefreshListener(this)
					.setIRetrofitCallServer(
							new IRetrofitCallServer<XBCommonDataResponse<EvaluateOne2OneHistory>>() {

								@Override
								public Observable<XBCommonDataResponse<EvaluateOne2OneHistory>> onCallServer() {
									// Token, keywork and the dates are read when each request is
									// made. A later search therefore uses the current keyword
									// through the same handler.
									return ManagerApi.getIns()
											.getOne2OneStudent4AppComment(
													AppHelper.getIUser()
															.getToken(), 20,
													pageNum.pageNum,
													startDate, endDate, null,
													null, keywork);
								}
							}).build(this);

		}
		// Later searches reuse the stored handler instead of building a new one.
		one2oneHandler.loadData();

	}

	/**
	 * miniclass 加载
	 */
	private void loadMiniClass() {
		// Built the same way as the one-to-one handler, with its own page holder, so the two
		// course types never share paging state.
		if (miniClassHandler == null) {
			final LoadingHandler.PageNumHolder pageNum = new LoadingHandler.PageNumHolder(
					0);
			miniClassHandler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateMiniclassHistory>>()
					.setIProgressTaget(vu.listView).setPageNumHolder(pageNum)
					.setListview(vu.listView).setOnRefreshListener(this)
					.setIRetrofitCallServer(
							new IRetrofitCallServer<XBCommonDataResponse<EvaluateMiniclassHistory>>() {

								@Override
								public Observable<XBCommonDataResponse<EvaluateMiniclassHistory>> onCallServer() {
									return ManagerApi.getIns()
											.getMiniClass4AppComment(
													AppHelper.getIUser()
															.getToken(), 20,
													pageNum.pageNum,
													startDate, endDate, null,
													null, keywork);
								}
							}).build(this);
		}
		// Reuses the stored handler on each search, as in the one-to-one path.
		miniClassHandler.loadData();

	}

	@Override
	public void onDestroy() {
		// Either handler may still be null if no search of that type ran.
		TaskUtils.onDestroy(one2oneHandler);
		TaskUtils.onDestroy(miniClassHandler);
		super.onDestroy();
	}

	@Override
	public void onRefreshComplete(XBCommonDataResponse response) {
		// A refresh replaces the whole list with the new page.
		vu.setData(response.getDatas());
	}

	@Override
	public void onLoadComplete(XBCommonDataResponse response) {
		// Each further page is appended below the rows already shown.
		vu.addData(response.getDatas());
	}

}
