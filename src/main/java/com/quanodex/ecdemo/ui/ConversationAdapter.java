package com.quanodex.ecdemo.ui;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.ConversationSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.UserInfoSqlManager;
import com.quanodex.ecdemo.ui.chatting.base.EmojiconTextView;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * The conversations: one row per session with its name, last message, time and unread count.
 */
public class ConversationAdapter extends CCPListAdapter<Conversation> {

    public ConversationAdapter(Context context, OnListAdapterCallBackListener listener) {
        super(context, new Conversation(), listener);
    }

    @Override
    protected Conversation getItem(Conversation t, Cursor cursor) {
        Conversation conversation = new Conversation();
        conversation.setSessionId(cursor.getString(cursor.getColumnIndex("sid")));
        conversation.setContactId(cursor.getString(cursor.getColumnIndex("sender")));
        conversation.setContent(cursor.getString(cursor.getColumnIndex("content")));
        conversation.setMsgType(cursor.getInt(cursor.getColumnIndex("msgType")));
        conversation.setDateTime(cursor.getLong(cursor.getColumnIndex("createdTime")));
        conversation.setUnreadCount(cursor.getInt(cursor.getColumnIndex("unreadCount")));
        return conversation;
    }

    /**
     * The session's name: the group's name, the contact's name, or the id when unknown.
     */
    public String getName(int position) {
        Conversation conversation = getItem(position);
        if (conversation == null) {
            return null;
        }
        String sessionId = conversation.getSessionId();
        if ("10089".equals(sessionId)) {
            return mContext.getString(R.string.group_notice);
        }
        if (sessionId.toLowerCase().startsWith("g")) {
            ECGroup group = GroupSqlManager.getECGroup(sessionId);
            return group == null || TextUtils.isEmpty(group.getName()) ? sessionId : group.getName();
        }
        ECContacts contact = ContactSqlManager.getContact(sessionId);
        if (contact != null && !TextUtils.isEmpty(contact.getNickname())) {
            return contact.getNickname();
        }
        UserInfoEntity user = UserInfoSqlManager.getContactByCcpId(sessionId);
        return user == null ? sessionId : user.getName();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.conversation_item, null);
            holder = new ViewHolder();
            holder.avatar = (ImageView) convertView.findViewById(R.id.avatar_iv);
            holder.name = (EmojiconTextView) convertView.findViewById(R.id.nickname_tv);
            holder.lastMsg = (EmojiconTextView) convertView.findViewById(R.id.last_msg_tv);
            holder.time = (TextView) convertView.findViewById(R.id.update_time_tv);
            holder.unread = (TextView) convertView.findViewById(R.id.tipcnt_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Conversation conversation = getItem(position);
        if (conversation != null) {
            boolean group = conversation.getSessionId().toLowerCase().startsWith("g");
            holder.avatar.setImageResource(group ? R.drawable.group_head : R.drawable.morentouxiang);
            holder.name.setText(getName(position));
            holder.lastMsg.setText(getContent(conversation));
            holder.time.setText(DateFormat.format("MM-dd HH:mm", conversation.getDateTime()));
            holder.unread.setText(String.valueOf(conversation.getUnreadCount()));
            holder.unread.setVisibility(conversation.getUnreadCount() > 0 ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }

    private String getContent(Conversation conversation) {
        int type = conversation.getMsgType();
        if (type == ECMessage.Type.VOICE.ordinal()) {
            return mContext.getString(R.string.app_voice);
        } else if (type == ECMessage.Type.FILE.ordinal()) {
            return mContext.getString(R.string.app_file);
        } else if (type == ECMessage.Type.IMAGE.ordinal()) {
            return mContext.getString(R.string.app_pic);
        } else if (type == ECMessage.Type.VIDEO.ordinal()) {
            return mContext.getString(R.string.app_video);
        }
        return conversation.getContent();
    }

    @Override
    protected void initCursor() {
        notifyChange();
    }

    @Override
    public void notifyChange() {
        setCursor(ConversationSqlManager.getConversationCursor());
        notifyDataSetChanged();
        if (mCallBackListener != null) {
            mCallBackListener.OnListAdapterCallBack();
        }
    }

    static class ViewHolder {
        ImageView avatar;
        EmojiconTextView name;
        EmojiconTextView lastMsg;
        TextView time;
        TextView unread;
    }
}
