// Stand-in for lijunguan's ImageSelector (io.github.lijunguan.imgselector): instead of the library's own album,
// the system picker is opened (AlbumActivity); the paths of the picked images come back through
// handleResultPic. Images given as checked stay selected: the result is the checked ones plus the new picks,
// at most maxCount.
package io.github.lijunguan.imgselector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;

import io.github.lijunguan.imgselector.album.AlbumActivity;

public class ImageSelector {
    // 0x1024 (4132): the request code SubSecriberNotosFragment hands back to PicHandler
    public static final int REQUEST_SELECT_IMAGE = 0x1024;
    public static final String SELECTED_RESULT = "selected_result";

    private static ImageSelector instance;

    private int selectModel = 1;
    private int maxCount = 9;
    private ArrayList<String> checkedItems;

    public static synchronized ImageSelector getInstance() {
        if (instance == null) {
            instance = new ImageSelector();
        }
        return instance;
    }

    /** 0: a single image, 1: several. */
    public ImageSelector setSelectModel(int selectModel) {
        this.selectModel = selectModel;
        return this;
    }

    public ImageSelector setMaxCount(int maxCount) {
        this.maxCount = maxCount;
        return this;
    }

    /** The library's grid; the system picker lays out its own. */
    public ImageSelector setGridColumns(int columns) {
        return this;
    }

    /** The library's camera tile; the system picker does not offer one. */
    public ImageSelector setShowCamera(boolean showCamera) {
        return this;
    }

    public ImageSelector setCheckedItem(ArrayList<String> checkedItems) {
        this.checkedItems = checkedItems;
        return this;
    }

    /** The library's toolbar; the system picker has its own. */
    public ImageSelector setToolbarColor(int color) {
        return this;
    }

    public void startSelect(Activity activity) {
        activity.startActivityForResult(intent(activity), REQUEST_SELECT_IMAGE);
    }

    public void startSelect(Fragment fragment) {
        fragment.startActivityForResult(intent(fragment.getContext()), REQUEST_SELECT_IMAGE);
    }

    public void startSelect(Context context) {
        startSelect((Activity) context);
    }

    private Intent intent(Context context) {
        Intent intent = new Intent(context, AlbumActivity.class);
        intent.putExtra(AlbumActivity.EXTRA_MAX_COUNT, selectModel == 0 ? 1 : maxCount);
        intent.putStringArrayListExtra(AlbumActivity.EXTRA_CHECKED, checkedItems == null ? new ArrayList<String>() : checkedItems);
        checkedItems = null;
        return intent;
    }

    /** Handles the answer of startSelect; other request codes are ignored, as is a cancelled pick. */
    public void handleResultPic(int requestCode, int resultCode, Intent data, OnImageSelectorListener listener) {
        if (requestCode != REQUEST_SELECT_IMAGE || resultCode != Activity.RESULT_OK) {
            return;
        }
        ArrayList<String> images = data == null ? null : data.getStringArrayListExtra(SELECTED_RESULT);
        if (images == null) {
            listener.onSelectError();
        } else {
            listener.onImageSelect(images);
        }
    }
}
