/*
 * Describes a multipart POST that submits an attendance picture for one course. The caller fills
 * MimeParams using the keys below, and the base executor uploads them with progress callbacks and
 * decodes the reply into EduCommResponse.
 */
package com.quanodex.platform.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.platform.work.entity.EduCommResponse;
import com.quanodex.platform.work.network.AccessServer;

import java.lang.reflect.Type;

public class SubmitCourseAttendancePicExecutor extends MimePostClientExecutor<EduCommResponse> {
    /**
     * Key for the picture file part; the token and course id keys carry text fields.
     */
    public static final String FORM_FILE_ATTENDANCEPIC_PARAM = "attendancePic";
    public static final String FORM_FILED_TOKEN_PARAM = "token";
    public static final String FORM_FILED_COURSEID_PARAM = "courseId";
    private static final String endpoint = "submitCourseAttendancePic.do";
    /**
     * The anonymous subclass keeps the generic type at runtime, so getResultType can return
     * EduCommResponse as a full Type.
     */
    private static final TypeToken<EduCommResponse> type = new TypeToken<EduCommResponse>() {};
    public SubmitCourseAttendancePicExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        // The endpoint path is appended to the server base address held by AccessServer.
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
