/*
 * Shows one evaluation read-only: comment text, a voice player with its length label, a one-row
 * horizontal gallery of pictures and a bottom bar. All views come through an inner holder bound
 * once at construction. The gallery adapter is created on the first picture list and reused
 * afterwards. The item click listener is kept in a field so that it reaches the adapter whether it
 * is set before or after that.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.prileria.android.utils.CollectionUtils;
import com.prileria.android.utils.StringUtils;
import com.prileria.layouts.BorderLinearLayout;
import com.mivarel.localalbumlibrary.core.LocalFile;
import com.mivarel.localalbumlibrary.core.OnRecyclerItemCLickLIstener;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.platform.work.entity.EvaluateHistoryEntity;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;
import java.util.List;

public class EvaluateShowDetailView extends RelativeLayout{
    /**
     * Created and bound once in initView; every other method reaches the views through it.
     */
    EvaluateShowDetailViewHolder viewHolder;
    /**
     * Null until setGalleryView first runs, which is why getAlbumData can return null.
     */
    private EvaluateInputGallaryAdapter adapter;

    public EvaluateShowDetailView(Context context) {
        super(context);
        initView(context);
    }

    public EvaluateShowDetailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public EvaluateShowDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        viewHolder=new EvaluateShowDetailViewHolder();
        // inflate with this as root attaches the layout and returns this view, so the holder
        // searches the new children.
        viewHolder.bind(inflate(context, R.layout.evaluate_show_detail_view,this));
    }

    public void enableView(boolean enable) {
        // Only hides; passing true leaves the bar as it is, and setBottomVisibility is the way to
        // show it again.
        if(!enable){
            viewHolder.bottom.setVisibility(GONE);
        }
    }

    public void setGalleryView(ArrayList<LocalFile> pics) {
        if(adapter==null){
            // Span count 1 with horizontal orientation lays the pictures out in a single scrolling
            // row.
            viewHolder.recyclerview.setLayoutManager(new GridLayoutManager(getContext(),1, GridLayoutManager.HORIZONTAL,false));
            adapter=new EvaluateInputGallaryAdapter((GridLayoutManager) viewHolder.recyclerview.getLayoutManager());
            // Uses whatever listener was stored before this first call; later changes go through
            // setOnRecyclerItemCLickLIstener.
            adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
            viewHolder.recyclerview.setAdapter(adapter);
        }
        adapter.setAlbumData(pics);
        // Deletion is switched off on every call, so shown pictures cannot be removed here.
        adapter.setEnableDelete(false);
        viewHolder.recyclerview.setVisibility(View.VISIBLE);
    }

    /**
     * Its fields are not private because the $$ViewBinder class assigns them directly.
     */
    public class EvaluateShowDetailViewHolder{
        @Bind(R.id.edit_query)
        TextView commentText;

        @Bind(R.id.id_voice_player_layout)
        VoicePlayerView voicePlayerView;

        @Bind(R.id.recyclerview)
        RecyclerView recyclerview;

        @Bind(R.id.bottom)
        BorderLinearLayout bottom;

        @Bind(R.id.container)
        BorderLinearLayout container;

        void bind(View view){
            ButterKnife.bind(this,view);
        }

    }

    public void setPics(EvaluateHistoryEntity stuCommentEntity) {
        // A null or empty array returns early, leaving any gallery already shown untouched rather
        // than cleared.
        if(stuCommentEntity.getUploadPicsPaths()==null||stuCommentEntity.getUploadPicsPaths().length<=0){
            return;
        }
        ArrayList<LocalFile> pics=new ArrayList<>();
        // Each path becomes a LocalFile with only its path set, keeping the order, e.g. three
        // paths give three items.
        for(int i=0;i<stuCommentEntity.getUploadPicsPaths().length;i++){
            LocalFile entity=new LocalFile();
            entity.setPath(stuCommentEntity.getUploadPicsPaths()[i]);
            pics.add(entity);
        }
        setGalleryView(pics);
    }

    public void setPics(List<String> uploadPicsPaths){
        // Same rule as the array overload: an empty list changes nothing.
        if(CollectionUtils.isEmpty(uploadPicsPaths)){
            return;
        }
        ArrayList<LocalFile> pics=new ArrayList<>();
        for(int i=0;i<uploadPicsPaths.size();i++){
            LocalFile entity=new LocalFile();
            entity.setPath(uploadPicsPaths.get(i));
            pics.add(entity);
        }
        setGalleryView(pics);
    }

    public void setVoiceView(View.OnClickListener listener,long sendTimeMillis) {
        // The milliseconds are turned into a label by CommonUtil.formatVoiceTime before the String
        // overload shows it.
        setVoiceView(listener, CommonUtil.formatVoiceTime(sendTimeMillis));
    }
    public void setVoiceView(View.OnClickListener listener,String voiceTimeSize) {
        viewHolder.voicePlayerView.setVisibility(View.VISIBLE);
        viewHolder.voicePlayerView.setOnVoiceClickListener(listener);
        // The label goes through nullStrToDefault with "0" as the fallback.
        viewHolder.voicePlayerView.setText(StringUtils.nullStrToDefault(voiceTimeSize,"0"));
    }

    public void setEntity(EvaluateHistoryEntity stuCommentEntity) {
        // The null_homework_remind text is the fallback given to nullStrToDefault for the
        // teacher's comments.
        viewHolder.commentText.setText(StringUtils.nullStrToDefault(stuCommentEntity.getTeacherComments(),getResources().getString(R.string.null_homework_remind)));
    }

    public String getText(){
        return viewHolder.commentText.getText().toString();
    }

    public VoicePlayerView getVoicePlayerView(){
        return viewHolder.voicePlayerView;
    }

    public ArrayList<LocalFile> getAlbumData(){
        if(adapter==null){
            return null;
        }
        return adapter.getAlbumData();
    }

    public void setText(String s) {
        viewHolder.commentText.setText(s);
    }

    public void setVoiceViewVisibility(int visibility) {
        viewHolder.voicePlayerView.setVisibility(visibility);
    }

    public void setGallaryVisibility(int visibility){
        viewHolder.recyclerview.setVisibility(visibility);
    }

    public String getVoiceLength() {
        // Returns the player's label, which is the text set by setVoiceView.
        return viewHolder.voicePlayerView.getText();
    }

    public void setBottomVisibility(int visibility){
        viewHolder.bottom.setVisibility(visibility);
    }

    /**
     * Kept so that an adapter created later still receives it.
     */
    OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener;

    public void setOnRecyclerItemCLickLIstener(OnRecyclerItemCLickLIstener onRecyclerItemCLickLIstener) {
        this.onRecyclerItemCLickLIstener = onRecyclerItemCLickLIstener;
        // With no adapter yet, setGalleryView applies the stored field when it creates one.
        if(adapter==null){
            return;
        }
        adapter.setOnRecyclerItemCLickLIstener(onRecyclerItemCLickLIstener);
    }
}
