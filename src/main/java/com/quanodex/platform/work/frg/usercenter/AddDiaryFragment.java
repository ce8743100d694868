/*
 * Lets the user write a new work diary entry or edit an existing one, then submits it to the
 * server. The launch extras content, id and type are read when the activity is created: content
 * prefills the editor, and type picks which of two commit objects the banner's function button
 * triggers. commitImpl sends a save request with only the text; commitImpl2 sends a modify request
 * with the stored id and the text. A successful response sets RESULT_OK on the host activity and
 * finishes it, and onDestroy stops both commit objects' requests.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.prileria.android.utils.LifeUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.ICommit;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.vu.usercenter.AddDiaryVu;

import rx.Observable;
import rx.Subscription;

public class AddDiaryFragment extends BaseBannerOnePagePresenterFragment<AddDiaryVu> {

	/**
	 * Filled from the launch intent in onActivityCreated; each is null when its extra is absent.
	 */
	private String              diaryContent;
	private String              id;
	private String              type;

	@Override
	protected Class<AddDiaryVu> getVuClass() {
		return AddDiaryVu.class;
	}

	/**
	 * Hides the soft keyboard through the clicked view's window token, then finishes the host
	 * activity.
	 */
	private  View.OnClickListener backClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
			getActivity().finish();
		}
	};

	private View.OnClickListener funcClickListener=new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Empty content blocks the submit.
			if (TextUtils.isEmpty(vu.getContent())) {
				Toast.makeText(getActivity(), getString(R.string.diary_can_not_be_null), Toast.LENGTH_SHORT).show();
				return;
			}
			// Only an exact match with the NEW type value goes to the save path; any other type
			// value goes to the modify path, which also sends id.
			if (type.equals(WorkDiaryFragment.DiaryTypeEnum.NEW.getValue())) {
				commitImpl.commit();
			} else {
				commitImpl2.commit();
			}
		}
	};

	@Override
	public void onDestroy() {
		commitImpl.onDestroy();
		commitImpl2.onDestroy();
		super.onDestroy();
	}

	@Override
	public void onActivityCreated(Bundle bundle) {
		super.onActivityCreated(bundle);
		diaryContent = getActivity().getIntent().getStringExtra("content");
		id = getActivity().getIntent().getStringExtra("id");
		type = getActivity().getIntent().getStringExtra("type");
		// Prefills only when a content extra was passed; otherwise the editor is left as the view
		// set it up.
		if (diaryContent != null) {
			vu.setContent(diaryContent);
		}
		vu.bannerOnePageImpl.setBackBtnClickListener(backClickListener);
		vu.bannerOnePageImpl.setFuncBtnClickListener(funcClickListener);
	}

	private ICommit.ICommitImpl2<EduCommResponse> commitImpl = new ICommit.ICommitImpl2<EduCommResponse>() {
		private Subscription subscription;

		@Override
		public void commit() {
			String context = vu.getContent();
			saveContent(context);
		}

		ObserverImplFlower<EduCommResponse> saveResponse = new ObserverImplFlower<EduCommResponse>(){

			@Override
			public void onNext(EduCommResponse response) {
				super.onNext(response);
				// Drops the response if the activity or this fragment is already dead, before
				// getActivity() is touched.
				if (LifeUtils.isDead(getActivity(), AddDiaryFragment.this)){
					return;
				}
				// A failed response does nothing here and the screen stays open; only success
				// reports RESULT_OK and closes it.
				if (response.isSuccess()){
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}
			}
		};
		private void saveContent(final String content){
			// Stops any save still in flight before starting the next one, so repeated taps leave
			// only one active subscription.
			TaskUtils.stop(subscription);
			subscription = NetWorkRequestDelegate
					.getInstance()
					.excuteRequest(getContext(), saveResponse, new IRetrofitCallServer<EduCommResponse>() {
						@Override
						public Observable<EduCommResponse> onCallServer() {
							// The token is read from the current user each time the server call is
							// built, together with the captured text.
							return ManagerApi.getIns().saveSummaryLog(AppHelper.getIUser().getToken(),content);
						}
					});
		}
		@Override
		public void onDestroy() {
			TaskUtils.stop(subscription);
			super.onDestroy();
		}
	};

	private ICommit.ICommitImpl2<EduCommResponse> commitImpl2 = new ICommit.ICommitImpl2<EduCommResponse>() {
		private Subscription subscription;

		@Override
		public void commit() {
			String context = vu.getContent();
			modifyContent(context, id);
		}

		ObserverImplFlower<EduCommResponse> modifyResponse  = new ObserverImplFlower<EduCommResponse>(){
			@Override
			public void onNext(EduCommResponse response) {
				super.onNext(response);
				if (LifeUtils.isDead(getActivity(), AddDiaryFragment.this)){
					return;
				}
				if (response.isSuccess()){
					getActivity().setResult(Activity.RESULT_OK);
					getActivity().finish();
				}

			}
		};
		private void modifyContent(final String content,final String id){
			// Same stop-then-restart rule as saveContent, using this object's own subscription.
			TaskUtils.stop(subscription);

			subscription = NetWorkRequestDelegate
					.getInstance()
					.excuteRequest(getContext(), modifyResponse, new IRetrofitCallServer<EduCommResponse>() {
						@Override
						public Observable<EduCommResponse> onCallServer() {
							return ManagerApi.getIns().modifySummaryLog(AppHelper.getIUser().getToken(),id,content);
						}
					});
		}
		@Override
		public void onDestroy() {
			TaskUtils.stop(subscription);
			super.onDestroy();
		}
	};
}
