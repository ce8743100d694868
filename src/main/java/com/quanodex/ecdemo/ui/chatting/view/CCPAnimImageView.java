package com.quanodex.ecdemo.ui.chatting.view;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quanodex.platform.work.R;

/**
 * The sound-wave icon of a voice note: animates while the note plays, rests on the last frame
 * otherwise. Received notes (from) and sent ones face opposite ways.
 */
public class CCPAnimImageView extends ImageView {

    private boolean mFrom;
    private int mVoiceType;
    private AnimationDrawable mAnimation;

    public CCPAnimImageView(Context context) {
        super(context);
    }

    public CCPAnimImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initCCPAnimImageView() {
        mAnimation = (AnimationDrawable) getResources().getDrawable(
                mFrom ? R.drawable.voice_from_playing : R.drawable.voice_to_playing);
        stopVoiceAnimation();
    }

    public void setVoiceFrom(boolean from) {
        if (mFrom != from) {
            mFrom = from;
            initCCPAnimImageView();
        }
    }

    public void setVoiceType(int type) {
        mVoiceType = type;
    }

    public void startVoiceAnimation() {
        setImageDrawable(mAnimation);
        mAnimation.stop();
        mAnimation.start();
    }

    public void stopVoiceAnimation() {
        mAnimation.stop();
        setImageDrawable(mAnimation.getFrame(mAnimation.getNumberOfFrames() - 1));
    }
}
