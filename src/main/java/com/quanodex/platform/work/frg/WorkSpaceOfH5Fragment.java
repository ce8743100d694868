/*
 * Shows a web home page inside this tab by embedding a web view child fragment once lazy loading
 * fires. The page host is picked from a stored environment setting, and the user's token,
 * institution id and last-used theme are added as query parameters. The web view fragment is
 * created with this class as its URL observer and placed into the emptyContent container.
 */
package com.quanodex.platform.work.frg;

import android.text.TextUtils;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.LazyLoadingFragment;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.vu.WorkSpaceOfH5FragmentVu;

public class WorkSpaceOfH5Fragment extends LazyLoadingFragment<WorkSpaceOfH5FragmentVu> implements WebViewFragment.UrlObserver {

    private WebViewFragment wbFragment;

    @Override
    protected Class<WorkSpaceOfH5FragmentVu> getVuClass() {
        return WorkSpaceOfH5FragmentVu.class;
    }


    @Override
    protected boolean onLazyLoad() {
        iProgressViewAware.showContent();
        // The URL has the form host +
        // "home-page.html?token=<token>&institutionId=<id>&SkinType=<theme>_COLOR", and the
        // institution name is passed along with it.
        wbFragment = WebViewFragment.newFragment(new StringBuffer().append(getHostOfH5()).append("home-page.html")
                .append("?token=").append(AppHelper.getIUser().getToken())
                .append("&institutionId=").append(AppHelper.getIUser().getInstitutionId())
                .append("&SkinType=").append(RememberMe.get().getLastTheme()).append("_COLOR").toString(), false, AppHelper.getIUser().getInstitutionName(),
                false, this);
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.emptyContent, wbFragment).commit();
        return super.onLazyLoad();
    }

    private String getHostOfH5(){
        String environment = SpUtil.get("environment", "");
        // A missing or empty setting counts as "release", so the live host is the default.
        if(TextUtils.isEmpty(environment)){
            environment = "release";
        }
        String host;
        switch (environment){
            case "debug":
                host = "https://mobile-test.example/";
                break;
            case "pre":
                host = "https://mobile-staging.example/";
                break;
            case "release":
                host = "https://mobile-live.example/";
                break;
            case "sat":
                // The stored custom host gets "home-page.html" appended directly, so it needs its
                // own trailing slash to form the same path as the fixed hosts.
                host = SpUtil.get("custom_environment");
                break;
            default:
                // Any unrecognised environment value falls back to the test host, the same as
                // "debug".
                host = "https://mobile-test.example/";
        }
        return host;
    }

    @Override
    public boolean onUrlChanged(String url) {
        // Returns false for every URL.
        return false;
    }
}
