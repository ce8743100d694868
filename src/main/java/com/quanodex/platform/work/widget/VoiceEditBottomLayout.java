/*
 * Provides a bottom input panel that switches between a collapsed bar and an expanded editor. The
 * collapsed bar shows either a hold-to-talk button or a read-only text field; the editor holds
 * text, attached images, one voice clip and follow-up labels. Construction inflates the layout,
 * binds the views into ViewHolder and builds the image and voice adapters before attaching
 * listeners, and that order is required. Recording and submitting are handed to a
 * VoicEditControler set by the host. showContentPanle and showVoicePanle swap the two panels with
 * slide-out and slide-in animations, and one MediaPlayer held in mVoicePlayer plays the attached
 * clips.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderRelativeLayout;
import com.quanodex.ecdemo.common.utils.ToastUtil;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.ImageAdapter;
import com.quanodex.platform.work.adapter.VoiceAdapter;
import com.quanodex.platform.work.entity.VoiceEntity;
import com.quanodex.platform.work.frg.ConversationImageActivity;
import com.quanodex.platform.work.inter.AnimationListenerAdapter;
import com.quanodex.platform.work.inter.VoicEditControler;
import com.quanodex.platform.work.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class VoiceEditBottomLayout extends RelativeLayout {
    /**
     * Tracks which control the collapsed bar shows: true means the text field, false means the
     * talk button. switchButton() flips it.
     */
    private boolean switchFlag;
    public ViewHolder viewHolder;
    /**
     * A public static int that is not final, so any code can change the image limit for every
     * instance; both setImageData overloads read it at call time.
     */
    public static int MAX_PICTURE = 9;
    private VoicEditControler voicEditControler;
    private ImageAdapter mImageAdapter;
    private VoiceAdapter mVoiceAdapter;
    /**
     * Holds the player for the clip currently playing, or null. Each new playback releases the old
     * player first, so at most one player is kept here.
     */
    private MediaPlayer mVoicePlayer;

    public ViewHolder getViewHolder() {
        return viewHolder;
    }

    public void setVoicEditControler(VoicEditControler voicEditControler) {
        this.voicEditControler = voicEditControler;
    }

    public VoiceEditBottomLayout(Context context) {
        super(context);
        initView(context);
    }

    public VoiceEditBottomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before iniChildView, because the ViewHolder
     * constructor binds against the inflated children. Listeners come last because they need the
     * adapters created in iniChildView.
     */
    private void initView(Context context) {
        inflate(getContext(), R.layout.voice_edit_bottom_layout, this);
        iniChildView(context);
        initListener();
    }

    /**
     * Each block is guarded by a null check on its target, so if this method ran before
     * iniChildView, that block's listeners would be skipped without an error.
     */
    private void initListener() {
        if (viewHolder != null) {
            viewHolder.contentEdit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showContentPanle();

                }
            });
            // Touch events for the talk button go to startVoice. Its return value decides whether
            // this button keeps receiving the rest of the gesture, such as the ACTION_UP that
            // stops recording.
            viewHolder.button_speak.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return startVoice(view, motionEvent);
                }
            });
            viewHolder.edit_submit.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (voicEditControler != null) {
                        voicEditControler.onSubmitRecord(viewHolder.et_edit_content.getText().toString());
                    }
                }
            });
            viewHolder.iv_switch.setOnClickListener(switchListener);
            viewHolder.edit_method_mask.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVoicePanle();
                }
            });
            // Cancel collapses the editor, then discards typed text, attached images and the voice
            // clip, and finally hides the follow-up tips, leaving the panel in its starting state.
            viewHolder.tv_cancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showVoicePanle();
                    clearContentText();
                    clearVoiceAndPicture();
                    clearNextFollowRecord();
                }
            });
        }


        if(mImageAdapter!=null)
        {
            mImageAdapter.setOnItemClickListener(new ImageAdapter.OnItemClickListener() {
                @Override
                public void onClickItem(View view) {
                    // The adapter is expected to store the image URL as a String tag on the
                    // clicked view; the cast fails for any other tag type.
                    String imageUrl = (String)view.getTag();
                    Intent intent = new Intent(getContext(), ConversationImageActivity.class);
                    intent.putExtra("extra_open_long_click", true);
                    intent.putExtra("key_image_url", imageUrl);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start from this view's context even
                    // when that context is not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getContext().startActivity(intent);
                }
            });

            mImageAdapter.setOnItemChildClickListener(new ImageAdapter.OnItemChildClickListener() {
                @Override
                public void onClickItemChild(View view) {
                    if(view.getId() == R.id.iv_delete)
                    {
                        // The delete view's tag must be a boxed Integer holding the item position.
                        // Unboxing a null or non-integer tag throws.
                        final int position = (int)view.getTag();
                        final List<String> mImageBeanList = mImageAdapter.getDataList();

                        // The bounds check ignores stale positions. For example, a tag of 3 on a
                        // list that now holds 3 items is skipped, because 3 > 3 is false.
                        if(!CollectionUtils.isEmpty(mImageBeanList) && mImageBeanList.size() > position) {
                            mImageBeanList.remove(position);
                            mImageAdapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        if(mVoiceAdapter != null)
        {
            mVoiceAdapter.setOnItemChildClickListener(new VoiceAdapter.OnItemChildClickListener() {
                @Override
                public void onClickItemChild(View view, int position, Uri tag) {
                    switch (view.getId())
                    {
                        // A tap on the clip area plays the Uri passed in by the adapter, and a tap
                        // on tv_delete removes the clip at that position. Other child IDs fall
                        // through with no action.
                        case R.id.fl_voice:
                            playVoiceFile(tag);
                            break;
                        case R.id.tv_delete:
                            deleteVoice(position);
                            break;
                    }
                }
            });
        }
    }

    private void clearNextFollowRecord() {
        viewHolder.next_follow_type_text.setText("");
        viewHolder.next_follow_type_time.setText("");
        setBottomTipsVisibility(View.GONE);
    }

    /**
     * Uses the same bounds check as image deletion, so a position at or past the list size leaves
     * the list unchanged.
     */
    private void deleteVoice(int position) {
        if(mVoiceAdapter != null)
        {
            final List<VoiceEntity> listData = mVoiceAdapter.getListData();

            if(!CollectionUtils.isEmpty(listData) && listData.size() > position) {
                listData.remove(position);
                mVoiceAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Starts asynchronous playback of one clip. Any clip still playing is released and its
     * animation stopped before the new player is created.
     */
    private void playVoiceFile(Uri currentFileUrl) {
        if (mVoicePlayer != null) {
            mVoicePlayer.release();
            mVoiceAdapter.stopVoicePlayAnimator();
        }
        final MediaPlayer mediaPlayer = new MediaPlayer();
        mVoicePlayer = mediaPlayer;

        try {
            mediaPlayer.setDataSource(getContext().getApplicationContext(), currentFileUrl);
            // On completion the adapter animation stops and the player is released. mVoicePlayer
            // is cleared only if it still points at this player, so a newer player started in the
            // meantime is kept.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mVoiceAdapter.stopVoicePlayAnimator();
                    mp.release();
                    if (mVoicePlayer == mp) {
                        mVoicePlayer = null;
                    }
                }
            });
            // Playback and the adapter's play animation begin only once preparation finishes;
            // prepareAsync below does not block the UI thread.
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.start();
                    mVoiceAdapter.startVoicePlayAnimator();
                }
            });

            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            // If setting the source or preparing throws, the new player is released and
            // mVoicePlayer is cleared so no half-initialised player stays referenced.
            e.printStackTrace();
            mediaPlayer.release();
            mVoicePlayer = null;
        }
    }

    /**
     * Inflates the given layout with viewHolder.content as the parent, for its layout params,
     * without attaching it, then adds it. Repeated calls stack more children into the same
     * container.
     */
    public void setContent(int id) {
        viewHolder.content.addView(LayoutInflater.from(getContext()).inflate(id, viewHolder.content, false));
    }

    public void setContent(View view) {
        viewHolder.content.addView(view);
    }

    /**
     * The holder is created here, and its constructor binds all views, so every viewHolder field
     * is non-null from this point on.
     */
    private void iniChildView(Context context) {
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
        }
        // contentEdit is made non-focusable, so tapping it opens the expanded editor through its
        // click listener and does not bring up a keyboard in the collapsed bar.
        viewHolder.contentEdit.setFocusable(false);
        viewHolder.edit_bottom_layout.setVisibility(View.GONE);


        RecyclerView imageRecycler = viewHolder.imageRecycler;
        // Images are laid out in a five-column grid, so the nine-image limit fills about two rows.
        GridLayoutManager manager = new GridLayoutManager(context, 5);
        imageRecycler.setLayoutManager(manager);
        mImageAdapter = new ImageAdapter(getContext());
        imageRecycler.setAdapter(mImageAdapter);


        RecyclerView voiceRecycler = viewHolder.voiceRecycler;
        LinearLayoutManager voiceLayoutManager = new LinearLayoutManager(context);
        voiceRecycler.setLayoutManager(voiceLayoutManager);
        mVoiceAdapter = new VoiceAdapter(context);
        voiceRecycler.setAdapter(mVoiceAdapter);
    }

    class ViewHolder {
        public EditText contentEdit;
        public TextView button_speak;
        public ImageView iv_switch;
        public LinearLayout voice_bottom_layout;
        public LinearLayout edit_bottom_layout;
        LinearLayout edit_bottom_content;
        public View edit_method_mask;
        public EditText et_edit_content;
        public TextView current_follow_type_icon;
        public TextView next_follow_type_icon;
        public TextView current_follow_type_text;
        public TextView edit_submit;
        public TextView next_follow_type_text;
        public TextView next_follow_type_time;
        public RelativeLayout content;
        public RecyclerView imageRecycler;
        public RecyclerView voiceRecycler;
        public TextView tv_cancel;
        public ImageView selectImageView;
        public ImageView recordView;
        public BorderRelativeLayout brlNextFollowView;

        /**
         * Binding runs inside the constructor against the enclosing layout, so a holder must not
         * be created before the layout has been inflated.
         */
        public ViewHolder() {
            ButterKnife.bind(this, VoiceEditBottomLayout.this);
        }
    }

    /**
     * Refuses the whole batch with a toast when the current count plus the new count would exceed
     * MAX_PICTURE. For example, 7 existing and 3 new gives 10 > 9, so nothing is added. Empty
     * input or a missing adapter does nothing.
     */
    public void setImageData(ArrayList<String> imageBean) {
        if (!CollectionUtils.isEmpty(imageBean) && mImageAdapter != null) {
            List<String> oldList = mImageAdapter.getDataList();
            if (oldList != null && oldList.size() + imageBean.size() > MAX_PICTURE) {
                ToastUtil.showMessage(getContext().getResources().getString(R.string.select_max_picture));
                return;
            }
            mImageAdapter.setData(imageBean);
        }
    }

    /**
     * The single-image check refuses once the list already holds MAX_PICTURE images. With the
     * limit at 9, a list of 9 gives 9 > 8 and is refused, while a list of 8 accepts a ninth image.
     */
    public void setImageData(String imageBean) {
        if (!TextUtils.isEmpty(imageBean) && mImageAdapter != null) {
            List<String> oldList = mImageAdapter.getDataList();
            if (oldList != null && oldList.size() > MAX_PICTURE - 1) {
                ToastUtil.showMessage(getContext().getResources().getString(R.string.select_max_picture));
                return;
            }
            mImageAdapter.setData(imageBean);
        }
    }

    /**
     * Returns the adapter's list by cast, not by copy, so callers see and change the adapter's
     * data. The cast fails if the adapter returns a List that is not an ArrayList.
     */
    public ArrayList<String> getImageData() {
        if (mImageAdapter != null) {
            return (ArrayList<String>) mImageAdapter.getDataList();
        }
        return null;
    }

    /**
     * Only one voice clip is allowed. When one already exists, the method shows a toast and
     * returns false, so the gesture is not consumed and recording never starts.
     */
    public boolean startVoice(View view, MotionEvent motionEvent) {
        if(mVoiceAdapter!=null) {
            List<VoiceEntity> listData = mVoiceAdapter.getListData();
            // getListData is used without a null check here, so the adapter must return a non-null
            // list.
            if (listData.size() >= 1) {
                ToastUtil.showMessage("只能上传一个语音");
                return false;
            }
        }
        if (voicEditControler == null) {
            return false;
        }


        // ACTION_DOWN starts recording; ACTION_UP and ACTION_CANCEL both stop it, so a gesture
        // interrupted by the parent still ends the recording. The button label is swapped between
        // two fixed texts to match.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            viewHolder.button_speak.setText("松开结束");
            voicEditControler.onStartRecord();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            viewHolder.button_speak.setText("按住说话");
            voicEditControler.onStopRecord();
        } else if (motionEvent.getAction() == MotionEvent.ACTION_CANCEL) {
            viewHolder.button_speak.setText("按住说话");
            voicEditControler.onStopRecord();
        }
        // Returning true for every action, including ACTION_MOVE, keeps this button as the
        // gesture's target until it ends.
        return true;
    }

    /**
     * 图片
     */
    public void setSelectorImageViewVisibility(int dismiss) {
        if (viewHolder != null && viewHolder.selectImageView != null) {
            viewHolder.selectImageView.setVisibility(dismiss);
        }
    }

    /**
     * 录音
     */
    public void setRecordViewVisibility(int type) {
        if (viewHolder != null && viewHolder.recordView != null) {
            viewHolder.recordView.setVisibility(type);
        }
    }

    /**
     * 下次跟进
     */
    public void setNextFollowViewVisibility(int type) {
        if (viewHolder != null && viewHolder.brlNextFollowView != null) {
            viewHolder.brlNextFollowView.setVisibility(type);
        }
    }

    /**
     * Held in a field so the same listener instance is attached in initListener; each click
     * toggles the collapsed bar between text and voice mode.
     */
    private final OnClickListener switchListener = new OnClickListener() {
        @Override
        public void onClick(View view) {

            switchButton();
        }
    };

    public void switchButton() {
        switchButton(!switchFlag);

    }

    /**
     * Text mode shows contentEdit and the voice-mode icon; voice mode shows the talk button and
     * the keyboard icon. switchFlag is kept in step so the no-argument overload can toggle.
     */
    public void switchButton(boolean isShowKeybord) {
        if (isShowKeybord) {
            viewHolder.contentEdit.setVisibility(View.VISIBLE);
            viewHolder.button_speak.setVisibility(View.GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_voice_btn);
            switchFlag = true;

        } else {
            viewHolder.button_speak.setVisibility(View.VISIBLE);
            viewHolder.contentEdit.setVisibility(View.GONE);
            viewHolder.iv_switch.setImageResource(R.drawable.chatting_setmode_keyboard_btn);
            switchFlag = false;
        }

    }

    /**
     * Returns early when the editor is already visible, so repeated taps do not restart the
     * animation.
     */
    public void showContentPanle() {
        if (viewHolder.edit_bottom_layout.getVisibility() == View.VISIBLE) {
            return;
        }
        // The collapsed bar slides down 200dp over 300ms. Only when that ends are the panels
        // swapped and the editor content slid up from 200dp to 0, giving two animations run in
        // sequence.
        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, CommonUtil.dip2px(getContext(), 200));
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                viewHolder.voice_bottom_layout.setVisibility(View.INVISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(View.VISIBLE);
                viewHolder.edit_method_mask.setVisibility(View.VISIBLE);

                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, CommonUtil.dip2px(getContext(), 200), 0);
                translateAnimation.setDuration(300);
                viewHolder.edit_bottom_content.startAnimation(translateAnimation);
            }
        });
        viewHolder.voice_bottom_layout.startAnimation(translateAnimation);

    }

    /**
     * Hands the recorded file and its duration text to the voice adapter as a single VoiceEntity.
     */
    public void showVoiceView(Uri Fileuri, String voicetime) {
        if(mVoiceAdapter!=null) {
            mVoiceAdapter.setDataList(new VoiceEntity(Fileuri, voicetime));
        }
    }

    /**
     * The keyboard is hidden first, then the editor content slides down. When that ends the editor
     * is hidden and the voice bar slides back up, the reverse of showContentPanle.
     */
    public void showVoicePanle() {
        CommonUtil.hideKeyboard(viewHolder.et_edit_content);

        final TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, CommonUtil.dip2px(getContext(), 200));
        translateAnimation.setDuration(300);
        translateAnimation.setAnimationListener(new AnimationListenerAdapter() {
            @Override
            public void onAnimationEnd(Animation animation) {
                viewHolder.voice_bottom_layout.setVisibility(View.VISIBLE);
                viewHolder.edit_bottom_layout.setVisibility(View.GONE);


                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, CommonUtil.dip2px(getContext(), 200), 0);
                translateAnimation.setDuration(300);
                viewHolder.voice_bottom_layout.startAnimation(translateAnimation);
            }
        });

        // The mask is hidden right away, not at the end of the animation, so its tap-to-close
        // listener cannot fire again while the panel is closing.
        viewHolder.edit_method_mask.setVisibility(View.INVISIBLE);
        viewHolder.edit_bottom_content.startAnimation(translateAnimation);
    }

    /**
     * An empty current or next label hides its icon instead of showing blank text. showNoFollow
     * only toggles the visibility of current_follow_type_text and does not set its text.
     */
    public void setContentBottomPanle(String currentGlod, String nextGlod, boolean showNoFollow,
                                      String submitString) {

        if (StringUtils.isEmpty(currentGlod)) {
            viewHolder.current_follow_type_icon.setVisibility(View.GONE);
        } else {
            viewHolder.current_follow_type_icon.setVisibility(View.VISIBLE);
            viewHolder.current_follow_type_icon.setText(currentGlod);
        }

        if (StringUtils.isEmpty(nextGlod)) {
            viewHolder.next_follow_type_icon.setVisibility(View.GONE);
        } else {
            viewHolder.next_follow_type_icon.setVisibility(View.VISIBLE);
            viewHolder.next_follow_type_icon.setText(nextGlod);
        }
        if (showNoFollow) {
            viewHolder.current_follow_type_text.setVisibility(View.VISIBLE);
        } else {
            viewHolder.current_follow_type_text.setVisibility(View.GONE);
        }
        viewHolder.edit_submit.setText(submitString);
    }

    public void updateToptip(String str) {
        viewHolder.current_follow_type_text.setVisibility(View.VISIBLE);
        viewHolder.current_follow_type_text.setText(str);
    }

    public void updateBottomtips1(String str) {
        viewHolder.next_follow_type_text.setVisibility(View.VISIBLE);
        viewHolder.next_follow_type_text.setText(str);
    }

    public void updateBottomtips2(String str) {
        viewHolder.next_follow_type_time.setVisibility(View.VISIBLE);
        viewHolder.next_follow_type_time.setText(str);
    }

    /**
     * Controls both follow-up tip lines together; clearNextFollowRecord uses it with GONE after
     * emptying them.
     */
    public void setBottomTipsVisibility(int visibility) {
        viewHolder.next_follow_type_time.setVisibility(visibility);
        viewHolder.next_follow_type_text.setVisibility(visibility);
    }

    /**
     * 追加文本内容
     */
    public void setContentText(String str) {
        // Appends to any existing text and then puts the cursor at the end. For example, existing
        // text "ab" plus "c" gives "abc" with the cursor at 3.
        String text = viewHolder.et_edit_content.getText().toString();
        if (!TextUtils.isEmpty(text)) {
            viewHolder.et_edit_content.setText(text + str);
        } else {
            viewHolder.et_edit_content.setText(str);
        }
        viewHolder.et_edit_content.setSelection(viewHolder.et_edit_content.length());
    }

    public String getContentText() {
        return viewHolder.et_edit_content.getText().toString();
    }

    public void clearContentText() {
        viewHolder.et_edit_content.getText().clear();
    }

    public void setContentHint(String str) {
        viewHolder.et_edit_content.setHint(str);
        viewHolder.contentEdit.setHint(str);
    }

    /**
     * Passing false hides the voice bar; passing true changes nothing, so a hidden bar is shown
     * again only by a panel switch such as showVoicePanle.
     */
    public void setVoicePanelEnable(boolean enable) {
        if (!enable) {
            viewHolder.voice_bottom_layout.setVisibility(View.GONE);
        }
    }

    /**
     * Each adapter is cleared only if it exists. Any clip that is playing is not stopped here.
     */
    public void clearVoiceAndPicture() {
        if(mImageAdapter!=null) mImageAdapter.clearData();
        if(mVoiceAdapter!=null) mVoiceAdapter.clearData();
    }
}
