package com.quanodex.platform.work.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.android.utils.LifeUtils;
import com.quanodex.platform.work.XBEventBuss;
import com.quanodex.platform.work.entity.UpdateEntity;
import com.quanodex.platform.work.inter.IRetrofitCallServer;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;
import com.quanodex.platform.work.vu.AppUpdateDialog;

import rx.Observable;

/**
 * 检查App更新: 查询最新版本(应用分发平台的 app/check 接口, 地址相对于当前服务器设置), 有新版本时弹出 {@link AppUpdateDialog},
 * 结果(是否有新版本)通过 {@link XBEventBuss#UpdateSubject} 发出
 */
public class UpdateDelegate {
    private static final String UPDATE_CHECK_URL = "apiv2/app/check";
    private static final String APP_KEY = "YOUR_PGYER_APP_KEY";
    private static final String API_KEY = "YOUR_PGYER_API_KEY";

    private final Activity activity;

    public UpdateDelegate(Activity activity) {
        this.activity = activity;
    }

    public void checkWithDialog() {
        NetWorkRequestDelegate.getInstance().excuteRequest(activity, new ObserverImplFlower<UpdateEntity>() {
            @Override
            public void onNext(UpdateEntity updateEntity) {
                super.onNext(updateEntity);
                if (LifeUtils.isDead(activity)) {
                    return;
                }
                final UpdateEntity.Data data = updateEntity == null || updateEntity.getCode() != 0 ? null : updateEntity.getData();
                boolean hasNew = data != null && !TextUtils.isEmpty(data.getBuildVersion())
                        && compareVersion(data.getBuildVersion(), JoyeEnvironment.Instance.getVersionName()) > 0;
                XBEventBuss.UpdateSubject.send(hasNew);
                if (hasNew) {
                    showUpdateDialog(data);
                }
            }
        }, new IRetrofitCallServer<UpdateEntity>() {
            @Override
            public Observable<UpdateEntity> onCallServer() {
                return ManagerApi.getIns().getUpdateInfo(UPDATE_CHECK_URL, APP_KEY, API_KEY);
            }
        });
    }

    private void showUpdateDialog(final UpdateEntity.Data data) {
        final AppUpdateDialog dialog = new AppUpdateDialog(activity);
        dialog.setTitleText("发现新版本 V" + data.getBuildVersion())
                .setContentTitle("更新内容:")
                .setContentText(data.getBuildUpdateDescription())
                .setCancelBtnVisiable(true)
                .setCancelBtnListenter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                })
                .setUpdateBtnListenter(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (!TextUtils.isEmpty(data.getDownloadURL())) {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.getDownloadURL())));
                        }
                    }
                });
        dialog.show();
    }

    /**
     * 逐段比较点分版本号, 例如 2.1.10 大于 2.1.9
     */
    private static int compareVersion(String v1, String v2) {
        String[] a = v1.split("\\.");
        String[] b = (v2 == null ? "" : v2).split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parse(a[i]) : 0;
            int y = i < b.length ? parse(b[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parse(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
