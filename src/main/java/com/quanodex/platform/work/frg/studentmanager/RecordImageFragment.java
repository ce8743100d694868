package com.quanodex.platform.work.frg.studentmanager;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.quanodex.platform.work.frg.ConversationImageFragment;

/**
 * Full-size view of a student file picture. "key_image_url" is the picture's URL (String) or,
 * for a picture just taken or picked, its Uri; the Uri is turned into its string so the image
 * viewer can load it.
 */
public class RecordImageFragment extends ConversationImageFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Intent intent = getActivity().getIntent();
        Object url = intent.getExtras() == null ? null : intent.getExtras().get(EXTRA_IMAGE_URL);
        if (url instanceof Uri) {
            intent.putExtra(EXTRA_IMAGE_URL, url.toString());
        }
        super.onCreate(savedInstanceState);
    }
}
