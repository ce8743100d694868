/*
 * Drives a simple menu row through a value text of type T and an optional notice dot, both looked
 * up once in the constructor. The value text and hint setters return this for chaining, and only
 * the notice dot is null-checked.
 */
package com.quanodex.platform.work.widget;

import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.R;

public class InfoItemDelegate<T extends TextView> extends DelegateMenuItemBase{

    private ImageView noticePoint;
    private T value;

    public InfoItemDelegate(View rootView) {
        super(rootView);
        // Unchecked cast: only TextView is enforced here, so a wrong subtype of T fails where the
        // caller uses it.
        value = (T) rootView.findViewById(R.id.menu_item_value);
        try {
            // A view with this id that is not an ImageView throws ClassCastException, which is
            // printed and leaves noticePoint null.
            noticePoint = (ImageView) rootView.findViewById(R.id.notice_tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public T valueView(){
        return value;
    }

    public InfoItemDelegate<T> value(Spanned s) {
        this.value.setText(s);
        return this;
    }
    public InfoItemDelegate<T> value(String s) {
        this.value.setText(s);
        return this;
    }

    public InfoItemDelegate<T> valueHint(String s) {
        this.value.setHint(s);
        return this;
    }

    public InfoItemDelegate<T> valueHint(int id) {
        this.value.setHint(id);
        return this;
    }

    public void setValueVisibility(int visiblity) {
        this.value.setVisibility(visiblity);
    }


    public String getValue() {
        return this.value.getText().toString();
    }

    public void setNoticePointVisiBility(int visiblity) {
        if (noticePoint != null) {
            noticePoint.setVisibility(visiblity);
        }
    }
}
