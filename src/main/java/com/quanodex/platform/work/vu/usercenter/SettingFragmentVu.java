/*
 * Builds the settings page: a back-button banner titled 设置, and a content area of item rows plus a
 * logout button. onCreateContentView inflates the content and hands its root to UIProxy, which
 * fills each row's ViewStub with the same item layout, sets the row's title and borders, and keeps
 * a delegate per row. The outer set*Listener methods only forward to that proxy. Listeners can be
 * attached only after the matching create hook has run, because uiproxy and back are assigned
 * there.
 */
package com.quanodex.platform.work.vu.usercenter;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prileria.android.net.os.JoyeEnvironment;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.IBannerOnePageListener;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.InfoItemDelegate;

public class SettingFragmentVu extends BannerOnePageVu {

    /**
     * Holds the root returned by inflating f_setting, which is the content layout rather than the
     * whole page; UIProxy searches for its rows under it.
     */
    private View view;


    /**
     * Null until onCreateContentView runs, so every forwarding setter below depends on that call
     * having happened first.
     */
    public UIProxy uiproxy;


    private ImageButton back;

    /**
     * Sets the listener on back, which is assigned in onCreateBannerView; the title label is set
     * there directly, so only the back action is exposed here.
     */
    public IBannerOnePageListener.IBannerOnePageImpl bannerOnePageImpl = new IBannerOnePageListener.IBannerOnePageImpl() {
        @Override
        public void setBackBtnClickListener(View.OnClickListener onClickListener) {
            back.setOnClickListener(onClickListener);
        }
    };

    @Override
    protected void onCreateContentView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.f_setting);
        view = viewStub.inflate();
        uiproxy = new UIProxy(view);
    }

    @Override
    protected void onCreateBannerView(ViewStub viewStub) {
        viewStub.setLayoutResource(R.layout.c_titlebar_back);
        View inflate = viewStub.inflate();
        TextView label = ((TextView) inflate.findViewById(R.id.ctb_title_label));
        label.setText("设置");
        back = ((ImageButton) inflate.findViewById(R.id.ctb_btn_back));
    }

    public void setNotifyClickListener(final View.OnClickListener clickListener) {
        uiproxy.setNotifyOnclickListener(clickListener);
    }

    public void setLogoutClickListener(final View.OnClickListener clickListener) {
        uiproxy.setLogoutListener(clickListener);
    }

    public void setAboutOnclickListener(View.OnClickListener listener) {
        uiproxy.setAboutOnclickListener(listener);
    }

    public void setUpdateOnclickListener(View.OnClickListener listener) {
        uiproxy.setUpdateOnclickListener(listener);
    }

    public void setRevisePdOnclickListener(View.OnClickListener listener) {
        uiproxy.setRevisePdOnclickListener(listener);
    }

    public void setUserAgreementListener(View.OnClickListener listener) {
        uiproxy.setUserAgreementListener(listener);
    }

    public void setPrivacyPolicyListener(View.OnClickListener listener) {
        uiproxy.setPrivacyPolicyListener(listener);
    }

    /**
     * Owns the row widgets of the settings content. It is built once per content root, since each
     * init step inflates a ViewStub and a ViewStub can be inflated only once.
     */
    public static class UIProxy {


        /**
         * Scratch reference reused by each init step; after construction it points to the last
         * stub looked up, the user agreement one.
         */
        private ViewStub viewStub;

        private InfoItemDelegate<TextView> notify;

        private InfoItemDelegate<TextView> about;

        private InfoItemDelegate<TextView> update;

        private InfoItemDelegate<TextView> revisePd;

        private Button logout;

        private final View view;

        private InfoItemDelegate<TextView> userAgreement;

        private InfoItemDelegate<TextView> privacyPolicy;


        /**
         * Package-private, so only code in this package, such as the outer class, can create it,
         * and it builds every row immediately.
         */
        UIProxy(View view) {
            this.view = view;
            initView();
        }

        private void initView() {
            // Each init returns this so the steps can chain. All rows must be built before any
            // listener setter runs, since the setters dereference the delegates without null
            // checks.
            initNotify().initAbout().initUpdate().initRevisePd().initPrivacyPolicy().initUserAgreement();
            // Logout is a plain Button in the layout rather than a stubbed row, so it is found
            // directly.
            logout = (Button) view.findViewById(R.id.logout);

        }

        public void setNotifyOnclickListener(View.OnClickListener notifyOnclickListener) {
            notify.setOnClickListener(notifyOnclickListener);
        }

        public void setAboutOnclickListener(View.OnClickListener listener) {
            about.setOnClickListener(listener);
        }

        public void setUpdateOnclickListener(View.OnClickListener listener) {
            update.setOnClickListener(listener);
        }

        public void setRevisePdOnclickListener(View.OnClickListener listener) {
            revisePd.setOnClickListener(listener);
        }

        public void setLogoutListener(View.OnClickListener logoutListener) {
            logout.setOnClickListener(logoutListener);
        }

        public void setUserAgreementListener(View.OnClickListener listener){
          userAgreement.setOnClickListener(listener);
        }

        public void setPrivacyPolicyListener(View.OnClickListener listener){
            privacyPolicy.setOnClickListener(listener);
        }

        /**
         * Looks up the notify stub, gives it the shared row layout, inflates it and wraps the
         * result. The notify row passes 12 as the first border argument, where the other rows pass
         * 8.
         */
        private UIProxy initNotify() {


            viewStub = (ViewStub) view.findViewById(R.id.fragment_setting_viewstub_notify);
            int layoutResId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(layoutResId);
            View inflate = viewStub.inflate();
            notify = new InfoItemDelegate<TextView>(inflate);
            notify.title("提醒");
            notify.setBorders(12, 2, view.getResources().getColor(R.color.com_border));

            return this;
        }

        private UIProxy initAbout() {
            viewStub = (ViewStub) view.findViewById(R.id.fragment_setting_viewstub_about);
            int laoutId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(laoutId);
            View inflate = viewStub.inflate();
            about = new InfoItemDelegate<TextView>(inflate);
            about.title("关于");
            about.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            // Only the about row sets a left padding on its bottom border, here 20.
            about.setBorderBottomPaddingLeft(20);

            return this;
        }

        private UIProxy initUpdate() {
            viewStub = (ViewStub) view.findViewById(R.id.fragment_setting_viewstub_update);
            int laoutId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(laoutId);
            View inflate = viewStub.inflate();
            update = new InfoItemDelegate<TextView>(inflate);
            update.title("检查更新");
            update.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            // Runs right after update is assigned, so the notice point reflects JoyeEnvironment's
            // flag as soon as the row exists.
            setUpdatePoint();
            return this;
        }

        private UIProxy initRevisePd() {
            viewStub = (ViewStub) view.findViewById(R.id.fragment_setting_viewstub_clear);
            int laoutId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(laoutId);
            View inflate = viewStub.inflate();
            revisePd = new InfoItemDelegate<TextView>(inflate);
            revisePd.title("修改密码");
            revisePd.setBorders(8, 2, view.getResources().getColor(R.color.com_border));


            return this;
        }

        private UIProxy initPrivacyPolicy(){
            viewStub = (ViewStub)view.findViewById(R.id.fragment_privacy_policy);
            int layoutId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(layoutId);
            View inflate = viewStub.inflate();
            privacyPolicy = new InfoItemDelegate<TextView>(inflate);
            privacyPolicy.title("用户隐私政策");
            privacyPolicy.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            return this;
        }

        private UIProxy initUserAgreement(){
            viewStub = (ViewStub)view.findViewById(R.id.fragment_user_agreement);
            int layoutId = R.layout.info_item_layout_2;
            viewStub.setLayoutResource(layoutId);
            View inflate = viewStub.inflate();
            userAgreement = new InfoItemDelegate<TextView>(inflate);
            userAgreement.title("用户服务协议");
            userAgreement.setBorders(8, 2, view.getResources().getColor(R.color.com_border));
            return this;
        }

        /**
         * Public so callers can refresh the point after construction. The point is VISIBLE when an
         * update is needed and otherwise GONE, which also removes it from the layout.
         */
        public void setUpdatePoint() {
            if (update != null) {
                if (JoyeEnvironment.Instance.isNeedUpdate()) {
                    update.setNoticePointVisiBility(View.VISIBLE);
                } else {
                    update.setNoticePointVisiBility(View.GONE);
                }
            }
        }
    }
}
