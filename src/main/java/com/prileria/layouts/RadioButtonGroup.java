package com.prileria.layouts;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import java.util.ArrayList;
import java.util.List;

/**
 * 不要求在同一父布局中的一组单选按钮: 选中一个时取消其他的, 并通知监听者
 */
public class RadioButtonGroup {
    private final List<RadioButton> buttons = new ArrayList<RadioButton>();
    private IOnCheckedChangeListener onChangeListener;

    /**
     * @param listener 按钮自身的选中变化监听, 可以为null
     */
    public void add(final RadioButton button, final CompoundButton.OnCheckedChangeListener listener) {
        buttons.add(button);
        button.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (listener != null) {
                    listener.onCheckedChanged(buttonView, isChecked);
                }
                // 只在按钮变为选中时通知
                if (!isChecked) {
                    return;
                }
                for (RadioButton other : buttons) {
                    if (other != buttonView) {
                        other.setChecked(false);
                    }
                }
                if (onChangeListener != null) {
                    onChangeListener.onCheckedChanged(RadioButtonGroup.this, buttonView.getId());
                }
            }
        });
    }

    public void setOnChangeListener(IOnCheckedChangeListener onChangeListener) {
        this.onChangeListener = onChangeListener;
    }

    public interface IOnCheckedChangeListener {
        void onCheckedChanged(RadioButtonGroup radioButtonGroup, int checkedViewId);
    }
}
