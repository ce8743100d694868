/*
 * Base RxJava observer that turns request failures into toast messages and, when the server
 * reports result code "13", logs in again silently and asks the subclass to retry. onError sorts
 * errors: unknown host gives a network message; HTTP errors read resultMessage from the error body
 * and may start silent authentication with remembered credentials; anything else gives a generic
 * message and is logged. Two listeners are attached to AuthenticateManager for that login: on
 * success both detach and onReLoginCallback runs, on failure both detach and the login screen
 * opens as a fresh task. isTokenExection stays true until onCompleted or a later HTTP error clears
 * it.
 */
package com.quanodex.platform.work.network;

import android.content.Intent;
import android.os.Build;

import com.prileria.android.events.FilteredListener;
import com.prileria.android.security.AuthenticateManager;
import com.prileria.android.security.RestartLoginEvent;
import com.prileria.android.security.RestartLoginFailueEvent;
import com.prileria.android.utils.IDestroy;
import com.orhanobut.logger.Logger;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ac.LoginActivity;
import com.quanodex.platform.work.security.AuthenticationSilent;
import com.quanodex.platform.work.security.RememberMe;

import java.io.IOException;
import java.net.UnknownHostException;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.adapter.rxjava.HttpException;

import rx.Observer;

public abstract class ObserverImpl<T extends Object> implements Observer<T>, IDestroy{

    /**
     * True while a silent re-login is pending; while it is set, another error will not start a
     * second login.
     */
    private boolean isTokenExection = false;
    /**
     * Protected so subclasses can turn it off; when false, failures are not toasted.
     */
    protected boolean isShow = true;
    /**
     * Both listeners detach themselves before acting, so each attach yields at most one callback.
     */
    private FilteredListener<RestartLoginEvent> restartExecListener = new FilteredListener<RestartLoginEvent>() {
        @Override
        protected void handleTypedEvent(RestartLoginEvent event) {
            //注销
            AuthenticateManager.get().detach(restartExecListener);
            AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
            onReLoginCallback();
        }

    };
    private FilteredListener<RestartLoginFailueEvent> restartLoginFailueEventFilteredListener = new FilteredListener<RestartLoginFailueEvent>() {
        @Override
        protected void handleTypedEvent(RestartLoginFailueEvent event) {
            AuthenticateManager.get().detach(restartExecListener);
            AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
            Intent intent = new Intent(ManagerApplication.getContext(), LoginActivity.class);
            // The clear-task and task-on-home flags exist only above API 10, so older versions get
            // just the other two flags.
            if (Build.VERSION.SDK_INT > 10) {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_TASK_ON_HOME);
            }
            // Needed because the activity is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            ManagerApplication.getContext().startActivity(intent);
        }
    };


    @Override
    public void onCompleted() {
        isTokenExection = false;
    }

    @Override
    public void onError(Throwable e) {
        if (e instanceof UnknownHostException) {
            showFail(RetrofitErrorType.NETWORKERROR, "网络不给力,请稍后再试!");
            return;
        }
        if (e instanceof HttpException) {
            String message = "服务异常,请联系管理员";
            try {
                HttpException httpException = (HttpException) e;
                // A read failure or malformed JSON lands in the catch blocks, leaving the default
                // server message.
                String errString = httpException.response().errorBody().string();
                // Only bodies that mention "resultMessage" are parsed; others keep the default
                // message.
                if (errString.contains("resultMessage")) {
                    JSONObject jsonObject = new JSONObject(errString);
                    message = jsonObject.getString("resultMessage");
                    // While a re-login is pending, a further HTTP error skips this block, shows
                    // its message and clears the flag below.
                    if (!isTokenExection) {
                        // getString throws if resultCode is absent, which the JSONException catch
                        // turns into the default flow.
                        String resultCode = jsonObject.getString("resultCode");
                        if (!StringUtils.isEmpty(resultCode)) {
                            // Only "13" starts a re-login; any other code leaves the flag false.
                            isTokenExection = resultCode.equals("13");
                        }
                        if (isTokenExection) {
                            // Listeners are attached before authenticate is called, so its result
                            // event is not missed.
                            AuthenticateManager.get().attach(restartExecListener);
                            AuthenticateManager.get().attach(restartLoginFailueEventFilteredListener);
                            AuthenticateManager.get().authenticate(new AuthenticationSilent(RememberMe.get().getUsername(), RememberMe.get().getPasswd()), ManagerApplication.getContext());
                            // No toast is shown while the silent login and retry are in progress.
                            return;
                        }
                    }
                }
            } catch (IOException e1) {
                e1.printStackTrace();
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            isTokenExection = false;
            showFail(RetrofitErrorType.SERVERERROR, message);
            return;
        }
        // Shows the generic message, then logs the exception's own message, or the generic one
        // when that is blank.
        showFail(RetrofitErrorType.UNKNOW, "后台连接出现异常,请联系管理员");
        String message = StringUtils.isEmpty(e.getMessage()) ? "后台连接出现异常,请联系管理员" : e.getMessage();
        Logger.e(message);
    }

    @Override
    public void onNext(final T t) {
    }

    /**
     * Shows the message only when isShow is true.
     */
    private void showFail(RetrofitErrorType errorType, String message) {
        if (isShow) {
            ToastUtil.showMessage(message);
        }
    }

    public boolean isTokenExection(){
        return isTokenExection;
    }
    @Override
    public void onDestroy() {
        // Detaching here means a pending re-login no longer calls back into a destroyed observer.
        AuthenticateManager.get().detach(restartExecListener);
        AuthenticateManager.get().detach(restartLoginFailueEventFilteredListener);
    }

    /**
     * Subclasses retry their request here after a successful silent login.
     */
    public abstract void onReLoginCallback();

}
