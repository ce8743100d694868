/*
 * Wraps one item view, looking up its title and number text views once at construction and
 * forwarding text and color updates to them; getView hands back the same root view.
 */
package com.quanodex.platform.work.widget;

import android.view.View;
import android.widget.TextView;

import com.quanodex.platform.work.R;

/**
 * 实际学生数item代理类
 */
public class RealStudentNumDelegate {
    private final View view;
    private final TextView title;
    private final TextView tv;

    public RealStudentNumDelegate(View v) {
        this.view = v;
        // The title field is bound to the view with id iv_icon, cast as a TextView.
        title = (TextView) v.findViewById(R.id.iv_icon);
        tv = (TextView) v.findViewById(R.id.tv_num);
    }

    public void setTitle(String t) {
        title.setText(t);
    }

    public void setTitle(int t) {
        title.setText(t);
    }

    public void setTitleColor(int color) {
        title.setTextColor(color);
    }

    @Deprecated
    public void setImageResourse(int src) {
    }

    public void setText(String text) {
        tv.setText(text);
    }

    public View getView() {
        return view;
    }

}
