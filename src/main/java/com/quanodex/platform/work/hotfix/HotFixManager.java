/*
 * Keeps one shared instance that loads installed hot patches and fetches newer ones. initAndFix
 * reads the app version name and loads stored patches, and it must run first. comparePath checks a
 * remote patch record against the one saved in preferences and calls downloadAndLoad when the
 * remote one is newer. downloadAndLoad then downloads, applies and records the patch, reporting
 * through the optional listener.
 */
package com.quanodex.platform.work.hotfix;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.euler.andfix.patch.PatchManager;
import com.thin.downloadmanager.DownloadRequest;
import com.thin.downloadmanager.DownloadStatusListener;
import com.thin.downloadmanager.ThinDownloadManager;

import java.io.File;
import java.io.IOException;

public class HotFixManager {
    private static final String TAG = "AndFix";
    private static final int THREAD_COUNT = 3;

    /**
     * Set by initAndFix and null until then; comparePath matches the remote app version against
     * it.
     */
    public String VERSION_NAME;
    private LocalPreferencesHelper mLocalPreferencesHelper;
    private OnPatchListener onPatchListener;
    private PatchManager mPatchManager;
    private ThinDownloadManager mDownloadManager;
    /**
     * Eagerly created single instance returned by getIns, so all of the state below is shared by
     * every caller.
     */
    private static HotFixManager hotFixManager = new HotFixManager();

    private HotFixManager(){

    }

    public static HotFixManager getIns() {
        return hotFixManager;
    }

    /**
     * On NameNotFoundException the error is only printed, and the patch manager stays unset.
     */
    public void initAndFix(Context context){
        try {
            PackageInfo mPackageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            VERSION_NAME = mPackageInfo.versionName;
            mPatchManager = new PatchManager(context);
            mPatchManager.init(VERSION_NAME);
            mPatchManager.loadPatch();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * An IOException from the patch manager reaches the caller.
     */
    public void addPatch(String path) throws IOException {
        mPatchManager.addPatch(path);
    }

    /**
     * Downloads downloadUrl to the external-storage file named by bean.url and applies it once the
     * download completes. The record is saved only after addPatch succeeds, so a failed apply
     * leaves the previous record in place.
     */
    public void downloadAndLoad(Context context, final PatchBean bean, String downloadUrl){
        if(mLocalPreferencesHelper == null )
           mLocalPreferencesHelper = new LocalPreferencesHelper(context,SPConst.SP_NAME);
        Uri downloadUri = Uri.parse(downloadUrl);
        Uri destinationUri = Uri.parse(Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator + bean.url);
        DownloadRequest downloadRequest = new DownloadRequest(downloadUri)
                .setDestinationURI(destinationUri).setPriority(DownloadRequest.Priority.HIGH)
                .setDownloadListener(new DownloadStatusListener() {
                    @Override
                    public void onDownloadComplete(int id) {
                        try {
                            String patchFileString = Environment.getExternalStorageDirectory()
                                    .getAbsolutePath() + File.separator + bean.url;
                            // If applying the patch throws an IOException, the record is not saved
                            // and the listener gets onPatchFailed.
                            addPatch(patchFileString);
                            String json = GsonUtils.getInstance().parse(bean);
                            // comparePath later reads this JSON as the local patch record.
                            mLocalPreferencesHelper.saveOrUpdate(SPConst.PATH_INFO, json);
                            Log.d(TAG, "apatch:" + patchFileString + " added.");

                            // The downloaded file is removed once applied; a failed delete is only
                            // logged and the patch still counts as a success.
                            File f = new File(patchFileString);
                            if (f.exists()) {
                                boolean result = new File(patchFileString).delete();
                                if (!result) {
                                    Log.e(TAG, patchFileString + " delete fail");
                                }
                            }
                            if(onPatchListener != null)
                                onPatchListener.onPatchSuccess();
                        } catch (IOException e) {
                            Log.e(TAG, "", e);
                            if(onPatchListener != null)
                                onPatchListener.onPatchFailed();
                        }catch (Throwable e){

                        }
                    }

                    @Override
                    public void onDownloadFailed(int id, int errorCode, String errorMessage) {
                        Log.e(TAG, "onDownloadFailed");
                        if(onPatchListener != null)
                            onPatchListener.onPatchFailed();
                    }

                    @Override
                    public void onProgress(int id, long totalBytes, int progress) {
                        Log.e(TAG, "progress:" + progress);
                        if(onPatchListener != null)
                          onPatchListener.onPatchProgress(progress);
                    }
                });

        // Created lazily with three worker threads and reused until release.
        if(mDownloadManager == null)
            mDownloadManager = new ThinDownloadManager(THREAD_COUNT);
        mDownloadManager.add(downloadRequest);
    }

    /**
     * Every path that does not start a download ends in onPatchFailed, including any exception,
     * such as VERSION_NAME still being null.
     */
    public void comparePath(Context context, PatchBean remoteBean) {
        String pathInfo = null;
        if(mLocalPreferencesHelper == null)
            mLocalPreferencesHelper = new LocalPreferencesHelper(context,SPConst.SP_NAME);
        if(mLocalPreferencesHelper != null)
           pathInfo = mLocalPreferencesHelper.getString(SPConst.PATH_INFO);
        try {
            PatchBean localBean = GsonUtils.getInstance().parseIfNull(PatchBean.class,pathInfo);
            // Downloads only when the remote app version equals this app's version and one of two
            // cases holds. Either no record is stored and the remote patch version is non-empty,
            // or the stored record has the same app version and a patch version that sorts lower
            // as a string. For example, stored "1" against remote "2" downloads.
            if(VERSION_NAME.equals(remoteBean.appVersion)&&(localBean == null
                    && !TextUtils.isEmpty(remoteBean.patchVersion)
                    || (localBean.appVersion.equals(remoteBean.appVersion)&&localBean.patchVersion.compareTo(remoteBean.patchVersion) < 0))){
                if(onPatchListener != null)
                    onPatchListener.onPatchStart();

                // Relative paths get URL_PREFIX; values starting with http are used unchanged.
                downloadAndLoad(context,remoteBean,
                        remoteBean.url.startsWith("http") ? remoteBean.url : SPConst.URL_PREFIX + remoteBean.url);
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        if(onPatchListener != null)
            onPatchListener.onPatchFailed();
    }

    public void setOnPatchListener(OnPatchListener onPatchListener) {
        this.onPatchListener = onPatchListener;
    }

    public interface OnPatchListener{
        void onPatchStart();
        void onPatchSuccess();
        void onPatchFailed();
        void onPatchProgress(int progress);
    }

    /**
     * Clears the manager so the next downloadAndLoad builds a new one; a repeated call does
     * nothing.
     */
    public void release(){
        if(mDownloadManager != null){
            try {
                mDownloadManager.release();
            }catch (Exception e){
                e.printStackTrace();
            }
            mDownloadManager = null;
        }

    }
}
