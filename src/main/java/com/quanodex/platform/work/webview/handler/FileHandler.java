/*
 * Lets a web page in an activity choose one office or PDF document and view files or links in
 * external apps. nativeSelectFile remembers which page item asked and launches a one-file picker
 * from the activity. handleFileResult receives the activity result and resolves the chosen entry
 * to a path. It rejects files that are too large or of the wrong kind, and sends path, item id,
 * size and name to the page's nativeFileCallback. nativePreviewWebFile builds an ACTION_VIEW
 * intent for a URL or a local file, with the MIME type from getIntentTypeByFile.
 */
package com.quanodex.platform.work.webview.handler;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.blankj.utilcode.util.UriUtils;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.security.RememberMe;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.utils.FileSizeUtil;
import com.quanodex.platform.work.utils.FileTypeUtil;
import com.quanodex.platform.work.webview.entity.FileEntity;

import droidninja.filepicker.FilePickerBuilder;
import droidninja.filepicker.utils.ContentUriUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class FileHandler implements IWebViewHandler {
    private final WebView mWebView;
    private final Activity context;
    private String itemId;
    /**
     * Must match the code checked in handleFileResult, since results with any other code are
     * ignored.
     */
    private final int REQUEST_CODE_SELECT_FILE = 1024;

    public FileHandler(Activity activity, WebView webView) {
        this.context = activity;
        this.mWebView = webView;
    }

    public void nativeSelectFile(String itemId) {
        // Echoed back to the page with the picked file; a later call replaces it before an earlier
        // pick returns.
        this.itemId = itemId;

        // Single selection only; the theme is red when the stored last theme equals "RED", blue in
        // every other case.
        FilePickerBuilder.getInstance()
                .setMaxCount(1)
                .setActivityTheme("RED".equals(RememberMe.get().getLastTheme()) ? R.style.AppThemeRed : R.style.AppThemeBlue)
                .pickFile(context, REQUEST_CODE_SELECT_FILE);
    }


    public void nativePreviewWebFile(String filePathOrUrl) {
        Intent intent;
        if (!TextUtils.isEmpty(filePathOrUrl)) {
            // The test is a substring match, so any input containing "http" is treated as a link
            // and the viewer is chosen from the Uri alone.
            if (filePathOrUrl.contains("http")) {
                Uri uri = Uri.parse(filePathOrUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                File file = new File(filePathOrUrl);
                intent = new Intent("android.intent.action.VIEW");
                intent.addCategory("android.intent.category.DEFAULT");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // 设置intent的data和Type属性。
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // No type is set for unsupported extensions, because getIntentTypeByFile returns
                // null for them.
                intent.setDataAndType(UriUtils.file2Uri(file), getIntentTypeByFile(file));
                // 跳转
                context.startActivity(intent);
            }
        }
    }

    public void handleFileResult(final int requestCode, int resultCode, final Intent intent) {
        // A cancelled pick or a result with no data does nothing.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            switch (requestCode) {
                case REQUEST_CODE_SELECT_FILE:
                    List<Object> selectedDocs = new ArrayList<>();
                    String path = null;
                    // The picker is limited to one file, so only index 0 is read.
                    selectedDocs.addAll(intent.getParcelableArrayListExtra("SELECTED_DOCS"));
                    if (selectedDocs.size() > 0) {
                        Object o = selectedDocs.get(0);
                        if (o instanceof Uri) {
                            try {
                                // 将Uri转换为文件路径
                                path = ContentUriUtils.INSTANCE.getFilePath(mWebView.getContext(), (Uri) o);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (o instanceof String) {
                            path = (String) o;
                        }

                        if (!TextUtils.isEmpty(path)) {
                            // On a size rejection the pick ends here with itemId still stored.
                            if (!FileSizeUtil.compareFileSize(path, 50, 3)) {
                                ToastUtil.showMessage("请上传小于50M的文件");
                                break;
                            }
                            // When FileTypeUtil recognises the file, the extension whitelist is
                            // skipped entirely.
                            if (TextUtils.isEmpty(FileTypeUtil.getFileType(path)) && !judgeSelectFile(path)) {
                                break;
                            }
                            File file = new File(path);
                            FileEntity fileEntity = new FileEntity(path
                                    , itemId, String.valueOf(file.length()), file.getName());
                            mWebView.loadUrl(CommonUtil.nativeToWeb("nativeFileCallback", fileEntity));
                            // Reset only once the page has been called back.
                            this.itemId = null;
                        } else {
                            ToastUtil.showMessage("只能选择Word文档，PPT，Excel，PDF文件");
                        }
                    } else {
                        ToastUtil.showMessage("未选择文件");
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Tries FileTypeUtil first, then the extension after the last dot in lowercase. For example,
     * "Q3.XLSX" maps to the spreadsheet OOXML type; unknown keys fall to default and give null.
     */
    private String getIntentTypeByFile(File file) {
        String type = FileTypeUtil.getFileType(file.getPath());
        if (TextUtils.isEmpty(type)) {
            type = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase();
        }
        switch (type) {
            case "doc":
                type = "application/msword";
                break;
            case "docx":
                type = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
                break;
            case "xls":
                type = "application/vnd.ms-excel";
                break;
            case "xlsx":
                type = "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
                break;
            case "ppt":
                type = "application/vnd.ms-powerpoint";
                break;
            case "pptx":
                type = "application/vnd.openxmlformats-officedocument.presentationml.presentation";
                break;
            case "pdf":
                type = "application/pdf";
                break;
            default:
                type = null;
                break;

        }

        return type;
    }

    /**
     * Returns true only for doc, docx, ppt, pptx, xls, xlsx or pdf; any other suffix, like "png",
     * shows the allowed-types toast and returns false.
     */
    private boolean judgeSelectFile(String path) {

        File file = new File(path);
        String fileType = file.getName().substring(file.getName().lastIndexOf(".") + 1).toLowerCase();
        if ("doc".equals(fileType)
                || "docx".equals(fileType)
                || "ppt".equals(fileType)
                || "pptx".equals(fileType)
                || "xls".equals(fileType)
                || "xlsx".equals(fileType)
                || "pdf".equals(fileType)) {
            return true;
        } else {
            ToastUtil.showMessage("只能选择Word文档，PPT，Excel, PDF文件");
            return false;
        }
    }

    /**
     * Content Uris query "_data" and fall back to uri2File if it is empty, and file Uris return
     * getPath. In other cases, including a failed or empty query, it tries uri2File last and
     * returns null if that also fails.
     */
    private String getFilePathByUri(Context context, Uri uri) {
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            String[] projection = {"_data"};
            Cursor cursor = null;

            try {
                cursor = context.getContentResolver().query(uri, projection, null, null, null);
                int column_index = cursor.getColumnIndex(projection[0]);
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(column_index);
                    if (TextUtils.isEmpty(path)) {
                        File file = UriUtils.uri2File(uri);
                        if (file != null) {
                            path = file.getPath();
                        }
                    }
                    return path;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        File file = UriUtils.uri2File(uri);
        if (file != null) {
            return file.getPath();
        }

        return null;
    }

    /**
     * Nothing to release.
     */
    @Override
    public void onDestroy() {
    }
}
