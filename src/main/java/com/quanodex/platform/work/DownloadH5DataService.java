/*
 * Downloads a zipped H5 bundle and extracts it into external app storage, then starts the local
 * web server and records the bundle version. onStartCommand reads the url and version from the
 * intent and queues a download with RetrofitDownloader. The shared downloadCallback then either
 * extracts the archive on an io thread or reports failure. Extraction tries ZipUtils first and
 * falls back to a GBK-decoding extractor. Every outcome ends in sendDownloadEvent, which sets the
 * H5DownloadStatus flags and posts a sticky event.
 */
package com.quanodex.platform.work;

import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;

import com.blankj.utilcode.util.ZipUtils;
import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.orhanobut.logger.Logger;
import com.quanodex.ecdemo.common.utils.NanoHTTPDUtil;
import com.quanodex.platform.work.entity.SendDownloadEventEntity;
import com.quanodex.platform.work.utils.H5DownloadStatus;
import com.quanodex.platform.work.utils.SpUtil;
import com.quanodex.platform.work.utils.TaskUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class DownloadH5DataService extends Service {

    private Subscription excuter;
    private RetrofitDownloader.Request request;
    /**
     * Maps the queue id returned by equeue to its url. The id is added when a download is queued
     * and removed in either callback.
     */
    private final Map<String, Object> downloadQuenen = new LinkedHashMap<>();

    private String url;
    private int h5Version;

    private final Map<String, Object> preDownloadQuenen = new LinkedHashMap<>();
    private final boolean isPushToDownloadQueue = false;

    public DownloadH5DataService() {
    }

    private int curProgress = 0;
    private int progressMax;


    @Override
    public void onCreate() {
        super.onCreate();
    }



    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // With a null intent, url and h5Version keep their current field values. If url is still
        // blank, getDataFromAlioss returns without queuing anything.
        curProgress = 0;
        if(intent!=null){
            url = intent.getStringExtra("url");
            h5Version = intent.getIntExtra("h5_version",0);
        }
        getDataFromAlioss();
        // Sticky restart can call onStartCommand again with a null intent.
        return START_STICKY;
    }

    private void getDataFromAlioss() {
        if(StringUtils.isBlank(url)){
            return;
        }
        request = new RetrofitDownloader.Request(url);
        // The archive is always written as data.zip, so each new download replaces the previous
        // file name.
        request.setDestinationInExternalFilesDir(this,IConstant.H5_DATA, "data.zip");
        // The callback must be set before equeue, because the download may report its result
        // through it.
        request.setCallBack(downloadCallback);

        String queid = RetrofitDownloader.get().equeue(request);
        downloadQuenen.put(queid, url);
        Logger.d(url + "---startDownload");

    }

    private void unZip(final RetrofitDownloader.Request request) {
        // A null request cannot be extracted, so failure is reported and the service stops at
        // once.
        if(request == null) {
            sendDownloadEvent(false);
            stopSelf();
            return ;
        }
        Observable.just(request)
                .observeOn(Schedulers.io())
                .subscribeOn(Schedulers.io())
                .map(new Func1<RetrofitDownloader.Request, Boolean>() {
                    //解压下载的压缩包
                    @Override
                    public Boolean call(RetrofitDownloader.Request request) {
                        // On Q and later this resolves to <Downloads files dir>/h5_data/h5_data.
                        // Below Q it resolves to <files dir for "h5_data">/h5_data. H5Server reads
                        // from the same place.
                        String destinationInExternalFilesDir = getDestinationInExternalFilesDir(IConstant.H5_DATA, IConstant.H5_DATA);
                        boolean result;
                        try {
                            // A result with no extracted files counts as failure, the same as an
                            // IOException.
                            result = !CollectionUtils.isEmpty(ZipUtils.unzipFile(request.getPath()+"/"+request.getFileName(), destinationInExternalFilesDir));
                        } catch (IOException e) {
                            e.printStackTrace();
                            result = false;
                        }
                        if(!result){
                            try {
                                // The destination path is deleted before the fallback extraction.
                                // Any exception in the fallback is printed and result stays false.
                                File file = new File(destinationInExternalFilesDir);
                                if(file.exists()){
                                    file.delete();
                                }
                                result = unzip(new File(request.getPath()+"/"+request.getFileName()), destinationInExternalFilesDir);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        return result;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean unZipSuccess) {
                        // A successful extraction starts the local server, stores the version
                        // under H5_VERSION, and deletes the downloaded zip.
                        if(unZipSuccess){
                            NanoHTTPDUtil.startNanoHTTPD();
                            SpUtil.put(IConstant.H5_VERSION,h5Version);
                            new File(request.getPath()+"/"+request.getFileName()).delete();

                        }
                        sendDownloadEvent(unZipSuccess);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An error in the chain counts as success if an xb-app folder already
                        // exists from an earlier extraction. The version is stored as in the
                        // success path.
                        File file = new File(getDestinationInExternalFilesDir(IConstant.H5_DATA, IConstant.H5_DATA)+IConstant.XB_APP);
                        if(file.exists()){
                            NanoHTTPDUtil.startNanoHTTPD();
                            SpUtil.put(IConstant.H5_VERSION,h5Version);
                            sendDownloadEvent(true);
                        }else{
                            sendDownloadEvent(false);
                        }
                        // The downloaded zip is removed whether or not older content was found.
                        new File(request.getPath()+"/"+request.getFileName()).delete();
                    }
                }, new Action0() {
                    @Override
                    public void call() {
                        // Completion runs after the result event has been sent, and it stops the
                        // service.
                        DownloadH5DataService.this.stopSelf();
                    }
                });
    }

    private final CopyOnWriteArrayList downloadFailedList = new CopyOnWriteArrayList();

    /**
     * Both callbacks drop the queue entry first. A successful download goes on to extraction,
     * while a failed one only posts a false event.
     */
    private final RetrofitDownloader.Request.CallBack downloadCallback = new RetrofitDownloader.Request.CallBack() {

        @Override
        public void onSuccess(String queid, RetrofitDownloader.Request req) {
            downloadQuenen.remove(queid);
            unZip(req);
        }

        @Override
        public void onFailed(String queid, RetrofitDownloader.Request req, RetrofitDownloader.Reason reason) {
            downloadQuenen.remove(queid);
            sendDownloadEvent(false);
        }
    };


    /**
     * Each entry is written under destDirectory using GBK-decoded names. It returns true once all
     * entries are processed, even when there are none, and false on any IOException, leaving
     * partial files on disk.
     */
    public static boolean unzip (File zipFilePath, String destDirectory) {
        try (ZipFile zipFile = new ZipFile(zipFilePath, Charset.forName("GBK"))) {
            Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File newFile = new File(destDirectory, entry.getName());
                //跳过会解压到目标目录之外的条目
                if (destDirectory != null) {
                    String destPath = new File(destDirectory).getCanonicalPath();
                    String newPath = newFile.getCanonicalPath();
                    // Appending the separator stops sibling folders from passing the check. With
                    // dest "/a/h5" and entry "../h5x/f", the new path is "/a/h5x/f". It starts
                    // with "/a/h5" but not "/a/h5/", so the entry is skipped.
                    if (!newPath.equals(destPath) && !newPath.startsWith(destPath + File.separator)) {
                        continue;
                    }
                }
                //如果条目是目录,则只创建目录
                if (entry.isDirectory()) {
                    newFile.mkdirs();
                } else {
                    // Files are copied in 4 KB chunks. Parent folders are created first so that
                    // nested entries can be opened.
                    byte[] unzipCache = new byte[4096];
                    File parentDir = newFile.getParentFile();
                    if (parentDir != null) {
                        parentDir.mkdirs();
                    }
                    try (InputStream fis = zipFile.getInputStream(entry);
                         BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(newFile))) {
                        int len;
                        while ((len = fis.read(unzipCache)) != -1) {
                            bos.write(unzipCache, 0, len);
                        }
                        fis.close();
                        bos.flush();
                        bos.close();
                    }
                }
            }
            zipFile.close();
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }




    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void sendDownloadEvent(boolean isSuccess) {
        // Both flags always take the same value, so extraction state and load state are set
        // together.
        H5DownloadStatus.isUnzipSuccess=isSuccess;
        H5DownloadStatus.isLoadFinish=isSuccess;
        //使用stick event可以获取到最新是否加载完成
        EventBus.getDefault().postSticky(new SendDownloadEventEntity(isSuccess));
    }

    /**
     * Returns null when the external files dir is unavailable. On Q and later downloadType is
     * ignored and the Downloads dir plus H5_DATA is used instead.
     */
    public String getDestinationInExternalFilesDir(String downloadType, String dirName) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File externalFilesDir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(externalFilesDir!=null){
                //此处没带/代表文件夹
                File file = new File(externalFilesDir.getAbsolutePath(), IConstant.H5_DATA);
                result = file.getAbsolutePath()+"/"+dirName;
            }
        } else {
            File externalFilesDir = getExternalFilesDir(downloadType);
            if(externalFilesDir!=null){
                result = externalFilesDir.getAbsolutePath()+"/"+dirName;
            }
        }
        return result;
    }

    @Override
    public void onDestroy() {
        TaskUtils.stop(excuter);
        // The progress counter starts from zero on the next run, as it does in onStartCommand.
        curProgress = 0;
        super.onDestroy();
    }
}
