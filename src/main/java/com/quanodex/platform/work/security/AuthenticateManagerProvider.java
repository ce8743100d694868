/*
 * Logs a staff user in by phone and password through ManagerApi, running the request on a new
 * thread and handling the result on the Android main thread. On success it turns the user's menu
 * items into role codes, stores the theme, adds the user's role codes as authorities, attaches the
 * user as principal, hands a copy to populateUserInfo and saves the user through RememberMe. On
 * failure it shows a message and reports loginFailure. A static flag shared by every instance,
 * subclasses included, makes new login requests return early while one is in flight.
 */
package com.quanodex.platform.work.security;

import com.prileria.android.security.AuthenticateProvider;
import com.prileria.android.security.IAuthentication;
import com.orhanobut.logger.Logger;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.entity.ManagerUser;
import com.quanodex.platform.work.entity.MenuItemEntity;
import com.quanodex.platform.work.network.ManagerApi;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AuthenticateManagerProvider extends AuthenticateProvider {
    private Subscription authenticateSub;

    /**
     * Set before subscribing and cleared on complete, error or cancel; being static, it spans all
     * provider instances.
     */
    private static boolean isAuthenticating = false;
    public static boolean isLoginSuccess = false;

    @Override
    protected final synchronized void authenticateInternal(final IAuthentication<?, ?> authentication) {
        if (isAuthenticating) {
            return;
        }
        isAuthenticating = true;

        // The authentication's username must be non-null, since toString is called on it.
        authenticateSub = ManagerApi.getIns().staffPhoneLogin(authentication.getUsername().toString(), authentication.getPasswd())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ManagerUser>() {
                    @Override
                    public void onCompleted() {
                        isAuthenticating = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        isAuthenticating = false;
                        isLoginSuccess = false;
                        handleError(e);
                        loginFailure(new Exception(e));
                    }

                    @Override
                    public void onNext(ManagerUser model) {
                        isLoginSuccess = true;

                        final List<MenuItemEntity> menuList = model.getMenuList();
                        // Role codes are rebuilt from the menu ids on each login; for example
                        // three menu items give a list of their three ids in order, and a null
                        // menu gives an empty list.
                        model.setRoleCode(new ArrayList<String>());
                        for (int i = 0, j = menuList == null ? 0 : menuList.size(); i < j; i++) {
                            model.getRoleCode().add(menuList.get(i).getId());
                        }
                        RememberMe.get().setLastTheme(model.getInstitutionStyle());

                        // Roles are added and the principal set before populate, because the copy
                        // made there snapshots the authorities and principal at that moment.
                        addRoles(model.getUserRoleCode(), authentication);

                        populate(authentication, model);

                        RememberMe.get().seUserInfo(model);
                    }
                });
    }

    private void handleError(Throwable e) {
        if (e instanceof UnknownHostException) {
            ToastUtil.showMessage("网络不给力,请稍后再试!");
        } else if (e instanceof HttpException) {
            String errorMsg = "服务异常,请联系管理员";
            try {
                String errorBodyStr = ((HttpException) e).response().errorBody().string();
                // The body is parsed only when it mentions resultMessage; read or JSON errors keep
                // the generic service message.
                if (errorBodyStr.contains("resultMessage")) {
                    JSONObject errorBodyObj = new JSONObject(errorBodyStr);
                    errorMsg = errorBodyObj.getString("resultMessage");
                }

            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            ToastUtil.showMessage(errorMsg);
        } else {
            ToastUtil.showMessage("后台连接出现异常,请联系管理员");
            Logger.e(StringUtils.isEmpty(e.getMessage()) ? "后台连接出现异常,请联系管理员" : e.getMessage());
        }
    }

    private void populate(AuthenticationRole<ManagerUser> authentication) {
        // Passes a fresh anonymous copy built through the package-private copy constructor, not
        // the caller's own object.
        populateUserInfo(new AuthenticationRole<ManagerUser>(authentication) {});
    }

    @Override
    protected void unAuthenticateInternal() {
        unAuthenticateSuccess();
    }

    private void populate(IAuthentication<?, ?> authentication, ManagerUser userInfo) {
        // Precondition: the authentication must be an AuthenticationRole, otherwise this cast
        // throws ClassCastException.
        AuthenticationRole<ManagerUser> role = AuthenticationRole.class.cast(authentication);
        role.setPrincipal(userInfo);
        populate(role);
    }

    private void addRoles(String[] roles, IAuthentication<?, ?> authentication) {
        if (roles == null) {
            return;
        }
        AuthenticationRole<ManagerUser> auth = AuthenticationRole.class.cast(authentication);
        for (String roleName : roles) {
            auth.addRolename(roleName);
        }
    }

    @Override
    protected void cancelAuthenticate() {
        if (authenticateSub != null) {
            // The flag is cleared only when a subscription exists; before any login nothing
            // changes.
            isAuthenticating = false;
            authenticateSub.unsubscribe();
        }
    }

    @Override
    public boolean isAppreciate(IAuthentication<?, ?> authentication) {
        return true;
    }

}
