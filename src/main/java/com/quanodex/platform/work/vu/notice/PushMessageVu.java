/*
 * Builds a menu page: a title bar whose back button finishes the hosting Activity, and three
 * entries for notices, reminders and work reminders. Each entry is inflated from the same row
 * layout into its own stub. initView must run before setEntity and setListener, since those two
 * read the row views it creates. A badge on the work-reminder row is created on first show and
 * then reused, and a separate method hides it.
 */
package com.quanodex.platform.work.vu.notice;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;

import q.rorbin.badgeview.QBadgeView;

public class PushMessageVu extends BannerOnePageVu {
    private View notice;
    private View remind;
    private View workRemind;
    private ViewStub vs;
    private QBadgeView mBadgeView;

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_viewstub_with_three);
        viewStub.inflate();
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back_2);
        viewStub.inflate();
        ((TextView) view.findViewById(R.id.ctb_title_label)).setText(R.string.fragment_im_title);
        view.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Class.cast assumes the view's context is an Activity and throws
                // ClassCastException otherwise.
                Activity.class.cast(view.getContext()).finish();
            }
        });
    }

    /**
     * The three stubs are looked up inside the content view, so this must run after
     * onCreateContentView. vs is only a scratch variable; the inflated rows are what is kept.
     */
    public void initView(){
        vs = (ViewStub) view.findViewById(R.id.vs_notice);
        vs.setLayoutResource(R.layout.item_im);
        notice = vs.inflate();

        vs = (ViewStub) view.findViewById(R.id.vs_remind);
        vs.setLayoutResource(R.layout.item_im);
        remind = vs.inflate();

        vs = (ViewStub) view.findViewById(R.id.vs_workremind);
        vs.setLayoutResource(R.layout.item_im);
        workRemind = vs.inflate();
    }

    public void setEntity(){
        ImageView noticePic = (ImageView) notice.findViewById(R.id.item_pic);
        noticePic.setImageResource(R.drawable.ico_notice);

        ImageView remindPic = (ImageView) remind.findViewById(R.id.item_pic);
        remindPic.setImageResource(R.drawable.ico_remind);

        ImageView workRmindPic = (ImageView) workRemind.findViewById(R.id.item_pic);
        workRmindPic.setImageResource(R.drawable.ico_gztx);
        
        TextView nominc = (TextView) notice.findViewById(R.id.item_title);
        nominc.setText(R.string.school_notice);

        TextView remindtv = (TextView) remind.findViewById(R.id.item_title);
        remindtv.setText(R.string.remind);

        TextView workRemindtv = (TextView) workRemind.findViewById(R.id.item_title);
        workRemindtv.setText(R.string.work_remind);
    }

    public void setListener(View.OnClickListener noticeListener,View.OnClickListener remindListener,
                            View.OnClickListener workRemindListener){
        notice.setOnClickListener(noticeListener);
        remind.setOnClickListener(remindListener);
        workRemind.setOnClickListener(workRemindListener);
    }

    /**
     * Passing false does nothing, and so does a call before initView, while workRemind is still
     * null. A shown badge goes away only through setWorkRemindRedDotHide.
     */
    public void setWorkRemindRedDot(boolean isShow) {
        if (isShow && workRemind != null) {
            // The badge is built once with the application context and bound to the work-remind
            // row. It sits at the row's end edge, centred vertically and offset 40 horizontally,
            // and the true flag marks the offsets as dp.
            if (mBadgeView == null) {
                mBadgeView = new QBadgeView(ManagerApplication.getContext());
                mBadgeView.bindTarget(workRemind);
                mBadgeView.setBadgeGravity(Gravity.END | Gravity.CENTER_VERTICAL);
                mBadgeView.setGravityOffset(40, 0, true);
            }
            // Empty text gives a badge with no number, just a dot.
            mBadgeView.setBadgeText("");
        }
    }

    public void setWorkRemindRedDotHide(boolean isShow) {
        // Does nothing until a badge exists; otherwise the flag is passed straight to hide.
        if (mBadgeView != null) {
            mBadgeView.hide(isShow);
        }
    }
}
