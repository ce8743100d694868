package com.prileria.layouts;

import android.graphics.drawable.Drawable;

/**
 * 可画边框的View
 */
public interface IBorderView {
    /**
     * 位标志: 1=左, 2=右, 4=上, 8=下
     */
    void setBorders(int flag);

    void setBorderWidth(int width);

    void setBorderColor(int color);

    void setBorderInsidePadding(boolean p);

    void setBorderLeftSize(int border_size);

    void setBorderRightSize(int border_size);

    void setBorderTopSize(int border_size);

    void setBorderBottomSize(int border_size);

    void setBorderLeftDrawable(Drawable drawable);

    void setBorderRightDrawable(Drawable drawable);

    void setBorderTopDrawable(Drawable drawable);

    void setBorderBottomDrawable(Drawable drawable);

    void setBorderTopPaddingLeft(int padding);

    void setBorderTopPaddingRight(int padding);

    void setBorderBottomPaddingLeft(int padding);

    void setBorderBottomPaddingRight(int padding);

    void setBorderLeftPaddingTop(int padding);

    void setBorderLeftPaddingBottom(int padding);

    void setBorderRightPaddingTop(int padding);

    void setBorderRightPaddingBottom(int padding);
}
