/*
 * Picks a directory for camera output and creates it if absent. External storage is used when it
 * is mounted and write permission is held, otherwise the app's internal files directory. Also
 * formats byte counts into short K, M or G strings using decimal units of 1000.
 */
package com.mivarel.localalbumlibrary.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;

import com.mivarel.localalbumlibrary.core.LocalAlbumSetting;

import java.io.File;
import java.text.DecimalFormat;

public class StorageUtils {
    /**
     * Keeps at most two fractional digits and drops trailing zeros, so 1.50 prints as 1.5.
     */
    private static DecimalFormat format = new DecimalFormat("#.##");
    private static final String PERMISSIONEXTERNALSTORAGESTATE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    public static String getCameraSavePath(Context context) {
        File parent = null;

        // Falls back to the app's internal files directory when external storage is not mounted or
        // write permission is not granted.
        if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && hasExternalStoragePermission(context, PERMISSIONEXTERNALSTORAGESTATE)) {
            parent = new File(Environment.getExternalStorageDirectory(), LocalAlbumSetting.CAMERASAVEPATH);
        } else {
            parent = new File(context.getFilesDir(), LocalAlbumSetting.CAMERASAVEPATH);
        }

        // mkdirs creates any missing directory levels. The path is returned whether or not it
        // succeeds.
        if(!parent.exists()) {
            parent.mkdirs();
        }

        return parent.getAbsolutePath();
    }

    private static boolean hasExternalStoragePermission(Context context, String permissionCode) {
        // Checks the permission for either the calling process or this app itself.
        int perm = context.checkCallingOrSelfPermission(permissionCode);
        return perm == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Example: 1,500,000 bytes is 1.5 MB, which is below 1000 MB, so it returns 1.5M. 500 bytes
     * gives 0.5K, and 0 gives 0K. Only a billion bytes or more ends in G.
     */
    public static String getFitUnitSize(int bytes) {
        // The float cast avoids integer truncation of the megabyte value.
        float sizeInM = (float) bytes / (1000 * 1000);
        if (sizeInM < 1) {
            return format
                    .format(sizeInM * 1000).concat("K");
        }

        float sizeInG = sizeInM / 1000;
        if (sizeInG < 1) {
            return format
                    .format(sizeInG * 1000).concat("M");
        }
        return format.format(sizeInG).concat("G");
    }
}
