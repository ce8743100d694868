package com.quanodex.platform.work.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * Text that shows at most MAX_COLLAPSED_LINES lines with a "展开" toggle below when it is longer;
 * the toggle switches between the full text and the collapsed one ("收起"). The layout holds the
 * text as R.id.expandable_text and the toggle as R.id.expand_collapse.
 */
public class ExpandableTextView extends LinearLayout implements View.OnClickListener {

    private static final int MAX_COLLAPSED_LINES = 3;
    private TextView textView;
    private TextView toggle;
    private boolean collapsed = true;

    public ExpandableTextView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        textView = (TextView) findViewById(R.id.expandable_text);
        toggle = (TextView) findViewById(R.id.expand_collapse);
        toggle.setOnClickListener(this);
    }

    public void setText(CharSequence text) {
        collapsed = true;
        textView.setText(text);
        textView.setMaxLines(Integer.MAX_VALUE);
        toggle.setVisibility(GONE);
        textView.post(new Runnable() {
            @Override
            public void run() {
                if (textView.getLineCount() > MAX_COLLAPSED_LINES) {
                    toggle.setVisibility(VISIBLE);
                    applyState();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        collapsed = !collapsed;
        applyState();
    }

    private void applyState() {
        textView.setMaxLines(collapsed ? MAX_COLLAPSED_LINES : Integer.MAX_VALUE);
        toggle.setText(collapsed ? "展开" : "收起");
    }
}
