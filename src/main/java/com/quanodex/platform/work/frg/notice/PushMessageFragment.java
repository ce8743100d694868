/*
 * Shows a message hub with three entries and routes each tap to its own screen. Two entries open
 * the generic EmptyActivity hosting RemindNoticeFragment, and they differ only in the session type
 * and title extras. The third entry opens a web view page and then clears its red dot. The dot's
 * starting state comes from a WORK_REMIND boolean on the host activity's intent.
 */
package com.quanodex.platform.work.frg.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.entity.SessionType;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.vu.notice.PushMessageVu;

public class PushMessageFragment extends BaseBannerOnePagePresenterFragment<PushMessageVu> {
    @Override
    protected Class getVuClass() {
        return PushMessageVu.class;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The view is prepared and filled before the listeners are attached; the listener fields
        // are field initializers, so they already exist by this point.
        vu.initView();
        vu.setEntity();
        vu.setListener(noticeListener,remindListener,workRemindListener);
        Intent intent = getActivity().getIntent();
        // The dot is only touched when the extra is present; without it the view keeps whatever
        // state it set up itself.
        if(null!=intent&&intent.hasExtra("WORK_REMIND"))
        {
            vu.setWorkRemindRedDot(intent.getBooleanExtra("WORK_REMIND",false));
        }
    }
    View.OnClickListener noticeListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            // An empty session id still makes the extra present, which RemindNoticeFragment
            // requires, or its onCreate throws.
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "");
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, SessionType.Notice.getValue());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "校区公告");
            startActivity(intent);
        }
    };
    View.OnClickListener remindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", RemindNoticeFragment.class.getName());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONID_KEY, "");
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPE_KEY, SessionType.Remind.getValue());
            intent.putExtra(RemindNoticeFragment.EXTRA_SESSIONTYPENAME_KEY, "提醒通知");
            startActivity(intent);
        }
    };
    View.OnClickListener workRemindListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
            intent.putExtra("key_webview_loadurl", "message-list.html");
            startActivity(intent);
            // The dot is cleared right after the launch is requested, not when the page finishes
            // loading.
            workRemindRedDotHide();
        }
    };

    private void workRemindRedDotHide() {
        if(vu!=null)
        {
            vu.setWorkRemindRedDotHide(false);
        }
    }
}
