package com.quanodex.platform.work.vu;

import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.quanodex.platform.work.R;
import com.quanodex.platform.work.mvp.BannerOnePageVu;
import com.quanodex.platform.work.widget.VoiceEditBottomLayout;

/**
 * 语音听写页: 标题栏(返回、标题) + 文字和录音编辑面板
 */
public class VoiceRecordFragmentVu extends BannerOnePageVu {

    @Bind(R.id.ctb_title_label)
    public TextView title;
    @Bind(R.id.ctb_btn_back)
    public View back;
    @Bind(R.id.voiceEditBottomLayout)
    public VoiceEditBottomLayout voiceEditBottomLayout;

    @Override
    protected void onCreateBannerView(ViewStub stub) {
        stub.setLayoutResource(R.layout.c_titlebar_l_tv);
        stub.inflate();
    }

    @Override
    protected void onCreateContentView(ViewStub stub) {
        stub.setLayoutResource(R.layout.f_voice_record);
        stub.inflate();
        ButterKnife.bind(this, view);
    }
}
