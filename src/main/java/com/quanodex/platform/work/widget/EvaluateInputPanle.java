/*
 * A bottom input bar with three choice buttons (voice, gallery, camera) that also rearranges its
 * host activity's layout. When hosted in a FragmentActivity whose content is set, it moves the
 * activity's content view into a vertical column. In that column the content fills whatever space
 * is left by panels appended under it: a lazily inflated voice panel and a blank placeholder of
 * keyboard height. The voice panel records while its button is held, telling a VoicEditControler
 * to start and stop, and drives a per-second timer through a Handler that shares timeCount and
 * voiceViewHolder with the touch listener. Each button click is also reported to an
 * OnPanleChooseListener.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.DateFormatUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.inter.VoicEditControler;

import java.util.Date;

public class EvaluateInputPanle extends RelativeLayout{

    /**
     * Translucent overlay stacked above the wrapped content and shown only while recording; it
     * stays null when no wrapping happened, hence the null checks in the touch listener.
     */
    private View maskView;

    /**
     * Inflated on the first voice choice and afterwards only toggled between VISIBLE and GONE; it
     * is null before that, which hideVoicePanle and isVoiceInputPanleVisible check for.
     */
    private View voiceInputPanle;

    /**
     * Created together with voiceInputPanle, so the touch listener, the Handler and
     * setVoiceLeftRightMaskVisibility can only use it once the voice panel exists.
     */
    private MVoicePanleViewHolder voiceViewHolder;
    private OnPanleChooseListener onPanleChooseListener;
    /**
     * Column that replaces the activity's content: child 0 holds the content and the mask, and
     * later children are panels in the order they were first created.
     */
    private LinearLayout tempLinearLayout;

    public EvaluateInputPanle(Context context) {
        super(context);
        init(context);
    }
    public EvaluateInputPanle(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }
    public EvaluateInputPanle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Every constructor calls this. The click listeners need the bound buttons. Every later panel
     * is added to tempLinearLayout, which is created once the context is a FragmentActivity
     * whose content is set, either here or on first use.
     */
    public void init(Context context){
        inflate(context, R.layout.evaluate_input_panle,this);
        // Must follow the inflate so the bound ids are found among the children just added.
        ButterKnife.bind(this,this);

        // Field initializers run once super() returns, so itemChooseListener is already set when a
        // constructor reaches init.
        radioButton1.setOnClickListener(itemChooseListener);
        radioButton2.setOnClickListener(itemChooseListener);
        radioButton3.setOnClickListener(itemChooseListener);

        wrapContentView();
    }

    private void wrapContentView(){
        // Wrap the activity's content view in a vertical layout so panels can be added below it
        if(getContext() instanceof FragmentActivity){
            FrameLayout rootView=(FrameLayout)((FragmentActivity) getContext()).findViewById(android.R.id.content);
            // This is null if the activity has no content view yet. In that case nothing is
            // wrapped and tempLinearLayout stays null; initVoiceView and configureWithKeyBord
            // try again before adding to it.
            View rawView=rootView.getChildAt(0);
            if(rawView!=null){
                tempLinearLayout=new LinearLayout(getContext());
                // -1 is MATCH_PARENT, so the column fills the content frame; only the top margin
                // of the old content view is carried over.
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
                FrameLayout.LayoutParams params1=(FrameLayout.LayoutParams) rawView.getLayoutParams();
                params.topMargin = params1.topMargin;
                tempLinearLayout.setLayoutParams(params);
                tempLinearLayout.setOrientation(LinearLayout.VERTICAL);
                // Height 0 with weight 1 gives the content whatever height the panels below leave,
                // e.g. on a 1800 px frame with a 600 px voice panel showing, the content gets 1200
                // px.
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, 0);
                params2.weight = 1;
                RelativeLayout tempRelativeLayout = new RelativeLayout(getContext());
                tempRelativeLayout.setLayoutParams(params2);
                // The view must leave its old parent first; adding a view that still has a parent
                // throws IllegalStateException.
                rootView.removeView(rawView);
                tempRelativeLayout.addView(rawView);

                maskView=new View(getContext());
                maskView.setBackgroundColor(Color.parseColor("#99000000"));
                maskView.setVisibility(View.GONE);
                // Added after rawView, so it draws on top of the content.
                tempRelativeLayout.addView(maskView);

                tempLinearLayout.addView(tempRelativeLayout);
                rootView.addView(tempLinearLayout);
            }

        }
    }

    private void initVoiceView(){
        // Undone by hideVoicePanle, which clears the selection whenever the panel is hidden.
        radioButton1.setSelected(true);
        if(voiceInputPanle==null) {
            // Inflating with a null parent drops the layout root's layout parameters, so they are
            // set by hand below.
            voiceInputPanle=inflate(getContext(),R.layout.evaluate_input_keybord,null);
            voiceViewHolder=new MVoicePanleViewHolder(voiceInputPanle);
            // A third of the display height, e.g. 1920 px gives a 640 px panel.
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, getContext().getResources().getDisplayMetrics().heightPixels / 3);
            voiceInputPanle.setLayoutParams(layoutParams);
            voiceInputPanle.findViewById(R.id.voice_record_bt).setOnTouchListener(voiceTouchListener);
            if(tempLinearLayout==null)wrapContentView();
            // Appended after any keyboard placeholder already created, so the two panels stack in
            // creation order.
            tempLinearLayout.addView(voiceInputPanle);
        }else{
            // Later presses toggle: a hidden panel is shown, and a shown one is hidden with
            // radioButton1 deselected.
            if(voiceInputPanle.getVisibility()==View.GONE){
                voiceInputPanle.setVisibility(View.VISIBLE);
            }else{
                hideVoicePanle();
            }
        }
        // Called on every voice press, whether it opened or hid the panel.
        if(onPanleChooseListener!=null){
            onPanleChooseListener.onVoiceChoose();
        }
    }

    private void initGalleryView(){
        // Choosing gallery or camera leaves the voice panel hidden and radioButton1 deselected.
        hideVoicePanle();
        if(onPanleChooseListener!=null){
            onPanleChooseListener.onGalleryChoose();
        }
    }

    private void initCameraView(){
        hideVoicePanle();
        if(onPanleChooseListener!=null){
            onPanleChooseListener.onCameraChoose();
        }
    }

    private final OnClickListener itemChooseListener=new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id; a click from any other view does nothing.
            if(v.getId()==R.id.radioButton1){
                initVoiceView();
            }else if(v.getId()==R.id.radioButton2){
                initGalleryView();
            }else if(v.getId()==R.id.radioButton3){
                initCameraView();
            }
        }
    };
    /**
     * Press and hold to record: DOWN starts recording, shows the masks and starts the timer; UP or
     * CANCEL stops, resets the icon and stops the timer. Returning true claims the gesture so that
     * UP reaches this listener. Only DOWN, UP and CANCEL are handled.
     */
    private final OnTouchListener voiceTouchListener=new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch(event.getAction()){
                case MotionEvent.ACTION_DOWN:
                    requestFocus();
                    if (voicEditControler != null){
                        voicEditControler.onStartRecord();
                    }
                    if(maskView!=null)maskView.setVisibility(VISIBLE);
                    setVoiceLeftRightMaskVisibility(View.VISIBLE);
                    voiceViewHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua_2);
                    // Starts the self-rescheduling tick loop in the Handler.
                    handler.sendEmptyMessage(TIMERUNNING);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (voicEditControler != null){
                        voicEditControler.onStopRecord();
                    }
                    if(maskView!=null)maskView.setVisibility(GONE);
                    // 复位
                    voiceViewHolder.voiceButton.setImageResource(R.drawable.ico_anzhushuohua);
                    setVoiceLeftRightMaskVisibility(View.GONE);
                    // Clears the counter and cancels the pending tick.
                    handler.sendEmptyMessage(TIMESTOP);
                    break;
            }
            return true;
        }
    };
    private VoicEditControler voicEditControler;
    /**
     * Message codes for the Handler: TIMERUNNING is one tick, and TIMESTOP ends the loop.
     */
    private static final int TIMERUNNING = 1;
    private static final int TIMESTOP = 0;
    /**
     * Milliseconds shown on the next tick; it starts at 0 and grows by 1000 per tick.
     */
    private long timeCount;
    /**
     * The no-argument Handler runs on the Looper of the thread that builds the view, so ticks
     * update the label on that thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            if (msg.what == TIMERUNNING) {

                // Shows the time before advancing it, so the first tick reads zero; after three
                // ticks the label shows the 2000 ms mark and timeCount is 3000.
                voiceViewHolder.time.setText(DateFormatUtils.convertMMSS(new Date(timeCount)));

                timeCount += 1000;
                // Re-posts itself each second until TIMESTOP removes it.
                sendEmptyMessageDelayed(TIMERUNNING, 1000);

            } else if (msg.what == TIMESTOP) {
                timeCount = 0;
                // Restores the press-to-record prompt in place of the time.
                voiceViewHolder.time.setText(EvaluateInputPanle.this.getResources().getString(R.string.chatfooter_presstorcd2));

                // Without this, the delayed tick already queued would keep the loop alive.
                removeMessages(TIMERUNNING);
            }

        };
    };
    private View keyBordPanle;

    public void configureWithKeyBord(int heightPixels){
        // The placeholder is created once, so heightPixels only matters on the first call.
        if(keyBordPanle==null){
            keyBordPanle=new View(getContext());
            LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, heightPixels);
            keyBordPanle.setLayoutParams(layoutParams);
            keyBordPanle.setBackgroundColor(getResources().getColor(R.color.f8f8f8));
            if(tempLinearLayout==null)wrapContentView();
            tempLinearLayout.addView(keyBordPanle);
            // Starts GONE so that the toggle below shows it on the first call; each later call
            // flips it.
            keyBordPanle.setVisibility(View.GONE);
        }
        if(keyBordPanle.getVisibility()==View.GONE){
            keyBordPanle.setVisibility(View.VISIBLE);
        }else{
            keyBordPanle.setVisibility(View.GONE);
        }
    }

    public void hideVoicePanle(){
        // Before the voice panel exists, this returns early and leaves radioButton1 as it is.
        if(voiceInputPanle==null){
            return;
        }
        if(voiceInputPanle.getVisibility()==View.VISIBLE){
            voiceInputPanle.setVisibility(View.GONE);
        }
        radioButton1.setSelected(false);
    }

    public boolean isVoiceInputPanleVisible(){
        // False until the voice panel has been created.
        if(voiceInputPanle==null){
            return false;
        }
        return voiceInputPanle.getVisibility()==View.VISIBLE;
    }

    /**
     * Shows or hides both ripple masks and the cancel hint together; it needs voiceViewHolder, so
     * it is only valid after the voice panel exists.
     */
    public void setVoiceLeftRightMaskVisibility(int visibility){
        voiceViewHolder.left_mask.setVisibility(visibility);
        voiceViewHolder.right_mask.setVisibility(visibility);
        voiceViewHolder.tv_cancel.setVisibility(visibility);
    }

    /**
     * Bound in init; the bound fields are not private because ButterKnife assigns them from a
     * separate binder class.
     */
    @Bind(R.id.radioButton1)
    RelativeLayout radioButton1;

    @Bind(R.id.radioButton2)
    RelativeLayout radioButton2;

    @Bind(R.id.radioButton3)
    RelativeLayout radioButton3;

    public void setOnPanleChooseListener(OnPanleChooseListener onPanleChooseListener) {
        this.onPanleChooseListener = onPanleChooseListener;
    }

    /**
     * Optional; the touch listener skips the start and stop calls while it is null.
     */
    public void setVoicEditControler(VoicEditControler voicEditControler) {
        this.voicEditControler = voicEditControler;
    }

    public class MVoicePanleViewHolder{
        @Bind(R.id.ivBtnVoice)
        ImageView voiceButton;
        @Bind(R.id.time)
        TextView time;
        @Bind(R.id.left_mask)
        TextView left_mask;// 波纹
        @Bind(R.id.right_mask)
        TextView right_mask;// 波纹
        @Bind(R.id.tv_cancel)
        TextView tv_cancel;// "取消发送":
        public MVoicePanleViewHolder(View itemView) {
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Callbacks fired after each choice button is handled; onVoiceChoose also fires when the press
     * hides the voice panel.
     */
    public interface OnPanleChooseListener{
        void onVoiceChoose();
        void onGalleryChoose();
        void onCameraChoose();
    }
}
