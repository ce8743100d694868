/*
 * Lets a page in a WebView, or native code through OnSelectPicListener, pick photos. The open
 * methods start a single-photo flow (camera or chooser through EasyImage) or a multi-select grid
 * (ImageSelector), and the host must forward its activity result to handlePicResult. When a
 * WebView was given, each picked file is compressed with Luban into a cache_image folder, read
 * whole into memory and sent to the page as a base64 JPEG data URI; without a WebView the raw
 * paths go to the listener instead. The Activity in context is used by every open, result and
 * compression step, so onDestroy, which clears it, must come last.
 */
package com.quanodex.platform.work.webview.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.webview.entity.PicEntity;
import com.quanodex.platform.work.widget.SelectPhotowayDialog;

import io.github.lijunguan.imgselector.ImageSelector;
import io.github.lijunguan.imgselector.OnImageSelectorListener;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import pl.aprilapps.easyphotopicker.DefaultCallback;
import pl.aprilapps.easyphotopicker.EasyImage;
import pl.aprilapps.easyphotopicker.MediaFile;
import pl.aprilapps.easyphotopicker.MediaSource;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 图片处理类
 */

public class PicHandler implements IWebViewHandler {

    private Activity context;
    private WebView mWebView;
    /**
     * mMaxCount is read only by the Fragment variant of openMultiPicSelector; it defaults to 20
     * and setMaxCount changes it.
     */
    private int index, mMaxCount = 20;
    private OnSelectPicListener mOnSelectPicListener;

    private final EasyImage easyImage;
    private SelectPhotowayDialog photowayDialog;

    /**
     * Without a WebView, results go only to the listener set by setOnSelectPicListener; if none is
     * set, picked images are dropped silently.
     */
    public PicHandler(Activity context) {
        easyImage = ManagerApplicationLike.getEasyImage();
        this.context = context;
        this.index = 0;
    }

    public PicHandler(Activity context, WebView webView) {
        easyImage = ManagerApplicationLike.getEasyImage();
        this.context = context;
        this.mWebView = webView;
        this.index = 0;
    }

    /**
     * Every activity result is passed to both the single-photo handler and the multi-select
     * handler in turn.
     */
    public void handlePicResult(int requestCode, int resultCode, Intent data) {
        handleSinglePicResult(requestCode, resultCode, data);
        handleMultiPicResult(requestCode, resultCode, data);
    }

    //处理单拍单选图片结果
    private void handleSinglePicResult(int requestCode, int resultCode, Intent data) {
        easyImage.handleActivityResult(
                requestCode, resultCode, data, context, new DefaultCallback() {
                    @Override
                    public void onMediaFilesPicked(MediaFile[] mediaFiles, MediaSource source) {
                        // Only the first returned file is used; an empty array or a file that no
                        // longer exists only shows a toast.
                        if (mediaFiles.length > 0) {
                            File file = mediaFiles[0].getFile();
                            if (file.exists()) {
                                if (mWebView != null) {
                                    String parentPath = file.getParent();
                                    // A single photo is sent as index 0, subIndex 0, out of a
                                    // count of 1.
                                    translatePicBase64(file.getAbsolutePath(), parentPath + "/tem-" + file.getName(), 0, 0, 1);
                                } else if (mOnSelectPicListener != null) {
                                    mOnSelectPicListener.singlePicResult(file.getAbsolutePath());
                                }
                            } else {
                                ToastUtil.showMessage("获取照片文件失败，请重试！");
                            }
                        } else {
                            ToastUtil.showMessage("获取照片失败，请重试！");
                        }
                    }

                    @Override
                    public void onImagePickerError(Throwable e, MediaSource source) {
                        ToastUtil.showMessage("图片选择失败,请重试!");
                    }
                });
    }

    //处理多选图片结果
    private void handleMultiPicResult(int requestCode, int resultCode, Intent data) {
        ImageSelector.getInstance().handleResultPic(requestCode, resultCode, data, new OnImageSelectorListener() {
            @Override
            public void onImageSelect(ArrayList<String> paths) {
                // A null or empty selection does nothing and shows no message.
                if (!CollectionUtils.isEmpty(paths)) {
                    if (mWebView != null) {
                        index = 0;
                        for (int i = 0; i < paths.size(); i++) {
                            String targetPath = paths.get(i);
                            File file = new File(targetPath);
                            String parentPath = file.getParent();
                            // Each image is compressed and sent in its own call carrying its
                            // position and the total, e.g. three paths give (0,0,3), (1,1,3) and
                            // (2,2,3), so the page can tell which entry each callback fills and
                            // when all have arrived.
                            translatePicBase64(targetPath, parentPath + "/tem-" + file.getName(), i, i, paths.size());
                        }
                    } else if (mOnSelectPicListener != null) {
                        mOnSelectPicListener.multiPicResult(paths);
                    }
                }
            }

            @Override
            public void onSelectError() {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }
        });
    }

    /**
     * 获取filePath压缩后的文件，当做base64字符串返回传递给h5
     */
    private void translatePicBase64(String filePath, String targetPath, final int index, final int subIndex, final int count) {
        String rootPath;
        // From Android 10 (Q) the folder sits in the app's own external Documents directory on the
        // first storage volume; earlier versions use the root of shared external storage.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File[] files = ContextCompat.getExternalFilesDirs(ManagerApplication.getContext(), Environment.DIRECTORY_DOCUMENTS);
            rootPath = files[0].getAbsolutePath() + "/";
        }else {
            rootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        File targetDir = new File(rootPath + "cache_image");
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }
        Luban.with(context)
                .load(filePath)                                      //传入要压缩的图片
                .ignoreBy(100)                                  //忽略不压缩图片的大小
                .setTargetDir(targetDir.getAbsolutePath())       //设置压缩后文件存储位置
                .setFocusAlpha(true)
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Empty paths and GIFs are kept out of compression, so a GIF keeps its
                        // animation; other images are compressed unless they fall under the
                        // ignoreBy(100) threshold.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                })
                .setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File file) {
                        try {
                            final byte[] data;
                            try (FileInputStream fis = new FileInputStream(file)) {
                                // The whole file is read into one buffer sized by available(), so
                                // each image is held entirely in memory before encoding.
                                data = new byte[fis.available()];
                                fis.read(data);
                            }
                            //回到主线程执行JS回调
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The payload always carries the data:image/jpeg prefix
                                    // whatever the source format, plus the local file path and the
                                    // index, subIndex and count passed in; nativeToWeb turns the
                                    // function name and entity into a URL that is loaded into
                                    // mWebView, which is non-null here because this method is only
                                    // reached when a WebView was given.
                                    String url = CommonUtil.nativeToWeb("nativeImgPickerForAndroid",
                                            new PicEntity("data:image/jpeg;base64," + Base64.encodeToString(data, Base64.NO_WRAP), file.getAbsolutePath(), index, subIndex, count));
                                    mWebView.loadUrl(url);
                                }
                            });
                        } catch (Exception e) {
                            // If the read fails, nothing is sent to the page and the user is told
                            // why.
                            e.printStackTrace();
                            ToastUtil.showMessage("获取图片失败，失败原因：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // 压缩过程出现问题时调用
                        ToastUtil.showMessage("获取图片失败，失败原因：" + e.getMessage());
                    }
                }).launch();    //启动压缩
    }

    /**
     * 无Fragment模式显示多选图片窗口
     */
    public void openMultiPicSelector() {
        // The limit here is fixed at 20 regardless of mMaxCount; all three variants share
        // setSelectModel(1), a 3-column grid, the camera tile and the current theme colour on the
        // toolbar.
        int curThemeColor = CommonUtil.getCurrentThemeColor(context);
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(20)
                .setGridColumns(3)
                .setShowCamera(true)
                .setToolbarColor(context.getResources().getColor(curThemeColor))
                .startSelect(context);
    }

    /**
     * 有Fragment模式显示多选图片窗口
     */
    public void openMultiPicSelector(Fragment fragment) {
        // The caller holding the fragment must pass its activity result on to handlePicResult; the
        // limit comes from mMaxCount.
        int curThemeColor = CommonUtil.getCurrentThemeColor(context.getApplicationContext());
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(mMaxCount)
                .setGridColumns(3)
                .setShowCamera(true)
                .setToolbarColor(context.getResources().getColor(curThemeColor))
                .startSelect(fragment);
    }

    /**
     * A maxCount of zero or below is raised to 1, e.g. openMultiPicSelector(0) allows one image.
     */
    public void openMultiPicSelector(int maxCount) {
        int curThemeColor = CommonUtil.getCurrentThemeColor(context);
        ImageSelector.getInstance()
                .setSelectModel(1)
                .setMaxCount(maxCount > 0 ? maxCount : 1)
                .setGridColumns(3)
                .setShowCamera(true)
                .setToolbarColor(context.getResources().getColor(curThemeColor))
                .startSelect(context);
    }

    /**
     * 显示单选图片窗口
     */
    public void openSinglePicSelector() {
        // The dialog is built once and reused, and show is skipped while it is already visible so
        // repeated calls do not stack it.
        if (photowayDialog == null) {
            photowayDialog = new SelectPhotowayDialog(context, selectPhotowayListener);
        }
        if (!photowayDialog.isShowing()) {
            photowayDialog.show();
        }
    }

    /**
     * 显示单选图片窗口
     *
     * @param useCamera 是否直接启动拍照
     */
    public void openSinglePicSelector(boolean useCamera) {
        if (photowayDialog == null) {
            photowayDialog = new SelectPhotowayDialog(context, selectPhotowayListener);
        }
        // With useCamera the dialog is still created but not shown and the camera opens at once;
        // the photo returns through handleSinglePicResult.
        if (useCamera) {
            easyImage.openCameraForImage(context);
        } else {
            if (!photowayDialog.isShowing()) {
                photowayDialog.show();
            }
        }
    }

    @Override
    public void onDestroy() {
        // After this, context is null and every open, result or compression method would
        // dereference it, so no call may follow.
        if (context != null) {
            context = null;
        }
    }

    public void setMaxCount(int maxCount) {
        mMaxCount = maxCount;
    }

    /**
     * Both dialog choices go through EasyImage, gallery chooser or camera, so either outcome is
     * handled by handleSinglePicResult.
     */
    private final SelectPhotowayDialog.ISelectPhotowayListener selectPhotowayListener = new SelectPhotowayDialog.ISelectPhotowayListener() {
        @Override
        public void onSelectUsePhotoClickListener() {
            easyImage.openChooser(context);
        }

        @Override
        public void onSelectUseCameraClickListener() {
            easyImage.openCameraForImage(context);
        }
    };

    public void setOnSelectPicListener(OnSelectPicListener selectPicListener) {
        mOnSelectPicListener = selectPicListener;
    }

    /**
     * Receives results only when no WebView was given: an absolute path for a single photo, or the
     * selected path list for multi-select, both uncompressed.
     */
    public interface OnSelectPicListener {
        void singlePicResult(String filePath);

        void multiPicResult(ArrayList<String> paths);
    }
}
