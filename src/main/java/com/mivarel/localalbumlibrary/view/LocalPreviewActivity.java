/*
 * Shows a full-screen preview of album files from the shared model held by
 * LocalAlbumContextHolder. It previews either a named folder or the currently checked items,
 * starting at the position passed in the intent. Paging and checking are handed to
 * LocalPreviewControlPanle. The caller gets RESULT_OK with a PreviewBackType extra: SEND when the
 * send button is tapped, or UPDATE on back if the panel recorded a check change; otherwise no
 * result is set.
 */
package com.mivarel.localalbumlibrary.view;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.mivarel.localalbumlibrary.R;
import com.mivarel.localalbumlibrary.core.LocalAlbumContextHolder;
import com.mivarel.localalbumlibrary.core.LocalAlbumModel;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.PreviewBackType;
import com.mivarel.localalbumlibrary.utils.ScreenUtils;

import java.util.List;

public class LocalPreviewActivity extends FragmentActivity {

    public static final String EXTRA_FOLDER = "extra_folder";
    public static final String EXTRA_POSITION = "extra_position";
    public static final String EXTRA_BACKTYPE = "extra_backtype";

    private LocalAlbumModel model;

    private LocalPreviewControlPanle controlPanle;

    private String currentFolder;

    private int position;

    private List<LocalFile> datas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.local_preview_layout);

        ScreenUtils.setStatusBarColor(LocalPreviewActivity.this, Color.parseColor("#313237"));
        model = LocalAlbumContextHolder.getIns().getModel();
        // Falls back to the first item when the caller passes no position.
        position = getIntent().getIntExtra(EXTRA_POSITION, 0);

        findViewById(R.id.backward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        findViewById(R.id.sendButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result must be set before finish() so that it reaches the caller.
                setBackIntent(PreviewBackType.SEND);
                finish();
            }
        });
        if (getIntent().hasExtra(EXTRA_FOLDER)) {
            currentFolder = getIntent().getStringExtra(EXTRA_FOLDER);
        }

        // Without a model no panel is built, so controlPanle stays null and back leaves without
        // setting a result.
        if (model != null) {
            controlPanle = new LocalPreviewControlPanle(findViewById(R.id.preview_container));
            // A folder extra selects that folder's files; without it the preview shows only the
            // checked items.
            if (currentFolder != null) {
                controlPanle.setPreviewItems(model, model.getFolder(currentFolder), position);
            } else {
                controlPanle.setPreviewItems(model, model.getCheckedItems(), position);
            }
        }

    }

    /**
     * The enum is stored as a Serializable extra under EXTRA_BACKTYPE, and the result code is
     * always RESULT_OK.
     */
    private void setBackIntent(PreviewBackType type) {
        Intent intent = new Intent();
        intent.putExtra(EXTRA_BACKTYPE, type);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onBackPressed() {
        if (controlPanle != null) {
            if (controlPanle.isUpdateFlag()) {
                // This runs before super.onBackPressed() finishes the activity, so the UPDATE
                // result is delivered.
                setBackIntent(PreviewBackType.UPDATE);
            }
        }
        super.onBackPressed();
    }
}
