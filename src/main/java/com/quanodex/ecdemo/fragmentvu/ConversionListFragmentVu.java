/*
 * Drives the conversation list screen. initView binds the layout and prepares the ListView.
 * setListener then creates the ConversationAdapter and connects item clicks, long presses and
 * banner taps. updateConnectState shows the SDK connection state in the warning banner. buildMenu
 * picks the long-press menu entries, and a progress dialog can be shown and dismissed around a
 * posting request. mAdapter stays null until setListener runs, so it must be called after initView
 * and before the adapter is used.
 */
package com.quanodex.ecdemo.fragmentvu;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.dialog.ECProgressDialog;
import com.quanodex.ecdemo.common.view.NetWarnBannerView;
import com.quanodex.ecdemo.storage.GroupSqlManager;
import com.quanodex.ecdemo.ui.CCPListAdapter;
import com.quanodex.ecdemo.ui.ConversationAdapter;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.ecdemo.ui.chatting.model.Conversation;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.mvp.BaseVuImp;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.im.ECGroup;

public class ConversionListFragmentVu extends BaseVuImp {
    public ConversationAdapter mAdapter;
    public IProgressListener progressListener;

    public ListView mListView;
    public ProgressActivity progressActivity;
    public NetWarnBannerView mBannerView;
    public View mEmptyView;
    public RelativeLayout searchLayout;

    private ECProgressDialog mPostingdialog;

    @Override
    protected void initView() {
        ButterKnife.bind(this,view);
        // Drawing and scrolling caches are turned off for the list. The empty view appears
        // whenever the adapter reports no items.
        mListView.setDrawingCacheEnabled(false);
        mListView.setScrollingCacheEnabled(false);
        mListView.setEmptyView(mEmptyView);
        // progressListener is built from the bound progressActivity, so it exists only after
        // initView.
        progressListener = new IProgressListener(progressActivity);
    }

    public void setListener(AdapterView.OnItemLongClickListener onItemLongClickListener,AdapterView.OnItemClickListener itemClickListener,CCPListAdapter.OnListAdapterCallBackListener onListAdapterCallBackListener,View.OnClickListener clickListener) {
        mListView.setOnItemLongClickListener(onItemLongClickListener);
        mListView.setOnItemClickListener(itemClickListener);
        // The adapter gets the application context, not the activity context held by the view.
        mAdapter = new ConversationAdapter(view.getContext().getApplicationContext(),onListAdapterCallBackListener);
        mListView.setAdapter(mAdapter);
        mBannerView.setOnClickListener(clickListener);

    }
    public void updateConnectState(boolean fromConflictStart) {
        // This acts only when called with true; otherwise the banner keeps its state. CONNECTING
        // shows the connecting text with reconnect(true), and CONNECT_FAILED shows the error text
        // with reconnect(false). CONNECT_SUCCESS hides the banner, and any other state leaves it
        // unchanged.
        if(!fromConflictStart) {
            return;
        }
        ECDevice.ECConnectState state = SDKCoreHelper.getConnectState();
        if(state == ECDevice.ECConnectState.CONNECTING) {
            mBannerView.setNetWarnText(getString(com.quanodex.platform.work.R.string.connecting_server));
            mBannerView.reconnect(true);
        } else if(state == ECDevice.ECConnectState.CONNECT_FAILED) {
            mBannerView.setNetWarnText(getString(com.quanodex.platform.work.R.string.connect_server_error));
            mBannerView.reconnect(false);

        } else if(state == ECDevice.ECConnectState.CONNECT_SUCCESS) {
            mBannerView.hideWarnBannerView();
        }
    }

    /**
     * 已加入的群组会话按通知状态追加通知菜单项，其余会话只有删除
     */
    public String[] buildMenu(Conversation mItem) {
        String[] menu = null;
        // A session counts as a group when its id starts with g in either case, so G123 is looked
        // up as a group. A null item or id, or any other first letter such as u456, gets only the
        // delete entry.
        if(mItem == null || mItem.getSessionId() == null
                || !mItem.getSessionId().toLowerCase().startsWith("g")) {
            menu = new String[] {getString(com.quanodex.platform.work.R.string.main_delete)};
        } else {
            ECGroup temp = GroupSqlManager.getECGroup(mItem.getSessionId());
            // A group gets the second entry only if it is found locally and marked joined.
            // isNotice decides whether that entry offers to mute notifications or to turn them on.
            // Delete is first in every branch, so index 0 always means delete.
            if(temp != null && GroupSqlManager.getJoinState(temp.getGroupId())) {
                if (temp.isNotice()){
                    menu = new String[] {getString(com.quanodex.platform.work.R.string.main_delete), getString(R.string.menu_mute_notify)};
                } else{
                    menu =  new String[] {getString(com.quanodex.platform.work.R.string.main_delete), getString(R.string.menu_notify)};
                }
            } else {
                menu = new String[]{getString(com.quanodex.platform.work.R.string.main_delete)};
            }
        }
        return menu;
    }

    private String getString(int string) {
        // Strings are resolved through the root view's context, so this works only once the view
        // exists.
        return getView().getContext().getString(string);
    }

    public void showProcessDialog() {
        // The dialog shows the login_posting_submit text, and its reference is kept so
        // dismissPostingDialog can close it.
        mPostingdialog = new ECProgressDialog(view.getContext(), com.quanodex.platform.work.R.string.login_posting_submit);
        mPostingdialog.show();
    }

    public void dismissPostingDialog() {
        // Returns early when no dialog was shown or it is already hidden. The reference is cleared
        // after dismissing, so a second call also returns early.
        if(mPostingdialog == null || !mPostingdialog.isShowing()) {
            return;
        }
        mPostingdialog.dismiss();
        mPostingdialog = null;
    }

    @Override
    public int getResouceId() {
        // This is the root layout for the page and must contain the five ids bound in initView.
        return R.layout.f_conversation_list;
    }
}
