/*
 * Builds the add-customer form screen: a title bar banner plus two form lists, bitian and
 * xuantian, each backed by its own AddCustomerAdapter. setBitianData and setXuantianData create
 * those adapters. The add, listener, notify and validate methods read the adapters, so they depend
 * on those set calls having run first. Tapping the xuantian header collapses or expands that list
 * and turns the arrow, and touching the container hides the soft keyboard. getValidateValue reads
 * both adapters back into an ordered request map that starts with the user token.
 */
package com.quanodex.platform.work.vu.subsecribermanager;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.StringUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.adapter.AddCustomerAdapter;
import com.quanodex.platform.work.entity.CommonFormEntity;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.multiFragment.MultiFragmentManager;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 添加客户
 */
public class AddSubSecriberFragmentVu extends BannerOnePageVu
		implements IBannerOnePageListener {

	/**
	 * Ignores both arguments; only the one-argument overload writes the title label.
	 */
	@Override
	public void setTitleLable(int resId, String lableText) {
	}

	/**
	 * Returns null as soon as a bitian entry has an empty value, after a toast naming that entry's
	 * label. Otherwise the map holds the token, then every bitian pair, then only the xuantian
	 * pairs that have a value. LinkedHashMap keeps that insertion order; a repeated key keeps its
	 * first position but takes the later value, so a non-empty xuantian entry overrides a bitian
	 * one with the same key.
	 */
	public Map<String, String> getValidateValue() {
		Map<String, String> map = new LinkedHashMap<>();
		map.put("token", AppHelper.getIUser().getToken());
		//必填
		List<CommonFormEntity> list = bitianAdapter.getData();
		for (CommonFormEntity commonFormEntity : list) {

			// For entries name="Li" then phone="", name is put first, but the empty phone stops
			// the loop and the partly filled map is discarded.
			if (StringUtils.isEmpty(commonFormEntity.getValue())) {
				ToastUtil.showMessage("请先输入或选择"
						+ commonFormEntity.getLabel());
				return null;
			} else {
				map.put(commonFormEntity.getKey(), commonFormEntity.getValue());
			}
		}

		//选填
		List<CommonFormEntity> list2 = xuantianAdapter.getData();
		for (CommonFormEntity commonFormEntity : list2) {
			String value = commonFormEntity.getValue();
			if (!StringUtils.isEmpty(value)) {
				map.put(commonFormEntity.getKey(), value);
			}
		}
		return map;
	}

	@Bind(R.id.arrow)
	ImageView arrow;

	@Bind(R.id.bitian_listview)
	ListView bitianListview;
	@Bind(R.id.xuantian_listview)
	ListView xuantianListview;

	@Bind(R.id.xuantian_container)
	LinearLayout xuantianContainer;
	@Bind(R.id.ctb_btn_back)
	TextView ctbBtnBack;
	@Bind(R.id.ctb_title_label)
	TextView ctbTitleLabel;
	@Bind(R.id.ctb_btn_func)
	TextView ctbBtnFunc;

	private AddCustomerAdapter bitianAdapter;

	private AddCustomerAdapter xuantianAdapter;

	private RotateAnimation rotateAnim;

	private void initXuanTianTitle() {

		// Each tap flips the container between VISIBLE and GONE and rotates the arrow about its
		// centre over 250 ms: 0 to 90 degrees on expand, 90 to 0 on collapse. Fill-after keeps the
		// final angle, since the animation alone does not change the view's rotation.
		view.findViewById(R.id.tv_xuantian).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (xuantianContainer.getVisibility() == View.VISIBLE) {

					xuantianContainer.setVisibility(View.GONE);
					rotateAnim = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnim.setFillAfter(true);
					rotateAnim.setDuration(250);
					arrow.startAnimation(rotateAnim);
				} else {
					xuantianContainer.setVisibility(View.VISIBLE);
					rotateAnim = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
					rotateAnim.setDuration(250);
					rotateAnim.setFillAfter(true);
					arrow.startAnimation(rotateAnim);
				}
				// The cast requires the view's context to be a FragmentActivity.
				CommonUtil.hideSoftKeyboard(view.getContext().getApplicationContext(), (FragmentActivity) view.getContext());
			}
		});
	}

	@Override
	protected void onCreateContentView(ViewStub stub) {
		// Inflating before binding is required because bind looks the annotated views up inside
		// view; initXuanTianTitle then uses the bound arrow and container.
		stub.setLayoutResource(R.layout.fragment_subsecriberinfo_new);
		stub.inflate();
		ButterKnife.bind(this, view);

		initXuanTianTitle();
		// Stays hidden until showFuncBtn decides from the user's permission.
		ctbBtnFunc.setVisibility(View.GONE);
		view.findViewById(R.id.container).setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				CommonUtil.hideSoftKeyboard(view.getContext().getApplicationContext(), (FragmentActivity) view.getContext());
				// Returning false leaves the touch unconsumed so child views still receive it.
				return false;
			}
		});
	}

	protected void onCreateBannerView(ViewStub stub) {
		stub.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
		stub.inflate();
	}

	@Override
	public void setBackBtnClickListener(View.OnClickListener backBtnClickListener, int backLableResId) {
		ctbBtnBack.setOnClickListener(backBtnClickListener);
		ctbBtnBack.setText(backLableResId);
		// In land mode the back button loses its drawables and its text becomes the cancel string,
		// overriding backLableResId.
		if (MultiFragmentManager.get().isLandMode((FragmentActivity) view.getContext())) {
			ctbBtnBack.setCompoundDrawables(null, null, null, null);
			ctbBtnBack.setText(R.string.app_cancel);
		}
	}

	@Override
	public void setTitleLable(int titleLableResId) {
		ctbTitleLabel.setText(titleLableResId);

	}

	@Override
	public void setFuncBtnClickListener(View.OnClickListener funcBtnClickListener, int funcLableResId) {
		ctbBtnFunc.setOnClickListener(funcBtnClickListener);
		ctbBtnFunc.setText(funcLableResId);
	}

	public void setBitianData(List<CommonFormEntity> bitianData) {
		// The adapter is made only on the first call; later calls swap new data into the same
		// adapter.
		if (bitianAdapter == null) {
			bitianAdapter = new AddCustomerAdapter(bitianData);
			bitianListview.setAdapter(bitianAdapter);
		}
		bitianAdapter.setData(bitianData);
		bitianAdapter.notifyDataSetChanged();
	}

	public void addBitianData(List<CommonFormEntity> data, int index) {
		// An index of -1 appends; any other index inserts the entries before the one at that
		// position, e.g. index 0 on a three-entry list puts them first. setBitianData must have
		// run first.
		if (index == -1) {
			bitianAdapter.getData().addAll(data);
		} else {
			bitianAdapter.getData().addAll(index, data);
		}
		bitianAdapter.notifyDataSetChanged();
	}

	public void setXuantianData(List<CommonFormEntity> xuantianData) {
		if (xuantianAdapter == null) {
			xuantianAdapter = new AddCustomerAdapter(xuantianData);
			xuantianListview.setAdapter(xuantianAdapter);
		}
		xuantianAdapter.setData(xuantianData);
		xuantianAdapter.notifyDataSetChanged();


	}

	public void addXuantianData(List<CommonFormEntity> xuantianData, int index) {
		if (index == -1) {
			xuantianAdapter.getData().addAll(xuantianData);
		} else {
			xuantianAdapter.getData().addAll(index, xuantianData);
		}
		xuantianAdapter.notifyDataSetChanged();

	}

	/**
	 * Only adapters that already exist receive the listener, so call this after the set data
	 * methods.
	 */
	public void setOnSelectListener(View.OnClickListener onItemChildClickListener) {
		if (bitianAdapter != null)
			bitianAdapter.setOnSelectListener(onItemChildClickListener);
		if (xuantianAdapter != null)
			xuantianAdapter.setOnSelectListener(onItemChildClickListener);
	}

	public void setOnItemClickListener(View.OnClickListener onItemChildClickListener) {
		if (bitianAdapter != null)
			bitianAdapter.setOnItemChildClickListener(onItemChildClickListener);
		if (xuantianAdapter != null)
			xuantianAdapter.setOnItemChildClickListener(onItemChildClickListener);
	}

	public void notifyDataSetChange() {
		xuantianAdapter.notifyDataSetChanged();
		bitianAdapter.notifyDataSetChanged();
	}

	/**
	 * 是否显示功能按钮  增加用户或编辑用户
	 *
	 * @param isAdd
	 */
	public void showFuncBtn(boolean isAdd) {
		// isAdd picks which permission is checked: the add permission when true, the edit-info
		// permission otherwise; without that permission the button stays gone.
		if (isAdd) {
			boolean hasPermission = UserRoleManager.getIns().hasCusAddAppPermission();
			ctbBtnFunc.setVisibility(hasPermission ? View.VISIBLE : View.GONE);

		} else {

			boolean hasPermission = UserRoleManager.getIns().hasCusEditInfoAppPermission();
			ctbBtnFunc.setVisibility(hasPermission ? View.VISIBLE : View.GONE);
		}

	}
}
