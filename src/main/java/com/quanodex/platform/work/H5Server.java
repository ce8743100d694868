/*
 * Serves the extracted H5 bundle over HTTP on port 8090 using NanoHTTPD. Each request URI is
 * mapped to a file under the xb-app folder that DownloadH5DataService extracts into. Paths that
 * resolve outside that folder get a 404. When an HTML page is missing or a file cannot be opened,
 * the server is stopped and a sticky RefreshH5Entity is posted.
 */
package com.quanodex.platform.work;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.quanodex.ecdemo.common.utils.NanoHTTPDUtil;
import com.quanodex.platform.work.entity.RefreshH5Entity;

import fi.iki.elonen.NanoHTTPD;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.greenrobot.eventbus.EventBus;

public class H5Server extends NanoHTTPD {

    public H5Server() throws Exception {
        super(8090);
    }

    @Override
    public Response serve(IHTTPSession session) {
        String path = session.getUri();
        // For the URI "/index.html", format gives "/xb-app//index.html". The File path normalises
        // the doubled slash.
        File file = new File(getDestinationInExternalFilesDir(IConstant.H5_DATA, IConstant.H5_DATA)+String.format("%s/%s", IConstant.XB_APP,path));
        //拒绝访问站点目录之外的文件
        if(!isInsideDirectory(file, new File(getDestinationInExternalFilesDir(IConstant.H5_DATA, IConstant.H5_DATA)+IConstant.XB_APP))){
            return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404 Not Found");
        }
        Response response;
        // The stream goes into a fixed-length response sized by file.length(), with the MIME type
        // chosen from the URI extension.
        if(file.exists()&&file.isFile()){
            try {
                FileInputStream fileInputStream = new FileInputStream(file);
                String mimeTypeForFile = getMimeTypeForFile(path);
                response = newFixedLengthResponse(Response.Status.OK, mimeTypeForFile, fileInputStream, file.length());
            } catch (IOException e) {
                NanoHTTPDUtil.stop();
                EventBus.getDefault().postSticky(new RefreshH5Entity());
                response = newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, "500 Internal Error");
            }
        }else{
                //html页面不存在时停止服务并通知刷新
            if(file.getAbsolutePath().endsWith(".html")){
                NanoHTTPDUtil.stop();
                EventBus.getDefault().postSticky(new RefreshH5Entity());
            }
            response = newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "404 Not Found");
        }
        return response;
    }

    /**
     * Compares canonical paths, so ".." segments are resolved first. The trailing separator keeps
     * a sibling such as "xb-app2" from matching. If resolution fails, the file is treated as
     * outside.
     */
    private static boolean isInsideDirectory(File file, File dir) {
        try {
            String dirPath = dir.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            return filePath.equals(dirPath) || filePath.startsWith(dirPath + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Must resolve the same folder as the copy in DownloadH5DataService, or the server will look
     * where nothing was extracted. It uses the application context, since this class is not a
     * Context.
     */
    public String getDestinationInExternalFilesDir(String downloadType, String dirName) {
        String result = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Context context = ManagerApplicationLike.getApplicationContext();
            File externalFilesDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if(externalFilesDir!=null){
                //此处没带/代表文件夹
                File file = new File(externalFilesDir.getAbsolutePath(), IConstant.H5_DATA);
                result = file.getAbsolutePath()+"/"+dirName;
            }
        } else {
            Context context = ManagerApplicationLike.getApplicationContext();
            File externalFilesDir = context.getExternalFilesDir(downloadType);
            if(externalFilesDir!=null){
                result = externalFilesDir.getAbsolutePath()+"/"+dirName;
            }
        }
        return result;
    }
}
