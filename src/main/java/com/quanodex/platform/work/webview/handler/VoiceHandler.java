/*
 * Bridges a web page's voice requests to native recording, speech recognition and playback for an
 * Activity, and delivers results by loading a javascript call into the WebView on the UI thread.
 * nativeVoiceBegin followed by nativeVoiceEnd records the microphone with AudioRecorder.
 * nativeVoiceAndTranslate starts VoiceHelper recognition, whose callback ends in
 * voiceRecordFinish. The page's item id is kept in this instance's voiceItemId field.
 * nativeVoiceEnd sets it, and each delivery clears it after sending, so only one result is sent
 * per id. A single lazily created MediaPlayer handles playback.
 */
package com.quanodex.platform.work.webview.handler;

import android.app.Activity;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.webview.entity.VoiceEntity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

public class VoiceHandler implements IWebViewHandler {
    private final Activity context;
    private final WebView mWebView;
    private final String saveVoiceName = "courseCommentRecorder";
    private AudioRecorder mAudioRecorder;
    private MediaPlayer player;
    private boolean isRecording;
    /**
     * Pending item id: set by nativeVoiceEnd, cleared after each delivery or failure; while it is
     * null, results are not sent to the page.
     */
    private String voiceItemId;
    private final VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        // Error 10118: the saved file is still reported with empty text. Any other recognizer
        // error shows a failure message and drops the pending id.
        @Override
        public void onError(SpeechError error) {
            // 10118：未检测到说话
            if (error.getErrorCode() == 10118) {
                voiceRecordFinish("");
                return;
            }
            voiceRecordError();
        }

        @Override
        public void onResult(RecognizerResult result, boolean isLast) {
            printResult(result, isLast);
        }
    };
    /**
     * 结果回调
     *
     * @param results 结果
     */
    private void printResult(RecognizerResult results, boolean isLast) {

        String text = VoiceHelper.getInstance().getResultText(results);
        if (isLast) {
            voiceRecordFinish(text);
        }
    }

    public VoiceHandler(Activity activity, WebView mWebView) {
        this.context = activity;
        this.mWebView = mWebView;
        // The application context is used here, so the recognizer does not hold the Activity;
        // playback and file reads still use the Activity.
        VoiceHelper.getInstance().initVoice(activity.getApplicationContext(), mVoiceReslutCallBack);
    }

    private void voiceRecordFinish(final String voiceContent) {
        String saveFilePath = VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName);
        // Returns with nothing sent if the saved file cannot be decoded; the pending id then stays
        // set.
        MediaPlayer mediaPlayer = MediaPlayer.create(context, Uri.parse(saveFilePath));
        if (mediaPlayer == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        // Truncated to tenths before the double division: 2759 ms gives 27, then "2.7".
        final String voiceTimeLong = String.valueOf(duration / 100 / 10.0);
        voiceRecordSuccess(voiceTimeLong, saveFilePath, voiceContent);
        mediaPlayer.release();
    }

    private void voiceRecordError() {
        ToastUtil.showMessage(R.string.voice_recorder_failed);
        voiceItemId = null;
    }

    private void voiceRecordSuccess(final String voiceTimeLong, final String sourcePath, final String voiceContent) {
        if (voiceItemId == null) {
            //未调点击事件取消了
            return;
        }
        final String realPath = VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName);
        File file = new File(sourcePath);
        if (file.exists()) {
            // The saved file is moved to the path that is Base64-read and reported below.
            file.renameTo(new File(realPath));
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(CommonUtil.nativeToWeb("nativeVoiceDataCallback", new VoiceEntity(Base64.encodeToString(IOUtils.getByteArray(realPath), Base64.NO_WRAP), realPath, voiceTimeLong, voiceItemId,
                        voiceContent)));
                // The id is cleared in the same Runnable that sends it, so a second result for the
                // same request finds null and is dropped.
                voiceItemId = null;
            }
        });
    }

    // 直接播放
    public void nativeVoicePlay(final String uri) {
        try {
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Playback begins here once prepare() finishes, not right after
                        // setDataSource.
                        player.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                player.release();
                                player = null;
                                // Tells the page that the clip finished, after the player is
                                // released, so a new play request can start a fresh player.
                                mWebView.loadUrl("javascript:nativeVoiceFinishCallbackForAndoid()");
                            }
                        });
                    }
                });

                player.reset();
                player.setDataSource(context, Uri.parse(uri));
                player.prepare();
            } else {
                // A paused clip resumes; the uri is ignored while a player exists, so a different
                // clip needs nativeVoiceStop first.
                if (!player.isPlaying()) {
                    player.start();
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            if (player != null) {
                // Drops the half-set-up player so the next call starts over.
                player.release();
                player = null;
            }
            ToastUtil.showMessage(R.string.voice_player_failed);
        }
    }

    // 暂停播放
    public void nativeVoicePause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    // 停止播放
    public void nativeVoiceStop() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }
    }

    public void nativeVoiceAndTranslate(String request) {
        if (player != null && player.isPlaying()) {
            // Recognition is refused while a clip is playing.
            ToastUtil.showMessage("正在播放录音!!");
        } else {
            VoiceHelper.getInstance().initVoice(context.getApplicationContext(), mVoiceReslutCallBack);
            VoiceHelper.getInstance().startReconise(false, saveVoiceName);
        }
    }

    public void nativeVoiceBegin(String nval) {
        if (player != null && player.isPlaying()) {
            ToastUtil.showMessage("正在播放录音!!");
            return;
        }
        // Set before the directory and recorder are prepared, so nativeVoiceEnd treats a failed
        // start as a recording.
        isRecording = true;
        File file = new File(getRecordDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
        String saveFilePath = getRecordFilePath(saveVoiceName);
        if (mAudioRecorder == null) {
            mAudioRecorder = AudioRecorder.getInstance();
        }
        // Uses output format 2 instead of the fragment handler's 6, with the same AAC encoder; the
        // file is overwritten on each recording.
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, /*MediaRecorder.OutputFormat.MPEG_4*/2, /*MediaRecorder.AudioEncoder.AAC*/3, new File(saveFilePath));
        mAudioRecorder.startRecord();
    }


    public void nativeVoiceEnd(String voiceItemId, String request) {
        this.voiceItemId = voiceItemId;
        if (mAudioRecorder == null || !isRecording) {
            // With no recorder session running, this ends recognition, and the result arrives
            // through the callback.
            VoiceHelper.getInstance().stopListening();
            return;
        }
        isRecording = false;
        mAudioRecorder.stopRecord();
        final String recordFilePath = getRecordFilePath(saveVoiceName);

        File file = new File(recordFilePath);
        if (!file.exists()) {
            return;
        }
        // The duration is read by decoding the finished file; zero or less is treated as a failed
        // recording.
        MediaPlayer mediaPlayer = MediaPlayer.create(mWebView.getContext(), Uri.parse(recordFilePath));
        if (mediaPlayer == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        if (duration <= 0) {
            //录制失败
            mediaPlayer.release();
            ToastUtil.showMessage(R.string.voice_recorder_failed);
            this.voiceItemId = null;
            return;
        }
        final DecimalFormat df = new DecimalFormat("#.##");
        // Formatted to at most two decimals: 3456 ms becomes "3.46", 1500 ms becomes "1.5".
        final String voiceTimeLong = df.format(duration / 1000.0);
        mediaPlayer.release();
        if (this.voiceItemId == null) {
            //未调点击事件取消了
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // voiceItemId here is the field read when the Runnable runs, not the parameter of
                // the same name.
                mWebView.loadUrl(CommonUtil.nativeToWeb("nativeVoiceDataCallback", new VoiceEntity(Base64.encodeToString(IOUtils.getByteArray(recordFilePath), Base64.NO_WRAP), recordFilePath, voiceTimeLong, voiceItemId,
                        "")));
                // Cleared after sending, matching voiceRecordSuccess, so a stale id cannot be
                // reused by a later result.
                VoiceHandler.this.voiceItemId = null;
            }
        });

    }

    // 清除所有音频文件
    public void removeAllVoiceFile() {
        try {
            // A recorder in use means the record directory is deleted; otherwise only
            // VoiceHelper's save path is deleted.
            if (mAudioRecorder != null) {
                CommonUtil.deleteDir(getRecordDirectory());
            } else {
                CommonUtil.deleteDir(VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
            player.release();
            player = null;
        }

        if (mWebView != null) {
            // The WebView passed to the constructor is destroyed here, so it must not be used
            // afterwards.
            mWebView.destroy();
        }

        try {
            // The record directory is deleted only when a recording was still running. VoiceHelper
            // is released in both cases.
            if (mAudioRecorder != null) {
                VoiceHelper.getInstance().release();
                if (isRecording) {
                    isRecording = false;
                    mAudioRecorder.stopRecord();
                    CommonUtil.deleteDir(getRecordDirectory());
                }
            } else {
                VoiceHelper.getInstance().release();
                CommonUtil.deleteDir(VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 录音文件保存目录
     */
    public String getRecordDirectory() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Index 0 of getExternalFilesDirs is the primary external volume's app-specific music
            // directory.
            return ContextCompat.getExternalFilesDirs(mWebView.getContext(), Environment.DIRECTORY_MUSIC)[0].getAbsolutePath();
        } else {
            return FileManager.get().getRootFile(mWebView.getContext()).getAbsolutePath();
        }
    }

    /**
     * 录音文件保存路径
     *
     * @param fileName 文件名（不含扩展名）
     */
    public String getRecordFilePath(String fileName) {
        // The directory, a slash, the name and ".mp3"; nativeVoiceBegin and nativeVoiceEnd must
        // build the same path for the file check to find the recording.
        return getRecordDirectory() + "/" + fileName + ".mp3";
    }
}
