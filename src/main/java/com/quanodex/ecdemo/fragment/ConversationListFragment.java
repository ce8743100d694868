/*
 * Shows the recent-conversation list for instant messaging, or an empty-state notice when
 * messaging is not activated for the user. When messaging is active, onBindVu hands long-click,
 * click, adapter-callback and retry listeners to the Vu. A long press opens a dialog, and the row
 * chosen there goes to handleContentMenuClick, which either clears a session's messages on a
 * background thread or flips a group's notification rule through GroupService. The adapter is
 * registered as a message-database observer in onResume and unregistered in onPause while the
 * security context is authenticated. Broadcasts registered in onActivityCreated refresh the list
 * or the connection banner, and a search result opens a user info page.
 */
package com.quanodex.ecdemo.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.LifeUtils;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.common.CCPAppManager;
import com.quanodex.ecdemo.common.dialog.ECListDialog;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.ecdemo.fragmentvu.ConversionListFragmentVu;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.storage.IMessageSqlManager;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.ecdemo.ui.group.GroupNoticeActivity;
import com.quanodex.ecdemo.ui.group.GroupService;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.entity.UserInfoEntity;
import com.quanodex.platform.work.mvp.BasePresenterFragment;
import com.quanodex.platform.work.utils.AppHelper;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.im.ECGroupOption;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;

import java.util.Collections;

/**
 * 最近消息列表
 * 
 */
public class ConversationListFragment extends BasePresenterFragment<ConversionListFragmentVu>
        implements IFragmentOnActivityResult {
    /**
     * Request code that onFragmentActivityResult requires, together with RESULT_OK, before it
     * opens the chosen user's info page.
     */
    public static final int REQUEST_CODE_SEARCH = 978;

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // When messaging is inactive, no listeners or context menu are attached, so taps on the
        // list do nothing. The empty state is shown only if progressListener is set.
        if (!AppHelper.imIsactive()) {
            if (vu.progressListener != null) {
                vu.progressListener.showEmpty(getResources().getDrawable(R.drawable.weikaitonggoutong),
                        "老师您好，非常抱歉，你尚未开通沟通功能", "如需开通，请联系管理人员，（激活后需重新登录APP)谢谢！", null,
                        Collections.EMPTY_LIST);
            }
        } else {
            // Argument order matters: long click, item click, adapter callback, then the retry
            // click for the connection banner.
            vu.setListener(mOnLongClickListener, mItemClickListener, listAdapterCallBackListener, reTryConnectionClick);
            registerForContextMenu(vu.mListView);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // 注册广播监听器
        this.registerReceiver(new String[] { "com.yuntongxun.ecdemo.ACTION_SYNC_GROUP", "com.yuntonxun.ecdemo.ACTION_SESSION_DEL", "com.quanodex.xinghuo,manager.collectionupdate" // 收藏信息更新了
                , "com.yuntongxun.Intent_Action_SDK_CONNECT" });
    }

    @Override
    public void onResume() {
        super.onResume();
        vu.updateConnectState(isAdded());
        // Registering here and unregistering in onPause limits database-driven list updates to
        // while the fragment is resumed. The notifyChange that follows picks up any messages that
        // changed while the fragment was paused.
        IMessageSqlManager.registerMsgObserver(vu.mAdapter);
        if (vu != null && vu.mAdapter != null) {
            vu.mAdapter.notifyChange();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregistering happens only while authenticated, and any IllegalStateException it throws
        // is ignored so the pause still completes.
        if (vu != null && vu.mAdapter != null && SecurityContextHolder.getContext().isAuthenticated()) {
            try {
                IMessageSqlManager.unregisterMsgObserver(vu.mAdapter);
            } catch (IllegalStateException ignored) {

            }
        }
    }

    @Override
    protected Class<ConversionListFragmentVu> getVuClass() {
        return ConversionListFragmentVu.class;

    }

    /**
     * Takes the raw list position, including header rows, and the row chosen in the long-press
     * dialog. With one header, position 3 maps to adapter index 2, and any position inside the
     * header returns false. Item 0 clears the session's messages, item 1 toggles group
     * notification, and other values do nothing. Every path that reaches the switch returns null.
     */
    private Boolean handleContentMenuClick(final int position, int item) {
        if (vu.mAdapter != null) {
            int headerViewsCount = vu.mListView.getHeaderViewsCount();
            if (position < headerViewsCount) {
                return false;
            }
            int index = position - headerViewsCount;

            if ((vu.mAdapter == null ? true : false) || vu.mAdapter.getItem(index) == null) {
                return false;
            }
            final Conversation conversation = vu.mAdapter.getItem(index);
            switch (item) {
                case 0:
                    vu.showProcessDialog();
                    // Deletion runs off the UI thread. Dismissing the dialog and refreshing the
                    // list are posted back to the UI thread, and both are skipped if the fragment
                    // no longer has an activity.
                    new ECHandlerHelper().postRunnOnThead(new Runnable() {
                        @Override
                        public void run() {
                            // 清楚消息
                            IMessageSqlManager.deleteChattingMessage(conversation.getSessionId());
                            ToastUtil.showMessage(R.string.clear_msg_success);
                            final Activity activity = getActivity();
                            if (activity == null) {
                                return;
                            }
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    vu.dismissPostingDialog();
                                    vu.mAdapter.notifyChange();
                                }
                            });
                        }
                    });

                    break;
                case 1:
                    vu.showProcessDialog();
                    // The current setting decides the new rule. If notifications are on, the rule
                    // becomes SILENCE, and if they are off, it becomes NORMAL. The same captured
                    // flag chooses the toast text in onComplete.
                    final boolean notity = GroupSqlManager.isGroupNotify(conversation.getSessionId());
                    ECGroupOption option = new ECGroupOption();
                    option.setGroupId(conversation.getSessionId());
                    option.setRule(notity ? ECGroupOption.Rule.SILENCE : ECGroupOption.Rule.NORMAL);
                    GroupService.setGroupMessageOption(option, new GroupService.GroupOptionCallback() {

                        @Override
                        public void onComplete(String groupId) {
                            if (vu.mAdapter != null) {
                                vu.mAdapter.notifyChange();
                            }
                            ToastUtil.showMessage(notity ? R.string.new_msg_mute_notify : R.string.new_msg_notify);
                            vu.dismissPostingDialog();
                        }

                        @Override
                        public void onError(ECError error) {
                            vu.dismissPostingDialog();
                            ToastUtil.showMessage("设置失败");
                        }
                    });
                    break;

                default:
                    break;
            }

        }
        return null;
    }

    /**
     * Maps the pressed row to its conversation, builds the menu with vu.buildMenu and titles the
     * dialog with the conversation's display name. Returning true consumes the long press, so no
     * item click follows it.
     */
    private AdapterView.OnItemLongClickListener mOnLongClickListener = new AdapterView.OnItemLongClickListener() {

        @Override
        public boolean onItemLongClick(final AdapterView<?> parent, View view, final int itemPosition, long id) {
            if (vu.mAdapter != null) {
                int headerViewsCount = vu.mListView.getHeaderViewsCount();
                if (itemPosition < headerViewsCount) {
                    return false;
                }
                int index = itemPosition - headerViewsCount;
                if ((vu.mAdapter == null ? true : false) | (vu.mAdapter.getItem(index) == null)) {
                    return false;
                }
                Conversation conversation = vu.mAdapter.getItem(index);
                String[] strings = vu.buildMenu(conversation);
                ECListDialog dialog = new ECListDialog(getActivity(), strings);
                dialog.setOnDialogItemClickListener(new ECListDialog.OnDialogItemClickListener() {

                    @Override
                    public void onDialogItemClick(Dialog d, int position) {

                        // itemPosition is passed still header-inclusive, so handleContentMenuClick
                        // subtracts the header count itself.
                        handleContentMenuClick(itemPosition, position);

                    }
                });
                dialog.setTitle(vu.mAdapter.getName(index));
                dialog.show();
                return true;
            }
            return false;
        }
    };

    private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (vu.mAdapter != null) {
                int headerViewsCount = vu.mListView.getHeaderViewsCount();
                if (position < headerViewsCount) {
                    return;
                }
                int index = position - headerViewsCount;
                if (vu.mAdapter == null || vu.mAdapter.getItem(index) == null) {
                    return;
                }
                Conversation conversation = vu.mAdapter.getItem(index);
                String talker = conversation.getSessionId();
                // The session id "10089" opens GroupNoticeActivity instead of a chat. Every other
                // session opens a chat using the adapter's display name.
                if ("10089".equals(talker)) {
                    Intent intent = new Intent(getActivity(), GroupNoticeActivity.class);
                    startActivity(intent);
                    return;
                }

                String name = vu.mAdapter.getName(index);
                CCPAppManager.startChattingAction(getActivity(), talker, name);

            }

        }
    };

    /**
     * No-op callback, required only because setListener takes one.
     */
    private CCPListAdapter.OnListAdapterCallBackListener listAdapterCallBackListener = new CCPListAdapter.OnListAdapterCallBackListener() {

        @Override
        public void OnListAdapterCallBack() {
        }
    };

    private View.OnClickListener reTryConnectionClick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // A reconnect is attempted only when there is no connection state or the state is
            // CONNECT_FAILED, messaging is active, and the user role has the communicate
            // permission. Otherwise the click does nothing.
            ECDevice.ECConnectState state = SDKCoreHelper.getConnectState();
            if ((state == null || state == ECDevice.ECConnectState.CONNECT_FAILED) && AppHelper.imIsactive()
                    && AppHelper.imIsactive()) {
                if (UserRoleManager.getIns().hasWeChatCommunicatePermission()) {
                    IMHelper.getInstance().LoginIm(getActivity());
                }
            }

        }
    };

    @Override
    protected void handleReceiver(Context context, Intent intent) {
        super.handleReceiver(context, intent);
        // Group sync and session delete broadcasts only refresh the list. The collection update
        // and SDK connect broadcasts refresh the connection state on the UI thread. They are
        // dropped once the activity or fragment is dead.
        if ("com.yuntongxun.ecdemo.ACTION_SYNC_GROUP".equals(intent.getAction())
                || "com.yuntonxun.ecdemo.ACTION_SESSION_DEL".equals(intent.getAction())) {
            if (vu.mAdapter != null) {
                vu.mAdapter.notifyChange();
            }
        } else if ("com.quanodex.xinghuo,manager.collectionupdate".equals(intent.getAction())
                || "com.yuntongxun.Intent_Action_SDK_CONNECT".equals(intent.getAction())) {
            if (LifeUtils.isDead(getActivity(), this)) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    vu.updateConnectState(isAdded());
                }
            });
        }
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on RESULT_OK with an "ITEM" parcelable. That entity is forwarded as "USERINFO"
        // to UserInfoFragment, hosted in EmptyActivity.
        if (requestCode == REQUEST_CODE_SEARCH && resultCode == Activity.RESULT_OK) {
            if (data != null && data.hasExtra("ITEM")) {
                UserInfoEntity infoEntity = data.getParcelableExtra("ITEM");
                Intent intent = EmptyActivity.newIntent(getActivity(), UserInfoFragment.class);
                intent.putExtra("USERINFO", infoEntity);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onDestroyVu() {
        // Destroys and clears the progress listener before handing off to the base teardown.
        if (vu != null && vu.progressListener != null) {
            vu.progressListener.onDestroy();
            vu.progressListener = null;
        }
        super.onDestroyVu();
    }
}
