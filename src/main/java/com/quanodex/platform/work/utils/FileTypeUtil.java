package com.quanodex.platform.work.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 按文件头判断文档类型: PDF 为 pdf, Office 97-2003 复合文档为 doc; 其他(或读不出)为 null
 */
public class FileTypeUtil {

    public static String getFileType(String filePath) {
        byte[] header = new byte[4];
        InputStream in = null;
        try {
            in = new FileInputStream(filePath);
            if (in.read(header) < header.length) {
                return null;
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : header) {
            hex.append(String.format("%02X", b));
        }
        switch (hex.toString()) {
            case "25504446":
                return "pdf";
            case "D0CF11E0":
                return "doc";
            default:
                return null;
        }
    }
}
