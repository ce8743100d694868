/*
 * Shows recorded voice clips, each with its duration, a play frame and a delete button. Taps on
 * either control call the OnItemChildClickListener with the row position and the clip's Uri. A tap
 * on the play frame also stops a running animation that belongs to a different row, then records
 * the tapped row's AnimationDrawable. startVoicePlayAnimator and stopVoicePlayAnimator act only on
 * that recorded drawable. The setDataList overloads append clips and refresh the whole list.
 */
package com.quanodex.platform.work.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.VoiceEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @Decription A customized Adapter
 */
public class VoiceAdapter extends RecyclerView.Adapter<VoiceAdapter.VoiceAdapterViewHold> {

    /**
     * The application context is kept, so the adapter holds no Activity. It is used for inflation
     * and for the seconds unit string.
     */
    private final Context mContext;
    private List<VoiceEntity> dataList = new ArrayList<>();
    private OnItemChildClickListener mOnItemChildClickListener;
    /**
     * The AnimationDrawable of the last tapped play frame. It is null until the first tap, and
     * both animator methods do nothing while it is null.
     */
    private AnimationDrawable mAnimationDrawable;

    public VoiceAdapter(Context context) {
        mContext = context.getApplicationContext();
    }

    public VoiceAdapter(Context context, List<VoiceEntity> voiceList) {
        mContext = context.getApplicationContext();
        // The caller's list object itself is stored, not a copy, so later appends and clearData
        // change that same list.
        dataList = voiceList;
    }

    @Override
    public VoiceAdapterViewHold onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_voice_view, parent, false);
        VoiceAdapterViewHold holder = new VoiceAdapterViewHold(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(final VoiceAdapterViewHold holder, int position) {
        final TextView mTvDelete = holder.mTvDelete;
        FrameLayout mFlVoice = holder.mFlVoice;
        // The play icon of a row is taken when that row is tapped, so start and stop act on it.
        holder.mTvVoiceTime.setText(dataList.get(holder.getLayoutPosition()).getVoiceTime() + mContext.getResources().getString(R.string.second_units));

        // Each listener is added only once per view. Positions are read when the click happens, so
        // recycled rows report their current clip.
        if (!mTvDelete.hasOnClickListeners()) {
            mTvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemChildClickListener != null)
                        mOnItemChildClickListener.onClickItemChild(v, holder.getLayoutPosition(), dataList.get(holder.getLayoutPosition()).getVoicePath());
                }
            });
        }

        if (!mFlVoice.hasOnClickListeners()) {
            mFlVoice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The cast requires the play icon's background in item_voice_view to be an
                    // AnimationDrawable.
                    AnimationDrawable drawable = (AnimationDrawable) holder.mIvVoicePlay.getBackground();
                    // Only a different row's animation is stopped. Tapping the same row again
                    // leaves its state for the caller to start or stop.
                    if (drawable != mAnimationDrawable)
                        stopVoicePlayAnimator();
                    mAnimationDrawable = drawable;
                    if (mOnItemChildClickListener != null)
                        mOnItemChildClickListener.onClickItemChild(v, holder.getLayoutPosition(), dataList.get(holder.getLayoutPosition()).getVoicePath());
                }
            });
        }
    }

    @Override
    public int getItemCount() {

        return dataList == null ? 0 : dataList.size();
    }

    public static class VoiceAdapterViewHold extends RecyclerView.ViewHolder {

        @Bind(R.id.iv_voice_play)
        ImageView mIvVoicePlay;
        @Bind(R.id.tv_voice_time)
        TextView mTvVoiceTime;
        @Bind(R.id.fl_voice)
        FrameLayout mFlVoice;
        @Bind(R.id.tv_delete)
        TextView mTvDelete;

        public VoiceAdapterViewHold(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * 更新data数据
     *
     * @param voiceList
     */
    public void setDataList(List<VoiceEntity> voiceList) {
        // When the current list is empty, the given list replaces it by reference; otherwise the
        // clips are appended. For example, 2 existing clips plus 3 given ones leaves 5.
        if (CollectionUtils.isEmpty(dataList))
            dataList = voiceList;
        else
            dataList.addAll(voiceList);
        notifyDataSetChanged();
    }


    /**
     * 添加录音数据
     *
     * @param voiceList
     */
    public void setDataList(VoiceEntity voiceList) {
        // An empty current list is swapped for a fresh ArrayList before the single clip is added.
        if (CollectionUtils.isEmpty(dataList))
            dataList = new ArrayList<>();
        dataList.add(voiceList);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it show up in the adapter at its next
     * refresh.
     */
    public List<VoiceEntity> getListData() {
        return dataList;
    }

    /**
     * 开启播放动画
     */
    public void startVoicePlayAnimator() {
        if (mAnimationDrawable != null && !mAnimationDrawable.isRunning())
            mAnimationDrawable.start();
    }

    /**
     * 停止播放动画
     */
    public void stopVoicePlayAnimator() {
        // Returning to frame 0 after stopping leaves the icon at its first frame instead of
        // wherever the animation paused.
        if (mAnimationDrawable != null && mAnimationDrawable.isRunning()) {
            mAnimationDrawable.stop();
            mAnimationDrawable.selectDrawable(0);
        }
    }

    /**
     * 清空音频数据
     */
    public void clearData() {
        // Clears in place; if the list came from the second constructor, the caller's list is
        // emptied too.
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * 添加点击回调
     *
     * @param onItemHeaderClickListener
     */

    public void setOnItemChildClickListener(OnItemChildClickListener onItemHeaderClickListener) {
        mOnItemChildClickListener = onItemHeaderClickListener;
    }

    /**
     * Shared by the delete button and the play frame; the view argument tells which one was
     * tapped.
     */
    public interface OnItemChildClickListener {
        void onClickItemChild(View v, int position, Uri uri);
    }
}
