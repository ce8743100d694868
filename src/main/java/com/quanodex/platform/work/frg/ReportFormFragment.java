/*
 * Loads a report dashboard web page in an embedded WebViewFragment when the user has report
 * permission, and otherwise shows an empty-state message under an inflated title bar. onLazyLoad
 * builds the page URL from the API endpoint, user token, institution id and theme, then puts the
 * web fragment into the emptyContent container. lazyLoadWebView marks a pending reload that
 * setUserVisibleHint carries out the next time the fragment becomes visible.
 */
package com.quanodex.platform.work.frg;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.vu.ReportFormFragmentVu;

public class ReportFormFragment extends LazyLoadingFragment<ReportFormFragmentVu> implements WebViewFragment.UrlObserver {
    /**
     * The built page URL; it stays null in the no-permission branch.
     */
    private StringBuffer buffer;
    private WebViewFragment wbFragment;
    private boolean isLazyLoad;
    @Override
    protected Class<ReportFormFragmentVu> getVuClass() {
        return ReportFormFragmentVu.class;
    }

    @Override
    protected boolean onLazyLoad() {
        iProgressViewAware.showContent();
        if (!UserRoleManager.getIns().hasReportPermission()) {
            View emptyContentView = LayoutInflater.from(getContext()).inflate(R.layout.f_emptycontent_tea, vu.emptyContent, false);
            vu.emptyContent.addView(emptyContentView);
            TextView textView = (TextView) emptyContentView.findViewById(R.id.empty_tips_textview);
            textView.setText("您的用户权限不能查看报表功能,请联系管理员开通!");
            // The title bar stub is inflated only in the no-permission branch, alongside the
            // empty-state message.
            ViewStub viewStub = (ViewStub) getView().findViewById(R.id.fpo_titlebar);
            viewStub.setLayoutResource(R.layout.c_titlebar_full);
            viewStub.inflate();
            TextView ctb_title_label = (TextView) getView().findViewById(R.id.ctb_title_label);
            ctb_title_label.setText(R.string.reportmanager);
        } else {
            // Drops "MobileInterface/" from the API endpoint so the page path is appended to its
            // parent, e.g. ".../MobileInterface/" becomes
            // ".../app/metric/homePage.html?token=...".
            buffer = new StringBuffer(ManagerApi.getEndpoint().replace("MobileInterface/", ""));

            buffer.append("app/metric/homePage.html");
            buffer.append("?token=");
            buffer.append(AppHelper.getIUser().getToken());
            buffer.append("&institutionId=");
            buffer.append(AppHelper.getIUser().getInstitutionId());
            buffer.append("&SkinType=");
            buffer.append(RememberMe.get().getLastTheme());
            // The theme value is sent with a "_COLOR" suffix, as SkinType=<theme>_COLOR.
            buffer.append("_COLOR");
            // This fragment is passed as the UrlObserver, so onUrlChanged below is called for the
            // web view's URLs.
            wbFragment = WebViewFragment.newFragment(buffer.toString(), false, "经营指标", false, this);
            getChildFragmentManager().beginTransaction().replace(R.id.emptyContent, wbFragment).commit();
        }
        return super.onLazyLoad();
    }

    @Override
    public boolean onUrlChanged(String url) {

        // Returns false for every URL.
        return false;
    }

    public void lazyLoadWebView() {
        // Only flags a reload when the web fragment exists, so the no-permission branch never
        // reloads.
        if (wbFragment != null) {
            isLazyLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The flag is cleared before loading, so one request causes at most one reload until
        // lazyLoadWebView is called again.
        if (getUserVisibleHint() && isLazyLoad) {
            isLazyLoad = false;
            String url = buffer.toString();
            if (!TextUtils.isEmpty(url)) {
                // If the web fragment has not created its WebView yet, the reload is dropped,
                // because the flag is already cleared.
                WebView mWebView = wbFragment.mWebView;
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            }
        }
    }
}
