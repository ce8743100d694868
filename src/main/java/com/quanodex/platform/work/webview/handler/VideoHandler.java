/*
 * Bridges web page requests to native video features: recording with the camera, picking one video
 * from the album, playing a URL, and reading a video's duration and thumbnail. nativeStartVideo
 * and nativeSelectVideo check permissions, remember the caller's item id in videoItemId and start
 * an activity for a result. handleVideoResult(int, int, Intent) takes that result and either
 * reports the file at once or first compresses it through videoCompress. Either way the report
 * ends in handleVideoResult(Uri), which sends a VideoEntity to the page's nativeGetVideoCallback.
 * nativeVideoShot runs separately on a background thread and answers through
 * nativeVideoShotCallback.
 */
package com.quanodex.platform.work.webview.handler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.vincent.videocompressor.VideoCompress;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.ManagerApplication;
import com.quanodex.platform.work.ac.VideoGSYActivity;
import com.blankj.utilcode.util.UriUtils;
import com.quanodex.platform.work.network.SubscriberImp;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.FileSizeUtil;
import com.quanodex.platform.work.utils.GlideEngine;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.PermissionPageManagement;
import com.quanodex.platform.work.vu.dialog.ProgressDialog;
import com.quanodex.platform.work.webview.entity.VideoEntity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class VideoHandler implements IWebViewHandler {

    /**
     * Activity used to show dialogs, check and request permissions, and start the capture and
     * album screens whose results come back with the request codes below.
     */
    private final Activity context;
    private final WebView mWebView;
    /**
     * Matched in handleVideoResult to tell a camera recording apart from an album pick.
     */
    private final int REQUEST_CODE_RECORD_VIDEO = 2;
    private final int REQUEST_CODE_CHOOSE_VIDEO = 4;


    /**
     * 上一次调用js的id
     */
    private String videoItemId;


    public VideoHandler(Activity context, WebView WebView) {
        this.context = context;
        this.mWebView = WebView;
    }

    /**
     * Only one missing permission is handled per call, camera before storage; every branch that
     * shows a dialog or a request returns without recording, so the page must call again once
     * access is granted.
     */
    public void nativeStartVideo(String itemId) {

        if (Build.VERSION.SDK_INT < 23) {
            // 低于6.0时，权限被关闭只能引导用户去设置页开启
            if (!hasPermission(Manifest.permission.CAMERA)) {
                showToSettingPermissionDialog("请开启\"相机或录制\"权限");
                return;
            } else if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showToSettingPermissionDialog("请开启\"手机存储\"权限");
                return;
            }
        } else {
            if (!hasPermission(Manifest.permission.CAMERA)) {

                // When this returns true, the user is sent to the settings page instead of the
                // system prompt. Camera is checked before storage, so each call raises at most one
                // dialog and then returns; the JS call has to be made again after granting.
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.CAMERA)) {
                    showToSettingPermissionDialog("请开启\"相机或录制\"权限");
                } else {
                    requestPermission(Manifest.permission.CAMERA);
                }

                return;
            } else if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToSettingPermissionDialog("请开启\"手机存储\"权限");
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }

                return;
            }
        }


        // Stored only after all permissions pass, so a refused call leaves the previous id in
        // place.
        this.videoItemId = itemId;
        //录制视频
        Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        // A quality value of 1 asks the capture app for high quality, as MediaStore defines it.
        intent_video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        context.startActivityForResult(intent_video, REQUEST_CODE_RECORD_VIDEO);
    }

    /**
     * Below API 23 this checks read access, from 23 on it checks write access; on API 30 and later
     * it also requires all-files access before the album opens.
     */
    public void nativeSelectVideo(String itemId) {
        if (Build.VERSION.SDK_INT < 23) {
            // 低于6.0时，权限被关闭只能引导用户去设置页开启
            if (!hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                showToSettingPermissionDialog("请开启\"手机存储\"权限");
                return;
            }
        } else {
            if (!hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    showToSettingPermissionDialog("请开启\"手机存储\"权限");
                } else {
                    requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                }
                return;
            }
        }


        // Without all-files access the user is sent to the system settings screen via the
        // WebView's context and the call ends, so the album only opens on a later call.
        if (Build.VERSION.SDK_INT >= 30) {
            if (!Environment.isExternalStorageManager()) {
                new AlertDialog.Builder(context).setTitle("温馨提示")
                        .setMessage("请开启App访问所有文件的权限")
                        .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION);
                                mWebView.getContext().startActivity(intent);
                            }
                        }).create().show();
                return;
            }

        }

        this.videoItemId = itemId;

        // The album allows exactly one item and shows only videos; its result comes back under
        // REQUEST_CODE_CHOOSE_VIDEO.
        EasyPhotos.createAlbum(context, true, true, GlideEngine.getInstance())
                .setFileProviderAuthority("com.quanodex.platform.work.fileProvider")
                .setCount(1)//最大可选数
                .filter("video")
                .start(REQUEST_CODE_CHOOSE_VIDEO);//开启相册


    }

    /**
     * Shared prompt for every refused permission; its only button dismisses the dialog and hands
     * off to PermissionPageManagement to open the settings page.
     */
    private void showToSettingPermissionDialog(String message) {
        new AlertDialog.Builder(context).setTitle("温馨提示")
                .setMessage(message)
                .setPositiveButton("前往", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        PermissionPageManagement.goToSetting(context);
                    }
                }).create().show();
    }

    /**
     * 判断是否拥有某个权限
     *
     * @param permission 权限名称
     * @return 是否拥有权限
     */
    private boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 动态申请权限
     *
     * @param permission 权限名称
     */
    private void requestPermission(String permission) {

        // Requests one permission at a time with code 1001; the grant or denial is not handled in
        // this class.
        ActivityCompat.requestPermissions(context,
                new String[]{permission},
                1001);
    }

    /**
     * Opens the player screen, passing the url under the "key_path" extra unchanged.
     */
    public void nativePlayVideo(String url) {
        Intent intent = new Intent(context, VideoGSYActivity.class);
        intent.putExtra("key_path", url);
        context.startActivity(intent);
    }

    public void nativeVideoShot(String callback, String url) {
        // A blank url returns without any callback, so the page gets no reply.
        if (StringUtils.isBlank(url)) {
            return;
        }
        getVideoDuringThumbnail(callback, url);
    }

    /**
     * 获取视频的时长和首帧缩略图
     */
    private void getVideoDuringThumbnail(final String callback, final String videoPath) {
        // Duration and frame extraction run on a new thread; the result is delivered on the main
        // thread because loadUrl must run on the WebView's UI thread.
        Observable.create(new Observable.OnSubscribe<VideoEntity>() {
            @Override
            public void call(Subscriber<? super VideoEntity> subscriber) {
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                VideoEntity entity = null;
                try {
                    if (videoPath != null) {
                        HashMap<String, String> headers = new HashMap<String, String>();
                        headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                        // Any path starting with "http" (https too) is read as a remote source
                        // with the User-Agent header; anything else is treated as a local path.
                        if (videoPath.startsWith("http")) {
                            retriever.setDataSource(videoPath, headers);
                        } else {
                            retriever.setDataSource(videoPath);
                        }
                    }
                    String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                    Bitmap bitmap = retriever.getFrameAtTime();

                    // Duration comes back in milliseconds as text and is integer-divided to
                    // seconds, e.g. "12345" gives "12"; the callback string fills the id slot and
                    // the size is left null.
                    entity = new VideoEntity(videoPath,
                            String.valueOf((Integer.valueOf(duration)) / 1000),
                            callback,
                            null,
                            "data:image/jpeg;base64," + Base64.encodeToString(IOUtils.getBitmapByteArray(bitmap), Base64.NO_WRAP));
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    try {
                        retriever.release();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Sent from finally so the page always gets an answer; if reading the source
                    // or parsing the duration threw, entity is still null and null is passed to
                    // nativeToWeb.
                    subscriber.onNext(entity);
                    subscriber.onCompleted();
                }
            }
        }).subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<VideoEntity>() {
                    @Override
                    public void call(VideoEntity videoEntity) {
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativeVideoShotCallback", videoEntity));
                    }
                });
    }

    /**
     * Only RESULT_OK (-1) with non-null data is acted on; a cancelled capture or pick does nothing
     * and sends nothing to the page.
     */
    public void handleVideoResult(int requestCode, int resultCode, final Intent data) {
        if (resultCode == -1 && data != null) {
            String path;
            if (requestCode == REQUEST_CODE_RECORD_VIDEO) {
                path = getFilePathByUri(context, data.getData(), null);
                if (!TextUtils.isEmpty(path)) {
                    // A recording whose size, as FileSizeUtil reports it for unit argument 3, is
                    // under 8 is reported directly; larger ones are compressed first.
                    if (FileSizeUtil.getFileOrFilesSize(path, 3) < 8) {
                        handleVideoResult(data.getData());
                    } else {
                        videoCompress(path, getVideoComPressPath());
                    }
                }
            } else if (requestCode == REQUEST_CODE_CHOOSE_VIDEO) {
                final ArrayList<Photo> resultPhotos = data.getParcelableArrayListExtra("keyOfEasyPhotosResult");
                if (!CollectionUtils.isEmpty(resultPhotos)) {
                    final Photo photo = resultPhotos.get(0);
                    path = photo.path;

                    // The extension check runs before the size check, so an unsupported format
                    // only shows a toast and the page gets no callback.
                    boolean judgeResult = judgeFileType(path);
                    if (!judgeResult) {
                        ToastUtil.showMessage("暂不支持上传此格式文件");
                        return;
                    }

                    if (!TextUtils.isEmpty(path)) {
                        // Album picks use a limit of 10 instead of the 8 used for recordings, and
                        // are reported by the Photo's own uri rather than by path.
                        if (FileSizeUtil.getFileOrFilesSize(path, 3) < 10) {
                            handleVideoResult(photo.uri);
                        } else {
                            videoCompress(path, getVideoComPressPath());
                        }
                    }
                } else {
                    ToastUtil.showMessage("未选择任何视频", Toast.LENGTH_LONG);
                }
            }
        }
    }

    /**
     * Builds a new output path in a cache_video folder, named out_VID_ plus the current time to
     * the second and .mp4; from API 29 the root is the first app-specific Documents directory,
     * before that the external storage root.
     */
    private String getVideoComPressPath() {
        final String rootDir;
        if (Build.VERSION.SDK_INT >= 29) {
            File[] files = ContextCompat.getExternalFilesDirs(ManagerApplication.getContext(), Environment.DIRECTORY_DOCUMENTS);
            rootDir = files[0].getAbsolutePath() + "/";
        } else {
            rootDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        }
        File file = new File(rootDir + "cache_video");
        if (!file.exists()) {
            file.mkdirs();
        }
        // Two compressions started within the same second get the same name.
        String cacheName = "out_VID_" + new SimpleDateFormat("yyyyMMdd_HHmmss", getLocale()).format(new Date()) + ".mp4";
        return file.getAbsolutePath() + "/" + cacheName;
    }

    //视频格式后缀不是标准的后缀不提供上传
    private boolean judgeFileType(String filePath) {
        // Compares the text after the last dot, lowercased, with avi, mp4, mpeg, wmv and mov, so
        // "clip.MOV" passes; a name with no dot such as "clip" uses the whole name and fails.
        boolean result = false;
        if (TextUtils.isEmpty(filePath)) {
            return result;
        }
        File file = new File(filePath);
        String end = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase();
        if ("avi".equals(end) || "mp4".equals(end) || "mpeg".equals(end) || "wmv".equals(end) || "mov".equals(end)) {
            result = true;
        }
        return result;
    }

    /**
     * From API 24 (N) the first entry of the locale list is used; earlier versions read the single
     * locale field.
     */
    private Locale getLocale() {
        Configuration config = context.getResources().getConfiguration();
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N
                ? getSystemLocale(config)
                : getSystemLocaleLegacy(config);
    }

    public static Locale getSystemLocaleLegacy(Configuration config) {
        return config.locale;
    }

    public static Locale getSystemLocale(Configuration config) {
        return config.getLocales().get(0);
    }

    /**
     * Reads the duration through MediaPlayer, then asks CommonUtil for a thumbnail and builds the
     * entity in that callback.
     */
    private void handleVideoResult(Uri uri) {
        MediaPlayer mp = new MediaPlayer();
        try {
            mp.setDataSource(context, uri);
            mp.prepare();
            // Milliseconds to whole seconds by integer division, e.g. 65432 gives 65; it is read
            // before release in finally, because the thumbnail callback may run after that.
            final int duration = mp.getDuration() / 1000;
            final String path = getFilePathByUri(context, uri, null);//获取path
            // If the uri cannot be resolved to an existing file, nothing is sent to the page.
            if (!TextUtils.isEmpty(path)) {
                CommonUtil.getVideoThumbnail(path, new SubscriberImp<Bitmap>() {
                    @Override
                    public void onNext(Bitmap bitmap) {
                        super.onNext(bitmap);
                        // Unlike nativeVideoShot, this entity carries the stored item id and the
                        // file length in bytes; a null bitmap gives an empty thumbnail string.
                        VideoEntity videoEntity = new VideoEntity(path, String.valueOf(duration), videoItemId, String.valueOf(new File(path).length()), bitmap == null ? "" : "data:image/jpeg;base64," + Base64.encodeToString(IOUtils.getBitmapByteArray(bitmap), Base64.NO_WRAP));
                        mWebView.loadUrl(CommonUtil.nativeToWeb("nativeGetVideoCallback", videoEntity));
                        if (bitmap != null) {
                            // The bitmap is recycled only after its bytes are Base64-encoded into
                            // the entity.
                            bitmap.recycle();
                        }
                        // The id is cleared after each report, so a later result without a new
                        // call from the page is reported with a null id.
                        videoItemId = null;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            mp.release();
        }
    }

    /**
     * Resolves the uri through UriUtils.uri2File and returns the absolute path only when that file
     * exists; a null uri or a missing file gives null.
     */
    public String getFilePathByUri(Context context, Uri uri, String filePathUri) {
        if (uri == null) return null;
        File file = UriUtils.uri2File(uri);
        if (file != null && file.exists()) {
            return file.getAbsolutePath();
        } else {
            return null;
        }
    }

    private void videoCompress(final String path, final String destPath) {

        // When either path is empty, compression is skipped and the source is reported as it is.
        if (TextUtils.isEmpty(path) || TextUtils.isEmpty(destPath)) {
            final Uri uri = Uri.fromFile(new File(path));
            handleVideoResult(uri);
            return;
        }

        VideoCompress.compressVideoLow(path, destPath, new VideoCompress.CompressListener() {
            @Override
            public void onStart() {
                // The progress dialog is created per compression and cannot be cancelled, so the
                // user waits until success or failure dismisses it.
                mProgressDialog = new ProgressDialog(context);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
            }

            @Override
            public void onSuccess() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // On success the compressed file at destPath is reported, not the source.
                final Uri uri = Uri.fromFile(new File(destPath));
                handleVideoResult(uri);
                Log.d("boss", "视频压缩完成");
            }

            @Override
            public void onFail() {
                if (mProgressDialog != null && mProgressDialog.isShowing()) {
                    mProgressDialog.dismiss();
                }
                // On failure the uncompressed source is still reported, so the page gets a result
                // either way, plus a toast.
                final Uri uri = Uri.fromFile(new File(path));
                handleVideoResult(uri);
                ToastUtil.showMessage("视频压缩失败");
                Log.d("boss", "视频压缩失败");
            }

            @Override
            public void onProgress(float percent) {
                if (mProgressDialog != null) {
                    // The percent is truncated to an int, so 42.9 shows as 42.
                    mProgressDialog.setProgress((int) percent);
                }

            }
        });
    }

    /**
     * Shared by the compression callbacks and onDestroy; it holds only the dialog from the latest
     * compression.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Dismisses a dialog still showing when the host goes away, for example during a compression.
     */
    @Override
    public void onDestroy() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

}
