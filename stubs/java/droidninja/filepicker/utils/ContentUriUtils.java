// Stand-in for Android-FilePicker (droidninja.filepicker): a file path for a picked document's uri (a file uri's
// own path, else a copy of the document in the app's cache).
package droidninja.filepicker.utils;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

import stubs.picker.SystemPickerActivity;

public final class ContentUriUtils {
    public static final ContentUriUtils INSTANCE = new ContentUriUtils();

    private ContentUriUtils() {
    }

    public String getFilePath(Context context, Uri uri) throws IOException {
        return SystemPickerActivity.toFile(context, uri).getAbsolutePath();
    }
}
