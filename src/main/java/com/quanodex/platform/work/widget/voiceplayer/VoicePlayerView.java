/*
 * A compound view that inflates voice_player_layout into itself, collects its child views in a
 * public holder and sets up the animation image. VoicePlayerHelper drives the playback display
 * through the holder's seek bar, animation image and icon. Clicks and tags are routed to the
 * button row rather than to this view.
 */
package com.quanodex.platform.work.widget.voiceplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quanodex.ecdemo.ui.chatting.view.CCPAnimImageView;
import com.quanodex.platform.work.R;

public class VoicePlayerView extends RelativeLayout{
    public VoicePlayerViewHodler holder ;

    public VoicePlayerView(Context context) {
        super(context);
        initView(context);
    }

    public VoicePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(Context context){

        // Inflated without attaching and then added, so the layout's root becomes a child of this
        // RelativeLayout and findViewById can see its children.
        View rootView = LayoutInflater.from(context).inflate(R.layout.voice_player_layout,this,false);
        addView(rootView);
        initChildView();
    }

    private void initChildView() {
        holder = new VoicePlayerViewHodler();
        holder.ll_voice_button = (LinearLayout) findViewById(R.id.ll_voice_button);
        holder.tv_voice_time = (TextView) findViewById(R.id.tv_voice_time);
        holder.iv_voice_anim = (CCPAnimImageView) findViewById(R.id.iv_voice_anim);
        holder.seekBar = (SeekBar) findViewById(R.id.id_seekbar);
        holder.iv_voice_icon = (ImageView) findViewById(R.id.iv_voice_icon);
        // This runs only after the lookup above, because it dereferences the animation view found
        // there.
        holder.iv_voice_anim.initCCPAnimImageView();
        holder.iv_voice_anim.setVoiceFrom(true);
        holder.iv_voice_anim.setVoiceType(1);
    }


    public void setText(String text){
        holder.tv_voice_time.setText(text);
    }

    public String getText() {
        return holder.tv_voice_time.getText().toString();
    }

    /**
     * Listens on the button row, so the view handed to the listener is ll_voice_button.
     */
    public void setOnVoiceClickListener(OnClickListener onClickListener){
        holder.ll_voice_button.setOnClickListener(onClickListener);
    }

    /**
     * The tag is stored on the button row, so a click listener reads it from the clicked view.
     * getTag on this view does not return it.
     */
    @Override
    public void setTag(Object tag) {
        holder.ll_voice_button.setTag(tag);
    }

    public class VoicePlayerViewHodler{
        public LinearLayout ll_voice_button;

        public TextView tv_voice_time;

        public CCPAnimImageView iv_voice_anim;

        public SeekBar seekBar;

        public ImageView iv_voice_icon;
    }
}
