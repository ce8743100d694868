// Stand-in for lijunguan's ImageSelector (io.github.lijunguan.imgselector): its album screen, here the system
// picker; answers the checked paths plus the picked images' paths under ImageSelector.SELECTED_RESULT.
package io.github.lijunguan.imgselector.album;

import android.content.Intent;
import android.net.Uri;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import io.github.lijunguan.imgselector.ImageSelector;
import stubs.picker.SystemPickerActivity;

public class AlbumActivity extends SystemPickerActivity {
    public static final String EXTRA_MAX_COUNT = "max_count";
    public static final String EXTRA_CHECKED = "checked";

    @Override
    protected Intent pickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_MAX_COUNT, 1) > 1);
        return intent;
    }

    @Override
    protected Intent resultFor(List<Uri> picked) throws IOException {
        int max = getIntent().getIntExtra(EXTRA_MAX_COUNT, 1);
        ArrayList<String> paths = new ArrayList<>();
        ArrayList<String> checked = getIntent().getStringArrayListExtra(EXTRA_CHECKED);
        if (checked != null && max > 1) {
            paths.addAll(checked);
        }
        for (int i = 0; i < picked.size() && paths.size() < max; i++) {
            String path = toFile(this, picked.get(i)).getAbsolutePath();
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        return new Intent().putStringArrayListExtra(ImageSelector.SELECTED_RESULT, paths);
    }
}
