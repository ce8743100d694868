/*
 * Presents the evaluation input screen: an edit text, an input panel, a voice player and a
 * horizontal strip of attached pictures, under a title bar with cancel and send controls. Views
 * are bound once, when the content is inflated. The owner then calls setGalleryView to show the
 * chosen local files and setVoiceView to show a recorded clip with its length.
 */
package com.quanodex.platform.work.vu.studentEvaluate;

import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.mivarel.localalbumlibrary.core.LocalFile;
import com.quanodex.platform.work.R;
import com.quanodex.platform.work.adapter.EvaluateInputGallaryAdapter;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.utils.CommonUtil;
import com.quanodex.platform.work.widget.EvaluateInputPanle;
import com.quanodex.platform.work.widget.XBKeyBordView;
import com.quanodex.platform.work.widget.voiceplayer.VoicePlayerView;

import java.util.ArrayList;

public class EvaluateInputFragmentVu extends BannerOnePageVu {


    @Bind(R.id.cancelBtn)
    public TextView btnCancel;

    @Bind(R.id.title)
    public TextView btnTitleLabel;
    @Bind(R.id.sendButton)
    public TextView btnSend;

    @Bind(R.id.edittext)
    public EditText edittext;
    @Bind(R.id.ctb_btn_back)
    public TextView ctbBtnBack;
    @Bind(R.id.ctb_title_label)
    public TextView ctbTitleLabel;
    @Bind(R.id.text_panel_ll)
    public EvaluateInputPanle evaluatePanle;
    @Bind(R.id.id_voice_player_layout)
    public VoicePlayerView voicePlayerView;
    @Bind(R.id.recyclerview)
    public RecyclerView recyclerview;
    /**
     * Stays null until the first setGalleryView call creates it.
     */
    public EvaluateInputGallaryAdapter adapter;
    @Bind(R.id.root)
    public XBKeyBordView root;


    @Override
    protected void onCreateContentView(ViewStub v) {
        v.setLayoutResource(R.layout.evaluate_input_layout);
        v.inflate();
        // Binding runs right after inflation so that the bound ids can be found.
        ButterKnife.bind(this, view);
    }

    @Override
    protected void onCreateBannerView(ViewStub v) {
        v.setLayoutResource(R.layout.c_titlebar_l_tv_r_tv);
        v.inflate();
    }


    public void setGalleryView(ArrayList<LocalFile> urls) {
        // The layout manager and adapter are created only on the first call; later calls reuse
        // them and only pass in the new list.
        if (adapter == null) {
            recyclerview.setLayoutManager(new GridLayoutManager(view.getContext(), 1, GridLayoutManager.HORIZONTAL, false));
            // The adapter receives the same GridLayoutManager that was just set on the list.
            adapter = new EvaluateInputGallaryAdapter((GridLayoutManager) recyclerview.getLayoutManager());
            recyclerview.setAdapter(adapter);
        }
        adapter.setAlbumData(urls);
        // The list is made visible on every call, whatever its state in the layout.
        recyclerview.setVisibility(View.VISIBLE);
    }

    public void setVoiceView(View.OnClickListener listener, long time) {
        voicePlayerView.setVisibility(View.VISIBLE);
        voicePlayerView.setOnVoiceClickListener(listener);
        // CommonUtil.formatVoiceTime turns the length into the text shown beside the player.
        voicePlayerView.setText(CommonUtil.formatVoiceTime(time));
    }


}
