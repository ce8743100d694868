/*
 * Builds timestamps and file paths for call recordings. getCurrentTime writes the current local
 * time as a fourteen-digit stamp. getUploadFormatTime parses a stamp in that same pattern and
 * hands the resulting Date to DateUtils.formatFuckDate. getRecordFilePath joins the
 * external-storage folder with a name built from the entity's fields.
 */
package com.quanodex.platform.work.PhonRecorder;

import android.os.Environment;

import com.prileria.android.utils.DateUtils;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.entity.PhoneCallRecorderEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

public class RecorderUtil {
    /**
     * Appended after the entity-derived name, so every path from getRecordFilePath ends with this
     * suffix.
     */
    public static final String AUDIOSUFFIX = ".mp3";
    /**
     * Four-digit year, then two digits each for month, day, hour, minute and second, with no
     * separators: 14 characters in all.
     */
    private static final String DATETEMPLATE = "yyyyMMddHHmmss";

    public static String getUUId() {
        return UUID.randomUUID().toString();
    }

    /**
     * Returns null for blank input and for text that does not parse against DATETEMPLATE; the
     * parse error is only printed.
     */
    public static String getUploadFormatTime(String time) {
        if (StringUtils.isBlank(time)) {
            return null;
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance, which is not
        // thread-safe, is shared between callers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATETEMPLATE, Locale.getDefault());
        try {
            return DateUtils.formatFuckDate(simpleDateFormat.parse(time));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getCurrentTime() {
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATETEMPLATE, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * The result has the form folder/num_type_time_acceptorId.mp3, and fields are joined as they
     * are, so a null field shows up as the text "null".
     */
    public static String getRecordFilePath(PhoneCallRecorderEntity phoneCallRecorderEntity) {
        return getRecordDirectory() + "/" + getRecordFileName(phoneCallRecorderEntity) + AUDIOSUFFIX;
    }

    /**
     * A fixed folder under the external storage root; nothing here creates it.
     */
    public static String getRecordDirectory() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhoneRecords";
    }

    //电话号码_通话类型_时间_接收人ID
    private static String getRecordFileName(PhoneCallRecorderEntity phoneCallRecorderEntity) {
        return phoneCallRecorderEntity.getNum() + "_" +
                phoneCallRecorderEntity.getPhoneCallType() + "_" +
                phoneCallRecorderEntity.getTime() + "_" + phoneCallRecorderEntity.getAcceptorId();
    }
}
