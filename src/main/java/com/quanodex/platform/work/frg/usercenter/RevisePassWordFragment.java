/*
 * Lets the signed-in user change their password. The three password fields share one text watcher
 * that enables the confirm button only when all three are non-empty. A click runs local checks in
 * a fixed order and shows the first failure in a shared notice dialog; if every check passes, it
 * sends the update request. On success the new password is stored in RememberMe, a success dialog
 * is shown and a Timer finishes the activity two seconds later; a server failure shows the
 * server's message instead. onDestroy cancels the timer, dismisses the dialog and passes the
 * response observer to TaskUtils.onDestroy.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.prileria.android.utils.TaskUtils;
import com.quanodex.ecdemo.common.dialog.ECAlertDialog;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SimpleTextWatcher;

import java.util.Timer;
import java.util.TimerTask;

import rx.Observable;

/**
 * 修改密码
 */
public class RevisePassWordFragment extends Fragment {

	/**
	 * Set by RevisePassWordFragment$$ViewBinder when ButterKnife.bind runs in onCreateView and
	 * nulled in onDestroyView, so they are only valid between those two calls.
	 */
	EditText loginAccount;
	EditText currentPassword;
	EditText newPassword;
	EditText comfirmPassword;
	TextView comfirm;
	TextView ctbBtnBack;
	TextView ctbTitleLabel;
	/**
	 * Created once by newDialog and reused for every message; only the icon and the text view
	 * change per message.
	 */
	private ECAlertDialog dialog;
	private View          dialogView;
	private ImageView     dialogIcon;
	private TextView      dialogTv;
	Timer timer;
	/**
	 * Timer runs this on its own thread, not the UI thread, so finishing is posted back through
	 * runOnUiThread.
	 */
	TimerTask delayFinish = new TimerTask() {
		@Override
		public void run() {
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getActivity().finish();
				}
			});
		}
	};

	private boolean editTextIsReady(EditText editText) {
		return !StringUtils.isEmpty(editText.getText().toString());
	}

	private void resetPassWord() {
		RememberMe.get().setPasswd(newPassword.getText().toString());
	}

	/**
	 * Every path that shows the dialog calls this first, so the dialog and its icon and text
	 * fields are non-null when used; later calls do nothing.
	 */
	private void newDialog() {
		if (dialog == null) {
			dialog = new ECAlertDialog(getContext());
			dialogView = LayoutInflater.from(getContext()).inflate(R.layout.common_notice_dialog, null);
			dialogIcon = (ImageView) dialogView.findViewById(R.id.icon);
			dialogTv = (TextView) dialogView.findViewById(R.id.text);
			dialog.setContentView(dialogView);
		}
	}

	private void revisePassWord() {
		NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), revisePassWordResponse, new IRetrofitCallServer<EduCommResponse>() {
			@Override
			public Observable<EduCommResponse> onCallServer() {
				return ManagerApi.getIns().updatePersonalUserPassword(AppHelper.getIUser().getToken(), AppHelper.getIUser().getAccount()
						, currentPassword.getText().toString(), newPassword.getText().toString());
			}
		});
	}

	private final ObserverImplFlower<EduCommResponse> revisePassWordResponse  = new ObserverImplFlower<EduCommResponse>() {

		@Override
		public void onNext(EduCommResponse response) {
			newDialog();
			// A business code of 0 is the only success case; any other code shows the response's
			// getResultMessage with the error icon.
			if (response.getBusinessCode() == 0) {
				// Updates the remembered password, so the current-password check in
				// comfirmListener compares against the new value from now on.
				resetPassWord();
				// The success icon follows the theme: the red variant is used only for
				// AppThemeRed.
				if (CommonUtil.getCurrentTheme() == R.style.AppThemeRed) {
					dialogIcon.setImageResource(R.drawable.ico_zhengque_red);
				} else {
					dialogIcon.setImageResource(R.drawable.ico_zhengque);
				}
				dialogTv.setText(R.string.new_password_ok);
				dialog.show();
				if (timer == null) {
					timer = new Timer();
				}
				// Finishes the activity 2000 ms after the success dialog appears.
				timer.schedule(delayFinish, 2000);

			} else {
				dialogIcon.setImageResource(R.drawable.ico_cuowu);
				dialogTv.setText(response.getResultMessage());
				dialog.show();
			}

		}
	};
	/**
	 * 文本变化监听器
	 */
	private final TextWatcher textWacher = new SimpleTextWatcher() {
		@Override
		public void afterTextChanged(Editable s) {
			// Any edit in one of the three fields recomputes the button state; for example,
			// current and new filled but confirm empty keeps the button disabled.
			setComfirmButton(editTextIsReady(currentPassword) && editTextIsReady(comfirmPassword) && editTextIsReady(newPassword));
		}
	};
	/**
	 * 修改密码按钮监听器
	 */
	private final View.OnClickListener comfirmListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			newDialog();
			// Checks run in order and stop at the first failure: an empty field, a current
			// password that differs from the one stored in RememberMe, new and confirm differing,
			// new equal to current, then new shorter than 6 characters.
			if (StringUtils.isEmpty(newPassword.getText().toString()) || StringUtils.isEmpty(currentPassword.getText().toString())) {
				dialogIcon.setImageResource(R.drawable.ico_cuowu);
				dialogTv.setText(R.string.input_password_to_send);
				dialog.show();
			} else {
				if (!currentPassword.getText().toString().equals(RememberMe.get().getPasswd())) {
					dialogIcon.setImageResource(R.drawable.ico_cuowu);
					dialogTv.setText(R.string.current_password_error);
					dialog.show();
				} else if (!newPassword.getText().toString().equals(comfirmPassword.getText().toString())) {
					dialogIcon.setImageResource(R.drawable.ico_cuowu);
					dialogTv.setText(R.string.new_password_error);
					dialog.show();
				} else if (newPassword.getText().toString().equals(currentPassword.getText().toString())) {
					dialogIcon.setImageResource(R.drawable.ico_cuowu);
					dialogTv.setText(R.string.new_password_error3);
					dialog.show();
				} else if (newPassword.getText().toString().length() < 6) {
					dialogIcon.setImageResource(R.drawable.ico_cuowu);
					dialogTv.setText(R.string.new_password_error2);
					dialog.show();
				} else {
					revisePassWord();
				}
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View rootView = inflater.inflate(R.layout.f_revise_password, container, false);
		ButterKnife.bind(this, rootView);
		return rootView;
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		comfirm.setOnClickListener(comfirmListener);
		// The button starts disabled until the watcher sees all three fields filled.
		setComfirmButton(false);
		// The account field only displays the remembered user name and cannot be edited or
		// clicked.
		loginAccount.setText(RememberMe.get().getUsername());
		loginAccount.setClickable(false);
		loginAccount.setEnabled(false);
		ctbBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		ctbTitleLabel.setText(R.string.modify_password);
		newPassword.addTextChangedListener(textWacher);
		currentPassword.addTextChangedListener(textWacher);
		comfirmPassword.addTextChangedListener(textWacher);
	}

	private void setComfirmButton(boolean clickable) {
		if (clickable) {
			comfirm.setEnabled(true);
			comfirm.setBackgroundResource(R.drawable.shape_round_14px_blue);
		} else {
			comfirm.setEnabled(false);
			comfirm.setBackgroundResource(R.drawable.shape_round_14px_gray_d6d);
		}
		// Every state change also reapplies the bundled font from assets to the button.
		Typeface typeFace =Typeface.createFromAsset(getActivity().getAssets(),"fonts/NotoSansHans-Regular.otf");
		comfirm.setTypeface(typeFace);
	}

	@Override
	public void onDestroyView() {
		ButterKnife.unbind(this);
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		TaskUtils.onDestroy(revisePassWordResponse);
		super.onDestroy();
	}
}
