package com.quanodex.ecdemo.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckedTextView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * A settings row: a title and, on the right, a checked text (a value, or a switch when
 * checkable).
 */
public class SettingItem extends LinearLayout {

    private TextView mTitleView;
    private CheckedTextView mCheckedTextView;

    public SettingItem(Context context) {
        this(context, null);
    }

    public SettingItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.setting_item, this, true);
        mTitleView = (TextView) findViewById(R.id.setting_item_title);
        mCheckedTextView = (CheckedTextView) findViewById(R.id.setting_item_check);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SettingItem);
        mTitleView.setText(a.getString(R.styleable.SettingItem_item_titleText));
        if (a.getBoolean(R.styleable.SettingItem_item_checkable, false)) {
            mCheckedTextView.setCheckMarkDrawable(R.drawable.setting_item_switch);
        }
        a.recycle();
    }

    public CheckedTextView getCheckedTextView() {
        return mCheckedTextView;
    }

    public void setTitleText(String text) {
        mTitleView.setText(text);
    }

    public void setCheckText(String text) {
        mCheckedTextView.setText(text);
    }

    public void toggle() {
        mCheckedTextView.toggle();
    }

    public boolean isChecked() {
        return mCheckedTextView.isChecked();
    }

    public void setChecked(boolean checked) {
        mCheckedTextView.setChecked(checked);
    }
}
