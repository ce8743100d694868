/*
 * Lets the user search students by keyword, tick some of them, and return the ticked list to the
 * screen that opened it. The start and end day and the already-ticked students come in as intent
 * extras, the day values read in onCreate and the ticks in onActivityCreated. Typing only updates
 * keywork and the echoed search text; pressing Enter hides the keyboard and loads results through
 * the LoadingHandler, whose server call reads keywork at that moment. The submit view returns
 * every ticked student under KEY_RET_STUDENT with OK.
 */
package com.quanodex.platform.work.frg.studentEvaluate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.prileria.android.utils.TaskUtils;
import com.quanodex.platform.work.entity.EvaluateStudyStudentList;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.TextWatcherImpl;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.LoadingHandler;
import com.quanodex.platform.work.vu.studentEvaluate.EvaluateStudyStudentListSearchFragmentVu;

import java.util.ArrayList;

import rx.Observable;

/**
 * Receives the handler's page results, replacing the list on a refresh and appending on a further
 * load.
 */
public class EvaluateStudyStudentListSearchFragment
		extends
		BaseBannerOnePagePresenterFragment<EvaluateStudyStudentListSearchFragmentVu>
		implements
		LoadingHandler.OnRefreshistener<XBCommonDataResponse<EvaluateStudyStudentList>>
{
	/**
	 * 学生学习情况评价页面，选中的学生
	 */
	public final static String REQUESTKYE_CHECKEDITEMS = "requestkye_checkeditems";
	/**
	 * This key and the one for the end day match the keys the list screen uses when it opens this
	 * one.
	 */
	public final static String REQUESTKYE_STARTDAY = "key_startday";
	public final static String REQUESTKYE_ENDDAY = "key_endday";
	/**
	 * The calling screen reads the ticked students back under this key.
	 */
	public final static String KEY_RET_STUDENT = "KEY_RET_STUDENT";

	/**
	 * Stay null when the caller sent no dates, and are passed to the server call as they are.
	 */
	private String startDay,endDay;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getActivity().getIntent().hasExtra(REQUESTKYE_STARTDAY)){
			this.startDay = getActivity().getIntent().getStringExtra(REQUESTKYE_STARTDAY);
		}
		if (getActivity().getIntent().hasExtra(REQUESTKYE_ENDDAY)){
			this.endDay = getActivity().getIntent().getStringExtra(REQUESTKYE_ENDDAY);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		vu.addTextChangedListener(watcher);
		vu.addEditSetOnKeyListener(onKeyListenr);
		vu.setCancleButtonClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// Finishes first, then hides the soft keyboard using the focused view's window
				// token.
				getActivity().finish();
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
			}
		});
		// Students ticked on the calling screen are ticked here too, so submitting returns them
		// along with any new ticks.
		if (getActivity().getIntent().hasExtra(REQUESTKYE_CHECKEDITEMS)){
			final ArrayList<EvaluateStudyStudentList> studentList = (ArrayList<EvaluateStudyStudentList>) getActivity().getIntent().getSerializableExtra(REQUESTKYE_CHECKEDITEMS);
			vu.adapter.addCheckItems(studentList);
		}
		vu.control_view.setOnClickListener(submitListener);
		// The keyboard is shown 500 ms later on the view's message queue, not at once.
		getView().postDelayed(new Runnable() {
			@Override
			public void run() {
				CommonUtil.showKeyboard(vu.mEditText);
			}
		},500);
		final LoadingHandler.PageNumHolder pageNumHolder = new LoadingHandler.PageNumHolder(0);
		handler = new LoadingHandler.Builder<XBCommonDataResponse<EvaluateStudyStudentList>>()
				.setIProgressTaget(vu.listView)
				.setListview(vu.listView)
				.setOnRefreshListener(this)
				.setPageNumHolder(pageNumHolder)
				.setIRetrofitCallServer(new IRetrofitCallServer<XBCommonDataResponse<EvaluateStudyStudentList>>() {
					@Override
					public Observable<XBCommonDataResponse<EvaluateStudyStudentList>> onCallServer() {
						// Both comment statuses are null here, so only the week and the keyword
						// filter the results; page size is 20, as on the list screen.
						return ManagerApi.getIns().getStduentList4StudyCommentApp(AppHelper.getIUser().getToken()
								,startDay,endDay,null,null
								,pageNumHolder.pageNum,20,keywork);
					}
				})
				.build(this);
	}

	@Override
	public void onDestroy() {
		TaskUtils.onDestroy(handler);
		super.onDestroy();
	}

	private LoadingHandler<XBCommonDataResponse<EvaluateStudyStudentList>> handler;
	/**
	 * Null while the field is empty, which requests the list without a keyword.
	 */
	private String keywork;

	@Override
	protected Class<EvaluateStudyStudentListSearchFragmentVu> getVuClass() {
		return EvaluateStudyStudentListSearchFragmentVu.class;
	}

	@Override
	public void onRefreshComplete(XBCommonDataResponse<EvaluateStudyStudentList> evaluateStudyStudentListXBCommonDataResponse) {
		vu.setData(evaluateStudyStudentListXBCommonDataResponse.getDatas());
	}

	@Override
	public void onLoadComplete(XBCommonDataResponse<EvaluateStudyStudentList> evaluateStudyStudentListXBCommonDataResponse) {
		vu.addData(evaluateStudyStudentListXBCommonDataResponse.getDatas());
	}

	private final TextWatcherImpl watcher = new TextWatcherImpl() {
		@Override
		public void afterTextChanged(Editable s) {
			// An empty field shows the placeholder and clears keywork, so the unfiltered list
			// is requested.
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
			// A count of 0 means text is only being inserted; the echoed search text is then
			// cleared, and afterTextChanged sets it again.
			if (count == 0) {
				vu.setSearchContent("");
			}
		}
	};

	private final View.OnKeyListener onKeyListenr = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Only the release of Enter runs the search; the press and other keys return false so
			// the view still handles them.
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					InputMethodManager imm = (InputMethodManager)getActivity().getSystemService( Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
					// Typing alone never loads; this is the one place in this screen where a
					// search is sent.
					handler.loadData();
					return true;
				}
				return false;
			}
			return false;
		}
	};

	private final View.OnClickListener submitListener = new View.OnClickListener(){
		@Override
		public void onClick(View v) {
			final Intent intentRet = new Intent();
			// Cast to ArrayList so the ticked students go in as a Serializable extra, which the
			// list screen reads back under the same key.
			intentRet.putExtra(KEY_RET_STUDENT, (ArrayList<EvaluateStudyStudentList>) vu.adapter.getCheckItems());
			getActivity().setResult(Activity.RESULT_OK,intentRet);
			getActivity().finish();
		}
	};

}
