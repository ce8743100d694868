/*
 * Shows a student's follow-up notes, each with sender, type, formatted time, text and an optional
 * voice clip player. A row whose record URL is non-empty counts as view type 1, meaning uploaded;
 * the rest are type 0 and show their duration with a "not uploaded" label. Tapping a player
 * records the tapped position and the previous one, then asks VoicePlayerHelper to play the clip;
 * its start and end callbacks set the playing flags on those two entities and redraw the list, and
 * setEntity starts or stops each row's player animation from that flag.
 */
package com.quanodex.platform.work.adapter;

import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.commonsuperclass.MyBaseAdapter;
import com.prileria.android.commonsuperclass.MyBaseViewHolder;
import com.prileria.android.utils.StringUtils;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.entity.StudentFollowUp;
import com.quanodex.platform.work.utils.DateUtil;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerHelper;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.List;

public class StudentFollowUpAdapter extends MyBaseAdapter<StudentFollowUp, StudentFollowUpAdapter.MyViewHolder> {

    /**
     * Position of the row whose clip was last tapped; -1 until a tap.
     */
    int pos = -1;
    /**
     * Position tapped before pos; its flag is cleared when playback starts or ends.
     */
    int prePos = -1;

    public StudentFollowUpAdapter(List<StudentFollowUp> mData) {
        super(mData);
    }

    /**
     * Positions are checked against the list size, so -1 or an index past the end after the list
     * shrank is skipped. Example: prePos 2, pos 5 and isPlaying true mark row 5 playing and row 2
     * not.
     */
    private void setVoicePlayingStatus(boolean isPlaying) {
        if(prePos!=-1 && mData.size()>prePos){
            mData.get(prePos).setPlayingVoice(false);
        }
        if(pos!=-1 && mData.size()>pos){
            mData.get(pos).setPlayingVoice(isPlaying);
        }
        StudentFollowUpAdapter.this.notifyDataSetChanged();
    }

    private View.OnClickListener voiceClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //开始播放
            int currentPos = (int) v.getTag();

            prePos = pos;
            pos = currentPos;

            // Requires the clicked view to sit exactly two levels inside a VoicePlayerView.
            VoicePlayerView view = (VoicePlayerView) v.getParent().getParent();  //重新取得
            VoicePlayerHelper.getInstance().playVoiceAt(v.getContext(), mData.get(currentPos).getRecordUrl(), view, iVoiceControler);
        }
    };

    /**
     * The view's tag must be a StudentFollowUp, as setEntity sets on the content view; the flag is
     * stored on the entity so it survives row reuse.
     */
    public void setTextExpandedStatus(TextView view, boolean isExpanded){
        view.setSingleLine(!isExpanded);
        view.setEllipsize(isExpanded ? null : TextUtils.TruncateAt.END);
        StudentFollowUp entity = StudentFollowUp.class.cast(view.getTag());
        entity.setExpanded(isExpanded);
        notifyDataSetChanged();
    }

    private View.OnClickListener expandListener =  new View.OnClickListener(){
        @Override
        public void onClick(View v) {
            TextView stv = TextView.class.cast(v);
            StudentFollowUp entity = StudentFollowUp.class.cast(stv.getTag());
            setTextExpandedStatus(stv,!entity.isExpanded());
        }
    };

    private VoicePlayerHelper.IVoiceControler iVoiceControler = new VoicePlayerHelper.IVoiceControler() {
        @Override
        public void onVoiceStart() {
            StudentFollowUpAdapter.this.setVoicePlayingStatus(true);
        }

        @Override
        public void onVoiceCompleted() {
            StudentFollowUpAdapter.this.setVoicePlayingStatus(false);
        }
    };

    @Override
    protected MyViewHolder getViewHolder() {
        return new MyViewHolder();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 when a recording URL exists, otherwise 0.
        if (!StringUtils.isEmpty(this.getItem(position).getRecordUrl())) {
            return 1;
        }
        return 0;
    }

    @Override
    protected View initView(MyViewHolder holder, int position, ViewGroup parent) {
        View view  = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_comment_student,parent,false);
        holder.bind(view);
        return view;
    }


    @Override
    protected void setEntity(MyViewHolder holder, int position, View convertView, StudentFollowUp entity) {

        holder.name.setText(entity.getSenderName());
        holder.content.setText(entity.getContent());

        holder.type.setText(entity.getType());
        // A blank time clears the text, so a reused row does not keep an earlier row's time.
        if (!StringUtils.isBlank(entity.getTime())){
            holder.time.setText(DateUtil.formatDate(entity.getTime(),"yyyy-MM-dd HH:mm"));
        } else {
            holder.time.setText("");
        }
        holder.voicePlayerView.setOnVoiceClickListener(voiceClickListener);
        // The tag is the row position that voiceClickListener reads back.
        holder.voicePlayerView.setTag(position);

        if (getItemViewType(position) == 0) {
            String timelongstr = getItem(position).getTimeLongFormat();
            // 0xFFFFFF has no alpha byte, so this ColorDrawable is fully transparent.
            holder.content.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));
            // A type 0 row with no duration shows no player; with a duration the player shows it
            // followed by the "not uploaded" label.
            if (TextUtils.isEmpty(timelongstr)) {
                holder.voicePlayerView.setVisibility(View.GONE);
            } else {
                holder.voicePlayerView.setVisibility(View.VISIBLE);
                holder.voicePlayerView.setTag(position);
                holder.voicePlayerView.setText(timelongstr + " " + "录音未上传");
            }
        } else if (getItemViewType(position) == 1) {//已上传状态
            holder.content.setBackgroundResource(R.drawable.up_message_backgroud);
            holder.voicePlayerView.setVisibility(View.VISIBLE);
            holder.voicePlayerView.setText(getItem(position).getTimeLongFormat());
        }

        if (StringUtils.isBlank(entity.getType())) {
            holder.type.setVisibility(View.GONE);
        } else {
            holder.type.setVisibility(View.VISIBLE);
        }
        // setTextExpandedStatus reads the entity back from this tag.
        holder.content.setTag(entity);
        if (StringUtils.isBlank(entity.getContent())) {
            holder.content.setVisibility(View.GONE);
        } else {
            holder.content.setVisibility(View.VISIBLE);
        }
        // Playing state lives on the entity, so a recycled row restarts or stops its animation to
        // match its own data.
        if (getItem(position).isPlayingVoice()) {
            VoicePlayerHelper.getInstance().setartVoiceAnim(holder.voicePlayerView);
        } else {
            VoicePlayerHelper.getInstance().stopVoiceAnim(holder.voicePlayerView);
        }
    }

    public class MyViewHolder extends MyBaseViewHolder{
        @Bind(R.id.item_message)
        TextView content;
        @Bind(R.id.item_name)
        TextView name;
        @Bind(R.id.item_time)
        TextView time;
        @Bind(R.id.tv_order_type)
        TextView type;
        @Bind(R.id.item_voice_player)
        VoicePlayerView voicePlayerView;

        private void bind(View convertView){
            ButterKnife.bind(this, convertView);
        }
    }
}
