package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Banner above the conversations telling that the IM connection is down or being made again.
 */
public class NetWarnBannerView extends LinearLayout {

    private TextView mWarnText;
    private ProgressBar mReconnectProgress;

    public NetWarnBannerView(Context context) {
        this(context, null);
    }

    public NetWarnBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.net_warn_banner_view, this, true);
        mWarnText = (TextView) findViewById(R.id.nwview_tip_tv);
        mReconnectProgress = (ProgressBar) findViewById(R.id.nwview_reconnect_pb);
    }

    /**
     * Shows the banner with the text.
     */
    public void setNetWarnText(String text) {
        mWarnText.setText(text);
        setVisibility(View.VISIBLE);
    }

    /**
     * @param reconnecting a connection is being made: shows the progress instead of the warning
     */
    public void reconnect(boolean reconnecting) {
        mReconnectProgress.setVisibility(reconnecting ? View.VISIBLE : View.GONE);
    }

    public void hideWarnBannerView() {
        setVisibility(View.GONE);
    }
}
