package com.quanodex.platform.work.ac;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.prileria.android.utils.IFragmentOnActivityResult;
import com.quanodex.ecdemo.IMHelper;
import com.quanodex.ecdemo.fragment.CommunicationFragment;
import com.quanodex.ecdemo.ui.SDKCoreHelper;
import com.quanodex.platform.work.IConstant;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.UserRoleManager;
import com.quanodex.platform.work.PhonRecorder.service.UploadPhoneCallService;
import com.quanodex.platform.work.entity.HideTabbarEventEntity;
import com.quanodex.platform.work.entity.LoadH5FunctionEntity;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.PriorityMenuList;
import com.quanodex.platform.work.frg.ReportFormFragment;
import com.quanodex.platform.work.frg.WorkSpaceFragment;
import com.quanodex.platform.work.frg.WorkSpaceOfH5Fragment;
import com.quanodex.platform.work.frg.notice.PushMessageFragment;
import com.quanodex.platform.work.frg.usercenter.UserCenterFragment;
import com.quanodex.platform.work.push.AliPushManager;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.vu.WebViewH5Fragment;
import com.yuntongxun.ecsdk.ECDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 主界面: 底部标签(工作台、数据、学小邦、消息、沟通、我的, 按用户的菜单权限显示)切换各页面.
 * 推送可带 extra_key_viewpager_index 打开指定页, 或带 A_LI_PUSH_ENTER_MAIN_ACTIVITY 再打开一个 H5 页面.
 */
public class MainActivity extends XBBaseFragmentActivity {

    /**
     * 沟通页(CommunicationFragment)的回调
     */
    public interface ICommunicationListener {
    }

    private ViewPager viewPager;
    private LinearLayout tabBar;
    private final List<String> pageKeys = new ArrayList<String>();
    private final List<Fragment> pages = new ArrayList<Fragment>();
    private final List<View> tabs = new ArrayList<View>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);
        viewPager = (ViewPager) findViewById(R.id.vp_main);
        tabBar = (LinearLayout) findViewById(R.id.ll_main_tab);
        initPages();
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }
        });
        switchPage(getIntent().getIntExtra("extra_key_viewpager_index", 0));
        EventBus.getDefault().register(this);
        // 登录后把推送设备绑定到当前用户
        AliPushManager.getIns().authInited();
        // 以前注册过联达的用户(自动登录或再次登录)在这里登录即时通讯
        ECDevice.ECConnectState state = SDKCoreHelper.getConnectState();
        if (UserRoleManager.getIns().hasWeChatCommunicatePermission() && AppHelper.imIsactive()
                && (state == null || state == ECDevice.ECConnectState.CONNECT_FAILED)) {
            IMHelper.getInstance().LoginIm(this);
        }
        // 上传以前未传完的通话录音
        startService(new Intent(this, UploadPhoneCallService.class).putExtra(UploadPhoneCallService.KEY_UPLOAD_TYPE, "multi"));
        if (savedInstanceState == null) {
            enterPushPage(getIntent());
        }
    }

    /**
     * 按用户的菜单权限加入各页面, 每个标签一行
     */
    private void initPages() {
        UserRoleManager roles = UserRoleManager.getIns();
        if (roles.hasWorkbenchPermission()) {
            addPage(IConstant.HOME_WORK, R.string.tab_work, roles.isH5Workbench() ? new WorkSpaceOfH5Fragment() : new WorkSpaceFragment());
        }
        addPage(IConstant.HOME_DATA, R.string.tab_data, new ReportFormFragment());
        if (roles.hasXXBPermission()) {
            addPage(IConstant.HOME_XXB, R.string.tab_xxb, newH5Page(PriorityMenuList.AppXxb.key, R.string.tab_xxb));
        }
        if (roles.hasMessagePermission()) {
            addPage(IConstant.HOME_MESSAGE, R.string.tab_message, new PushMessageFragment());
        }
        if (roles.hasWeChatCommunicatePermission()) {
            addPage("communication", R.string.tab_communication, new CommunicationFragment(new ICommunicationListener() {
            }));
        }
        if (roles.hasMinePermission()) {
            UserCenterFragment mine = new UserCenterFragment();
            mine.setViewPagerIndex(pages.size());
            addPage(IConstant.HOME_MINE, R.string.tab_mine, mine);
        }
    }

    /**
     * H5 标签页: 加载该菜单项的页面
     */
    private Fragment newH5Page(String menuId, int titleRes) {
        Bundle args = new Bundle();
        for (MenuItemEntity item : AppHelper.getIUser().getMenuList()) {
            if (menuId.equals(item.getId())) {
                args.putString(WebViewH5Fragment.EXTRA_WEBVIEW_LOAD_URL, item.getAuthority());
            }
        }
        args.putString("title", getString(titleRes));
        args.putBoolean(IConstant.IS_HIDE_BACK_BTN, true);
        Fragment page = new WebViewH5Fragment();
        page.setArguments(args);
        return page;
    }

    private void addPage(String key, int titleRes, Fragment page) {
        final int index = pages.size();
        Fragment restored = getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.vp_main + ":" + index);
        if (restored != null) {
            page = restored;
        }
        pageKeys.add(key);
        pages.add(page);
        View tab = LayoutInflater.from(this).inflate(R.layout.item_main_tab, tabBar, false);
        ((TextView) tab.findViewById(R.id.tv_main_tab)).setText(titleRes);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchPage(index);
            }
        });
        tabBar.addView(tab);
        tabs.add(tab);
    }

    private Fragment getPage(String key) {
        int index = pageKeys.indexOf(key);
        return index == -1 ? null : pages.get(index);
    }

    private void selectTab(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == position);
        }
    }

    /**
     * 推送打开的 H5 页面(审批、学生评语等)
     */
    private void enterPushPage(Intent intent) {
        if (intent.getBooleanExtra("A_LI_PUSH_ENTER_MAIN_ACTIVITY", false)) {
            Intent web = new Intent(this, EmptyWebViewActivity.class);
            web.putExtra("key_webview_loadurl", intent.getStringExtra("key_webview_loadurl"));
            web.putExtra("extra_webview_extral_urlparams", intent.getStringExtra("extra_webview_extral_urlparams"));
            startActivity(web);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("extra_key_viewpager_index")) {
            switchPage(intent.getIntExtra("extra_key_viewpager_index", 0));
        }
        enterPushPage(intent);
    }

    /**
     * 切换到第 index 页, 0 为首页
     */
    public void switchPage(int index) {
        if (index < 0 || index >= pages.size()) {
            return;
        }
        viewPager.setCurrentItem(index, false);
        selectTab(index);
    }

    public Fragment getCurrFragment() {
        int index = viewPager.getCurrentItem();
        return index < pages.size() ? pages.get(index) : null;
    }

    /**
     * 工作台标签上的审批未读红点
     */
    public void setApprovalNoRead(boolean show) {
        int index = pageKeys.indexOf(IConstant.HOME_WORK);
        if (index != -1) {
            tabs.get(index).findViewById(R.id.v_main_tab_dot).setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void refreshHomePage() {
        refreshPage(getPage(IConstant.HOME_WORK), false);
    }

    public void refreshLazyLoadHomePage() {
        refreshPage(getPage(IConstant.HOME_WORK), true);
    }

    public void refreshLazyLoadMessagePage() {
        refreshPage(getPage(IConstant.HOME_MESSAGE), true);
    }

    public void refreshLazyLoadReportPage() {
        refreshPage(getPage(IConstant.HOME_DATA), true);
    }

    /**
     * 重新登录后刷新页面: H5 页面重新加载(lazy 时在下次显示时), 其他页面重新生成视图和数据
     */
    private void refreshPage(Fragment page, boolean lazy) {
        if (page instanceof WebViewH5Fragment) {
            if (lazy) {
                ((WebViewH5Fragment) page).lazyLoadWebView();
            } else {
                ((WebViewH5Fragment) page).refreshWebView();
            }
        } else if (lazy && page instanceof ReportFormFragment) {
            ((ReportFormFragment) page).lazyLoadWebView();
        } else if (page != null && page.isAdded()) {
            getSupportFragmentManager().beginTransaction().detach(page).attach(page).commitAllowingStateLoss();
        }
    }

    /**
     * H5 页面要求隐藏或显示底部标签栏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onHideTabbarEvent(HideTabbarEventEntity entity) {
        tabBar.setVisibility(entity.isHide() ? View.GONE : View.VISIBLE);
    }

    /**
     * H5 标签页的回调(如录音结果), 在当前 H5 页面执行
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadH5FunctionEvent(LoadH5FunctionEntity entity) {
        Fragment page = getCurrFragment();
        if (page instanceof WebViewH5Fragment && ((WebViewH5Fragment) page).getWebview() != null) {
            ((WebViewH5Fragment) page).getWebview().loadUrl(entity.getFunction());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 页面用 getActivity() 发起的请求(如选头像), 结果交给各页面
        for (Fragment page : pages) {
            if (page instanceof IFragmentOnActivityResult) {
                ((IFragmentOnActivityResult) page).onFragmentActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
