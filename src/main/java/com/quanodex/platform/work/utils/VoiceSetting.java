/*
 * Static, mutable recognizer settings that VoiceHelper.setParam reads on every start, so changes
 * apply to the next session.
 */
package com.quanodex.platform.work.utils;

public class VoiceSetting {

    /**
     * 设置语音引擎语言
     */
    public static String IAT_LANGUAGE_PREFERENCE = "mandarin";
    public static String IAT_VADBOS_PREFERENCE = "10000";
    public static String IAT_VADEOS_PREFERENCE = "10000";
    public static String IAT_PUNC_PREFERENCE = "1";
    public static String IAT_DWA_PREFERENCE = "0";
}
