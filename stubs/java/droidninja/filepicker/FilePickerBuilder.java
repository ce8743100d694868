// Stand-in for Android-FilePicker (droidninja.filepicker): instead of the library's own document browser, the
// system document picker is opened (FilePickerActivity); the picked documents' uris come back to the caller's
// onActivityResult under KEY_SELECTED_DOCS ("SELECTED_DOCS").
package droidninja.filepicker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

public class FilePickerBuilder {
    public static final String KEY_SELECTED_DOCS = "SELECTED_DOCS";

    private int maxCount = 9;

    public static FilePickerBuilder getInstance() {
        return new FilePickerBuilder();
    }

    public FilePickerBuilder setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The library's own screens' theme; the system picker has its own. */
    public FilePickerBuilder setActivityTheme(int theme) {
        return this;
    }

    public void pickFile(Activity activity, int requestCode) {
        activity.startActivityForResult(intent(activity), requestCode);
    }

    public void pickFile(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(intent(fragment.getContext()), requestCode);
    }

    private Intent intent(Context context) {
        return new Intent(context, FilePickerActivity.class).putExtra(FilePickerActivity.EXTRA_MAX_COUNT, maxCount);
    }
}
