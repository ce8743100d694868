/*
 * Shows the list of comments on one student above a voice/text input bar, and lets the caller
 * fill, extend and read that list and the draft text. onCreateContentView inflates the input
 * layout, takes the pull-to-refresh list from inside it and attaches a CommentAdapter over mData.
 * setData replaces the rows and addData appends to them. Each row is a CommentItemVu showing the
 * author, time and text of one StudentCommentEntity. getBannerViewImpl lets the caller set the
 * back action and the title once the title bar is inflated.
 */
package com.quanodex.platform.work.vu.studentmanger;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentCommentEntity;
import com.quanodex.platform.work.inter.IBannerOnePagerImpl;
import com.quanodex.platform.work.inter.ISetData;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.mvp.BasePresenterStatusAdapter;
import com.quanodex.platform.work.mvp.BaseVuStatus;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;

import java.util.LinkedList;
import java.util.List;

public class CommentStudentFragmentVu extends BannerOnePageVu implements ISetData<List<StudentCommentEntity>> {


	/**
	 * List handed to the adapter at construction; getData returns this same list object.
	 */
	private LinkedList<StudentCommentEntity> mData = new LinkedList<StudentCommentEntity>();
	public VoiceEditBottomLayout voiceEditBottomLayout;
	public PullToRefreshListView listview;
	private CommentAdapter adapter;

	/**
	 * Sets the back button listener and the title text. Both look up views in the inflated title
	 * bar, so they need onCreateBannerView to have run.
	 */
	private IBannerOnePagerImpl impl = new IBannerOnePagerImpl() {
		/**
		 * 设置返回按钮的监听
		 *
		 * @param backBtnClickListener
		 */
		@Override
		public void setBackBtnClickListener(View.OnClickListener backBtnClickListener) {
			view.findViewById(R.id.ctb_btn_back).setOnClickListener(backBtnClickListener);
		}

		/**
		 * 设置顶条文本
		 *
		 * @param titleLabel
		 */
		@Override
		public void setTitleLable(String titleLabel) {
			TextView.class.cast(view.findViewById(R.id.ctb_title_label)).setText(titleLabel);
		}
	};

	public IBannerOnePagerImpl getBannerViewImpl() {
		return impl;
	}

	@Override
	protected void onCreateContentView(final ViewStub contentLayout) {
		contentLayout.setLayoutResource(R.layout.f_voicerecord_layout);
		contentLayout.inflate();
		initView();
	}

	@Override
	protected void onCreateBannerView(final ViewStub titleBarLayout) {
		titleBarLayout.setLayoutResource(R.layout.c_titlebar_back_2);
		titleBarLayout.inflate();
	}

	/**
	 * 初始化view
	 */
	private void initView() {
		voiceEditBottomLayout = VoiceEditBottomLayout.class.cast(view.findViewById(R.id.voice_layout));
		// The list comes from the content layout placed inside the bottom layout, so the listview
		// lookup must follow this setContent call.
		voiceEditBottomLayout.setContent(R.layout.c_listview_empty_content);
		listview = PullToRefreshListView.class.cast(voiceEditBottomLayout.findViewById(R.id.listview));
		// The adapter is kept so that setData and addData can change its data and then notify it.
		listview.setAdapter(adapter = new CommentAdapter(mData, listview.getContext()));
		// Mode.BOTH enables both pull-down and pull-up gestures; the caller decides which gesture
		// leads to setData and which to addData.
		listview.setMode(PullToRefreshBase.Mode.BOTH);
		listview.getRefreshableView().setSelector(R.drawable.s_color_menu_item);
	}

	@Override
	public void setData(List<StudentCommentEntity> data) {
		// The hint takes the student name from the first entry. An empty list still clears the
		// rows but leaves the previous hint, and a null list throws at isEmpty.
		if (!data.isEmpty()) {
			SetHintWord(data.get(0).getStudentName());
		}
		// The adapter's own list is cleared and refilled rather than replaced, so
		// notifyDataSetChanged is all that is needed to redraw.
		adapter.getData().clear();
		adapter.getData().addAll(data);
		adapter.notifyDataSetChanged();
	}

	public void addData(List<StudentCommentEntity> data) {
		adapter.getData().addAll(data);
		adapter.notifyDataSetChanged();
	}
	/**
	 * 设置发送框提示语
	 *
	 * @param string
	 */
	public void SetHintWord(String string) {
		// The name is placed between a fixed prefix and a fixed suffix, giving one prompt string
		// for the input bar.
		voiceEditBottomLayout.setContentHint("请点评" + string + "同学");
	}
	/**
	 * 获取data
	 */
	public List<StudentCommentEntity> getData() {
		return mData;
	}

	/**
	 * 设置发送框文本
	 *
	 * @param string
	 */
	public void setSendContent(String string) {
		voiceEditBottomLayout.setContentText(string);
	}

	/**
	 * 获取发送内容
	 */
	public String getSendContent() {
		return voiceEditBottomLayout.getContentText();
	}

	private static class CommentAdapter extends BasePresenterStatusAdapter<StudentCommentEntity, CommentItemVu> {

		public CommentAdapter(List<StudentCommentEntity> data, Context context) {
			super(data, context);
		}

		@Override
		protected Class<CommentItemVu> getVuClass() {
			return CommentItemVu.class;
		}

		@Override
		protected void onBindListItemVu(int position) {
			// Binds the entity at this position into the row's item view.
			vu.setEntity(getItem(position));
		}
	}

	public static class CommentItemVu extends BaseVuStatus<StudentCommentEntity> {

		private TextView sendUserName, sendTime, sendContent;

		private TextView type;


		@Override
		public void init(LayoutInflater layoutInflater, ViewGroup vg, StudentCommentEntity data) {
			// attachToRoot is false, so the list adds the row itself rather than the inflater.
			view = layoutInflater.inflate(R.layout.item_course_comment_student, vg, false);

			sendUserName = TextView.class.cast(view.findViewById(R.id.item_course_comment_name));
			sendTime = TextView.class.cast(view.findViewById(R.id.item_course_comment_time));
			sendContent = TextView.class.cast(view.findViewById(R.id.item_course_comment_content));

		}

		@Override
		public void setEntity(StudentCommentEntity entity) {
			// Time, text and author are copied as given; any formatting of the time must already
			// be done in the entity.
			sendTime.setText(entity.getCreateTime());
			sendContent.setText(entity.getComment());
			sendUserName.setText(entity.getCreateUserName());
		}
	}
}
