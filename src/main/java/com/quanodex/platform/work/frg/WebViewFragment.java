/*
 * Shows either a URL or an inline HTML string in a WebView under a title bar. onCreate reads the
 * title, URL, HTML and back-button settings from the host activity's intent, then lets the
 * fragment arguments override them. The banner and content callbacks build the title bar and the
 * WebView, register loginedListener and start loading, and onDestroy unregisters it.
 * MyWebViewClient toggles the progress view between loading and content, copies the page title
 * into the banner, and opens links to a different .html page in a new EmptyActivity that hosts
 * another WebViewFragment. A RestartLoginEvent reloads the current URL with its token swapped for
 * the current user's token.
 */
package com.quanodex.platform.work.frg;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.RestartLoginEvent;
import com.prileria.android.utils.LifeUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.widgets.ProgressActivity;
import com.quanodex.ecdemo.common.utils.LogUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.inter.IProgressListener;
import com.quanodex.platform.work.inter.IWebLoadStandard;
import com.quanodex.platform.work.security.AuthenticationSilent;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewFragment extends BannerOnePageFragment implements IWebLoadStandard {

    private static final String TAG = "WebViewFragment";
    public static final String EXTRA_WEBVIEW_SHARE_KEY = "key_load_web_title";
    public static final String EXTRA_BANNER_TITLE_KEY = "key_bannerTitle";
    public static final String EXTRA_LOAD_WEB_BACK = "extra_load_web_back";
    public static final String EXTRA_LOAD_WEB_TITLE = "key_load_web_title";
    public static final String EXTRA_WEBVIEW_LOAD_URL = "key_webview_loadurl";
    public static final String EXTRA_WEBVIEW_LOAD_DATA = "extra_webview_load_data";

    /**
     * Puts all four settings into the arguments bundle. urlObserver is kept only on this instance,
     * not in the bundle, so a fragment rebuilt from its arguments has none.
     */
    public static WebViewFragment newFragment(String loadUrl, boolean isBack, String bannerTitle,
            boolean isTitle, UrlObserver urlObserver) {
        WebViewFragment webviewFragment = new WebViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString(EXTRA_WEBVIEW_LOAD_URL, loadUrl);
        bundle.putBoolean(EXTRA_LOAD_WEB_BACK, isBack);
        bundle.putString(EXTRA_BANNER_TITLE_KEY, bannerTitle);
        bundle.putBoolean(EXTRA_LOAD_WEB_TITLE, isTitle);
        webviewFragment.setArguments(bundle);
        webviewFragment.urlObserver = urlObserver;
        return webviewFragment;
    }

    public interface UrlObserver {
        public boolean onUrlChanged(String redirectUrl);
    }

    /**
     * Arguments are read after the intent, so they win. With intent title "A" and argument title
     * "B", bannerTitle ends as "B". loadData can only come from the intent.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_BANNER_TITLE_KEY)) {
                bannerTitle = intent.getStringExtra(EXTRA_BANNER_TITLE_KEY);
            }
            if (intent.hasExtra(EXTRA_WEBVIEW_LOAD_URL)) {
                loadUrl = intent.getStringExtra(EXTRA_WEBVIEW_LOAD_URL);
            }
            if (intent.hasExtra(EXTRA_WEBVIEW_LOAD_DATA)) {
                loadData = intent.getStringExtra(EXTRA_WEBVIEW_LOAD_DATA);
            }
            if (intent.hasExtra(EXTRA_LOAD_WEB_TITLE)) {
                asTitle = intent.getBooleanExtra(EXTRA_LOAD_WEB_TITLE, true);
            }
            if (intent.hasExtra(EXTRA_LOAD_WEB_BACK)) {
                asBack = intent.getBooleanExtra(EXTRA_LOAD_WEB_BACK, true);
            }
        }

        // containsKey is true even when the stored value is null. A fragment made by newFragment
        // with a null bannerTitle therefore clears a title that came from the intent.
        if ((getArguments() != null) && getArguments().containsKey(EXTRA_BANNER_TITLE_KEY)) {
            bannerTitle = getArguments().getString(EXTRA_BANNER_TITLE_KEY, null);
        }

        if ((getArguments() != null) && getArguments().containsKey(EXTRA_LOAD_WEB_TITLE)) {
            asTitle = getArguments().getBoolean(EXTRA_LOAD_WEB_TITLE, true);
        }

        if ((getArguments() != null) && getArguments().containsKey(EXTRA_WEBVIEW_LOAD_URL)) {
            loadUrl = getArguments().getString(EXTRA_WEBVIEW_LOAD_URL, null);
        }

        if ((getArguments() != null) && getArguments().containsKey(EXTRA_LOAD_WEB_BACK)) {
            asBack = getArguments().getBoolean(EXTRA_LOAD_WEB_BACK, true);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 设置titletextview的值
     */
    private TextView titleTV;

    @Bind(R.id.webview)
    WebView mWebView;
    /**
     * asTitle lets page titles replace the banner text after each load, and asBack controls
     * whether the banner's back button is shown.
     */
    private boolean asTitle = true;
    private boolean asBack = true;
    @Bind(R.id.progressActivity)
    ProgressActivity progressActivity;

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.webview);
        View flatRootView = stub.inflate();
        ButterKnife.bind(this, flatRootView);
        AuthenticateManager.get().attach(loginedListener);
        // On API levels below 19, images are held back until onPageFinished first turns automatic
        // image loading on.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.getSettings().setLoadsImagesAutomatically(true);
        } else {
            mWebView.getSettings().setLoadsImagesAutomatically(false);
        }
        // Must be set before any load starts, because onPageStarted and onPageFinished call it.
        mProgressListener = new IProgressListener(progressActivity);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new MyWebViewClient());
        // A URL takes precedence over inline HTML. If both are empty, nothing is loaded and the
        // WebView stays blank.
        if (!TextUtils.isEmpty(loadUrl)) {
            mWebView.loadUrl(loadUrl);
        } else {
            if (!TextUtils.isEmpty(loadData)) {
                mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                // loadData reads "%" and "#" as URL syntax, so they are escaped to show as written.
                mWebView.loadData(loadData.replace("%", "%25").replace("#", "%23"), "text/html; charset=UTF-8", null);
            }
        }
    }

    /**
     * Does nothing before the view is bound, after ButterKnife.unbind nulls mWebView, or when
     * loadUrl is empty.
     */
    public void reLoadWebView() {
        if (mWebView != null) {
            if (!TextUtils.isEmpty(loadUrl)) {
                mWebView.loadUrl(loadUrl);
            }
        }
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Pairs with the attach in onCreateContentView, so reload events stop reaching this
        // fragment once it is destroyed.
        AuthenticateManager.get().detach(loginedListener);
        super.onDestroy();
    }

    private String bannerTitle;
    private String loadUrl;
    private String loadData;

    IProgressListener mProgressListener;
    private UrlObserver urlObserver;

    class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Compares the part before ".html" in the clicked URL with the same part of loadUrl.
            // "a/report.html?p=2" against the current "a/report.html?token=1" gives "a/report"
            // both times, so it loads here. "a/detail.html" differs and opens a new screen. URLs
            // whose ".html" sits at index 0 or is absent also load here.
            int index = url.indexOf(".html");
            if (index > 0) {
                String current = WebViewFragment.this.loadUrl;
                if (current == null || current.indexOf(".html") < 0
                        || !url.substring(0, index).equals(current.substring(0,
                        current.indexOf(".html")))) {
                    // Instead of showing the login page, this starts a silent login with the
                    // remembered username and password, and consumes the navigation.
                    if (url.contains("/metric/login.html")) {
                        // 这里需要重新登陆
                        AuthenticateManager.get().authenticate(
                                new AuthenticationSilent(RememberMe.get().getUsername(),
                                        RememberMe.get().getPasswd()), getContext());

                        return true;
                    }
                    // The new EmptyActivity's WebViewFragment reads these extras in its onCreate,
                    // so the page opens there with a back button.
                    final Intent loadWeb = EmptyActivity.newIntent(getActivity(),
                            WebViewFragment.class);
                    loadWeb.putExtra(EXTRA_WEBVIEW_LOAD_URL, url);
                    loadWeb.putExtra(EXTRA_LOAD_WEB_BACK, true);
                    // When a typeName parameter exists, it becomes the banner title after UTF-8
                    // decoding, and page titles are switched off so the banner keeps it. If
                    // decoding throws, none of the three extras are added.
                    String type = CommonUtil.getUrlParam(url, "typeName");
                    if (!StringUtils.isEmpty(type)) {
                        try {
                            loadWeb.putExtra(EXTRA_BANNER_TITLE_KEY,
                                    URLDecoder.decode(type, "UTF-8"));
                            loadWeb.putExtra("key_issupport_swip", false);
                            loadWeb.putExtra(EXTRA_LOAD_WEB_TITLE, false);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                    }
                    getActivity().startActivity(loadWeb);
                    return true;
                }
            }
            // The base class returns false, which lets this WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Page callbacks can arrive after the activity or fragment has gone, so the progress
            // view is left alone then.
            if (LifeUtils.isDead(getActivity(), WebViewFragment.this)) {
                return;
            }
            mProgressListener.showLoading();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (LifeUtils.isDead(getActivity(), WebViewFragment.this)) {
                return;
            }

            // Turns image loading back on after the first finished page, for the pre-19 path that
            // started with it off.
            if (!mWebView.getSettings().getLoadsImagesAutomatically()) {
                mWebView.getSettings().setLoadsImagesAutomatically(true);
            }
            mProgressListener.showContent();
            String title = view.getTitle();
            // The page title is used only when asTitle is set, the title is non-empty and the
            // fragment is still attached.
            if (asTitle) {
                if (!TextUtils.isEmpty(title)) {
                    if (LifeUtils.isAttach(WebViewFragment.this))
                        titleTV.setText(title);
                }
            }
        }
    }

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        bannerView = stub.inflate();
        titleTV = (TextView) bannerView.findViewById(R.id.ctb_title_label);
        titleTV.setText(bannerTitle);
        // The back button finishes the whole host activity rather than popping this fragment.
        if (asBack) {
            bannerView.findViewById(R.id.ctb_btn_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        } else {
            bannerView.findViewById(R.id.ctb_btn_back).setVisibility(View.GONE);
        }
    }

    /**
     * Time in milliseconds of the last RestartLoginEvent seen. Zero means no event has arrived
     * yet.
     */
    private long time1;
    /**
     * The event is handed to the UI thread before it touches the WebView.
     */
    private final FilteredListener<RestartLoginEvent> loginedListener = new FilteredListener<RestartLoginEvent>() {
        @Override
        protected void handleTypedEvent(RestartLoginEvent event) {
            if (LifeUtils.isDead(getActivity(), WebViewFragment.this)) {
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The first event only records its time and goes on to reload.
                    if (time1 == 0) {
                        time1 = System.currentTimeMillis();
                    } else {
                        long time = System.currentTimeMillis();
                        // An event within 1000 ms of the previous one is dropped, but it still
                        // moves time1. With events at 0, 500 and 1200 ms after the first, the
                        // second is dropped (500 ≤ 1000) and so is the third (700 ≤ 1000).
                        if ((time - time1) <= 1000) {
                            time1 = time;
                            return;
                        }
                        time1 = time;
                    }
                    // String.replace swaps every occurrence of the old token text in the URL. For
                    // example, "r.html?token=abc" with new token "xyz" becomes "r.html?token=xyz".
                    // A URL without a token is not reloaded.
                    String token = CommonUtil.getUrlParam(loadUrl, "token");
                    if (!StringUtils.isEmpty(token)) {
                        reLoadWeb(loadUrl.replace(token, AppHelper.getIUser().getToken()));
                    }
                }
            });
        }
    };

    /**
     * Updates loadUrl even when the WebView is gone, so later reloads and the .html prefix check
     * in shouldOverrideUrlLoading use the new URL. Empty input leaves everything unchanged.
     */
    @Override
    public void reLoadWeb(String reRequestUrl) {
        if (StringUtils.isEmpty(reRequestUrl))
            return;
        loadUrl = reRequestUrl;
        LogUtil.d("ReportFormFragment", "reLoadWeb-requestUrl==" + loadUrl);
        if (mWebView != null) {
            mWebView.loadUrl(loadUrl);
        }
    }
}
