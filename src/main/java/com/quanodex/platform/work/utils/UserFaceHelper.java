package com.quanodex.platform.work.utils;

import android.media.ExifInterface;

import java.io.IOException;

/**
 * Pictures taken for faces and attendance: the size a head picture is decoded at, and the
 * rotation a photo file records.
 */
public class UserFaceHelper {

    /** Edge length, in pixels, a head picture is decoded at. */
    public static final int HEAD_SIZE = 200;
    /** What getImageDegree returns when the file cannot be read. */
    public static final int ImageDegreeFlag = -1;

    /**
     * The degrees (0, 90, 180 or 270) the picture at path must be turned by to stand upright, from
     * its EXIF orientation; ImageDegreeFlag when the file cannot be read.
     */
    public static int getImageDegree(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return ImageDegreeFlag;
        }
    }
}
