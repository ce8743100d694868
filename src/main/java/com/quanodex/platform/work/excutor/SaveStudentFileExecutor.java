/*
 * Describes a multipart POST that uploads a student file along with its token, description, file
 * type and student id. The caller builds the MimeParams using the key constants below, and the
 * base executor sends them while reporting upload progress to the handler.
 */
package com.quanodex.platform.work.excutor;

import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.platform.work.network.AccessServer;
import com.quanodex.platform.work.utils.TypeTokenUtils;

import java.lang.reflect.Type;

public class SaveStudentFileExecutor extends MimePostClientExecutor<Void>{
    /**
     * Form keys callers use when filling MimeParams; the file part goes under myfile and the other
     * keys carry text fields.
     */
    public static final String FORM_MYFILE_PARAM = "myfile";

    public static final String FORM_TOKEN_PARAM = "token";
    public static final String FORM_DOCDESCRIPTION_PARAM = "docDescription";
    public static final String FORM_STUDENTFILETYPE_PARAM = "studentFileType";
    public static final String FORM_STUDENTID_PARAM = "studentId";


    private static final String endpoint = "saveStudentFile.do";

    public SaveStudentFileExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);

    }

    @Override
    protected Type getResultType() {
        // The reply is parsed with the shared common-response type even though the declared result
        // type is Void.
        return TypeTokenUtils.EduCommResponseType.getType();
    }
}
