/*
 * Plays one video from a path passed in the intent, starting playback as soon as the activity is
 * created. Tapping the surrounding container or the player's back button closes the screen. The
 * player's fullscreen button instead toggles the player's height between filling its parent and
 * 200 dp. Playback pauses and resumes with the activity, all players are released on destroy, and
 * the player's callbacks are cleared when back is pressed.
 */
package com.quanodex.platform.work.ac;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.quanodex.platform.work.R;

public class VideoGSYActivity extends FragmentActivity {

    public static final String KEY_PATH = "key_path";

    @Bind(R.id.videoplayer)
    StandardGSYVideoPlayer videoplayer;
    @Bind(R.id.container)
    RelativeLayout container;
    private String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ac_gsy_layout);
        ButterKnife.bind(this);

        // Without KEY_PATH, path stays null and is passed to setUp as is.
        if (getIntent().hasExtra(KEY_PATH)) {
            path = getIntent().getStringExtra(KEY_PATH);
        }


        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        videoplayer.setUp(path, true, "视频预览");
        setVideoPlayListener();
        videoplayer.startPlayLogic();

    }

    private void setVideoPlayListener() {
        ImageView fullscreenButton = videoplayer.getFullscreenButton();
        ImageView backButton = videoplayer.getBackButton();
        // Either button may be null, in which case its listener is skipped.
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ViewGroup.LayoutParams layoutParams = videoplayer.getLayoutParams();
                    // From MATCH_PARENT the height becomes 200 dp in pixels, rounded by the added
                    // 0.5; for example, density 1.5 gives 300.5, stored as 300. From any other
                    // height it goes back to MATCH_PARENT.
                    if (layoutParams.height == ViewGroup.LayoutParams.MATCH_PARENT) {
                        layoutParams.height = (int) (
                                getResources().getDisplayMetrics().density * 200 + 0.5);
                    } else {
                        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
                    }
                    videoplayer.setLayoutParams(layoutParams);
                }
            });
        }
        if (backButton != null) {
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoplayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoplayer.onVideoResume();
    }

    @Override
    protected void onDestroy() {
        GSYVideoManager.releaseAllVideos();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        videoplayer.setVideoAllCallBack(null);
        super.onBackPressed();
    }
}
