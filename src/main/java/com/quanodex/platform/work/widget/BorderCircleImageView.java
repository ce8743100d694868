/*
 * Extends a circular image view with optional edge borders, a filled badge dot and one or two
 * lines of hint text. These are set up from three styled-attribute groups read in init, or later
 * through the interface setters. Setters store a value and invalidate; the border colour, width,
 * side mask and inside-padding switch also go through initBorderPaint, which keeps a line paint
 * only when a side is enabled with a nonzero colour and positive width. onMeasure turns padding
 * into edge insets and corner flags into badge and hint coordinates, so positions are current only
 * after a measure pass. onDraw paints the image, then line borders, then per-side colour or
 * drawable strips, and finally the badge and hint on top.
 */
package com.quanodex.platform.work.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.prileria.layouts.ColorDrawableHelper;
import com.prileria.layouts.IBadgeView;
import com.prileria.layouts.IBorderView;
import com.prileria.layouts.IHintView;
import com.prileria.layouts.widgets.CircleImageView;
import com.quanodex.platform.work.R;

import org.apache.commons.lang3.StringUtils;

/**
 * Geometry depends on onMeasure having run: before it, the edge insets and badge and hint
 * coordinates are all zero.
 */
public class BorderCircleImageView extends CircleImageView implements IBadgeView, IBorderView,IHintView {
    /**
     * Toggled by showHint and hideHint; hint text is drawn only while this is true and hintRadius
     * is positive.
     */
    private boolean hintVisible;

    /**
     * Badge circle radius in pixels; zero or less turns off both the badge drawing and the centre
     * computation in onMeasure.
     */
    private int badgeRadius;
    private int badgeColor;
    /**
     * Last mask given to setBadgePostion, kept so that passing the same mask again returns early.
     */
    private int badgePostion;
    /**
     * Badge centre in view pixels, recomputed in onMeasure from the corner flags and badgePadding;
     * the top-offset setters also shift badgeCy directly.
     */
    private int badgeCx;
    private int badgeCy;
    /**
     * Corner flags decoded from bits 1, 2, 4 and 8 of the position mask; several can be true at
     * once, and onMeasure resolves them by precedence.
     */
    private boolean badgeTL;
    private boolean badgeTR;
    private boolean badgeBL;
    private boolean badgeBR;
    private int badgeResourceId;
    /**
     * Vertical offsets for a badge in a top corner: the Add value moves the centre up and the Sub
     * value moves it down.
     */
    private int badgePaddingTopAdd;
    private int badgePaddingTopSub;

    /**
     * Created lazily by their getters; borderPaint is managed separately by initBorderPaint.
     */
    private Paint badgePaint;
    private Paint hintPaint;
    private Paint colorPaint;

    /**
     * Distance of the badge centre from the chosen edges, used for both x and y.
     */
    private int badgePadding;
    private int badgeMargin;
    private Rect textbounds;

    /**
     * In corner placement only hintPadding is used, on both axes; in centre mode hintPadding is
     * the x and hintMargin the y of the first line.
     */
    private int hintPadding;
    private int hintMargin;

    /**
     * Second hint line position. hintCx2 and hintCy2 are assigned only in the centre-mode branch
     * of onMeasure, so the second line can appear only in that mode.
     */
    private int hintPadding2;
    private int hintMargin2;
    private int hintCx2;
    private int hintCy2;

    private int hintResourceId;
    private int hintRadius;
    private int hintColor;
    private int hintPostion;
    private int hintCx;
    private int hintCy;
    private boolean hintTL;
    private boolean hintTR;
    private boolean hintBL;
    private boolean hintBR;
    private float hintTextSize;

    private String hintText;
    private String hintText2;

    private boolean badgeVisible;
    private Rect hintbounds;
    /**
     * True when the hint mask contains all of the bits in 22; it overrides the corner placement in
     * onMeasure.
     */
    private boolean hintCenter;
    /**
     * Applied as the stroke width of the hint paint.
     */
    private int hintWidth;


    /**
     * Null unless initBorderPaint found a side, a colour and a width; onDraw draws the line
     * borders only while it is non-null.
     */
    private Paint borderPaint;
    private int borderWidth;
    private int borderColor;


    /**
     * Per-side drawables and colour lists are painted as filled strips of the side's size; when
     * both are set the colour is drawn first and the drawable over it.
     */
    private Drawable borderLeftDrawable;
    private ColorStateList borderLeftColorList;
    private int borderLeftSize;
    /**
     * This and the other per-side padding fields trim the ends of the line borders only, not the
     * filled strips.
     */
    private int borderLeftPaddingTop;

    private Drawable borderRightDrawable;
    private ColorStateList borderRightColorList;
    private int borderRightSize;
    private int borderRightPaddingBottom;
    private int borderRightPaddingTop;

    private Drawable borderTopDrawable;
    private ColorStateList borderTopColorList;
    private int borderTopSize;
    private int borderTopPaddingLeft;
    private int borderTopPaddingRight;

    private Drawable borderBottomDrawable;
    private ColorStateList borderBottomColorList;
    private int borderBottomSize;
    private int borderBottompaddingRight;
    private int borderBottomPaddingLeft;

    private int borderLeftPaddtiongBottom;

    // 边框区域是否在padding以内
    private boolean borderInsidePadding;

    // 边框显示的位置
    private boolean borderBottom;
    private boolean borderTop;
    private boolean borderRight;
    private boolean borderLeft;

    /**
     * Edge insets, set in onMeasure from padding or to zero, and used by every border and strip in
     * onDraw.
     */
    private int bottom;

    private int top;

    private int right;

    private int left;
    public BorderCircleImageView(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    public BorderCircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    /**
     * Skips init, so no XML attributes are read and every setting keeps its default until a setter
     * is called.
     */
    public BorderCircleImageView(Context context) {
        super(context, null);
    }



    /**
     * Reads three styleable groups in turn. Each loop walks getIndex, so only attributes actually
     * given in XML or a style are applied, and each TypedArray is recycled before the next is
     * obtained.
     */
    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.BorderableViews, defStyleAttr, 0);
        int n = a.getIndexCount();

        Drawable top = null;
        Drawable bottom = null;
        Drawable left = null;
        Drawable right = null;
        // Defaults to true, so borders sit within the padding unless an attribute turns that off;
        // it is applied after the loop whether or not it was present.
        boolean insidePadding = true;
        for (int i = 0; i < n; i++) {
            int attr = a.getIndex(i);
            // Indices are positions within the BorderableViews array: 23 goes to the side mask, 22
            // to the width and 5 to the colour. Each setter reruns initBorderPaint, so the paint
            // appears on whichever call completes the set.
            if (attr == 23) {
                int border = a.getInt(attr, 0);
                setBorders(border);
            }else if (attr == 22) {
                int width = a.getDimensionPixelSize(attr, 0);
                setBorderWidth(width);
            } else if (attr == 5) {
                int size = a.getColor(attr, 0);
                setBorderColor(size);
            } else if (attr == 0) {
                bottom = a.getDrawable(attr);
            }else if (attr == 1) {
                // Colour lists are assigned straight to their fields, without invalidate.
                borderBottomColorList = a.getColorStateList(attr);
            } else if (attr == 4) {
                int size = a.getDimensionPixelSize(attr, 0);
                setBorderBottomSize(size);
            } else if (attr == 17) {
                top = a.getDrawable(attr);
            }else if (attr == 18) {
                borderTopColorList = a.getColorStateList(attr);
            } else if (attr == 21) {
                int size = a.getDimensionPixelSize(attr, 0);
                setBorderTopSize(size);
            } else if (attr == 7) {
                left = a.getDrawable(attr);
            }else if (attr == 8) {
                borderLeftColorList = a.getColorStateList(attr);
            } else if (attr == 11) {
                int size = a.getDimensionPixelSize(attr, 0);
                setBorderLeftSize(size);
            } else if (attr == 12) {
                right = a.getDrawable(attr);
            }else if (attr == 13) {
                borderRightColorList = a.getColorStateList(attr);
            } else if (attr == 16) {
                int size = a.getDimensionPixelSize(attr, 0);
                setBorderRightSize(size);
            } else if (attr == 6) {
                insidePadding = a.getBoolean(attr, insidePadding);
            }
        }
        a.recycle();
        // Collected drawables are applied after the loop through their setters, each of which
        // invalidates.
        if (top != null) {
            setBorderTopDrawable(top);
        }
        if (bottom != null) {
            setBorderBottomDrawable(bottom);
        }
        if (left != null) {
            setBorderLeftDrawable(left);
        }
        if (right != null) {
            setBorderRightDrawable(right);
        }
        setBorderInsidePadding(insidePadding);

        // Badge group; position, colour, padding, margin, radius, resource and the two top offsets
        // are routed by index to their setters.
        TypedArray b = context.obtainStyledAttributes(attrs,
                R.styleable.Badge, defStyleAttr, 0);
        int k = b.getIndexCount();
        for (int i = 0; i < k; i++) {
            int attr = b.getIndex(i);
            if (attr == 7) {
                int color = b.getInt(attr, 0);
                setBadgePostion(color);
            } else if (attr == 1) {
                int color = b.getColor(attr, android.R.color.black);
                setBadgeColor(color);
            } else if (attr == 4) {
                int color = b.getDimensionPixelSize(attr, 0);
                setBadgePadding(color);
            } else if (attr == 3) {
                int color = b.getDimensionPixelSize(attr, 0);
                setBadgeMargin(color);
            } else if (attr == 8) {
                int color = b.getDimensionPixelSize(attr, 0);
                setBadgeRadius(color);
            } else if (attr == 9) {
                int resourceId = b.getResourceId(attr, 0);
                setBadgeResource(resourceId);
            }else if (attr == 5) {
                setBadgePaddingTopAdd( b.getDimensionPixelSize(attr, 0));
            }else if (attr == 6) {
                setBadgePaddingTopSub(b.getDimensionPixelSize(attr, 0));
            }
        }
        b.recycle();

        // Hint group; the two text lines at indices 8 and 9 are read with the same literal index
        // that matched attr.
        TypedArray c = context.obtainStyledAttributes(attrs,
                R.styleable.Hint, defStyleAttr, 0);
        int m = c.getIndexCount();
        for (int i = 0; i < m; i++) {
            int attr = c.getIndex(i);
            if (attr == 5) {
                int color = c.getInt(attr, 0);
                setHintPostion(color);
            } else if (attr == 0) {
                int color = c.getColor(attr, android.R.color.black);
                setHintColor(color);
            } else if (attr == 3) {
                int color = c.getDimensionPixelSize(attr, 0);
                setHintPadding(color);
            } else if (attr == 4) {
                int color = c.getDimensionPixelSize(attr, 0);
                setHintPadding2(color);
            }  else if (attr == 2) {
                int color = c.getDimensionPixelSize(attr, 0);
                setHintMargin2(color);
            }  else if (attr == 1) {
                int color = c.getDimensionPixelSize(attr, 0);
                setHintMargin(color);
            } else if (attr == 6) {
                int color = c.getDimensionPixelSize(attr, 0);
                setHintRadius(color);
            } else if (attr == 7) {
                int resourceId = c.getResourceId(attr, 0);
                setHintResource(resourceId);
            }else if (attr == 8) {
                String hintText = c.getString(8);
                setHintText(hintText);
            }else if (attr == 9) {
                String hintText = c.getString(9);
                setHintText2(hintText);
            } else if (attr == 10) {
                // Pixel size is widened to float for setHintTextSize, which stores it and puts it
                // on the hint paint.
                float size = c.getDimensionPixelSize(attr, 0);
                setHintTextSize(size);
            } else if (attr == 11) {
                int size = c.getDimensionPixelSize(attr, 0);
                setHintWidth(size);
            }
        }
        c.recycle();
    }

    /**
     * Thickness of the filled strip on that side; the bottom drawable falls back to its intrinsic
     * height when this is zero or less.
     */
    @Override
    public void setBorderLeftSize(int borderLeftSize) {
        this.borderLeftSize = borderLeftSize;
        invalidate();
    }

    @Override
    public void setBorderRightSize(int borderRightSize) {
        this.borderRightSize = borderRightSize;
        invalidate();
    }

    @Override
    public void setBorderTopSize(int borderTopSize) {
        this.borderTopSize = borderTopSize;
        invalidate();
    }

    @Override
    public void setBorderBottomSize(int borderBottomSize) {
        this.borderBottomSize = borderBottomSize;
        invalidate();
    }

    @Override
    public void setBorderLeftDrawable(Drawable borderLeftDrawable) {
        this.borderLeftDrawable = borderLeftDrawable;
        invalidate();
    }

    @Override
    public void setBorderRightDrawable(Drawable borderRightDrawable) {
        this.borderRightDrawable = borderRightDrawable;
        invalidate();
    }

    @Override
    public void setBorderTopDrawable(Drawable borderTopDrawable) {
        this.borderTopDrawable = borderTopDrawable;
        invalidate();
    }

    @Override
    public void setBorderBottomDrawable(Drawable borderBottomDrawable) {
        this.borderBottomDrawable = borderBottomDrawable;
        invalidate();
    }

    /**
     * Stores the flag and reruns initBorderPaint; the insets that depend on it are recomputed only
     * in onMeasure.
     */
    @Override
    public  void setBorderInsidePadding(boolean insidepadding) {
        this.borderInsidePadding = insidepadding;
        initBorderPaint();
    }
    @Override
    public void setBorderColor(int color) {
        this.borderColor = color;
        initBorderPaint();
    }
    @Override
    public void setBorderWidth(int width) {
        this.borderWidth = width;
        initBorderPaint();
    }
    /**
     * Side mask bits: 1 left, 2 right, 4 top, 8 bottom. For example, 5 enables left and top, and 8
     * enables bottom only.
     */
    @Override
    public void setBorders(int borders) {
        borderLeft = (borders & 1) != 0;
        borderRight = (borders & 2) != 0;
        borderTop = (borders & 4) != 0;
        borderBottom = (borders & 8) != 0;
        initBorderPaint();
    }
    /**
     * Does nothing unless at least one side flag is set. With a nonzero colour and positive width
     * it creates or updates the line paint and clears the will-not-draw flag so onDraw runs;
     * otherwise it drops an existing paint so the lines stop.
     */
    private void initBorderPaint() {
        if (borderBottom || borderRight || borderTop || borderLeft) {
            if (borderColor != 0 && borderWidth > 0) {

                if (borderPaint == null) {
                    borderPaint = new Paint();
                }
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                setWillNotDraw(false);
                invalidate();
            } else {
                if (borderPaint != null) {
                    borderPaint = null;
                    invalidate();
                    setWillNotDraw(false);
                }
            }
        }

    }
    /**
     * Changes the flag and invalidates only on a real change; the badge still needs a positive
     * radius to appear.
     */
    @Override
    public void showBadge() {
        if (!badgeVisible) {
            badgeVisible = true;
            invalidate();
        }
    }
    @Override
    public void hideBadge() {
        if (badgeVisible) {
            badgeVisible = false;
            invalidate();
        }
    }
    /**
     * Only decodes the flags; the centre moves at the next onMeasure, because invalidate alone
     * does not remeasure. For example, mask 10 sets TR and BR, giving x at the right edge and y at
     * the top edge.
     */
    @Override
    public void setBadgePostion(int postion) {
        if (badgePostion == postion) {
            return;
        }
        badgePostion = postion;
        badgeTL = ((1) == (postion & 1));
        badgeTR = ((2) == (postion & 2));
        badgeBL = ((4) == (postion & 4));
        badgeBR = ((8) == (postion & 8));
        invalidate();
    }
    @Override
    public void setBadgePadding(int padding) {
        if (badgePadding == padding) {
            return;
        }
        badgePadding = padding;
        invalidate();
    }
    /**
     * Allocates textbounds on the first real change of the margin.
     */
    @Override
    public void setBadgeMargin(int margin) {
        if (badgeMargin == margin) {
            return;
        }
        if (textbounds == null) {
            textbounds = new Rect();
        }
        badgeMargin = margin;
        invalidate();
    }
    @Override
    public void setBadgeResource(int resourceId) {
        if (badgeResourceId == resourceId) {
            return;
        }
        badgeResourceId = resourceId;
        invalidate();
    }
    @Override
    public void setBadgeRadius(int radius) {
        if (badgeRadius == radius) {
            return;
        }
        badgeRadius = radius;
        invalidate();
    }
    /**
     * Pushes the colour onto the badge paint at once; until then that paint keeps Paint's default
     * black.
     */
    @Override
    public void setBadgeColor(int color) {
        if (badgeColor == color) {
            return;
        }
        badgeColor = color;
        getBadgePaint().setColor(badgeColor);
        invalidate();
    }

    /**
     * Anti-aliased, so the badge circle has smoothed edges.
     */
    private Paint getBadgePaint() {
        if (badgePaint == null) {
            badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return badgePaint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The save/restore pair wraps all border drawing; the bottom drawable adds its own nested
        // save for its translation.
        canvas.save();
        // Lines run along the inset edges; because a stroke is centred on the line, half of
        // borderWidth falls on each side of the coordinate.
        if (borderPaint != null) {
            if (borderBottom) {
                canvas.drawLine(left + borderBottomPaddingLeft, getMeasuredHeight()-bottom, getMeasuredWidth() - right - borderBottompaddingRight, getMeasuredHeight() - bottom, borderPaint);
            }
            if (borderTop) {
                canvas.drawLine(left + borderTopPaddingLeft, top, getMeasuredWidth()-right - borderTopPaddingRight, top, borderPaint);
            }
            if (borderLeft) {
                canvas.drawLine(left, top + borderLeftPaddingTop, left, getMeasuredHeight() - bottom - borderLeftPaddtiongBottom, borderPaint);
            }
            if (borderRight) {
                canvas.drawLine(getMeasuredWidth()-right, top + borderRightPaddingTop, getMeasuredWidth() - right, getMeasuredHeight() - bottom - borderRightPaddingBottom, borderPaint);
            }

        }

        // The left strip spans from the left inset to the inset plus borderLeftSize, over the full
        // height between the top and bottom insets.
        if (borderLeftColorList != null || borderLeftDrawable != null) {
            int left = this.left;
            int top = this.top;
            int right = this.left + borderLeftSize;
            int bottom = getMeasuredHeight() - this.bottom;
            int drawableStateColor = 0;
            if (borderLeftColorList != null) {
                // Picks the colour for the current drawable state, falling back to the list's
                // default when no state matches.
                drawableStateColor = borderLeftColorList
                        .getColorForState(getDrawableState(),
                                borderLeftColorList.getDefaultColor());
                ColorDrawableHelper.drawRect(canvas, left, top,
                        right, bottom, getColorPaint(), drawableStateColor);
            }
            if (borderLeftDrawable != null) {
                if (borderLeftDrawable.isStateful()) {
                    borderLeftDrawable.setState(getDrawableState());
                }
                borderLeftDrawable.setBounds(left, top,
                        right, bottom);
                borderLeftDrawable.draw(canvas);
            }
        }

        if (borderRightColorList != null || borderRightDrawable != null) {
            // Here right still names the field, because the local is declared two lines later. For
            // example, width 200, inset 8 and size 4 give a strip from 188 to 192.
            int left = getMeasuredWidth() - right - borderRightSize;
            int top = this.top;
            int right = getMeasuredWidth() - this.right;
            int bottom = getMeasuredHeight() - this.bottom;
            int drawableStateColor = 0;
            if (borderRightColorList != null) {
                drawableStateColor = borderRightColorList
                        .getColorForState(getDrawableState(),
                                borderRightColorList.getDefaultColor());
                ColorDrawableHelper.drawRect(canvas, left, top,
                        right, bottom, getColorPaint(), drawableStateColor);
            }
            if (borderRightDrawable != null) {
                if (borderRightDrawable.isStateful()) {
                    borderRightDrawable.setState(getDrawableState());
                }
                borderRightDrawable.setBounds(left, top,
                        right, bottom);
                borderRightDrawable.draw(canvas);
            }
        }

        // The top strip runs across the full width between the insets, from the top inset down by
        // borderTopSize.
        if (borderTopColorList != null || borderTopDrawable != null) {
            int left = this.left;
            int top = this.top;
            int right = getMeasuredWidth() - this.right;
            int bottom = this.top + borderTopSize;
            int drawableStateColor = 0;
            if (borderTopColorList != null) {
                drawableStateColor = borderTopColorList
                        .getColorForState(getDrawableState(),
                                borderTopColorList.getDefaultColor());
                ColorDrawableHelper.drawRect(canvas, left, top,
                        right, bottom, getColorPaint(), drawableStateColor);
            }
            if (borderTopDrawable != null) {
                if (borderTopDrawable.isStateful()) {
                    borderTopDrawable.setState(getDrawableState());
                }
                borderTopDrawable.setBounds(left, top,
                        right, bottom);
                borderTopDrawable.draw(canvas);
            }
        }


        if (borderBottomColorList != null || borderBottomDrawable != null) {
            int left = this.left;
            // The top edge sits borderBottomSize above the bottom inset; the drawable branch may
            // replace it with its intrinsic height.
            int top = getMeasuredHeight() - this.borderBottomSize - this.bottom;
            int right = getMeasuredWidth() - this.right;
            int bottom = getMeasuredHeight() - this.bottom;
            int drawableStateColor = 0;
            if (borderBottomColorList != null) {
                drawableStateColor = borderBottomColorList
                        .getColorForState(getDrawableState(),
                                borderBottomColorList.getDefaultColor());
                ColorDrawableHelper.drawRect(canvas, left, top,
                        right, bottom, getColorPaint(), drawableStateColor);
            }
            if (borderBottomDrawable != null) {
                // Example: size 0, an intrinsic height of 6, a measured height of 100 and a bottom
                // inset of 0 give a strip from 94 to 100.
                int intrinsicHeight = borderBottomSize;
                // fall back to the drawable's own height when no size is set
                if (borderBottomSize <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0) {
                    intrinsicHeight = borderBottomDrawable.getIntrinsicHeight();
                    top = getMeasuredHeight() - intrinsicHeight - this.bottom;
                }
                canvas.save();
                if (borderBottomDrawable.isStateful()) {
                    borderBottomDrawable.setState(getDrawableState());
                }
                // After the translation the bounds run vertically from 0 to intrinsicHeight; the
                // restore just below undoes it before the next step.
                canvas.translate(0, top);

                borderBottomDrawable.setBounds(left, 0,
                        right, intrinsicHeight);
                borderBottomDrawable.draw(canvas);

                canvas.restore();
            }
        }



        // Matches the save at the start, so the badge and hint are drawn on the untransformed
        // canvas.
        canvas.restore();
        // The badge and hint are drawn only when shown and their radius is positive. For the hint,
        // hintRadius acts as the switch even though no circle is drawn, and each line needs a text.
        if (badgeVisible && badgeRadius > 0) {
            canvas.drawCircle(badgeCx, badgeCy, badgeRadius, getBadgePaint());
        }
        if (hintVisible && hintRadius > 0) {
            // x and y are the starting point of the text baseline with the paint's default
            // alignment; a null first line is skipped.
            if (hintText != null)
                canvas.drawText(hintText,hintCx,hintCy,getHintPaint());
            // Requires non-blank text and both coordinates positive, which can happen only after
            // onMeasure ran in centre mode.
            if(StringUtils.isNotBlank(hintText2)&&hintCx2>0&&hintCy2>0){
                canvas.drawText(hintText2,hintCx2,hintCy2,getHintPaint());
            }
        }
    }

    /**
     * One paint instance is passed to every strip draw, together with that strip's colour.
     */
    private Paint getColorPaint() {
        if (colorPaint == null) {
            colorPaint = new Paint();
        }
        return colorPaint;
    }

    /**
     * Runs after the parent has set the measured size, which the insets, badge and hint
     * coordinates here all depend on.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // When borders sit inside the padding, each inset equals that side's padding; otherwise
        // borders hug the view edges.
        if (borderInsidePadding ) {
            left = getPaddingLeft();
            right = getPaddingRight();
            top = getPaddingTop();
            bottom = getPaddingBottom();
        } else {
            left = 0;
            right = 0;
            top = 0;
            bottom = 0;
        }
        int bigW;
        int bigH;
        if(badgeRadius>0){
            bigW= getMeasuredWidth();
            bigH = getMeasuredHeight();

            // Left corners win over right ones for x, and top over bottom for y. With width 120,
            // padding 10 and top-right set, the centre is (110, 10). With no corner bit set, the
            // coordinate is 0. A top corner is also shifted by the top offsets.
            badgeCx = (badgeBL || badgeTL) ? (badgePadding) : ((badgeBR | badgeTR) ? (bigW-
                    badgePadding): 0);
            badgeCy = (badgeTL || badgeTR) ? (badgePadding - badgePaddingTopAdd + badgePaddingTopSub) : ((badgeBL | badgeBR) ? (bigH-
                    badgePadding): 0);
        }

        // Same precedence as the badge, with hintPadding on both axes and no top offsets.
        if (hintRadius > 0) {
            bigW = getMeasuredWidth();
            bigH = getMeasuredHeight();

            hintCx = (hintBL || hintTL) ? (hintPadding) : ((hintBR | hintTR) ? (bigW-
                    hintPadding): 0);
            hintCy = (hintTL || hintTR) ? (hintPadding) : ((hintBL | hintBR) ? (bigH-
                    hintPadding): 0);
        }

        // Centre mode overwrites the corner result and uses hintRadius as the paint alpha. For
        // example, 128 gives roughly half opacity on the 0 to 255 scale.
        if (hintCenter) {
            getHintPaint().setAlpha(hintRadius);
            hintCx = hintPadding;
            hintCy = hintMargin;
            hintCx2 = hintPadding2;
            hintCy2 = hintMargin2;
        }
    }
    @Override
    public void showHint() {
        if (!hintVisible) {
            hintVisible = true;
            invalidate();
        }
    }
    @Override
    public void hideHint() {
        if (hintVisible) {
            hintVisible = false;
            invalidate();
        }
    }
    /**
     * For example, 22 sets hintCenter, hintTR and hintBL, while 6 sets TR and BL but not centre,
     * because 6 & 22 is 6 rather than 22.
     */
    @Override
    public void setHintPostion(int postion) {
        if (hintPostion == postion) {
            return;
        }
        hintPostion = postion;
        hintCenter = (22) == (postion & 22);
        hintTL = ((1) == (postion & 1));
        hintTR = ((2) == (postion & 2));
        hintBL = ((4) == (postion & 4));
        hintBR = ((8) == (postion & 8));
        invalidate();
    }
    @Override
    public void setHintPadding(int padding) {
        if (hintPadding == padding) {
            return;
        }
        hintPadding = padding;
        invalidate();
    }
    /**
     * Allocates hintbounds on the first real change; in centre mode the margin is the y of the
     * first line.
     */
    @Override
    public void setHintMargin(int margin) {
        if (hintMargin == margin) {
            return;
        }
        if (hintbounds == null) {
            hintbounds = new Rect();
        }
        hintMargin = margin;
        invalidate();
    }

    /**
     * In centre mode this is the x of the second hint line; it takes effect at the next onMeasure.
     */
    public void setHintPadding2(int padding) {
        if (hintPadding2 == padding) {
            return;
        }
        hintPadding2 = padding;
        invalidate();
    }
    /**
     * In centre mode this is the y of the second hint line; it must be positive for that line to
     * draw.
     */
    public void setHintMargin2(int margin) {
        if (hintMargin2 == margin) {
            return;
        }
        if (hintbounds == null) {
            hintbounds = new Rect();
        }
        hintMargin2 = margin;
        invalidate();
    }
    @Override
    public void setHintResource(int resourceId) {
        if (hintResourceId == resourceId) {
            return;
        }
        hintResourceId = resourceId;
        invalidate();
    }
    /**
     * hintRadius gates both drawing and the corner computation, and in centre mode it also sets
     * the hint alpha; no circle uses it.
     */
    @Override
    public void setHintRadius(int radius) {
        if (hintRadius == radius) {
            return;
        }
        hintRadius = radius;
        invalidate();
    }
    @Override
    public void setHintColor(int color) {
        if (hintColor == color) {
            return;
        }
        hintColor = color;
        getHintPaint().setColor(hintColor);
        invalidate();
    }

    private Paint getHintPaint() {
        if (hintPaint == null) {
            hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        }
        return hintPaint;
    }

    /**
     * Compares by reference, so equal text in a different String object still counts as a change.
     * Null is accepted and hides the first line.
     */
    @Override
    public void setHintText(String hintText) {
        if (this.hintText == hintText) {
            return;
        }
        this.hintText = hintText;
        invalidate();
    }

    public void setHintText2(String hintText2) {
        if (this.hintText2 == hintText2) {
            return;
        }
        this.hintText2 = hintText2;
        invalidate();
    }

    /**
     * Sets the hint paint's stroke width at once.
     */
    @Override
    public void setHintWidth(int width) {
        if (hintWidth == width) {
            return;
        }
        hintWidth = width;
        getHintPaint().setStrokeWidth(hintWidth);
        invalidate();
    }

    /**
     * Sets the hint paint's text size at once; an equal float returns early.
     */
    @Override
    public void setHintTextSize(float size) {
        if (hintTextSize == size) {
            return;
        }
        hintTextSize = size;
        getHintPaint().setTextSize(hintTextSize);
        invalidate();
    }

    /**
     * Shifts the current badgeCy up at once, but only if a top corner is already selected. The
     * next onMeasure recomputes it from both offsets; for example, padding 10 and Add 4 give a
     * badgeCy of 6.
     */
    public void setBadgePaddingTopAdd(int value) {
        if (badgePaddingTopAdd == value ) {
            return;
        }
        badgePaddingTopAdd = value;
        if((badgeTL||badgeTR) ){
            badgeCy -= badgePaddingTopAdd;
            invalidate();
        }
    }


    /**
     * Mirror of the Add setter: it moves a top-corner badge down by the new value until onMeasure
     * recomputes the centre.
     */
    public void setBadgePaddingTopSub(int value) {
        if(badgePaddingTopSub == value){
            return;
        }
        badgePaddingTopSub = value;
        if((badgeTL||badgeTR) ){
            badgeCy += value;
            invalidate();
        }
    }

    /**
     * Trims the start and end of the top line border inward from the left and right insets.
     */
    @Override
    public void setBorderTopPaddingLeft(int paddingleft){
        this.borderTopPaddingLeft=paddingleft;
        invalidate();
    }
    @Override
    public void setBorderTopPaddingRight(int paddingRight){
        this.borderTopPaddingRight=paddingRight;
        invalidate();
    }
    @Override
    public void setBorderBottomPaddingLeft(int paddingleft) {
        this.borderBottomPaddingLeft = paddingleft;
        invalidate();
    }
    @Override
    public void setBorderBottomPaddingRight(int paddingRight){
        this.borderBottompaddingRight=paddingRight;
        invalidate();
    }
    /**
     * Trims the ends of the left line border inward from the top and bottom insets.
     */
    @Override
    public void setBorderLeftPaddingTop(int paddingTop) {
        this.borderLeftPaddingTop = paddingTop;
        invalidate();
    }
    @Override
    public void setBorderLeftPaddingBottom(int paddingBottom) {
        this.borderLeftPaddtiongBottom = paddingBottom;
        invalidate();
    }
    @Override
    public void setBorderRightPaddingBottom(int paddingBottom) {
        this.borderRightPaddingBottom = paddingBottom;
        invalidate();
    }
    @Override
    public void setBorderRightPaddingTop(int paddingTop) {
        this.borderRightPaddingTop = paddingTop;
        invalidate();
    }
}
