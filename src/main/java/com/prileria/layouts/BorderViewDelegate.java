package com.prileria.layouts;

import android.graphics.drawable.Drawable;

/**
 * Lets a Border view implement {@link IBorderView} by handing every call to its {@link BorderDrawer}.
 */
interface BorderViewDelegate extends IBorderView {
    BorderDrawer getBorderDrawer();

    @Override
    default void setBorders(int flag) {
        getBorderDrawer().setBorders(flag);
    }

    @Override
    default void setBorderWidth(int width) {
        getBorderDrawer().setBorderWidth(width);
    }

    @Override
    default void setBorderColor(int color) {
        getBorderDrawer().setBorderColor(color);
    }

    @Override
    default void setBorderInsidePadding(boolean p) {
        getBorderDrawer().setBorderInsidePadding(p);
    }

    @Override
    default void setBorderLeftSize(int border_size) {
        getBorderDrawer().setBorderLeftSize(border_size);
    }

    @Override
    default void setBorderRightSize(int border_size) {
        getBorderDrawer().setBorderRightSize(border_size);
    }

    @Override
    default void setBorderTopSize(int border_size) {
        getBorderDrawer().setBorderTopSize(border_size);
    }

    @Override
    default void setBorderBottomSize(int border_size) {
        getBorderDrawer().setBorderBottomSize(border_size);
    }

    @Override
    default void setBorderLeftDrawable(Drawable drawable) {
        getBorderDrawer().setBorderLeftDrawable(drawable);
    }

    @Override
    default void setBorderRightDrawable(Drawable drawable) {
        getBorderDrawer().setBorderRightDrawable(drawable);
    }

    @Override
    default void setBorderTopDrawable(Drawable drawable) {
        getBorderDrawer().setBorderTopDrawable(drawable);
    }

    @Override
    default void setBorderBottomDrawable(Drawable drawable) {
        getBorderDrawer().setBorderBottomDrawable(drawable);
    }

    @Override
    default void setBorderTopPaddingLeft(int padding) {
        getBorderDrawer().setBorderTopPaddingLeft(padding);
    }

    @Override
    default void setBorderTopPaddingRight(int padding) {
        getBorderDrawer().setBorderTopPaddingRight(padding);
    }

    @Override
    default void setBorderBottomPaddingLeft(int padding) {
        getBorderDrawer().setBorderBottomPaddingLeft(padding);
    }

    @Override
    default void setBorderBottomPaddingRight(int padding) {
        getBorderDrawer().setBorderBottomPaddingRight(padding);
    }

    @Override
    default void setBorderLeftPaddingTop(int padding) {
        getBorderDrawer().setBorderLeftPaddingTop(padding);
    }

    @Override
    default void setBorderLeftPaddingBottom(int padding) {
        getBorderDrawer().setBorderLeftPaddingBottom(padding);
    }

    @Override
    default void setBorderRightPaddingTop(int padding) {
        getBorderDrawer().setBorderRightPaddingTop(padding);
    }

    @Override
    default void setBorderRightPaddingBottom(int padding) {
        getBorderDrawer().setBorderRightPaddingBottom(padding);
    }
}
