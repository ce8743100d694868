/*
 * Queues file downloads and runs them in the background, each identified by a random UUID that is
 * returned to the caller. equeue appends the request and starts a 20 ms interval timer on an IO
 * thread. Each tick moves pending requests into the active map and starts each one through
 * ManagerApi and RetrofitExcutor. The response body is written to the request's path and file
 * name, the request's CallBack is told of success or failure, and the UUID leaves the active map
 * once the download ends. queueLock guards the active map across ticks, completions and abort.
 */
package com.quanodex.platform.work;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.orhanobut.logger.Logger;
import com.quanodex.platform.work.network.ManagerApi;
import com.quanodex.platform.work.network.ObserverImplFlower;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class RetrofitDownloader {
    /**
     * Pending requests in arrival order, each a single-entry map from UUID to Request. The
     * copy-on-write list lets equeue add entries while a tick reads index 0.
     */
    private final CopyOnWriteArrayList<HashMap<String, Request>> queueList = new CopyOnWriteArrayList<>();
    /**
     * The most requests a single tick takes from the pending list; a tick also starts none while
     * this many are already active.
     */
    private final int MAX_DOWNLOAD_QUEUE_SIZE = 30;
    private final int DOWNLOAD_INTERVAL_TIMES = 20;

    public static RetrofitDownloader get() {
        return INSTANCE.SINGLETON.instance;
    }

    public RetrofitDownloader() {
    }

    private HashMap<String, Request> mStringRequestHashMap;
    private Subscription mSubscribe;

    /**
     * Maps each UUID to its running download's Subscription. The first tick creates it, and it is
     * read and changed only under queueLock.
     */
    private Map<String, Subscription> queue;//存储当前正在下载的数据Map
    private final Object queueLock = new Object();

    /**
     * The returned UUID is what the caller later passes to abort and receives in its CallBack. The
     * request starts only on a later timer tick.
     */
    public String equeue(Request request) {
        String uid = UUID.randomUUID().toString();
        mStringRequestHashMap = new HashMap<>();
        mStringRequestHashMap.put(uid, request);
        queueList.add(mStringRequestHashMap);
        intervalDownload();
        return uid;
    }

    public void intervalDownload() {
        // Creates the timer only when none exists, so repeated enqueues share one timer.
        if (mSubscribe == null)
            mSubscribe = Observable.interval(DOWNLOAD_INTERVAL_TIMES, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new Action1<Long>() {
                        @Override
                        public void call(Long aLong) {
                            if (isStopIntervalDownload) return;
                            synchronized (queueLock) {
                            // Example: with 45 pending and fewer than 30 active, the loop runs 30
                            // times, each taking the head of the list, and the remaining 15 start
                            // on a later tick.
                            int size = queueList.size();
                            if (queue == null) queue = new HashMap<>();
                            if (size > 0 && queue.size() < MAX_DOWNLOAD_QUEUE_SIZE) {
                                for (int i = 0; i < (size >= MAX_DOWNLOAD_QUEUE_SIZE ? MAX_DOWNLOAD_QUEUE_SIZE : size); i++) {
                                    if (queueList.size()> 0){
                                        HashMap<String, Request> objectObjectHashMap = queueList.get(0);
                                        String s = objectObjectHashMap.keySet().iterator().next();
                                        // The put into the active map happens under queueLock, the
                                        // same lock completion handlers take before removing the
                                        // UUID.
                                        Subscription subscription = downLoad(s, objectObjectHashMap.get(s));
                                        queue.put(s, subscription);
                                        queueList.remove(0);
                                    }
                                }
                            }
                            }
                        }
                    });
    }

    /**
     * The download is subscribed without observeOn, so onNext and onError run on the IO thread set
     * by subscribeOn. Every failure is reported with code 1.
     */
    private Subscription downLoad(final String uid, final Request request) {
        // The body is read in onNext, so it must be delivered off the main thread.
        return RetrofitExcutor.get().excuteSync(ManagerApi.getIns().downloadWidthUrl(request.getUrl()).subscribeOn(Schedulers.io()),
                new ObserverImplFlower<ResponseBody>() {
                    @Override
                    public void onNext(ResponseBody responseBody) {
                        super.onNext(responseBody);
                        try{
                            String path = request.getPath();
                            String fileName = request.getFileName();
                            Request.CallBack callBack = request.callBack;
                            // Both values must be set, either directly or through
                            // setDestinationInExternalFilesDir; otherwise the callback gets a
                            // failure and nothing is written.
                            if (path != null && fileName != null) {
                                if (RetrofitDownloader.this.writeResponseBodyToDisk(responseBody, path, fileName)) {
                                    if (callBack != null) {
                                        callBack.onSuccess(uid, request);
                                    }
                                } else {
                                    if (callBack != null) {
                                        callBack.onFailed(uid, request, new Reason(1, "保存文件失败"));
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.onFailed(uid, request, new Reason(1, "路径或文件名为空"));
                                }
                            }
                        }finally {
                            synchronized (queueLock) { queue.remove(uid); }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        synchronized (queueLock) { queue.remove(uid); }
                        if (request.callBack != null) {
                            request.callBack.onFailed(uid, request, new Reason(1, e.getMessage()));
                        }
                    }
                });
    }

    /**
     * Acts only when a live timer exists: it cancels the timer and clears the pause flag. The next
     * equeue starts a new timer, and downloads already running keep going.
     */
    public void clearInterval() {
        if (mSubscribe != null && !mSubscribe.isUnsubscribed()) {
            mSubscribe.unsubscribe();
            mSubscribe = null;
            isStopIntervalDownload = false;
        }
    }

    private volatile boolean isStopIntervalDownload = false;

    /**
     * While true, ticks return at once and pending requests wait; downloads already running still
     * finish.
     */
    public void stopIntervalDownload(boolean isStop) {
        isStopIntervalDownload = isStop;
    }

    /**
     * Creates the directory if it is absent and overwrites any file with the same name. Returns
     * false if any read, write or close throws an IOException. contentLength() is -1 when the size
     * is unknown, which only affects the log text.
     */
    private boolean writeResponseBodyToDisk(ResponseBody body, String dir, String fileName) {
        try {
            // 创建外部存储文件夹
            File dirPath = new File(dir);
            if (!dirPath.exists()) {
                dirPath.mkdirs();
            }

            File futureStudioIconFile = new File(dir, fileName);

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(futureStudioIconFile);
                int read = -1;
                // Reads up to 4096 bytes at a time; a 10000-byte body might arrive as 4096, 4096
                // and 1808, with the running total logged after each read.
                while ((read = inputStream.read(fileReader)) != -1) {
                    outputStream.write(fileReader, 0, read);
                    fileSizeDownloaded += read;
                    Logger.d("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 中断下载操作
     *
     * @param uid uid
     */

    public void abort(String uid) {
        // Searches only the active map, so a UUID still in the pending list is not affected and
        // starts on a later tick.
        synchronized (queueLock) {
        if (queue != null && queue.get(uid) != null) {
            if (!queue.get(uid).isUnsubscribed()) {
                queue.get(uid).unsubscribe();
            }
            queue.remove(uid);
        }
        }
    }

    public static class Request {
        /**
         * 下载的Url
         */
        private String url;
        /**
         * 下载到本地的存储路径
         */
        private String path;
        /**
         * 下载到本地文件的文件名称
         */
        private String fileName;

        private CallBack callBack;

        public Request(String url) {
            this.url = url;
        }

        /**
         * From API 29 the dirType argument is ignored and files go to an h5_data folder in the
         * app's external Downloads directory; below 29 the directory for dirType is used. If
         * external storage is unavailable, path keeps its previous value.
         */
        public void setDestinationInExternalFilesDir(Context context, String dirType, String fileName) {
            this.fileName = fileName;
            if (Build.VERSION.SDK_INT >= 29) {
                File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
                if (null != externalFilesDir) {
                    path = new File(externalFilesDir.getAbsolutePath(), "h5_data").getAbsolutePath();
                }
            } else {
                File externalFilesDir = context.getExternalFilesDir(dirType);
                if (null != externalFilesDir) {
                    path = externalFilesDir.getAbsolutePath();
                }
            }
        }


        public void setUrl(String url) {
            this.url = url;
        }

        public void setPath(String path) {
            this.path = path;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setCallBack(CallBack callBack) {
            this.callBack = callBack;
        }

        public String getUrl() {
            return url;
        }

        public String getPath() {
            return path;
        }

        public String getFileName() {
            return fileName;
        }

        public interface CallBack {
            public void onSuccess(String uid, Request request);

            public void onFailed(String uid, Request request, Reason reason);
        }
    }

    public static class Reason {
        private int code;
        private String msg;

        public Reason(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public Reason() {
        }
    }

    /**
     * The enum creates the shared instance when it is first loaded. The public constructor still
     * allows separate downloaders with their own queues and timers.
     */
    enum INSTANCE {
        SINGLETON;
        RetrofitDownloader instance = new RetrofitDownloader();
    }
}
