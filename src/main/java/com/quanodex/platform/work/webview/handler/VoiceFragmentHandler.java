/*
 * Bridges a web page's voice requests to native recording, speech recognition and playback inside
 * a Fragment, and returns results by posting LoadH5FunctionEntity events on EventBus instead of
 * loading them into the WebView. There are two recording paths. nativeVoiceBegin followed by
 * nativeVoiceEnd records the microphone with AudioRecorder. nativeVoiceAndTranslate starts
 * VoiceHelper recognition, whose callback ends in voiceRecordFinish. nativeVoiceEnd ends either
 * path: it stores the page's item id in the static Constants.voiceItemId, which both delivery
 * steps read, and a null id makes them return silently. One lazily created MediaPlayer serves
 * playback and is released on completion, stop, error or onDestroy.
 */
package com.quanodex.platform.work.webview.handler;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.github.piasy.rxandroidaudio.AudioRecorder;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.config.Constants;
import com.quanodex.platform.work.entity.LoadH5FunctionEntity;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.FileManager;
import com.quanodex.platform.work.utils.IOUtils;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.webview.entity.VoiceEntity;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;

import omrecorder.AudioChunk;
import omrecorder.PullTransport;

import org.greenrobot.eventbus.EventBus;

/**
 * Per-instance state is the player, the recorder and isRecording; the pending item id lives in the
 * static Constants.voiceItemId, so every instance of this class shares it.
 */
public class VoiceFragmentHandler implements IWebViewHandler, PullTransport.OnAudioChunkPulledListener, MediaPlayer.OnCompletionListener {
    private final Fragment fragment;
    private final WebView mWebView;
    /**
     * Base file name shared by both paths: the AudioRecorder file is this name plus ".mp3" in
     * getRecordDirectory, and recognition saves under VoiceHelper's path for the same name.
     */
    private final String saveVoiceName = "courseCommentRecorder";
    private AudioRecorder mAudioRecorder;
    private MediaPlayer player;
    /**
     * True from nativeVoiceBegin until nativeVoiceEnd or onDestroy; nativeVoiceEnd uses it to
     * decide whether a recorder session or a recognition session is ending.
     */
    private boolean isRecording;
    /**
     * Given to VoiceHelper in the constructor and again before each recognition start, so results
     * always come back to this handler.
     */
    private final VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        // Error 10118: the saved file is still reported, with empty text, so the page gets its
        // callback. Every other recognizer error shows the failure toast and clears the pending id.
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

        // Text is extracted for every partial result, but only the last one is forwarded; text
        // from earlier partial results is dropped here.
        String text = VoiceHelper.getInstance().getResultText(results);
        if (isLast) {
            voiceRecordFinish(text);
        }
    }

    public VoiceFragmentHandler(Fragment fragment, WebView mWebView) {
        this.fragment = fragment;
        this.mWebView = mWebView;
        VoiceHelper.getInstance().initVoice(fragment.getContext(), mVoiceReslutCallBack);
    }

    private void voiceRecordFinish(final String voiceContent) {
        final String saveFilePath = VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName);
        // The duration comes from decoding the saved file; if create returns null, nothing reaches
        // the page and Constants.voiceItemId stays set.
        MediaPlayer mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(saveFilePath));
        if (mediaPlayer == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        // Integer division truncates to tenths before the double division: 3456 ms gives 34, then
        // "3.4"; 999 ms gives "0.9".
        final String voiceTimeLong = String.valueOf(duration / 100 / 10.0);
        voiceRecordSuccess(voiceTimeLong, saveFilePath, voiceContent);
        // Safe to release right after voiceRecordSuccess, because that method only reads the file
        // path and queues a Runnable.
        mediaPlayer.release();
    }

    private void voiceRecordError() {
        ToastUtil.showMessage(R.string.voice_recorder_failed);
        // Clearing the shared id makes any later voiceRecordSuccess return early.
        Constants.voiceItemId = null;
    }

    private void voiceRecordSuccess(final String voiceTimeLong, final String sourcePath, final String voiceContent) {
        if (Constants.voiceItemId == null) {
            //未调点击事件取消了
            return;
        }
        final String realPath = VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName);
        File file = new File(sourcePath);
        if (file.exists()) {
            file.renameTo(new File(realPath));
        }
        // getActivity() is only non-null while the fragment is attached, so delivery needs the
        // fragment still attached at this point.
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The whole file is read and Base64-encoded with NO_WRAP on the UI thread, so the
                // payload has no line breaks inside the JavaScript call; Constants.voiceItemId is
                // read when the Runnable runs, not when it is queued.
                EventBus.getDefault().post(new LoadH5FunctionEntity(CommonUtil.nativeToWeb("nativeVoiceDataCallback", new VoiceEntity(Base64.encodeToString(IOUtils.getByteArray(realPath), Base64.NO_WRAP), realPath, voiceTimeLong, Constants.voiceItemId,
                        voiceContent))));
            }
        });
    }

    // 直接播放
    public void nativeVoicePlay(final String uri) {
        try {
            // Only the first call, or the first after a release, builds a player; playback begins
            // from the prepared listener once prepare() finishes.
            if (player == null) {
                player = new MediaPlayer();
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        player.start();
                    }
                });
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        fragment.getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Released and nulled on the UI thread so the next nativeVoicePlay
                                // builds a fresh player for the new uri.
                                player.release();
                                player = null;
                                EventBus.getDefault().post(new LoadH5FunctionEntity("javascript:nativeVoiceFinishCallbackForAndoid()"));
                            }
                        });
                    }
                });

                player.reset();
                player.setDataSource(fragment.getContext(), Uri.parse(uri));
                player.prepare();
            } else {
                // With an existing player, the uri argument is ignored and a paused clip resumes;
                // playing a different clip needs nativeVoiceStop or completion first.
                if (!player.isPlaying()) {
                    player.start();
                }
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            // A failed setDataSource or prepare leaves a half-set-up player, so it is dropped and
            // the next call starts over.
            if (player != null) {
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
        // Recognition is refused while a clip is playing, so playback and capture never share the
        // audio at once.
        if (player != null && player.isPlaying()) {
            ToastUtil.showMessage("正在播放录音!!");
        } else {
            VoiceHelper.getInstance().initVoice(fragment.getContext(), mVoiceReslutCallBack);
            VoiceHelper.getInstance().startReconise(false, saveVoiceName);
        }
    }

    public void nativeVoiceBegin(String nval) {
        if (player != null && player.isPlaying()) {
            ToastUtil.showMessage("正在播放录音!!");
            return;
        }
        // The flag is set before the directory and recorder are prepared, so it is already true if
        // preparation fails.
        isRecording = true;
        File file = new File(getRecordDirectory());
        if (!file.exists()) {
            file.mkdirs();
        }
        String saveFilePath = getRecordFilePath(saveVoiceName);
        // Kept after first use; removeAllVoiceFile and onDestroy treat a non-null recorder as the
        // sign that the record directory holds files.
        if (mAudioRecorder == null) {
            mAudioRecorder = AudioRecorder.getInstance();
        }
        // Each recording goes to the same file and overwrites the previous one.
        mAudioRecorder.prepareRecord(MediaRecorder.AudioSource.MIC, /*MediaRecorder.OutputFormat.AAC_ADTS*/6, /*MediaRecorder.AudioEncoder.AAC*/3, new File(saveFilePath));
        mAudioRecorder.startRecord();
    }


    public void nativeVoiceEnd(String voiceItemId, String request) {
        // The id is stored before any check, so the recognition path, which never passes through
        // here otherwise, also sees it.
        Constants.voiceItemId = voiceItemId;
        // Without a running recorder session, this call ends recognition instead; its result
        // arrives later through mVoiceReslutCallBack.
        if (mAudioRecorder == null || !isRecording) {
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
        MediaPlayer mediaPlayer = MediaPlayer.create(fragment.getContext(), Uri.parse(recordFilePath));
        if (mediaPlayer == null) {
            return;
        }
        int duration = mediaPlayer.getDuration();
        // A stopped recording that decodes to zero or negative length counts as failed, and its id
        // is dropped.
        if (duration <= 0) {
            //录制失败
            ToastUtil.showMessage(R.string.voice_recorder_failed);
            Constants.voiceItemId = null;
            mediaPlayer.release();
            return;
        }
        final DecimalFormat df = new DecimalFormat("#.##");
        // Up to two decimals, no trailing zeros: 3456 ms becomes "3.46" and 2000 ms becomes "2".
        final String voiceTimeLong = df.format(duration / 1000.0);
        mediaPlayer.release();
        // Null here when the caller passed no id.
        if (Constants.voiceItemId == null) {
            //未调点击事件取消了
            return;
        }
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The text is empty because this path runs no recognition.
                EventBus.getDefault().post(new LoadH5FunctionEntity(CommonUtil.nativeToWeb("nativeVoiceDataCallback", new VoiceEntity(Base64.encodeToString(IOUtils.getByteArray(recordFilePath), Base64.NO_WRAP), recordFilePath, voiceTimeLong, Constants.voiceItemId,
                        ""))));
            }
        });

    }

    // 清除所有音频文件
    public void removeAllVoiceFile() {
        try {
            // A recorder in use means files are in getRecordDirectory; otherwise only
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
            // The handler destroys the WebView it was given, so the caller must not reuse that
            // WebView after onDestroy.
            mWebView.destroy();
        }

        try {
            // The record directory is deleted only if a recording was still running. VoiceHelper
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

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
        if (isRecording) {
            // The amplitude is computed and discarded.
            audioChunk.maxAmplitude();
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

    }

    /**
     * 录音文件保存目录
     */
    public String getRecordDirectory() {
        // On Android Q and later, index 0 is the app-specific music directory on the primary
        // external volume; older versions use FileManager's root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return ContextCompat.getExternalFilesDirs(mWebView.getContext(), Environment.DIRECTORY_MUSIC)[0].getAbsolutePath();
        } else {
            return FileManager.get().getRootFile(fragment.getContext()).getAbsolutePath();
        }
    }

    /**
     * 录音文件保存路径
     *
     * @param fileName 文件名（不含扩展名）
     */
    public String getRecordFilePath(String fileName) {
        // For example, the directory plus "courseCommentRecorder" gives
        // ".../courseCommentRecorder.mp3".
        return getRecordDirectory() + "/" + fileName + ".mp3";
    }
}
