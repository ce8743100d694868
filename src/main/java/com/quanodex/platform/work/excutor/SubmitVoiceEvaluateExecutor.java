/*
 * Sends a multipart POST carrying one voice file, its duration, a token and the
 * studentCommentManageIds value. The base executor uploads the caller-built MimeParams, reports
 * progress to the handler and decodes the reply into EduCommResponse using getResultType.
 */
package com.quanodex.platform.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.network.AccessServer;

import java.lang.reflect.Type;

/**
 *  提交语音评论
 */
public class SubmitVoiceEvaluateExecutor extends MimePostClientExecutor<EduCommResponse> {
    public static final String FORM_FILED_TOKEN_PARAM = "token";
    public static final String FORM_FILED_MANAGERIDS = "studentCommentManageIds";
    /**
     * Key for the audio file part; voiceTimeLong carries the recording length as a text field.
     */
    public static final String FORM_FILED_VOICE_PARAM = "voiceFile";
    public static final String FORM_FILED_VOICE_TIME_PARAM = "voiceTimeLong";
    private static final String endpoint = "saveStudentCommentVoice4App.do";
    /**
     * The anonymous subclass keeps EduCommResponse as a runtime Type so the reply can be decoded
     * into it.
     */
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};

    public SubmitVoiceEvaluateExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }
    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
