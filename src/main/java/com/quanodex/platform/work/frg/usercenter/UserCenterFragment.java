/*
 * Drives a user-center screen. It shows the signed-in user's avatar and details, taken from the
 * security context, and wires view clicks for the work diary, settings, QR scanning, viewing or
 * replacing the avatar, switching managed campus and a payment-code page. Switching campus follows
 * a set chain: fetch the campus list, pick one in a dialog, send the switch request, log in again
 * with the remembered credentials, rebuild the authentication, then refresh and show
 * MainActivity's first page. Replacing the avatar goes from EasyImage through
 * onFragmentActivityResult to commitOtmPic, which decodes and compresses the image off the main
 * thread and then uploads it as multipart form data. EventBus registration, the upload
 * subscription and the payment-permission subscription are tied to the fragment's view and
 * fragment lifecycle callbacks.
 */
package com.quanodex.platform.work.frg.usercenter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.journeyapps.barcodescanner.ScanContract;
import com.journeyapps.barcodescanner.ScanOptions;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.IAuthentication;
import com.prileria.android.security.SecurityContextHolder;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.IFragmentOnActivityResult;
import com.prileria.android.utils.LifeUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.ImageDownloader;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.ac.EmptyActivity;
import com.quanodex.platform.work.ac.EmptyWebViewActivity;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.ac.MainActivity;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.BossCashPermissionEntity;
import com.quanodex.platform.work.entity.ManageOrganizationEntity;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.entity.OrganizationEntity;
import com.quanodex.platform.work.entity.QrCodeEntity;
import com.quanodex.platform.work.entity.ResetLoginInfo;
import com.quanodex.platform.work.entity.XBCommonDataResponse;
import com.quanodex.platform.work.entity.XBCommonEntityResponse;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.inter.IViewPagerIndexCallback;
import com.quanodex.platform.work.inter.OnUpdateListener;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.security.AuthenticationRole;
import com.quanodex.platform.work.security.AuthenticationUser;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.AppHelper;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.NetWorkRequestDelegate;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TaskUtils;
import com.quanodex.platform.work.utils.UserFaceHelper;
import com.quanodex.platform.work.vu.ScanActivity;
import com.quanodex.platform.work.vu.dialog.PermissionPurposeTipDialog;
import com.quanodex.platform.work.vu.dialog.SwitchManagerDialog;
import com.quanodex.platform.work.vu.usercenter.UserCenterVu;
import com.quanodex.platform.work.widget.SelectPhotowayDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 我的
 */
public class UserCenterFragment extends BaseBannerOnePagePresenterFragment<UserCenterVu> implements IFragmentOnActivityResult, IViewPagerIndexCallback, OnUpdateListener {

    private static final int REQUEST_CODE_CAMERA = 0x80;
    private static final int REQUEST_CODE_PICTURE = 0x100;
    /**
     * The same shared instance opens the chooser or camera in settingIconClickListener and later
     * receives the result in onFragmentActivityResult.
     */
    private final  EasyImage easyImage = ManagerApplicationLike.getEasyImage();
    private File captureFile;
    // 入口索引
    private int pageIndex = -1;
    /**
     * Holds the avatar upload currently in flight. commitOtmPic stops it before starting a new
     * one, and onDestroy stops it too.
     */
    private Subscription subscription;
    /**
     * Set by getBossCashInfo and stopped in onDestroyVu, so the chained requests cannot reach the
     * view after it is torn down.
     */
    private Subscription bossCashSubscription;



    /**
     * Receives the campus list requested by switchManageOrganizationListener. A dialog appears
     * only when resultCode is 0 and the list is non-empty. A null response, a non-zero code or an
     * empty list shows nothing, and a network error shows its message as a toast.
     */
    ObserverImplFlower<XBCommonEntityResponse<List<ManageOrganizationEntity>>> getManageOrganizationObserver = new ObserverImplFlower<XBCommonEntityResponse<List<ManageOrganizationEntity>>>() {
        @Override
        public void onNext(XBCommonEntityResponse<List<ManageOrganizationEntity>> response) {
            super.onNext(response);
            if (response != null && response.getResultCode() == 0) {
                List<ManageOrganizationEntity> data = response.getData();
                if (!CollectionUtils.isEmpty(data)) {
                    // A new dialog is built for each response. Each item click passes the dialog
                    // to commitSwitchManager, so the dialog closes only once the switch succeeds
                    // and stays open on failure.
                    final SwitchManagerDialog switchDialog = new SwitchManagerDialog(getActivity(), data);
                    // 切换校区点击事件监听
                    switchDialog.setOnClickListener(new SwitchManagerDialog.OnClickListener() {
                        @Override
                        public void onItemClick(Dialog dialog, String institutionId) {
                            commitSwitchManager(dialog, institutionId);
                        }
                    });
                    switchDialog.show();
                }
            }
        }

        @Override
        public void onError(Throwable e) {
            super.onError(e);
            ToastUtil.showMessage(e.getMessage());
        }
    };

    /**
     * Sends the campus switch and reads the raw response itself instead of a typed body. This lets
     * a server reply with a non-success HTTP status still be parsed for its result code and
     * message.
     */
    private void commitSwitchManager(final Dialog dialog, final String institutionId) {
        NetWorkRequestDelegate.getInstance().excuteRequest(getActivity(), new ObserverImplFlower<Response<ResponseBody>>() {
            @Override
            public void onNext(Response<ResponseBody> switchResponse) {
                super.onNext(switchResponse);
                if (switchResponse != null) {
                    try {
                        // Retrofit leaves body() null for non-success statuses, so the error body
                        // is read in that case. Either body can be read only once, which is why it
                        // is read into a string a single time here.
                        String srBody = switchResponse.body() == null ? switchResponse.errorBody().string() : switchResponse.body().string();
                        // Parsed as a raw type because only the result code and result message are
                        // used from it.
                        XBCommonEntityResponse response = new Gson().fromJson(srBody, XBCommonEntityResponse.class);
                        if (response != null) {
                            if (response.getResultCode() == 0) {
                                dialog.dismiss();
                                // 切换校区成功后重新登录
                                if (AppHelper.getIUser() != null) {
                                    final RememberMe me = RememberMe.get();
                                    final String passwd = me.getPasswd();
                                    final String username = me.getUsername();
                                    // The re-login is started on the UI thread. If either
                                    // remembered value is empty, no login is attempted and the
                                    // dialog is simply dismissed.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (!TextUtils.isEmpty(passwd) && !TextUtils.isEmpty(username)) {
                                                reGetLoginInfo(passwd, username, true);
                                            }
                                        }
                                    });
                                } else {
                                    ToastUtil.showMessage("请重新登录", Toast.LENGTH_LONG);
                                    Intent intent = new Intent(getContext(), LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                            } else {
                                ToastUtil.showMessage(response.getResultMessage());
                            }
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        ToastUtil.showMessage(e.getMessage());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showMessage(e.getMessage());
            }
        }, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                // The token is read when the request is actually issued, not when the listener is
                // created.
                return ManagerApi.getIns().switchManageOrganization(AppHelper.getIUser().getToken(), institutionId);
            }
        });
    }

    /**
     * 重新获取登录
     * @param passwd
     * @param username
     * @param isHomeLazyRefresh
     */
    private void reGetLoginInfo(final String passwd,final String username,final boolean isHomeLazyRefresh) {
        // Logs in again with the given credentials and rebuilds the local session from the
        // returned user. The flag is passed on to refreshPage: the campus switch passes true and
        // the ResetLoginInfo event passes false.
        NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), true, new ObserverImplFlower<ManagerUser>() {

            @Override
            public void onNext(ManagerUser managerUser) {
                super.onNext(managerUser);
                // The menu list is raw, and every element is cast to MenuItemEntity. roleCode is
                // replaced with a new list first, so a repeated login does not add to an old list.
                // For example, menus with ids A and B give roleCode [A, B].
                List menuList = managerUser.getMenuList();
                int menuItemEntityNum = menuList == null ? 0 : menuList.size();
                managerUser.setRoleCode(new ArrayList<>());
                for (int i = 0; i < menuItemEntityNum; i++) {
                    MenuItemEntity menuItemEntity = (MenuItemEntity) menuList.get(i);
                    managerUser.getRoleCode().add(menuItemEntity.getId());
                }
                // 保存主题
                RememberMe.get().setLastTheme(managerUser.getInstitutionStyle());
                // 保存用户信息
                RememberMe.get().seUserInfo(managerUser);
                // 填充用户名和密码用于缓存
                IAuthentication authentication = new AuthenticationUser(username, passwd);
                // Roles come from getUserRoleCode, not from the menu-based roleCode list. They are
                // added before populate so the authentication handed to AuthenticateManager
                // already carries them.
                addRoles(managerUser.getUserRoleCode(), authentication);
                populate(authentication,managerUser);
                // The principal is read back from the security context rather than taken from
                // managerUser. This relies on populateUserInfo having made this authentication the
                // current one.
                ManagerUser manager = (ManagerUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
                vu.getUserCenterVuListenerImpl().setEntity(manager);
                // 刷新首页
                refreshPage(isHomeLazyRefresh);
                // 切换body到首页
                switchHomePage();
            }
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                ToastUtil.showMessage(e.getMessage());
            }
        }, new IRetrofitCallServer() {
            @Override
            public Observable onCallServer() {
                return ManagerApi.getIns().staffPhoneLogin(username, passwd);
            }
        });

    }

    /**
     *刷新首页、消息页和报表页
     */
    private void refreshPage(boolean isHomeLazyRefresh) {
        // Works only when the host is MainActivity. The home page is refreshed lazily or at once
        // depending on the flag, while the message and report pages are always refreshed lazily.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            if (isHomeLazyRefresh) {
                ((MainActivity) activity).refreshLazyLoadHomePage();
            } else {
                ((MainActivity) activity).refreshHomePage();
            }
            MainActivity mainActivity = (MainActivity) activity;
            mainActivity.refreshLazyLoadMessagePage();
            mainActivity.refreshLazyLoadReportPage();
        }
    }

    /**
     * 切换主页
     */
    private void switchHomePage(){
        // Page 0 is the home page in MainActivity's pager. Nothing happens when the host is
        // another activity.
        final FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).switchPage(0);
        }
    }

    /**
     * A null array adds nothing. The cast requires the authentication to be an AuthenticationRole
     * and throws ClassCastException otherwise; the AuthenticationUser created in reGetLoginInfo is
     * what arrives here.
     */
    private void addRoles(String[] roleCode, IAuthentication authentication) {
        if (roleCode != null) {
            AuthenticationRole authenticationRole = (AuthenticationRole) authentication;
            for (String role : roleCode) {
                authenticationRole.addRolename(role);
            }
        }
    }

    /**
     * 填充用户信息到{@link IAuthentication}
     * @param authentication
     */
    private void populate(final IAuthentication authentication,final ManagerUser userInfo) {
        // Same cast requirement as addRoles. The principal must be set before populateUserInfo so
        // the cached authentication carries the user.
        final AuthenticationRole authenticationRole = (AuthenticationRole) authentication;
        authenticationRole.setPrincipal(userInfo);

        // 授权，并且缓存
        AuthenticateManager.get().populateUserInfo(authentication);
    }


    public  static final String TAG=UserCenterFragment.class.getName();

    /**
     * 管理机构ID,逗号分隔
     */
    private String organizationIds;

    /**
     * 绑定切换校区监听
     */
    private final View.OnClickListener switchManageOrganizationListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Requests the campus list afresh on every click. The shared observer above decides
            // whether to show the dialog.
            NetWorkRequestDelegate
                    .getInstance()
                    .excuteRequest(getActivity(), getManageOrganizationObserver, new IRetrofitCallServer() {
                        @Override
                        public Observable onCallServer() {
                            return ManagerApi.getIns().getListManageOrganization(AppHelper.getIUser().getToken());
                        }
                    });
        }
    };

    @Override
    protected Class<UserCenterVu> getVuClass() {
        return UserCenterVu.class;
    }

    @Override
    protected void onBindVu() {
        super.onBindVu();
        // Paired with unregister in onDestroyVu. EventBus refuses to register the same subscriber
        // twice, so a rebind without that pairing would fail.
        EventBus.getDefault().register(this);
    }

    /**
     * Built in initImageLoader and used only for the first display of the medium-size avatar.
     */
    private DisplayImageOptions options;
    /**
     * Holds the last purpose dialog shown. hidePermissionPurposeDialog dismisses it and clears the
     * reference.
     */
    private PermissionPurposeTipDialog permissionPurposeTipDialog;


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A NullPointerException anywhere in this block, for example no current authentication or
        // principal, is shown as a toast. The rest of the listener wiring is then skipped, but the
        // payment-menu check below still runs.
        try {
            // Must run before displayImage because it creates options and clears the cached medium
            // avatar.
            initImageLoader();
            ManagerUser manager = (ManagerUser) SecurityContextHolder.getContext().getAuthentication().getPrincipal();
            // An empty avatar path shows the bundled gray placeholder instead of starting a load.
            String path = AccessServer.picMIDAppend(manager.getUserId());
            if (!TextUtils.isEmpty(path)) {
                ImageLoader.getInstance().displayImage(path, vu.getUserCenterVuListenerImpl().getHeadImageView(), options);
            } else {
                vu.getUserCenterVuListenerImpl().getHeadImageView().setImageResource(R.drawable.icon_touxiang_persion_gray);
            }
            vu.getUserCenterVuListenerImpl().setEntity(manager);
            vu.getUserCenterVuListenerImpl().setWorkDiaryClickListener(workDiaryClickListener);
            vu.getUserCenterVuListenerImpl().setCodeScanningClickListener(codeScanningClickListener);
            vu.getUserCenterVuListenerImpl().setSettingOnclickListener(settingClickListener);
            vu.getUserCenterVuListenerImpl().setHeadItemClickListener(settingIconClickListener);
            // 管理切换
            vu.getUserCenterVuListenerImpl().setSwitchManageOrganizatioListener(switchManageOrganizationListener);
            vu.getUserCenterVuListenerImpl().getHeadImageView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The large-image path is computed at click time from the current user, so it
                    // follows a user change after a campus switch.
                    String path = AccessServer.picBigAppend(AppHelper.getIUser().getUserId());
                    if (!TextUtils.isEmpty(path)) {
                        // 储存权限
                        String[] STORAGE_PERMISSION =  new String[]{
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
                        };
                        // The purpose dialog appears only when storage is not yet granted. It is
                        // closed on grant or on a plain denial, or when the settings dialog is dismissed.
                        if (!XXPermissions.isGranted(getActivity(), STORAGE_PERMISSION)) {
                            showPermissionPurposeDialog("文件存储", "BOSS校长申请文件存储权限以便您在使用下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
                        }
                        // The request runs whether or not the purpose dialog was shown. When the
                        // permissions are already granted, the callback goes straight to
                        // onGranted.
                        XXPermissions.with(UserCenterFragment.this)
                                .permission("android.permission.READ_EXTERNAL_STORAGE")
                                .permission("android.permission.WRITE_EXTERNAL_STORAGE")
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(List<String> permissions, boolean all) {
                                        // A partial grant only shows a toast and leaves the
                                        // purpose dialog on screen.
                                        if(!all){
                                            ToastUtil.showMessage("请开启App的文件存储权限");
                                            return;
                                        }
                                        hidePermissionPurposeDialog();
                                        // The viewer is started with its own class name under
                                        // "cls" and the large avatar URL under "key_image_url".
                                        Intent intent=new Intent(getActivity(),ConversationImageActivity.class);
                                        intent.putExtra("cls",ConversationImageActivity.class.getName());
                                        intent.putExtra("key_image_url",path);
                                        UserCenterFragment.this.startActivity(intent);
                                    }

                                    /**
                                     * 权限拒绝
                                     */
                                    @Override
                                    public void onDenied(List<String> permissions, boolean never) {
                                        // On a plain denial the purpose dialog is hidden at once.
                                        // On a permanent denial it stays until the settings-guide
                                        // dialog is dismissed. The toast appears only when the
                                        // first denied permission is one of the two storage
                                        // permissions.
                                        if (!never) {
                                            hidePermissionPurposeDialog();
                                        }
                                        if (never) {
                                            showSettingPageDialog("请开启App的文件存储权限");
                                        }else if(permissions.size()>0&&("android.permission.WRITE_EXTERNAL_STORAGE".equals(permissions.get(0))
                                                    ||"android.permission.READ_EXTERNAL_STORAGE".equals(permissions.get(0)))){
                                            ToastUtil.showMessage("请开启App的文件存储权限");
                                        }
                                    }
                                });
                    }
                }
            });

            // The payment-code page needs organizationIds, which stays null until
            // getBossCashInfo's first request returns. The campus ids come from the comma-joined
            // value that getBossCashInfo stores in SpUtil.
            vu.getUserCenterVuListenerImpl().setBossCashClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (TextUtils.isEmpty(organizationIds)) {
                        ToastUtil.showMessage("暂未找到您的校区，无法查看收款码", Toast.LENGTH_LONG);
                        return;
                    }
                    Intent intent = new Intent(getContext(), EmptyWebViewActivity.class);
                    // String.format with no arguments just returns the literal page name.
                    intent.putExtra("key_webview_loadurl", String.format("open-account.html"));
                    // The extra parameters start with "&" so they can be appended to an existing
                    // query. With stored ids 12 and 34 the value is "&campusId=12,34,", trailing
                    // comma included.
                    intent.putExtra("extra_webview_extral_urlparams", "&campusId=" + SpUtil.get("boss_cash_permission_id"));
                    startActivity(intent);
                }
            });

        } catch (NullPointerException e) {
            ToastUtil.showMessage(e.getMessage());
        }
        // 校长收银菜单权限
        List<MenuItemEntity> menuList = AppHelper.getIUser().getMenuList();
        boolean isMatch = false;
        if (!CollectionUtils.isEmpty(menuList)) {
            for (MenuItemEntity itemEntity : menuList) {
                if ("XIAO_ZHANG_SHOU_YIN".equals(itemEntity.getRtag())) {
                    isMatch = true;
                    break;
                }
            }
        }
        if (isMatch) {
            getBossCashInfo();
        } else {
            vu.getUserCenterVuListenerImpl().setBossCashValue(false);
        }
    }

    /**
     * Chains two requests. The first gets the organization list; its ids are joined with a
     * trailing comma (ids 3 and 7 give "3,7,") into organizationIds and sent to the second
     * request. The second result is handled on the main thread.
     */
    private void getBossCashInfo() {
        bossCashSubscription = ManagerApi.getIns().getOrganizationList(AppHelper.getIUser().getToken())
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.newThread())
                .flatMap(new Func1<XBCommonDataResponse<OrganizationEntity>, Observable<XBCommonEntityResponse<List<BossCashPermissionEntity>>>>() {
                    @Override
                    public Observable<XBCommonEntityResponse<List<BossCashPermissionEntity>>> call(XBCommonDataResponse<OrganizationEntity> response) {
                        if (response != null) {
                            List<OrganizationEntity> data = response.getData();
                            StringBuffer sb = new StringBuffer();
                            if (data.size() > 0) {
                                for (OrganizationEntity organizationEntity : data) {
                                    sb.append(organizationEntity.getId());
                                    sb.append(",");
                                }
                            }
                            // Written on a worker thread and read later by the payment-code click
                            // listener on the main thread.
                            organizationIds = sb.toString();
                            return ManagerApi.getIns().getSpecialMerchantsRefHuiFuDetail(AppHelper.getIUser().getToken(), organizationIds);
                        }
                        // A null first response becomes an error, which reaches the error action
                        // below and is shown as a toast.
                        return Observable.error(new Throwable("OrganizationEntity数据为空"));
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<XBCommonEntityResponse<List<BossCashPermissionEntity>>>() {
                    @Override
                    public void call(XBCommonEntityResponse<List<BossCashPermissionEntity>> response) {
                        if (response.isSuccess()) {
                            List<BossCashPermissionEntity> data = response.getData();
                            StringBuilder sb = new StringBuilder();
                            boolean permission = !CollectionUtils.isEmpty(data);
                            // The entry is shown whenever the second call succeeds. The stored
                            // boolean separately records whether any campus came back, and the
                            // campus ids are stored in the same comma-terminated form.
                            SpUtil.put("boss_cash_permission", permission);
                            vu.getUserCenterVuListenerImpl().setBossCashValue(true);
                            if (!CollectionUtils.isEmpty(data)) {
                                for (BossCashPermissionEntity bossCashPermissionEntity : data) {
                                    sb.append(bossCashPermissionEntity.getCampusId());
                                    sb.append(",");
                                }
                            }
                            SpUtil.put("boss_cash_permission_id", sb.toString());
                        } else {
                            vu.getUserCenterVuListenerImpl().setBossCashValue(false);
                        }

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ToastUtil.showMessage(throwable.getMessage());
                    }
                });
    }

    /**
     * 初始化图片
     */
    private void initImageLoader() {
        // Avatar loads skip both memory and disk cache. Removing the disk entry for the
        // medium-avatar URL means an image cached earlier is not shown in place of a newly
        // uploaded one.
        BitmapFactory.Options decodingOptions = new BitmapFactory.Options();
        decodingOptions.inPurgeable = true;// 允许系统回收位图内存
        // Separate placeholders cover an empty URI, a failed load and the loading state.
        options = new DisplayImageOptions.Builder().cacheOnDisk(false).cacheInMemory(false).decodingOptions(decodingOptions)
                .showImageForEmptyUri(R.drawable.img_load).showImageOnFail(R.drawable.img_fail2load).showImageOnLoading(R.drawable.img_load).build();
        ImageLoader.getInstance().getDiskCache().remove(AccessServer.picMIDAppend(AppHelper.getIUser().getUserId()));
    }

    /**
     * 头像设置
     */
    private final View.OnClickListener settingIconClickListener = new View.OnClickListener() {
        // Offers gallery or camera. Either path ends in onFragmentActivityResult through the
        // shared easyImage instance.
        private final SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
            @Override
            public void onSelectUsePhotoClickListener() {
                easyImage.openChooser(getActivity());
            }
            @Override
            public void onSelectUseCameraClickListener() {
                easyImage.openCameraForImage(getActivity());
            }
        };
        @Override
        public void onClick(View v) {
            new SelectPhotowayDialog(getActivity(), selectPhotowayListener).show();
        }
    };

    @Override
    public int inViewPagerIndex() {
        // Returns -1 until setViewPagerIndex is called.
        return pageIndex;
    }

    /**
     * 设置我的fragment编号
     */
    public void setViewPagerIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    /**
     * 个人设置
     */
    private final View.OnClickListener settingClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // EmptyActivity is given the fragment class to host under "cls". WorkDiaryFragment
            // below is opened the same way.
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", SettingFragment.class.getName());
            UserCenterFragment.this.startActivity(intent);
        }
    };

    /**
     * 工作日志
     */
    private final View.OnClickListener workDiaryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getActivity(), EmptyActivity.class);
            intent.putExtra("cls", WorkDiaryFragment.class.getName());
            UserCenterFragment.this.startActivity(intent);
        }
    };

    /**
     * 二维码扫描
     */
    private final View.OnClickListener codeScanningClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 照相权限
            String[] CAMERA_PERMISSION =  new String[]{"android.permission.CAMERA"};
            // Same flow as the storage permission: the purpose dialog shows only when the
            // permission is missing, and the request always follows.
            if (!XXPermissions.isGranted(getActivity(), CAMERA_PERMISSION)) {
                showPermissionPurposeDialog("摄像头", "BOSS校长许申请摄像头拍摄权限以便您在使用课堂报告以及课时图片功能时需要打开摄像头拍摄或录像上传，拒绝或取消授权不影响使用其他功能");
            }
            XXPermissions.with(UserCenterFragment.this)
                    .permission("android.permission.CAMERA")
                    .request(new OnPermissionCallback() {

                        @Override
                        public void onGranted(List<String> permissions, boolean all) {
                            if(!all){
                                ToastUtil.showMessage("请开启App的摄像头权限");
                                return;
                            }
                            // Scanning starts only after a full grant. A partial grant leaves the
                            // purpose dialog up and shows a toast.
                            hidePermissionPurposeDialog();
                            toScan();
                        }

                        /**
                         * 权限拒绝
                         */
                        @Override
                        public void onDenied(List<String> permissions, boolean never) {
                            if (!never) {
                                hidePermissionPurposeDialog();
                            }
                            if (never) {
                                showSettingPageDialog("请开启App的摄像头权限");
                            }else if(permissions.size()>0&&"android.permission.CAMERA".equals(permissions.get(0))){
                                ToastUtil.showMessage("请开启App的摄像头权限");
                            }
                        }
                    });
        }
    };

    /**
     * Registered as a field initializer because registerForActivityResult must be called before
     * the fragment is created. Launching it later from toScan is then allowed.
     */
    private final ActivityResultLauncher<ScanOptions> barcodeLauncher = registerForActivityResult(new ScanContract(),
            result -> {
        // Null contents means the scan did not produce a result. A missing original intent is a
        // plain cancel. A missing camera permission adds a toast, and any other cancel is ignored
        // silently.
        if (result.getContents() == null) {
            Intent originalIntent = result.getOriginalIntent();
            if (originalIntent == null) {
                Log.d("MainActivity", "Cancelled scan");
            } else if (originalIntent.hasExtra("MISSING_CAMERA_PERMISSION")) {
                Log.d("MainActivity", "Cancelled scan due to missing camera permission");
                ToastUtil.showMessage("请开启相机权限", Toast.LENGTH_LONG);
            }
        } else {
            String scan = result.getContents();
            if (!TextUtils.isEmpty(scan)) {
                // 教学二维码判断
                if (scan.startsWith("http")) {
                    enterToWebView(scan);
                } else {
                    enterToAttendanceActivity(scan);
                }
            }
        }
    });

    @Override
    public void onDestroy() {
        // Stops any pending avatar upload so its observer cannot touch the view after destruction.
        TaskUtils.stop(subscription);
        super.onDestroy();
    }

    @Override
    public void onFragmentActivityResult(int requestCode, int resultCode, Intent data) {
        // Every forwarded result is handed to easyImage, which calls back only for picker
        // outcomes. A cancel does nothing.
        easyImage.handleActivityResult(requestCode, resultCode, data, getActivity(), new EasyImage.Callbacks() {
            @Override
            public void onImagePickerError(Throwable e, MediaSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first picked file is used. A missing file or an empty array ends with a
                // toast and no upload.
                if (imageFiles.length > 0) {
                    final File file = imageFiles[0].getFile();
                    String actionPath = file.getAbsolutePath();
                    if (file.exists()) {
                        final ObserverImplFlower<String> submitResponse = new ObserverImplFlower<String>() {

                            @Override
                            public void onNext(String s) {
                                super.onNext(s);
                                // 必须要先判断
                                if (LifeUtils.isDead(getActivity(), UserCenterFragment.this)) {
                                    return;
                                }
                                // A null result string counts as success. Any non-null result
                                // produces no visible reaction.
                                if (s == null) {
                                    Toast.makeText(getContext(), "上传图片成功", Toast.LENGTH_LONG).show();
                                    // Shows the local file rather than the server copy, with EXIF
                                    // orientation applied, a 300 ms fade-in and a square target of
                                    // HEAD_SIZE.
                                    DisplayImageOptions options = new DisplayImageOptions.Builder().
                                            considerExifParams(true).
                                            displayer(new FadeInBitmapDisplayer(300)).build();
                                    ImageSize targetSize = new ImageSize(UserFaceHelper.HEAD_SIZE, UserFaceHelper.HEAD_SIZE);
                                    ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(file.getPath()), new ImageViewAware(vu.getUserCenterVuListenerImpl().getHeadImageView()),
                                            options, targetSize, null, null);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                            }

                        };
                        commitOtmPic(actionPath, submitResponse);
                    } else {
                        ToastUtil.showMessage("获取照片文件失败，请重试！");
                    }
                } else {
                    ToastUtil.showMessage("获取照片失败，请重试！");
                }
            }

            @Override
            public void onCanceled(MediaSource source) {
            }

        });

    }

    /**
     * Keeps only the part after ".net/" and splits it into a page and extra parameters. For a
     * remainder of app/p.html#/d?id=5, the split gives "app/p.html#/d" and "id=5", so the page
     * "app/p.html" loads with params "&id=5#/d". Text without ".net/" opens nothing.
     */
    private void enterToWebView(String content) {
        String webUrl = "";
        if (content.contains(".net/")) {
            webUrl = content.substring(content.indexOf(".net/") + 5);
            Intent intent = new Intent(getContext(), EmptyWebViewActivity.class);
            if (webUrl.contains("?")) {
                // The split is on every "?", and only the pieces before and after the first one
                // are used. A "#" is handled only when it comes before the "?".
                String[] split = webUrl.split("\\?", -1);
                String url = split[0];
                if (url.contains("#")) {
                    int index = url.indexOf("#");
                    String newUrl = url.substring(0, index);
                    intent.putExtra("key_webview_loadurl", newUrl);
                    intent.putExtra("extra_webview_extral_urlparams", "&" + split[1] + url.substring(index));
                } else {
                    intent.putExtra("key_webview_loadurl", url);
                    intent.putExtra("extra_webview_extral_urlparams", "&" + split[1]);
                }
            } else {
                intent.putExtra("key_webview_loadurl", webUrl);
            }
            startActivity(intent);
        }
    }

    /**
     * Parses the scan as a QrCodeEntity and opens the course page only when its institution id
     * matches the current user's. Each product type has its own query and hash route. For example,
     * ONE_ON_ONE_COURSE with course 9 and student 4 gives
     * "&entrance=rqCode&courseId=9&studentId=4#/groupMember/9".
     */
    private void enterToAttendanceActivity(String  attendanceStr) {
        if (!TextUtils.isEmpty(attendanceStr)) {
            QrCodeEntity codeEntity;
            try {
                codeEntity = new Gson().fromJson(attendanceStr, QrCodeEntity.class);
            } catch (JsonParseException e) {
                ToastUtil.showMessage("二维码有误!");
                return;
            }
            // A null entity ends silently with no toast.
            if (codeEntity != null) {
                final String organizationId = codeEntity.getInstitutionId();
                final String productType = codeEntity.getProductType();
                // 只有同一校区的二维码才能使用
                final ManagerUser iUser = AppHelper.getIUser();
                if (iUser != null && !TextUtils.isEmpty(organizationId) && organizationId.equals(iUser.getInstitutionId())) {
                    if (!TextUtils.isEmpty(productType)) {
                        String webUrl = "";
                        String url = "";
                        switch (productType) {
                            case "ONE_ON_ONE_COURSE":
                                webUrl = "home-page.html";
                                url = "&entrance=rqCode&courseId=" + codeEntity.getCourseId() + "&studentId=" + codeEntity.getStudentId() + "#/groupMember/" + codeEntity.getCourseId();
                                break;
                            case "ONE_ON_N_GROUP":
                                webUrl = "home-page.html";
                                url = "&entrance=rqCode&groupId=" + codeEntity.getOneOnNGroupId() + "&courseId=" + codeEntity.getCourseId() + "&studentId=" + codeEntity.getStudentId() + "#/group/" + codeEntity.getOneOnNGroupId();
                                break;
                            case "SMALL_CLASS":
                                webUrl = "home-page.html";
                                url = "&entrance=rqCode&miniClassId=" + codeEntity.getMiniClassId() + "&miniClassCourseId=" + codeEntity.getCourseId() +
                                        "&studentId=" + codeEntity.getStudentId() +"#/miniClassGroupMember/" + codeEntity.getCourseId();
                                break;
                            // An unknown product type shows a toast and returns before any
                            // activity is started.
                            default:
                                ToastUtil.showMessage("课程类型有误！");
                                return;
                        }
                        // Skips the launch when the fragment is no longer attached.
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), EmptyWebViewActivity.class);
                            intent.putExtra("key_webview_loadurl", webUrl);
                            intent.putExtra("extra_webview_extral_urlparams", url);
                            startActivity(intent);
                        }
                    } else {
                        ToastUtil.showMessage("课程类型为空！");
                    }

                } else {
                    ToastUtil.showMessage("二维码有误，请确认是否是您校区的二维码。");
                }
            }
        } else {
            ToastUtil.showMessage("二维码有误!");
        }
    }



    public void toScan(){
        // The scan uses the app's own capture activity, camera 0, no beep, saves the barcode image
        // and does not lock orientation.
        ScanOptions options = new ScanOptions();
        options.setCaptureActivity(ScanActivity.class);
        options.setOrientationLocked(false);
        options.setDesiredBarcodeFormats();
        options.setPrompt("请对准二维码");
        options.setCameraId(0);
        options.setBeepEnabled(false);
        options.setBarcodeImageEnabled(true);

        barcodeLauncher.launch(options);
    }

    /**
     * Decodes the picked image with 640 by 640 bounds, rotates it by its EXIF degree and
     * compresses it to JPEG at quality 85 on a new thread. On the main thread it then uploads the
     * bytes. A null byte array, caused by a failed decode or an exception, ends with a toast.
     */
    public void commitOtmPic(String path, final ObserverImplFlower<String> submitResponse) {
        Observable.just(path).map(new Func1<String, byte[]>() {
            @Override
            public byte[] call(String s) {
                ByteArrayOutputStream bos = null;
                try {
                    int degree = UserFaceHelper.getImageDegree(s);
                    Bitmap bitmap = CommonUtil.rotateBitmap(degree, CommonUtil.getProperBitmap(s, 640, 640));
                    bos = new ByteArrayOutputStream();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, bos);
                    } else {
                        return null;
                    }
                    return bos.toByteArray();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (bos != null) {
                        try {
                            bos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
                return null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.newThread()).subscribe(new Subscriber<byte[]>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onStart() {

            }

            @Override
            public void onNext(final byte[] bytes) {
                if (bytes == null) {
                    ToastUtil.showMessage("获取图片失败,请重试!");
                    return;
                }
                // 取消
                TaskUtils.stop(subscription);
                subscription = NetWorkRequestDelegate.getInstance().excuteRequest(getContext(), submitResponse, new IRetrofitCallServer<String>() {
                    @Override
                    public Observable<String> onCallServer() {
                        ManagerUser iUser = AppHelper.getIUser();

                        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
                        multipartBody.setType(MultipartBody.FORM);
                        // With no current user, the id field and the token are sent as empty
                        // strings.
                        String urid = iUser == null ? "" : iUser.getUserId();
                        multipartBody.addFormDataPart("mobileUserId", urid);
                        // The image goes in form part "image1" with a fixed file name, and the
                        // bytes are sent with the multipart form media type.
                        multipartBody.addFormDataPart("image1", "sss", RequestBody.create(MultipartBody.FORM, bytes));
                        String token = iUser != null ? iUser.getToken() : "";

                        // The full endpoint URL is passed in, with the token as a query parameter.
                        return ManagerApi.getIns().saveHeaderImgFile(multipartBody.build().parts(),
                                String.format(Constants.getUrl() + "/eduboss/MobileInterface/saveHeaderImgFile.do?token=%s", token));
                    }
                });
            }
        });
    }

    @Override
    public void setUpdateNoticePoint() {
        if (vu != null) {
            vu.setUpdateNoticePoint();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void resetLoginInfoEvent(ResetLoginInfo resetLoginInfo){
        RememberMe me = RememberMe.get();
        reGetLoginInfo(me.getPasswd(),me.getUsername(),false);
    }

    @Override
    protected void onDestroyVu() {
        // Unregistering and stopping the payment-permission chain happen before the base class
        // tears down the view, so no event or response reaches a destroyed vu.
        EventBus.getDefault().unregister(this);
        TaskUtils.stop(bossCashSubscription);
        super.onDestroyVu();
    }

    /**
     * 引导前往设置页开启权限
     */
    private void showSettingPageDialog(String tipMessage) {
        // Both buttons dismiss the alert. The dismiss listener hides the permission purpose
        // dialog, so it closes however the alert goes away.
        new AlertDialog.Builder(getActivity())
                .setTitle("温馨提示")
                .setMessage(tipMessage)
                .setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("前往设置", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 跳转到应用设置界面
                        XXPermissions.startPermissionActivity(getContext());
                        dialog.dismiss();
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hidePermissionPurposeDialog();
                    }
                }).create().show();
    }

    /**
     * 权限用途提示
     * @param title
     * @param content
     */
    private void showPermissionPurposeDialog(String title, String content){
        // The new dialog becomes the one hidePermissionPurposeDialog will close.
        permissionPurposeTipDialog = new PermissionPurposeTipDialog(getActivity(), title, content);
        permissionPurposeTipDialog.show();
    }

    private void hidePermissionPurposeDialog() {
        // The reference is cleared only when the dialog was showing; a dialog that is no longer
        // showing keeps its reference.
        if (permissionPurposeTipDialog != null && permissionPurposeTipDialog.isShowing()) {
            permissionPurposeTipDialog.dismiss();
            permissionPurposeTipDialog = null;
        }
    }
}
