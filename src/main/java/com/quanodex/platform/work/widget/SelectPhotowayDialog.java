/*
 * Shows a dialog that offers two ways to get a photo: picking an existing one, or taking one with
 * the camera. The choice is reported through ISelectPhotowayListener once camera and storage
 * permissions are held. Both click handlers build the same permission pair. If either permission
 * is missing they first show a purpose explanation dialog, then request both through
 * XXPermissions. A full grant closes the explanation and passes the choice to the listener. A
 * denial opens an alert that points to the app settings page, and closing that alert also closes
 * the explanation. setCaptureEnabled only takes effect if called before onCreate runs.
 */
package com.quanodex.platform.work.widget;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.prileria.android.net.os.JoyeEnvironment;
import com.prileria.layouts.BorderLinearLayout;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.vu.dialog.PermissionPurposeTipDialog;

import java.util.List;

public class SelectPhotowayDialog extends Dialog {

    /**
     * Context passed in; used for the permission checks and to build the explanation and settings
     * dialogs.
     */
    private final Context context;
    private final ISelectPhotowayListener selectPhotowayListener;
    private BorderLinearLayout mBll_usePhoto;
    /**
     * Read only in onCreate; when true the use-photo row is hidden, leaving the camera option
     * alone.
     */
    private boolean captureEnabled = false;
    /**
     * Holds the explanation dialog currently shown so hidePermissionPurposeDialog can close it;
     * each call to showPermissionPurposeDialog replaces it.
     */
    private PermissionPurposeTipDialog permissionPurposeTipDialog;

    public SelectPhotowayDialog(Context context, ISelectPhotowayListener selectPhotowayListener) {
        super(context, R.style.dialog);
        this.context=context;
        this.selectPhotowayListener = selectPhotowayListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_photoway_dialog, null);
        setContentView(contentView);
        ViewGroup.LayoutParams layoutParams = contentView.getLayoutParams();
        // Width is 80% of the screen width, truncated by the cast; for example, a 1080 px screen
        // gives 864 px.
        layoutParams.width = (int) (JoyeEnvironment.Instance.getScreenWidth()*0.8);
        contentView.setLayoutParams(layoutParams);
        mBll_usePhoto = contentView.findViewById(R.id.dialog_use_photo);
        // Checked only here, so changing captureEnabled after the dialog has been created does not
        // change this row.
        if (captureEnabled) mBll_usePhoto.setVisibility(View.GONE);
        mBll_usePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // 检查是否需要弹窗提示
                if (!XXPermissions.isGranted(context, permissions)) {
                    // 权限用途说明对话框
                    showPermissionPurposeDialog("摄像头和文件存储", "BOSS校长许申请摄像头和文件存储权限以便您在使用课堂报告以及课时图片功能时需要打开摄像头拍摄或录像上传、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
                }

                // The request is made whether or not the check above found both permissions
                // already granted.
                XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        // A partial grant (all false) does nothing, so the listener is reached
                        // only when both permissions are held.
                        if (all) {
                            hidePermissionPurposeDialog();
                            // With no listener set, the grant closes the explanation but this
                            // dialog stays open.
                            if (selectPhotowayListener != null) {
                                selectPhotowayListener.onSelectUsePhotoClickListener();
                                SelectPhotowayDialog.this.dismiss();
                            }
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        // Partial and permanent denial lead to the same settings prompt; the never
                        // flag is not consulted.
                        showSettingPageDialog("请开启摄像头和文件存储权限");
                    }
                });
            }
        });
        contentView.findViewById(R.id.dialog_use_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] permissions = new String[]{
                        Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                };
                // 检查是否需要弹窗提示
                if (!XXPermissions.isGranted(context, permissions)) {
                    // 权限用途说明对话框
                    showPermissionPurposeDialog("摄像头和文件存储", "BOSS校长许申请摄像头和文件存储权限以便您在使用课堂报告以及课时图片功能时需要打开摄像头拍摄或录像上传、下载文件和图片功能时将文件存储到本机，拒绝或取消授权不影响使用其他功能");
                }

                XXPermissions.with(context).permission(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            hidePermissionPurposeDialog();
                            // Camera path delegates to toTakePhoto, which mirrors the use-photo
                            // branch but calls the camera callback.
                            toTakePhoto();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        showSettingPageDialog("请开启摄像头和文件存储权限");
                    }
                });
            }
        });
    }

    private void toTakePhoto() {
        if (selectPhotowayListener != null) {
            selectPhotowayListener.onSelectUseCameraClickListener();
            SelectPhotowayDialog.this.dismiss();
        }
    }

    public void setCaptureEnabled(boolean captureEnabled) {
        this.captureEnabled = captureEnabled;
    }

    /**
     * Each callback runs just before this dialog dismisses itself, and only after both permissions
     * have been granted.
     */
    public interface ISelectPhotowayListener {
        void onSelectUseCameraClickListener();
        void onSelectUsePhotoClickListener();
    }

    // 显示权限用途对话框
    private void showPermissionPurposeDialog(String title,String description) {
        permissionPurposeTipDialog = new PermissionPurposeTipDialog(context,title,description);
        permissionPurposeTipDialog.show();
    }

    private void hidePermissionPurposeDialog() {
        // The reference is cleared only when the dialog is still showing.
        if (permissionPurposeTipDialog != null && permissionPurposeTipDialog.isShowing()) {
            permissionPurposeTipDialog.dismiss();
            permissionPurposeTipDialog = null;
        }
    }

    /**
     * 显示设置页的对话框
     */
    private void showSettingPageDialog(String permissionAppInfo) {
        // Either button dismisses the alert, and the dismiss listener below then closes the
        // explanation dialog, so it does not stay behind after the prompt.
        new AlertDialog.Builder(context)
                .setTitle("温馨提示")
                .setMessage(permissionAppInfo)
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
                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        hidePermissionPurposeDialog();
                    }
                }).create().show();
    }
}
