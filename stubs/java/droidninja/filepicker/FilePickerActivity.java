// Stand-in for Android-FilePicker (droidninja.filepicker): its picker screen, here the system document picker
// offering the library's default document kinds (PDF, Word, Excel, PowerPoint, text); answers the picked uris
// under FilePickerBuilder.KEY_SELECTED_DOCS.
package droidninja.filepicker;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

import stubs.picker.SystemPickerActivity;

public class FilePickerActivity extends SystemPickerActivity {
    public static final String EXTRA_MAX_COUNT = "max_count";

    private static final String[] DOC_TYPES = {
            "application/pdf",
            "application/msword",
            "application/vnd.openxmlformats-officedocument.wordprocessingml.document",
            "application/vnd.ms-excel",
            "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
            "application/vnd.ms-powerpoint",
            "application/vnd.openxmlformats-officedocument.presentationml.presentation",
            "text/plain"
    };

    @Override
    protected Intent pickerIntent() {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        intent.putExtra(Intent.EXTRA_MIME_TYPES, DOC_TYPES);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
        return intent;
    }

    @Override
    protected Intent resultFor(List<Uri> picked) {
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        ArrayList<Uri> docs = new ArrayList<>(picked.subList(0, Math.min(max, picked.size())));
        return new Intent().putParcelableArrayListExtra(FilePickerBuilder.KEY_SELECTED_DOCS, docs);
    }
}
