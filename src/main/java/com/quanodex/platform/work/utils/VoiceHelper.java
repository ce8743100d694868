/*
 * Wraps the iFlytek speech recognizer as one shared helper. initVoice stores a callback and builds
 * the recognizer and its dialog. startReconise clears old results, applies parameters from
 * VoiceSetting, then either shows the dialog or starts listening with a recording popup. Both
 * listener paths pass results and errors to the single stored callback, and the direct path also
 * closes the popup and animates it with the volume. getResultText merges partial JSON results by
 * their sn field into one string, and release tears the recognizer down. initVoice must run before
 * the other methods, since it sets the recognizer and context they use.
 */
package com.quanodex.platform.work.utils;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;
import com.iflytek.cloud.ui.RecognizerDialogListener;
import com.prileria.android.utils.ToastUtils;
import com.quanodex.ecdemo.ui.chatting.view.RecordPopupWindow;
import com.quanodex.platform.work.R;

import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *
 * 语音识别
 * 
 */
public class VoiceHelper {


    /**
     * Seven amplitude frames for the recording popup, chosen by onVolumeChanged from the current
     * volume.
     */
    private static final int[] ampIcon = {R.drawable.amp1, R.drawable.amp2, R.drawable.amp3, R.drawable.amp4, R.drawable.amp5, R.drawable.amp6, R.drawable.amp7};

    /**
     * Format passed to the recognizer; the save paths built below append ".wav" themselves.
     */
    public final  String AUDIO_FORMAT = "wav";//
    private static VoiceHelper helper;

    public interface VoiceResultCallBack {
        void onResult(RecognizerResult recognizerResult, boolean isLast);

        void onError(SpeechError error);
    }

    /**
     * Only one callback is held, so a later initVoice replaces the earlier caller's callback.
     */
    private VoiceResultCallBack voiceResultCallBack;
    // 语音识别对象
    private SpeechRecognizer mIat;
    // 语音识别UI
    private RecognizerDialog mIatDialog;
    // 用HashMap存储听写结果
    private final HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Built on the first showPoPupWindow and reused after that; it is null until then, which the
     * listener methods check before touching it.
     */
    private RecordPopupWindow popupWindow;
    private long time;

    /**
     * Creates the shared instance on the first call and returns that same instance afterwards.
     */
    public static VoiceHelper getInstance() {
        if (null == helper) {
            synchronized (new Object()) {
                if (null == helper) {
                    helper = new VoiceHelper();
                }
            }
        }
        return helper;
    }

    private VoiceHelper() {
    }

    private Context context;

    /**
     * 初始化
     * 
     * @param cxt
     * @param voiceResultCallBack
     */
    public void initVoice(Context cxt, VoiceResultCallBack voiceResultCallBack) {
        this.voiceResultCallBack = voiceResultCallBack;
        // The application context is stored for toasts, save paths and popup inflation, while the
        // recognizer and dialog are built with the caller's context.
        context = cxt.getApplicationContext();
        mIat = SpeechRecognizer.createRecognizer(cxt, mInitListener);
        mIatDialog = new RecognizerDialog(cxt, mInitListener);
    }

    /**
     * Return code of the last startListening call; 0 means listening started.
     */
    int ret = 0;

    /**
     * obj[0] is required as the recording file name, because setParam reads it. An optional obj[1]
     * must be a View, which anchors the recording popup. With isBufferStream true, the SDK dialog
     * drives recognition and no popup is shown.
     */
    public void startReconise(boolean isBufferStream, Object... obj) {
        // Clears the merged partial results so that getResultText starts fresh for this session.
        mIatResults.clear();
        setParam(obj);
        if (isBufferStream) {
            mIatDialog.setListener(mRecognizerDialogListener);
            mIatDialog.show();
            showTip(context.getString(R.string.text_begin));
        } else {
            ret = mIat.startListening(mRecognizerListener);
            // The popup is shown only when listening started and an anchor view was passed as the second argument.
            if(ret == 0 && obj.length >1){
                showPoPupWindow((View)obj[1]);
            }

            if (ret != 0) {
                showTip("听写失败,错误码：" + ret);
            }
        }

    }

    /**
     * Also false before initVoice has created the recognizer.
     */
    public boolean isRecording() {
        return mIat != null && mIat.isListening();
    }

    private View mVoiceHintLoading, mVoiceHintRcding, mVoiceHintTooshort;
    private TextView mVoiceNormalWording;
    private ImageView mVoiceHintAnim;

    /**
     * Inflates the popup and caches its child views once. Each call then sets the hint views to
     * the recording state and shows the window centred on v's window.
     */
    private void showPoPupWindow(View v) {
        if (popupWindow == null) {
            popupWindow = new RecordPopupWindow(View.inflate(context,
                    R.layout.voice_rcd_hint_window2, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mVoiceHintAnim = (ImageView)popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_anim);
            mVoiceHintLoading = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_loading);
            mVoiceHintRcding = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_rcding);
            mVoiceHintTooshort = popupWindow.getContentView().findViewById(R.id.voice_rcd_hint_tooshort);
            mVoiceNormalWording  = (TextView) popupWindow.getContentView().findViewById(R.id.voice_rcd_normal_wording);
        }
        mVoiceHintTooshort.setVisibility(View.GONE);
        mVoiceHintRcding.setVisibility(View.VISIBLE);
        mVoiceHintLoading.setVisibility(View.GONE);
        mVoiceNormalWording.setText("录制中");
        popupWindow.showAtLocation(v, Gravity.CENTER, 0, 0);
    }

    public void stopListening() {
        mIat.stopListening();
    }

    /**
     * Resets all recognizer parameters and reapplies them from VoiceSetting on every start, so
     * changes to those static fields take effect at the next session.
     */
    public void setParam(Object... obj) {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");

        String lag = VoiceSetting.IAT_LANGUAGE_PREFERENCE;
        // Any value other than "en_us" is treated as a Chinese accent; the default "mandarin"
        // gives language zh_cn with accent mandarin.
        if (lag.equals("en_us")) {
            // 设置语言
            mIat.setParameter("language", "en_us");
        } else {
            // 设置语言
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", lag);
        }
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", VoiceSetting.IAT_VADBOS_PREFERENCE);

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", VoiceSetting.IAT_VADEOS_PREFERENCE);

        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", VoiceSetting.IAT_PUNC_PREFERENCE);

        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", AUDIO_FORMAT);

        // The recording file is named after obj[0]. For example, obj[0] = "42" gives
        // <root>/msc/42.wav, the same path that getVoiceSavePathByName("42") returns.
        mIat.setParameter("asr_audio_path", getVoiceSavePath() + obj[0]+".wav");

        // 设置听写结果是否结果动态修正，为“1”则在听写过程中动态递增地返回结果，否则只在听写结束之后返回最终结果
        mIat.setParameter("asr_dwa", VoiceSetting.IAT_DWA_PREFERENCE);

    }

    /**
     * Directory under FileManager's root for this context. It ends in a slash so that a file name
     * can be appended directly.
     */
    public String getVoiceSavePath() {

        return FileManager.get().getRootFile(context) + "/msc/";
    }

    public String getVoiceSavePathByName(String name){
        return getVoiceSavePath()+name+".wav";
    }

    /**
     * 获得语音识别解析后的结果
     * 
     * @param results
     * @return
     */
    public String getResultText(RecognizerResult results) {
        // Each partial result is parsed to text and stored under its sn sequence number.
        // LinkedHashMap keeps first-insertion order, so the returned string joins all pieces so
        // far in arrival order, and a repeated sn replaces its text in place. For example, sn 1
        // "hello" followed by sn 2 "world" returns "helloworld".
        String text = JsonParser.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            // A missing sn field gives an empty-string key. If the JSON cannot be parsed, sn stays
            // null and the text is stored under the null key.
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();
        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }
        return resultBuffer.toString();
    }

    /**
     * 初始化监听
     */
    private final InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A nonzero code means the SDK failed to initialize; the only effect here is a toast.
            if (code != 0) {

                showTip("初始化失败，错误码：" + code);
            }
        }
    };

    private final String mEngineType = "cloud";

    private void showTip(final String str) {
        ToastUtils.show(context, str);
    }

    /**
     * 语音监听动作
     */
    private final RecognizerDialogListener mRecognizerDialogListener = new RecognizerDialogListener() {
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // Dialog results go straight to the callback; the popup plays no part on this path.
            if (null != voiceResultCallBack) {
                voiceResultCallBack.onResult(results, isLast);
            }
        }

        @Override
        public void onError(SpeechError error) {
            if (null != voiceResultCallBack) {
                voiceResultCallBack.onError(error);
            }
        }

    };

    /**
     * Used for the direct, non-dialog path; unlike the dialog listener, it also manages the
     * recording popup.
     */
    private final RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // 10118: 未检测到说话
            if(error.getErrorCode() == 10118){
                showTip("您没有说话");
            }
            // Any error ends the recording, so the popup is closed before the callback is told.
            if(null!=popupWindow && popupWindow.isShowing()){
                popupWindow.dismiss();
            }
            if (null != voiceResultCallBack) {
                voiceResultCallBack.onError(error);
            }
        }

        @Override
        public void onEvent(int arg0, int arg1, int arg2, Bundle arg3) {
        }

        @Override
        public void onResult(final RecognizerResult results, boolean isLast) {
            // Partial results leave the popup open; only the last one closes it.
            if (isLast && null != popupWindow && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (null != voiceResultCallBack) {
                voiceResultCallBack.onResult(results, isLast);
            }
        }

        @Override
        public void onVolumeChanged(int v, byte[] bytes) {
            // The frame index is the volume divided by 5; for example, volume 12 selects
            // ampIcon[2].
            if(null!=popupWindow && popupWindow.isShowing()){
                mVoiceHintAnim.setImageResource(ampIcon[Math.min(v/5, 7)]);
            }
        }
    };

    /**
     * Cancels any running session before destroying the recognizer; any throwable is only printed,
     * so this method never throws.
     */
    public void release(){
        try {
            if(null!=mIat){
                mIat.cancel();
                mIat.destroy();
            }
        }catch (Throwable throwable){
            throwable.printStackTrace();
        }
    }

}
