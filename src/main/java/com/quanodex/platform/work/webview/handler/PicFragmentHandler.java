/*
 * Collects images for a fragment through two pickers: EasyImage for one photo from the gallery or
 * camera, and ImageSelector for several. The host passes activity results to handlePicResult,
 * which offers them to both. When a WebView is supplied, each image is compressed with Luban into
 * a cache_image folder. It is then sent to the page's nativeImgPickerForAndroid as a base64 data
 * URI with its position in the batch. With no WebView, raw paths go to OnSelectPicListener; with
 * neither, the pick is dropped. The fragment is held until onDestroy.
 */
package com.quanodex.platform.work.webview.handler;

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

public class PicFragmentHandler implements IWebViewHandler {

    /**
     * Read only by openMultiPicSelector(Fragment); the other variants use 20 or their own
     * argument.
     */
    private int mMaxCount = 20;
    private Fragment context;
    private WebView mWebView;
    private OnSelectPicListener mOnSelectPicListener;
    private SelectPhotowayDialog photowayDialog;
    /**
     * Fetched once at construction for the dialog buttons, while result handling fetches it again
     * from ManagerApplicationLike.
     */
    private final EasyImage easyImage = ManagerApplicationLike.getEasyImage();
    private int index;

    /**
     * Both buttons launch from the fragment, so their results come back through the fragment's
     * result handling to handlePicResult.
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

    /**
     * With no WebView, results go only to the listener set through setOnSelectPicListener.
     */
    public PicFragmentHandler(Fragment fragment) {
        this.context = fragment;
        this.index = 0;
    }

    public PicFragmentHandler(Fragment fragment, WebView webView) {
        this.context = fragment;
        this.mWebView = webView;
        this.index = 0;
    }

    /**
     * Every result is given to both handlers, single-photo first, whichever picker produced it.
     */
    public void handlePicResult(int requestCode, int resultCode, Intent intent) {

        //单张
        handleSinglePicResult(requestCode, resultCode, intent);

        //多张
        handleMultiPicResult(requestCode, resultCode, intent);
    }

    /**
     * 单张
     */
    private void handleSinglePicResult(int requestCode, int resultCode, Intent intent) {
        ManagerApplicationLike.getEasyImage().handleActivityResult(requestCode, resultCode, intent, context.getActivity(), new DefaultCallback() {
            @Override
            public void onMediaFilesPicked(MediaFile[] imageFiles, MediaSource source) {
                // Only the first file is used; an empty array and a missing file each show their
                // own retry message.
                if (imageFiles.length > 0) {
                    MediaFile file = imageFiles[0];
                    File image = file.getFile();
                    if (image.exists()) {
                        if (mWebView != null) {
                            String path = image.getParent();
                            // A lone photo is reported as index 0, subIndex 0, with a count of 1.
                            translatePicBase64(image.getAbsolutePath(), path + "/tem-" + image.getName(), 0, 0, 1);
                        } else if (mOnSelectPicListener != null) {
                            mOnSelectPicListener.singlePicResult(image.getAbsolutePath());
                        }
                    } else {
                        ToastUtil.showMessage("获取照片文件失败，请重试！");
                    }
                } else {
                    ToastUtil.showMessage("获取照片失败，请重试！");
                }
            }

            @Override
            public void onImagePickerError(Throwable error, MediaSource source) {
                ToastUtil.showMessage("图片选择失败,请重试!");
            }

            @Override
            public void onCanceled(MediaSource source) {
            }
        });
    }

    /**
     * 多张
     */
    private void handleMultiPicResult(int requestCode, int resultCode, Intent intent) {
        ImageSelector.getInstance().handleResultPic(requestCode, resultCode, intent, new OnImageSelectorListener() {
            @Override
            public void onImageSelect(ArrayList<String> multiPicResult) {
                if (!CollectionUtils.isEmpty(multiPicResult)) {

                    if (mWebView != null) {
                        index = 0;
                        // Each path is compressed on its own. Three pictures give the page calls
                        // with (0,0,3), (1,1,3) and (2,2,3), so it can place each result by
                        // position.
                        for (int i = 0; i < multiPicResult.size(); i++) {
                            final String path = multiPicResult.get(i);
                            File file = new File(path);
                            String prve = file.getParent();
                            translatePicBase64(path, prve + "/tem-" + file.getName(), i, i, multiPicResult.size());
                        }
                    } else if (mOnSelectPicListener != null) {
                        mOnSelectPicListener.multiPicResult(multiPicResult);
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
     * On Android Q and later, output goes under the app's Documents directory on the first
     * external volume. Earlier versions use the external storage root. In both cases it goes into
     * a cache_image subfolder that is created when absent.
     */
    private void translatePicBase64(String oldFilePath, String filePath, final int index, final int subIndex, final int count) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) { //適配Android Q
            String dir = ContextCompat.getExternalFilesDirs(ManagerApplication.getContext(), Environment.DIRECTORY_DOCUMENTS)[0].getAbsolutePath() + "/";
            path = dir;
        } else {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        File fileDir = new File(path + "cache_image");
        if (!fileDir.exists()) {
            fileDir.mkdirs();
        }
        // ignoreBy(100) leaves images under Luban's 100 KB threshold uncompressed, and
        // setFocusAlpha keeps transparency.
        Luban.with(context.getContext())
                .load(oldFilePath)
                .ignoreBy(100)
                .setFocusAlpha(true)
                .setTargetDir(fileDir.getAbsolutePath())
                .filter(new CompressionPredicate() {
                    @Override
                    public boolean apply(String path) {
                        // Returning false for empty paths and ".gif" names keeps those files out
                        // of compression.
                        return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                    }
                }).setCompressListener(new OnCompressListener() { //设置回调
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(final File mFile) {
                        try {
                            // Reads the compressed file into memory so it can be base64 encoded.
                            FileInputStream in = new FileInputStream(mFile);
                            final byte[] data;
                            try {
                                data = new byte[in.available()];
                                in.read(data);
                            } finally {
                                in.close();
                            }
                            // WebView calls must run on the UI thread, so the page call is posted
                            // there.
                            context.getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // NO_WRAP keeps the base64 text on one line, so the JavaScript
                                    // string built by nativeToWeb has no newlines.
                                    String json = CommonUtil.nativeToWeb("nativeImgPickerForAndroid", new PicEntity("data:image/jpeg;base64," + Base64.encodeToString(data, Base64.NO_WRAP)
                                            , mFile.getAbsolutePath(), index, subIndex, count));
                                    mWebView.loadUrl(json);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A read failure shows the exception message, and nothing is sent to
                            // the page.
                            ToastUtil.showMessage("获取图片失败，失败原因：" + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showMessage("获取图片失败，失败原因：" + e.getMessage());
                    }
                }).launch();//启动压缩
    }

    /**
     * Limit is fixed at 20 and the toolbar uses the current theme colour resource; the held
     * fragment starts the selector and receives its result.
     */
    public void openMultiPicSelector() {
        int currentThemeColor = CommonUtil.getCurrentThemeColor(context.getContext());
        ImageSelector.getInstance()
                .setSelectModel(1) // 多选 or 单选
                .setMaxCount(20) // 最大可选
                .setGridColumns(3) // Gird的列数
                .setShowCamera(true) // 是否显示拍照
                .setToolbarColor(context.getResources().getColor(currentThemeColor)) // 设置ToolBar颜色
                .startSelect(context);
    }

    /**
     * Uses mMaxCount as the limit and launches from the given fragment, which then receives the
     * result.
     */
    public void openMultiPicSelector(Fragment fragment) {
        int currentThemeColor = CommonUtil.getCurrentThemeColor(context.getContext());
        ImageSelector.getInstance()
                .setSelectModel(1) // 多选 or 单选
                .setMaxCount(mMaxCount) // 最大可选
                .setGridColumns(3) // Gird的列数
                .setShowCamera(true) // 是否显示拍照
                .setToolbarColor(context.getResources().getColor(currentThemeColor)) // 设置ToolBar颜色
                .startSelect(fragment);
    }

    public void openMultiPicSelector(int maxCount) {
        int currentThemeColor = CommonUtil.getCurrentThemeColor(context.getContext());
        ImageSelector.getInstance()
                .setSelectModel(1) // 多选 or 单选
                .setMaxCount((maxCount <= 0) ? 1 : maxCount) // 最大可选
                .setGridColumns(3) // Gird的列数
                .setShowCamera(true) // 是否显示拍照
                .setToolbarColor(context.getResources().getColor(currentThemeColor)) // 设置ToolBar颜色
                .startSelect(context);
    }

    public void openSinglePicSelector() {
        // Created on first use and then reused; show is skipped while it is visible, so it never
        // opens twice.
        if (photowayDialog == null) {
            photowayDialog = new SelectPhotowayDialog(context.getActivity(), selectPhotowayListener);
        }

        if (!photowayDialog.isShowing())
            photowayDialog.show();
    }

    public void openSinglePicSelector(boolean isClickCamera) {
        if (photowayDialog == null) {
            photowayDialog = new SelectPhotowayDialog(context.getActivity(), selectPhotowayListener);
        }

        // true opens the camera directly and skips the dialog, though the dialog is still created
        // for later calls.
        if (isClickCamera) {
            ManagerApplicationLike.getEasyImage().openCameraForImage(context);
        } else if (!photowayDialog.isShowing()) {
            photowayDialog.show();
        }
    }

    @Override
    public void onDestroy() {
        // Drops the fragment reference, so no method that uses context may be called after this.
        if (context != null) {
            context = null;
        }
    }

    /**
     * Affects only openMultiPicSelector(Fragment).
     */
    public void setMaxCount(int mMaxCount) {
        this.mMaxCount = mMaxCount;
    }

    public void setOnSelectPicListener(OnSelectPicListener mOnSelectPicListener) {
        this.mOnSelectPicListener = mOnSelectPicListener;
    }

    /**
     * Receives raw paths when no WebView is attached: one absolute path from the gallery or
     * camera, or the multi-select list.
     */
    public interface OnSelectPicListener {
        void singlePicResult(String singlePicResult);

        void multiPicResult(ArrayList<String> multiPicResult);
    }
}
