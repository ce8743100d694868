/*
 * Uploads a user's photo as a multipart POST keyed by the mobile user id. The base executor sends
 * the caller-built MimeParams with progress callbacks and decodes the reply as a plain String.
 */
package com.quanodex.platform.work.excutor;

import com.google.gson.reflect.TypeToken;
import com.quanodex.app.communication.http.MimeParams;
import com.quanodex.app.communication.http.ProgressHandlerInterface;
import com.quanodex.app.communication.jsonclient.MimePostClientExecutor;
import com.quanodex.platform.work.network.AccessServer;

import java.lang.reflect.Type;

public class UploadUserFaceExecutor extends MimePostClientExecutor<String>{
    /**
     * The photo file part goes under image1; the user id goes under mobileUserId as a text field.
     */
    public static final String FORM_FILED_PHOTO_PARAM = "image1";
    public static final String FORM_FILE_MOBILEUSERID_PARAM = "mobileUserId";
    private static final String endpoint = "saveHeaderImgFile.do";

    /**
     * Captures String as the runtime result Type for decoding the reply.
     */
    private static final TypeToken<String> type = new TypeToken<String>() {};

    public UploadUserFaceExecutor(MimeParams param, ProgressHandlerInterface progressHandler) {
        super(AccessServer.append(endpoint), param, progressHandler);
    }

    @Override
    protected Type getResultType() {
        return type.getType();
    }
}
