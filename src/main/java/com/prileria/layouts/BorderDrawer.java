package com.prileria.layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * The border engine of {@link BorderImageButton} for the other Border views: line borders from
 * one paint, plus per-side strips filled from a color state list and/or a drawable. The view
 * calls {@link #draw(Canvas)} after drawing its own content.
 */
class BorderDrawer implements IBorderView {
    private final View view;

    private int borderWidth;
    private int borderColor;
    private ColorStateList borderLeftColorList;
    private ColorStateList borderRightColorList;
    private ColorStateList borderTopColorList;
    private ColorStateList borderBottomColorList;
    private int borderLeftSize;
    private int borderRightSize;
    private int borderTopSize;
    private int borderBottomSize;
    private int borderLeftPaddingTop;
    private int borderLeftPaddingBottom;
    private int borderRightPaddingTop;
    private int borderRightPaddingBottom;
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;
    private int borderBottomPaddingLeft;
    private int borderBottomPaddingRight;
    private Drawable borderLeftDrawable;
    private Drawable borderRightDrawable;
    private Drawable borderTopDrawable;
    private Drawable borderBottomDrawable;
    private boolean borderInsidePadding = true;
    private boolean borderLeft;
    private boolean borderRight;
    private boolean borderTop;
    private boolean borderBottom;
    private Paint borderPaint;
    private Paint colorPaint;

    BorderDrawer(View view, Context context, AttributeSet attrs, int defStyleAttr) {
        this.view = view;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BorderableViews, defStyleAttr, 0);
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            if (attr == R.styleable.BorderableViews_borders) {
                setBorders(a.getInt(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderWidth__) {
                setBorderWidth(a.getDimensionPixelSize(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderColor) {
                setBorderColor(a.getColor(attr, 0));
            } else if (attr == R.styleable.BorderableViews_borderInsidePadding) {
                borderInsidePadding = a.getBoolean(attr, true);
            } else if (attr == R.styleable.BorderableViews_borderBottom) {
                borderBottomDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderTop) {
                borderTopDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeft) {
                borderLeftDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderRight) {
                borderRightDrawable = a.getDrawable(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomColor) {
                borderBottomColorList = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderTopColor) {
                borderTopColorList = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderLeftColor) {
                borderLeftColorList = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderRightColor) {
                borderRightColorList = a.getColorStateList(attr);
            } else if (attr == R.styleable.BorderableViews_borderBottomSize) {
                borderBottomSize = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderTopSize) {
                borderTopSize = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderLeftSize) {
                borderLeftSize = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderRightSize) {
                borderRightSize = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingLeft) {
                borderBottomPaddingLeft = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderBottomPaddingRight) {
                borderBottomPaddingRight = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingLeft) {
                borderTopPaddingLeft = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderTopPaddingRight) {
                borderTopPaddingRight = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingTop) {
                borderLeftPaddingTop = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderLeftPaddingBottom) {
                borderLeftPaddingBottom = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingTop) {
                borderRightPaddingTop = a.getDimensionPixelSize(attr, 0);
            } else if (attr == R.styleable.BorderableViews_borderRightPaddingBottom) {
                borderRightPaddingBottom = a.getDimensionPixelSize(attr, 0);
            }
        }
        a.recycle();
        initBorderPaint();
    }

    /**
     * Keeps borderPaint consistent with flags, color and width: no paint (no lines) when the
     * color is transparent or the width is not positive.
     */
    private void initBorderPaint() {
        if (!(borderBottom || borderRight || borderTop || borderLeft) || borderColor == 0 || borderWidth <= 0) {
            borderPaint = null;
        } else {
            if (borderPaint == null) {
                borderPaint = new Paint();
            }
            borderPaint.setColor(borderColor);
            borderPaint.setStrokeWidth(borderWidth);
        }
        view.invalidate();
    }

    void draw(Canvas canvas) {
        int left = 0, top = 0, right = 0, bottom = 0;
        if (borderInsidePadding) {
            left = view.getPaddingLeft();
            top = view.getPaddingTop();
            right = view.getPaddingRight();
            bottom = view.getPaddingBottom();
        }
        int w = view.getWidth();
        int h = view.getHeight();
        // a scrolled view (an EditText with long text) draws in scrolled coordinates
        canvas.save();
        canvas.translate(view.getScrollX(), view.getScrollY());
        if (borderPaint != null) {
            if (borderBottom) {
                canvas.drawLine(left + borderBottomPaddingLeft, h - bottom,
                        w - right - borderBottomPaddingRight, h - bottom, borderPaint);
            }
            if (borderTop) {
                canvas.drawLine(left + borderTopPaddingLeft, top,
                        w - right - borderTopPaddingRight, top, borderPaint);
            }
            if (borderLeft) {
                canvas.drawLine(left, top + borderLeftPaddingTop,
                        left, h - bottom - borderLeftPaddingBottom, borderPaint);
            }
            if (borderRight) {
                canvas.drawLine(w - right, top + borderRightPaddingTop,
                        w - right, h - bottom - borderRightPaddingBottom, borderPaint);
            }
        }
        drawSide(canvas, borderLeftColorList, borderLeftDrawable, left, top, left + borderLeftSize, h - bottom);
        drawSide(canvas, borderRightColorList, borderRightDrawable, w - right - borderRightSize, top, w - right, h - bottom);
        drawSide(canvas, borderTopColorList, borderTopDrawable, left, top, w - right, top + borderTopSize);
        int bottomSize = borderBottomSize;
        // with no size given, the bottom drawable keeps its intrinsic height
        if (bottomSize <= 0 && borderBottomDrawable != null && borderBottomDrawable.getIntrinsicHeight() > 0) {
            bottomSize = borderBottomDrawable.getIntrinsicHeight();
        }
        drawSide(canvas, borderBottomColorList, borderBottomDrawable, left, h - bottom - bottomSize, w - right, h - bottom);
        canvas.restore();
    }

    private void drawSide(Canvas canvas, ColorStateList colorList, Drawable drawable, int l, int t, int r, int b) {
        if (colorList != null) {
            if (colorPaint == null) {
                colorPaint = new Paint();
            }
            ColorDrawableHelper.drawRect(canvas, l, t, r, b, colorPaint,
                    colorList.getColorForState(view.getDrawableState(), colorList.getDefaultColor()));
        }
        if (drawable != null) {
            if (drawable.isStateful()) {
                drawable.setState(view.getDrawableState());
            }
            drawable.setBounds(l, t, r, b);
            drawable.draw(canvas);
        }
    }

    @Override
    public void setBorders(int flag) {
        // 位标志: 1=左, 2=右, 4=上, 8=下
        borderLeft = (flag & 1) != 0;
        borderRight = (flag & 2) != 0;
        borderTop = (flag & 4) != 0;
        borderBottom = (flag & 8) != 0;
        initBorderPaint();
    }

    @Override
    public void setBorderWidth(int width) {
        borderWidth = width;
        initBorderPaint();
    }

    @Override
    public void setBorderColor(int color) {
        borderColor = color;
        initBorderPaint();
    }

    @Override
    public void setBorderInsidePadding(boolean p) {
        borderInsidePadding = p;
        view.invalidate();
    }

    @Override
    public void setBorderLeftSize(int border_size) {
        borderLeftSize = border_size;
        view.invalidate();
    }

    @Override
    public void setBorderRightSize(int border_size) {
        borderRightSize = border_size;
        view.invalidate();
    }

    @Override
    public void setBorderTopSize(int border_size) {
        borderTopSize = border_size;
        view.invalidate();
    }

    @Override
    public void setBorderBottomSize(int border_size) {
        borderBottomSize = border_size;
        view.invalidate();
    }

    @Override
    public void setBorderLeftDrawable(Drawable drawable) {
        borderLeftDrawable = drawable;
        view.invalidate();
    }

    @Override
    public void setBorderRightDrawable(Drawable drawable) {
        borderRightDrawable = drawable;
        view.invalidate();
    }

    @Override
    public void setBorderTopDrawable(Drawable drawable) {
        borderTopDrawable = drawable;
        view.invalidate();
    }

    @Override
    public void setBorderBottomDrawable(Drawable drawable) {
        borderBottomDrawable = drawable;
        view.invalidate();
    }

    @Override
    public void setBorderTopPaddingLeft(int padding) {
        borderTopPaddingLeft = padding;
        view.invalidate();
    }

    @Override
    public void setBorderTopPaddingRight(int padding) {
        borderTopPaddingRight = padding;
        view.invalidate();
    }

    @Override
    public void setBorderBottomPaddingLeft(int padding) {
        borderBottomPaddingLeft = padding;
        view.invalidate();
    }

    @Override
    public void setBorderBottomPaddingRight(int padding) {
        borderBottomPaddingRight = padding;
        view.invalidate();
    }

    @Override
    public void setBorderLeftPaddingTop(int padding) {
        borderLeftPaddingTop = padding;
        view.invalidate();
    }

    @Override
    public void setBorderLeftPaddingBottom(int padding) {
        borderLeftPaddingBottom = padding;
        view.invalidate();
    }

    @Override
    public void setBorderRightPaddingTop(int padding) {
        borderRightPaddingTop = padding;
        view.invalidate();
    }

    @Override
    public void setBorderRightPaddingBottom(int padding) {
        borderRightPaddingBottom = padding;
        view.invalidate();
    }
}
