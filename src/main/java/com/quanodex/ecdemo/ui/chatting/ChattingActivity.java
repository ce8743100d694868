package com.quanodex.ecdemo.ui.chatting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.storage.ContactSqlManager;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.ECFragmentActivity;
import com.quanodex.ecdemo.ui.contact.ECContacts;
import com.quanodex.platform.work.R;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * The chat with a contact (recipients = IM account) or a group (recipients = group id): its
 * messages, a text to send, and the chat's info page.
 */
public class ChattingActivity extends ECFragmentActivity implements IMessageSqlManager.OnMessageChange {

    public static final String RECIPIENTS = "recipients";
    public static final String CONTACT_USER = "contact_user";
    private static final int REQUEST_CODE_CHAT_INFO = 0x2a;
    /** the app's fragment host and the chat info page in it (CommunicationInfoFragment with its extras) */
    private static final String PAGE_HOST = "com.quanodex.platform.work.ac.EmptyActivity";
    private static final String CHAT_INFO_PAGE = "com.quanodex.ecdemo.fragment.CommunicationInfoFragment";
    private static final String EXTRA_GROUP_ID = "group_id";
    private static final String EXTRA_RAW_ID = "raw_id";
    private static final String EXTRA_QUEIT = "com.yuntongxun.ecdemo_quit";

    private String mRecipients;
    private ListView mListView;
    private EditText mContentEt;
    private SimpleCursorAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chatting_activity);
        onActivityCreate();
        mRecipients = getIntent().getStringExtra(RECIPIENTS);
        String name = getIntent().getStringExtra(CONTACT_USER);
        if (isGroup()) {
            ECGroup group = GroupSqlManager.getECGroup(mRecipients);
            if (group != null && !TextUtils.isEmpty(group.getName())) {
                name = group.getName();
            }
        }
        ((TextView) findViewById(R.id.ctb_title_label)).setText(TextUtils.isEmpty(name) ? mRecipients : name);
        findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.ctb_btn_func).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openChatInfo();
            }
        });
        mListView = (ListView) findViewById(R.id.chatting_history_lv);
        mContentEt = (EditText) findViewById(R.id.chatting_content_et);
        mAdapter = new SimpleCursorAdapter(this, R.layout.chatting_item, null,
                new String[]{"sender", "content"}, new int[]{R.id.chatting_user_tv, R.id.chatting_content_tv}, 0);
        mListView.setAdapter(mAdapter);
        findViewById(R.id.chatting_send_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTextMessage();
            }
        });
    }

    private boolean isGroup() {
        return mRecipients != null && mRecipients.toLowerCase().startsWith("g");
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMessageSqlManager.registerMsgObserver(this);
        IMessageSqlManager.setIMessageRead(mRecipients);
        onChanged(mRecipients);
    }

    @Override
    protected void onPause() {
        super.onPause();
        IMessageSqlManager.unregisterMsgObserver(this);
    }

    @Override
    protected void onDestroy() {
        mAdapter.changeCursor(null);
        super.onDestroy();
    }

    @Override
    public void onChanged(String sessionId) {
        if (mRecipients.equals(sessionId)) {
            mAdapter.changeCursor(IMessageSqlManager.queryIMessageCursor(mRecipients));
            mListView.setSelection(mAdapter.getCount() - 1);
        }
    }

    private void sendTextMessage() {
        String text = mContentEt.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        IMessageSqlManager.insertIMessage(mRecipients, CCPAppManager.getClientUser().getUserId(), text,
                ECMessage.Type.TXT.ordinal(), true);
        mContentEt.setText("");
    }

    /**
     * The group's info page (group_id), or the contact's (raw_id of the stored contact); both are
     * named, so the IM screens do not depend on the app's page host.
     */
    private void openChatInfo() {
        Intent intent = new Intent();
        intent.setClassName(this, PAGE_HOST);
        intent.putExtra("cls", CHAT_INFO_PAGE);
        if (isGroup()) {
            intent.putExtra(EXTRA_GROUP_ID, mRecipients);
        } else {
            ECContacts contact = ContactSqlManager.getContact(mRecipients);
            if (contact == null) {
                ToastUtil.showMessage(R.string.contact_none);
                return;
            }
            intent.putExtra(EXTRA_RAW_ID, contact.getId());
        }
        startActivityForResult(intent, REQUEST_CODE_CHAT_INFO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the group was left or dismissed from its info page
        if (requestCode == REQUEST_CODE_CHAT_INFO && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra(EXTRA_QUEIT, false)) {
            finish();
        }
    }
}
