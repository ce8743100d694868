/*
 * Describes a multipart POST that submits an attendance picture for one mini-class course. The
 * caller fills MimeParams with the picture, token and course id under the keys below, and the base
 * executor uploads them, reports progress and decodes the reply into EduCommResponse.
 */
package com.quanodex.platform.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.network.AccessServer;

import java.lang.reflect.Type;

public class SubmitMiniClassAttendancePicExecutor extends MimePostClientExecutor<EduCommResponse> {
    /**
     * Key names are what the server form expects; callers must use these constants rather than
     * their own strings.
     */
    public static final String PARAM_ATTENDANCEPIC = "attendancePic";
    public static final String PARAM_TOKEN = "token";
    public static final String PARAM_MINICLASSCOURSEID = "miniClassCourseId";
    private static final String endpoint = "submitMiniClassAttendancePic.do";
    /**
     * Captures the generic response type at runtime for getResultType.
     */
    private static final TypeToken<EduCommResponse> token = new TypeToken<EduCommResponse>() {};
    public SubmitMiniClassAttendancePicExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return token.getType();
    }
}
