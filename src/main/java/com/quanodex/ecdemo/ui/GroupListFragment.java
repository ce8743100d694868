/*
 * Shows the locally stored groups in a list and opens either a group chat or a join-request screen
 * when a row is tapped. The adapter reads its rows from a GroupSqlManager cursor and rebuilds that
 * cursor through notifyChange whenever the fragment resumes, a group sync finishes, a group is
 * deleted or the delete broadcast arrives. Between onResume and onPause the adapter is registered
 * as a GroupSqlManager observer. Each row's second line shows the latest conversation message, and
 * for group sessions the sender's name comes from the local contact table or, failing that, from
 * an asynchronous server lookup.
 */
package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.ConversationSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.ecdemo.ui.contact.ContactLogic;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.ecdemo.ui.group.ApplyWithGroupPermissionActivity;
import com.quanodex.ecdemo.ui.group.DemoGroup;
import com.quanodex.ecdemo.ui.group.GroupNoticeHelper;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;

import rx.Observable;

public class GroupListFragment extends TabFragment implements
		GroupService.Callback {
	private GroupAdapter mGroupAdapter;
	private ListView mListView;
	/**
	 * Set after the first GroupService.syncGroup call in onResume, so later resumes only reload
	 * the local cursor; the ".inited" broadcast can still start another sync.
	 */
	private boolean sync = false;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Detaches any adapter left from an earlier view before the list is looked up and wired
		// again.
		if (mListView != null) {
			mListView.setAdapter(null);
		}
		mListView = (ListView) findViewById(R.id.group_list);
		View emptyTip = findViewById(R.id.empty_tip_tv);
		findViewById(R.id.ctb_btn_back).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						getActivity().finish();
					}
				});
		TextView.class.cast(findViewById(R.id.ctb_title_label)).setText(
				"群组列表");

		mListView.setEmptyView(emptyTip);
		mListView.setOnItemClickListener(onItemClickListener);
		mGroupAdapter = new GroupAdapter(getActivity());
		mListView.setAdapter(mGroupAdapter);
		View groupBtn = findViewById(R.id.loading_tips_area);
		groupBtn.setVisibility(View.GONE);
		// Both actions are handled in handleReceiver: ".inited" starts a server sync, and the
		// group-delete action reloads the list.
		registerReceiver(new String[]{getActivity().getPackageName() + ".inited",
				"com.yuntonxun.ecdemo.ACTION_GROUP_DEL"});
	}

	@Override
	public void onResume() {
		super.onResume();
		// Registration is paired with the unregister in onPause, so the adapter only gets change
		// callbacks while the fragment is in the foreground.
		GroupSqlManager.registerGroupObserver(mGroupAdapter);
		mGroupAdapter.notifyChange();
		if (!sync) {
			GroupService.syncGroup(this);
			sync = true;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		GroupSqlManager.unregisterGroupObserver(mGroupAdapter);
	}

	@Override
	protected void onTabFragmentClick() {

	}

	@Override
	protected int getLayoutId() {
		return R.layout.groups_activity;
	}

	@Override
	protected void handleReceiver(Context context, Intent intent) {
		super.handleReceiver(context, intent);
		// Any other action passed to this fragment is left to the superclass.
		if (intent.getAction().equals(
				getActivity().getPackageName() + ".inited")) {
			GroupService.syncGroup(this);
		} else if ("com.yuntonxun.ecdemo.ACTION_GROUP_DEL".equals(intent
				.getAction())) {
			onSyncGroup();
		}
	}

	public void onGroupFragmentVisible(boolean visible) {
	}

	/**
	 * Each row is a DemoGroup filled from the current cursor position, because getItem(DemoGroup,
	 * Cursor) builds a new object per call.
	 */
	public class GroupAdapter extends CCPListAdapter<DemoGroup> {
		int padding;

		public GroupAdapter(Context context) {
			super(context, new DemoGroup());
			padding = context.getResources().getDimensionPixelSize(
					R.dimen.OneDPPadding);
		}

		@Override
		public View getView(int pos, View view, ViewGroup viewGroup) {
			ViewHolder holder = null;
			// A recycled view without a ViewHolder tag is inflated again rather than cast.
			if (view == null || view.getTag() == null) {
				view = View.inflate(mContext, R.layout.group_item, null);
				holder = new ViewHolder();
				holder.groupitem_avatar_iv = ImageView.class.cast(view
						.findViewById(R.id.groupitem_avatar_iv));
				holder.group_name = EmojiconTextView.class.cast(view.findViewById(R.id.group_name));
				holder.group_id = EmojiconTextView.class.cast(view.findViewById(R.id.group_id));
				holder.join_state = TextView.class.cast(view
						.findViewById(R.id.join_state));
				view.setTag(holder);
			} else {
				holder = ViewHolder.class.cast(view.getTag());
			}

			DemoGroup group = getItem(pos);
			if (group != null) {
				Bitmap photo = ContactLogic.getChatroomPhoto(
						holder.groupitem_avatar_iv, group.getGroupId());
				// The tag records which session this row now shows; the server callback in
				// setLastMessageTv compares against it so that a recycled row is not overwritten
				// with another group's sender.
				holder.group_id.setTag(group.getGroupId());
				Conversation conversation = ConversationSqlManager.getConversationBySessionId(group.getGroupId());
				if (conversation != null) {
					setLastMessageTv(holder.group_id,conversation);
				} else {
					holder.group_id.setText("暂无消息");
				}
				if (photo != null) {
					holder.groupitem_avatar_iv.setImageBitmap(photo);
					holder.groupitem_avatar_iv.setPadding(padding, padding,
							padding, padding);
				} else {
					holder.groupitem_avatar_iv.setImageResource(R.drawable.group_head);
					holder.groupitem_avatar_iv.setPadding(0, 0, 0, 0);
				}

				// Groups with an empty name show their id instead, for example "g123" when the
				// name is "".
				holder.group_name
						.setText(TextUtils.isEmpty(group.getName()) ? group
								.getGroupId() : group.getName());
				// The joined label is hidden entirely for groups that are not joined, so it takes
				// no space.
				holder.join_state.setText(group.isJoin() ? "已加入" : "");
				holder.join_state.setVisibility(group.isJoin() ? View.VISIBLE
						: View.GONE);
			}
			return view;
		}

		class ViewHolder {
			ImageView groupitem_avatar_iv;

			EmojiconTextView group_name;
			EmojiconTextView group_id;
			TextView join_state;
		}

		/**
		 * Builds the sender prefix for group sessions and then hands the text to the
		 * three-argument overload. The notice session returns early with the helper's formatted
		 * content, and the current user's own messages get no prefix.
		 */
		private void setLastMessageTv(final EmojiconTextView last_msg_tv, final Conversation conversation){
			if (conversation == null) {
				last_msg_tv.setText("");
			}
			if ("10089".equals(conversation.getSessionId())){
				last_msg_tv.setText(GroupNoticeHelper.getNoticeContent(conversation.getContent()));
				return;
			}
			final StringBuffer fromNickName = new StringBuffer();
			// Only session ids that start with "G", checked case-insensitively, get a sender
			// prefix, so one-to-one sessions show the bare message.
			if (conversation.getSessionId().toUpperCase().startsWith("G")){
				// 群聊消息, 设置发送人名称
				if (conversation.getContactId()!=null && CCPAppManager.getClientUser() != null
						&& !conversation.getContactId().equals(
						CCPAppManager.getClientUser().getUserId())) {
					final ECContacts contact = ContactSqlManager
							.getContact(conversation.getContactId());
					// A missing contact, a null nickname, or a nickname starting with "800" all
					// fall through to the server query instead of being used as the prefix.
					if (contact == null || contact.getNickname() == null || contact.getNickname().startsWith("800")){
						// 本地无昵称时向服务器查询发送人名称
						NetWorkRequestDelegate.getInstance().excuteRequest2(mContext, new ObserverImplFlower<UserInfoEntity>(){
							@Override
							public void onNext(UserInfoEntity entity) {
								super.onNext(entity);
								try {
									// If the row has been recycled for another session while the
									// request was pending, the reply is dropped.
									if (!conversation.getSessionId().equals(last_msg_tv.getTag())) {
										return;
									}
									// With a reply name of "Amy" and a TXT message "hi", the row
									// becomes "Amy: hi".
									fromNickName.append(entity.getName()).append(": ");
									GroupAdapter.this.setLastMessageTv(last_msg_tv,conversation,fromNickName);
								} catch (NullPointerException e) {
									e.printStackTrace();
								} finally {
									onDestroy();
								}
							}
						},new IRetrofitCallServer<UserInfoEntity>() {
							@Override
							public Observable<UserInfoEntity> onCallServer() {
								// The lookup needs the logged-in user's token, the remembered
								// jigou value and the sender's contact id.
								return ManagerApi.getIns().findUsersByCcpAccount(AppHelper.getIUser().getToken(), RememberMe.get().getJigou(), conversation.getContactId());
							}
						});
					}else {
						fromNickName.append(contact.getNickname());
						fromNickName.append(": ");
						setLastMessageTv(last_msg_tv,conversation,fromNickName);
					}
				}
			}
			// This line runs for every session except the notice session. When the server
			// lookup is pending, the text first shows without a sender prefix and is rewritten
			// once the reply arrives.
			setLastMessageTv(last_msg_tv,conversation,fromNickName);
		}

		/**
		 * Types are matched by their ECMessage.Type ordinal. Any other type clears the view's text.
		 */
		public void setLastMessageTv(EmojiconTextView tv, Conversation message,StringBuffer fromNickName) {
			// With an empty buffer only the type label or text is shown; a non-empty buffer is put
			// in front of it, for example "Amy: " plus the voice label.
			if (message.getMsgType() == ECMessage.Type.VOICE.ordinal()) {
				tv.setText(fromNickName.toString()+mContext.getString(R.string.app_voice));
			} else if (message.getMsgType() == ECMessage.Type.FILE
					.ordinal()) {
				tv.setText(fromNickName.toString()+mContext.getString(R.string.app_file));
			} else if (message.getMsgType() == ECMessage.Type.IMAGE
					.ordinal()) {
				tv.setText(fromNickName.toString()+mContext.getString(R.string.app_pic));
			} else if (message.getMsgType() == ECMessage.Type.VIDEO
					.ordinal()) {
				tv.setText(fromNickName.toString()+mContext.getString(R.string.app_video));
			} else if (message.getMsgType() == ECMessage.Type.TXT.ordinal()) {
				tv.setText(fromNickName.toString()+message.getContent());

			} else {
				tv.setText("");
			}
		}

		@Override
		protected void notifyChange() {
			// Swaps in a freshly queried group cursor, so callers only need to call this to pick
			// up database changes.
			setCursor(GroupSqlManager.getGroupCursor());
			super.notifyDataSetChanged();
		}

		@Override
		protected void initCursor() {
			// The first load uses the same path as every later refresh.
			notifyChange();
		}

		@Override
		protected DemoGroup getItem(DemoGroup object, Cursor cursor) {
			// The cursor is expected to be positioned on the wanted row by the base adapter before
			// this is called.
			DemoGroup group = new DemoGroup();
			group.setCursor(cursor);
			return group;
		}
	}

	@Override
	public void onSyncGroup() {
		// Reloads only the local data; the list shows whatever the sync has already written to
		// storage.
		mGroupAdapter.notifyChange();
	}

	@Override
	public void onSyncGroupInfo(String groupId) {

	}

	@Override
	public void onError(ECError error) {

	}

	/**
	 * 解散群组
	 */

	@Override
	public void onGroupDel(String groupId) {
		// A deleted group is handled with the same cursor reload, so its row disappears once
		// storage no longer has it.
		onSyncGroup();
	}

	private final AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Joined groups open the chat with their id and name; others open the join-request
			// activity, with the id passed under the "group_id" extra.
			if (mGroupAdapter != null) {
				DemoGroup group = mGroupAdapter.getItem(position);
				if (group.isJoin()) {
					CCPAppManager.startChattingAction(getActivity(), group.getGroupId(), group.getName());
				} else {
					Intent intent = new Intent(getActivity(),ApplyWithGroupPermissionActivity.class);
					intent.putExtra("group_id",group.getGroupId());
					startActivity(intent);
				}
			}
		}
	};

    @Override
    protected void onReleaseTabUI() {

    }
}
