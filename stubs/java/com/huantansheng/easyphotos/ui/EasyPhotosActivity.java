// Stand-in for EasyPhotos (com.huantansheng.easyphotos): its album screen, here the system picker; answers a
// list of Photo (uri and a file path) under EasyPhotos.RESULT_PHOTOS.
package com.huantansheng.easyphotos.ui;

import android.content.Intent;
import android.net.Uri;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import stubs.picker.SystemPickerActivity;

public class EasyPhotosActivity extends SystemPickerActivity {
    public static final String EXTRA_COUNT = "count";
    public static final String EXTRA_TYPE = "type";

    @Override
    protected Intent pickerIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(getIntent().getStringExtra(EXTRA_TYPE) + "/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, getIntent().getIntExtra(EXTRA_COUNT, 1) > 1);
        return intent;
    }

    @Override
    protected Intent resultFor(List<Uri> picked) throws IOException {
        int count = getIntent().getIntExtra(EXTRA_COUNT, 1);
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; i < picked.size() && i < count; i++) {
            photos.add(new Photo(picked.get(i), toFile(this, picked.get(i)).getAbsolutePath()));
        }
        return new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos);
    }
}
