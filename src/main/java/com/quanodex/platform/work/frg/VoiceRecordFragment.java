/*
 * Lets the user dictate or type a text and returns it, with an optional voice recording, to the
 * calling activity. onCreate reads title, content, tips and hint from intent extras, requires the
 * title, and registers the recognition callback with VoiceHelper; onActivityCreated fills the
 * views and wires the bottom panel to voicEditControler. The record control toggles recording, and
 * each new recording deletes the previous file and is named by the current time in milliseconds.
 * When the final recognition result arrives, its text replaces the editor content and the
 * recording's duration is measured. Submit returns the panel text, plus the file path and duration
 * only when a recording of positive duration exists.
 */
package com.quanodex.platform.work.frg;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.quanodex.platform.work.inter.VoicEditControler;
import com.quanodex.platform.work.mvp.BaseBannerOnePagePresenterFragment;
import com.quanodex.platform.work.utils.VoiceHelper;
import com.quanodex.platform.work.vu.VoiceRecordFragmentVu;

import java.io.File;

import org.apache.commons.lang3.StringUtils;
import org.apache.commons.lang3.Validate;

public class VoiceRecordFragment extends BaseBannerOnePagePresenterFragment<VoiceRecordFragmentVu> {

    public static final String EXTRA_TITLE_KEY = "key_title";
    public static final String EXTRA_CONTENT_KEY = "key_content";
    public static final String EXTRA_TIPS_KEY = "extra_tips_key";
    public static final String EXTRA_HINT_KEY = "extra_hint_key";

    /**
     * Result extra holding the panel text on submit.
     */
    public static final String EXTRA_RET_CONTENT_KEY = "extra_ret_content_key";
    /**
     * Result extra holding the recording's file path; set only with a positive duration.
     */
    public static final String EXTRA_RET_CONTENT_FILE_KEY = "extra_ret_content_file_key";
    /**
     * Result extra holding the duration in seconds as a string, e.g. "12.3".
     */
    public static final String EXTRA_RET_CONTENT_LENGTH_KEY = "extra_ret_content_length_key";

    private String mTitle;
    private String mContent;
    private String mTips;
    private String mHint;
    /**
     * Duration of the current recording in seconds with one decimal; reset to 0 at each new start,
     * and 0 means no recording is returned.
     */
    private double voiceDuration;
    /**
     * Name of the current recording file, derived from a timestamp; null until the first recording
     * starts.
     */
    public String saveVoiceName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        if (intent != null) {
            if (intent.hasExtra(EXTRA_TITLE_KEY)) {
                mTitle = intent.getStringExtra(EXTRA_TITLE_KEY);
            } else {
                // Validate.isTrue(false, ...) throws IllegalArgumentException, so a missing title
                // stops creation.
                Validate.isTrue(false, "title null in VoiceRecordFragment", "");
            }
            if (intent.hasExtra(EXTRA_CONTENT_KEY)) {
                mContent = intent.getStringExtra(EXTRA_CONTENT_KEY);
            }
            if (intent.hasExtra(EXTRA_TIPS_KEY)) {
                mTips = intent.getStringExtra(EXTRA_TIPS_KEY);
            }
            if (intent.hasExtra(EXTRA_HINT_KEY)) {
                mHint = intent.getStringExtra(EXTRA_HINT_KEY);
            }
        } else {
            Validate.isTrue(false, "intent error in VoiceRecordFragment", "");
        }
        // The application context is passed, and results arrive in mVoiceReslutCallBack.
        VoiceHelper.getInstance().initVoice(getContext().getApplicationContext(), mVoiceReslutCallBack);
    }

    @Override
    protected Class<VoiceRecordFragmentVu> getVuClass() {
        return VoiceRecordFragmentVu.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vu.title.setText(mTitle);
        vu.back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        vu.voiceEditBottomLayout.setContentBottomPanle(mTips, "", false, "提交");
        vu.voiceEditBottomLayout.setVoicEditControler(voicEditControler);
        vu.voiceEditBottomLayout.setContentHint(mHint);
        vu.voiceEditBottomLayout.setContentText(mContent);
    }

    VoicEditControler voicEditControler = new VoicEditControler() {
        @Override
        public void onStartRecord() {
            // The start control doubles as stop: pressing it while recording ends the recording.
            if (VoiceHelper.getInstance().isRecording() == false) {
                // delete
                if (!StringUtils.isEmpty(saveVoiceName)) {
                    // The previous recording is deleted first, so at most one recording file from
                    // this screen is kept.
                    File file = new File(VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
                    if (file.exists()) {
                        file.delete();
                    }
                }
                // Names the new recording by the current time in milliseconds; the result callback
                // and submit use this name to find the file.
                saveVoiceName = String.valueOf(System.currentTimeMillis());
                voiceDuration = 0;
                VoiceHelper.getInstance().startReconise(false, saveVoiceName, getView());
            } else {
                onStopRecord();
            }
        }

        @Override
        public void onStopRecord() {
            VoiceHelper.getInstance().stopListening();
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onSubmitRecord(String content) {
            Intent successCallbackIntent = new Intent();
            // The returned text is read from the panel at submit time.
            successCallbackIntent.putExtra(EXTRA_RET_CONTENT_KEY, vu.voiceEditBottomLayout.getContentText());
            // The file is attached only if a recording was started and its duration was measured
            // above zero.
            if (!StringUtils.isEmpty(saveVoiceName) && voiceDuration > 0) {
                successCallbackIntent.putExtra(EXTRA_RET_CONTENT_FILE_KEY, VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName));
                successCallbackIntent.putExtra(EXTRA_RET_CONTENT_LENGTH_KEY, String.valueOf(voiceDuration));
            }
            getActivity().setResult(Activity.RESULT_OK, successCallbackIntent);
            getActivity().finish();
        }
    };

    private void printResult(RecognizerResult results, boolean isLast) {
        final String text = VoiceHelper.getInstance().getResultText(results);
        // Only the last result is applied, and it replaces the editor text.
        if (vu != null && isLast) {
            vu.voiceEditBottomLayout.setContentText(text);
        }
    }

    private final VoiceHelper.VoiceResultCallBack mVoiceReslutCallBack = new VoiceHelper.VoiceResultCallBack() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            printResult(results, isLast);
            if (isLast && vu != null) {
                // Opens the saved recording only to read its duration; if MediaPlayer cannot open
                // it, this returns without showing the panel and voiceDuration stays 0.
                final MediaPlayer mediaPlayer = MediaPlayer.create(getActivity(), Uri.parse(VoiceHelper.getInstance().getVoiceSavePathByName(saveVoiceName)));
                if(mediaPlayer == null) {
                    return;
                }
                // Converts milliseconds to seconds with one decimal by integer division, e.g.
                // 12345 ms gives 123 and then 12.3.
                voiceDuration = mediaPlayer.getDuration()/100/(double)10;
                mediaPlayer.release();
                vu.voiceEditBottomLayout.showContentPanle();
            }
        }

        @Override
        public void onError(SpeechError error) {

        }
    };

}
