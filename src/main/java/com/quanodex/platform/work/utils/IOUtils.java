/*
 * Reads whole files into memory and encodes bitmaps as bytes. The file readers return null instead
 * of throwing when the file is missing or reading fails.
 */
package com.quanodex.platform.work.utils;

import android.graphics.Bitmap;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class IOUtils {
    /**
     * Copies the entire file into a byte array in 1024-byte chunks and wraps that copy in a
     * ByteArrayInputStream, so the returned stream needs no closing. The file handle is closed in
     * finally before returning. For example, a 2500-byte file is read as 1024, 1024 and 452 bytes.
     * Returns null for a missing file or any IOException.
     */
    public static InputStream getInputStream(String src) {
        File file = new File(src);
        if (!file.exists()) {
            return null;
        }
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return new ByteArrayInputStream(baos.toByteArray());
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Uses the same read loop as getInputStream but returns the bytes themselves. Null means
     * either a missing file or a read failure, and callers cannot tell which.
     */
    public static byte[] getByteArray(String src) {
        File file = new File(src);
        if (!file.exists()) {
            return null;
        }
        BufferedInputStream bis = null;

        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len = 0;

            while ((len = bis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            return baos.toByteArray();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static byte[] getBitmapByteArray(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 100 is the highest JPEG setting. Any alpha channel is dropped because JPEG has
        // none.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }
}
