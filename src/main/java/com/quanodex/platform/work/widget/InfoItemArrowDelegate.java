/*
 * Drives one menu row through views looked up once in the constructor: a value text of type T, an
 * optional extra text, an optional arrow image and an optional notice dot. The value text and hint
 * setters return this so calls can be chained; the other methods return nothing or a value. Arrow,
 * extra and notice dot are null-checked in every method because the row layout may lack them. The
 * value view is used unchecked except in setValueVisibility.
 */
package com.quanodex.platform.work.widget;

import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanodex.platform.work.ManagerApplicationLike;
import com.quanodex.platform.work.R;

// [value]>
public class InfoItemArrowDelegate<T extends TextView> extends DelegateMenuItemBase{
    /** 值 */
    private T value;
    /** 箭头 */
    private ImageView arrow;
    /** 通知 */
    private ImageView noticePoint;
    /** 附属 */
    private TextView extra;
    
    /**
     * visible is any View visibility constant and is applied to the arrow only when the layout has
     * one.
     */
    public InfoItemArrowDelegate(View rootView,int visible) {
        super(rootView);
        // The cast to T is unchecked: only TextView is enforced here, so a wrong subtype fails
        // later where the caller uses valueView() as T.
        value = (T) rootView.findViewById(R.id.menu_item_value);
        extra = (TextView) rootView.findViewById(R.id.menu_item_extra);
        arrow = (ImageView) rootView.findViewById(R.id.arrow);
        if (arrow != null) {
            arrow.setVisibility(visible);
        }
        // findViewById returns null for a missing id; the catch covers a view with this id that is
        // not an ImageView, whose ClassCastException is printed and leaves noticePoint null.
        try {
            noticePoint = (ImageView) rootView.findViewById(R.id.notice_tips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public T valueView(){
        return value;
    }

    public void valueColor(int color) {
        value.setTextColor(color);
    }

    public InfoItemArrowDelegate<T> value(Spanned s) {
        this.value.setText(s);
        return this;
    }
    public InfoItemArrowDelegate<T> value(String s) {
        this.value.setText(s);
        return this;
    }

    public InfoItemArrowDelegate<T> valueHint(String s) {
        this.value.setHint(s);
        return this;
    }

    public InfoItemArrowDelegate<T> valueHint(int id) {
        this.value.setHint(id);
        return this;
    }

    public void setNoticePointVisiBility(int visiblity) {
        if (noticePoint != null) {
            noticePoint.setVisibility(visiblity);
        }
    }

    public void setValueVisibility(int visiblity) {
        if (value != null) {
            value.setVisibility(visiblity);
        }
    }

    public void setArrowSrc(int src) {
        if (arrow != null) {
            arrow.setImageResource(src);
        }
    }
    /**
     * Tints the arrow by setting color as its color filter.
     */
    public void setArrowSrcThin(int color) {
        if (arrow != null) {
            arrow.setColorFilter(color);
        }
    }
    /**
     * false means GONE, not INVISIBLE; setArrowVisibilityState accepts INVISIBLE.
     */
    public void setArrowVisibility(boolean show) {
        if (arrow != null) {
            arrow.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void setArrowVisibilityState(int visibity) {
        if (arrow != null) {
            arrow.setVisibility(visibity);
        }
    }

    public void setExtraDrawable(int icon) {
        if(extra != null) {
            // Clears the text so only the icon shows; the icon is placed at the left at its
            // intrinsic size and loaded through the application context's resources.
            extra.setText("");
            extra.setCompoundDrawablesWithIntrinsicBounds(ManagerApplicationLike.getApplicationContext().getResources().getDrawable(icon), null, null, null);
        }
    }

    /**
     * 给值文本设置 Drawable，使用前先设置 Drawable 的边界。
     * @param resId Drawable资源Id
     * @param position 位置 0,1,2,3 - left top right bottom
     * @param padding 图片padding
     */
    public void drawableText(int resId,int position,int padding){
        Drawable drawable = value.getContext().getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        // Each case sets all four sides, clearing the drawables on the other three; a position
        // outside 0 to 3 changes no drawable and only applies the padding.
        switch (position) {
            case 0:
                value.setCompoundDrawables(drawable, null, null, null);
                break;
            case 1:
                value.setCompoundDrawables(null, drawable, null, null);
                break;
            case 2:
                value.setCompoundDrawables(null, null, drawable, null);
                break;
            case 3:
                value.setCompoundDrawables(null, null, null, drawable);
                break;
            default:
                break;
        }
        value.setCompoundDrawablePadding(padding);
    }


    public String getValue() {
        return this.value.getText().toString();
    }

    public void extraColor(int color) {
        if(extra != null){
            extra.setTextColor(color);
        }
    }

    public void extralValue(String c) {
        if(extra != null){
            extra.setText(c);
        }
    }

    /**
     * Has no effect when the layout lacks the extra view.
     */
    public void extraClickListener(View.OnClickListener listener) {
        if(extra !=  null){
            extra.setOnClickListener(listener);
        }
    }
}
