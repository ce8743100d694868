// Stand-in for the iFlytek speech SDK (com.iflytek.cloud), whose cloud dictation cannot be had: the recognizer
// goes through a session's steps (begin of speech on start; end of speech and one last result on stop) but,
// with no engine, the result holds no words: {"sn":1,"ls":true,"bg":0,"ed":0,"ws":[]}. Callbacks come on the
// main thread. The session's audio is saved where "asr_audio_path" asks (one second of silence).
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    static final String EMPTY_RESULT = "{\"sn\":1,\"ls\":true,\"bg\":0,\"ed\":0,\"ws\":[]}";

    private final Handler ui = new Handler(Looper.getMainLooper());
    private final Map<String, String> params = new HashMap<>();
    private RecognizerListener listener;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        SpeechRecognizer recognizer = new SpeechRecognizer();
        if (initListener != null) {
            recognizer.ui.post(new Runnable() {
                @Override
                public void run() {
                    initListener.onInit(0);
                }
            });
        }
        return recognizer;
    }

    /** A null value removes the parameter; ("params", null) clears them all. */
    public boolean setParameter(String key, String value) {
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public int startListening(final RecognizerListener l) {
        listener = l;
        ui.post(new Runnable() {
            @Override
            public void run() {
                l.onBeginOfSpeech();
            }
        });
        return 0;
    }

    public void stopListening() {
        final RecognizerListener l = listener;
        listener = null;
        if (l != null) {
            saveAudio(params.get("asr_audio_path"));
            ui.post(new Runnable() {
                @Override
                public void run() {
                    l.onEndOfSpeech();
                    l.onResult(new RecognizerResult(EMPTY_RESULT), true);
                }
            });
        }
    }

    /**
     * Like the SDK, the session's audio is saved where "asr_audio_path" asks; with no microphone it is one
     * second of silence (16 kHz, 16 bit, mono WAV).
     */
    private static void saveAudio(String path) {
        if (path == null) {
            return;
        }
        int rate = 16000;
        int size = rate * 2;
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(44 + size).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + size).put("WAVE".getBytes()).put("fmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(rate).putInt(rate * 2).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(size);
        java.io.File f = new java.io.File(path);
        if (f.getParentFile() != null) {
            f.getParentFile().mkdirs();
        }
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(f)) {
            out.write(b.array());
        } catch (java.io.IOException ignored) {
            // no audio then, as when the SDK cannot write it
        }
    }

    public void cancel() {
        listener = null;
    }

    public boolean destroy() {
        listener = null;
        return true;
    }

    public boolean isListening() {
        return listener != null;
    }
}
