/*
 * An ImageButton that, after its normal drawing, paints up to four edge borders, an optional
 * circular badge dot and an optional hint text at a corner. XML attributes from three styleable
 * groups are read in init and passed to the same public setters that code can call later, and each
 * setter stores its value and requests a redraw. onMeasure turns the padding into the inset fields
 * left, top, right and bottom, and computes the badge and hint anchor points from the measured
 * size. onDraw reads all of that shared state. Line borders need the stroke paint built by
 * initBorderPaint, while colour-list and drawable borders paint filled strips of a set thickness.
 */
package com.prileria.layouts;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageButton;

public class BorderImageButton extends ImageButton implements IBadgeView, IBorderView, IHintView{
	
	/**
	 * Inset from each edge, set in onMeasure. It is the view padding when borderInsidePadding is
	 * true and 0 otherwise. Every line and strip coordinate in onDraw is offset by these four
	 * values.
	 */
	private int left;
	private int top;
	private int right;
	private int bottom;
	
	//边框设置的属性
	private int borderWidth;
	/**
	 * Stroke colour for the line borders. Together with borderWidth it decides in initBorderPaint
	 * whether borderPaint exists.
	 */
	private int borderColor;
	/**
	 * Per-edge colour state lists. When one is set, onDraw fills a strip of the matching
	 * border*Size thickness in the colour for the current drawable state.
	 */
	private ColorStateList borderLeftColorList;
	private ColorStateList borderRightColorList;
	private ColorStateList borderTopColorList;
	private ColorStateList borderBottomColorList;
	/**
	 * Strip thickness in pixels. For the bottom drawable, a value of 0 or less falls back to the
	 * drawable's intrinsic height.
	 */
	private int borderLeftSize;
	private int borderRightSize;
	private int borderTopSize;
	private int borderBottomSize;
	/**
	 * End insets that shorten the stroked line borders. They affect only the borderPaint lines,
	 * not the filled strips.
	 */
	private int borderLeftPaddtiongBottom;
	private int borderLeftPaddingTop;
	private int borderRightPaddingTop;
	private int borderRightPaddingBottom;
	private int borderTopPaddingLeft;
	private int borderTopPaddingRight;
	private int borderBottomPaddingLeft;
	private int borderBottompaddingRight;
	/**
	 * Per-edge drawables, stretched over the same rectangle as the colour strip and drawn after
	 * it, so they sit on top.
	 */
	private Drawable borderLeftDrawable;
	private Drawable borderRightDrawable;
	private Drawable borderTopDrawable;
	private Drawable borderBottomDrawable;
	private boolean borderInsidePadding ;
	/**
	 * Edges that get a stroked line, decoded from the borders bit mask in setBorders.
	 */
	private boolean borderLeft;
	private boolean borderRight;
	private boolean borderTop;
	private boolean borderBottom;
	/**
	 * Null while line borders are off; onDraw tests it to skip all stroked lines.
	 */
	private Paint borderPaint;
	/**
	 * Plain paint shared by every colour-list strip, created on first use by getColorPaint.
	 */
	private Paint colorPaint;
	
	//内部红点设置的属性
	private boolean badgeVisible;
	private int     badgePostion;
	/**
	 * Corner flags decoded from the badge position bits. onMeasure reads them to place the badge
	 * centre.
	 */
	private boolean badgeTL;
	private boolean badgeTR;
	private boolean badgeBL;
	private boolean badgeBR;
	/**
	 * Distance of the badge centre from the chosen corner, used on both axes.
	 */
	private int     badgePadding;
	private int 	badgeMargin;
	private int 	badgeResourceId;
	private int     badgeRadius;
	private int     badgeColor;
	/**
	 * Extra vertical shifts for a badge in a top corner: the Add value moves the centre up and the
	 * Sub value moves it down.
	 */
	private int     badgePaddingTopAdd;
	private int     badgePaddingTopSub;
	private Paint   badgePaint;
	/**
	 * Badge circle centre, recomputed in onMeasure only while badgeRadius is positive.
	 */
	private int     badgeCy;
	private int     badgeCx;
	private Rect    textbounds;
	
	//角标展示的属性
	private boolean hintVisible;
	private int hintPostion;
	private boolean hintTL;
	private boolean hintTR;
	private boolean hintBL;
	private boolean hintBR;
	private int hintResourceId;
	private int hintPadding;
	private int hintMargin;
	/**
	 * Start x and baseline y of the hint text. onMeasure computes them like the badge centre but
	 * without the top offsets.
	 */
	private int hintCx;
	private int hintCy;
	/**
	 * Serves only as a switch: a positive value turns on anchor computing in onMeasure and text
	 * drawing in onDraw.
	 */
	private int hintRadius;
	private String hintText;
	private int hintColor;
	private int hintWidth;
	private float hintTextSize;
	
	private Rect hintbounds;
	private Paint hintPaint;
	
	/**
	 * Reads the border, badge and hint attributes through init, using the caller's default style
	 * attribute.
	 */
	public BorderImageButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context,attrs,defStyle);
	}

	public BorderImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}

	/**
	 * Passes a null attribute set, so every field keeps its Java default until a setter is called.
	 */
	public BorderImageButton(Context context) {
		super(context, null);
	}
	/**
	 * Each attribute group is read by walking only the indices present in the TypedArray. An
	 * attribute not given in XML never reaches its setter and keeps its field default.
	 */
	private void init(Context context, AttributeSet attrs, int defStyleAttr){
		TypedArray typedArray = context.obtainStyledAttributes(attrs,R.styleable.BorderableViews,
				defStyleAttr, 0);
		int count = typedArray.getIndexCount();
		// Edge drawables are held in locals and applied after the loop, so the size attributes are
		// already stored whatever order they appear in.
		Drawable top_drawable = null;
		Drawable bootom_drawable = null;
		Drawable left_drawable = null;
		Drawable right_drawable = null;
		// Borders sit inside the padding unless the attribute turns this off.
		boolean insidePadding = true;
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.BorderableViews_borders) {
				setBorders(typedArray.getInt(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderWidth__) {
				setBorderWidth(typedArray.getDimensionPixelSize(attr, 0));
			} else if (attr == R.styleable.BorderableViews_borderColor) {
				setBorderColor(typedArray.getColor(attr, 0));
			}else if(attr == R.styleable.BorderableViews_borderBottom){
				bootom_drawable = typedArray.getDrawable(attr);
			}else if(attr == R.styleable.BorderableViews_borderBottomColor){
				borderBottomColorList = typedArray.getColorStateList(attr);
			}else if(attr == R.styleable.BorderableViews_borderBottomSize){
				setBorderBottomSize(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.BorderableViews_borderTop){
				top_drawable = typedArray.getDrawable(attr);
			}else if(attr == R.styleable.BorderableViews_borderTopColor){
				borderTopColorList = typedArray.getColorStateList(attr);
			}else if(attr == R.styleable.BorderableViews_borderTopSize){
				setBorderTopSize(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.BorderableViews_borderLeft){
				left_drawable = typedArray.getDrawable(attr);
			}else if(attr == R.styleable.BorderableViews_borderLeftColor){
				borderLeftColorList = typedArray.getColorStateList(attr);
			}else if(attr == R.styleable.BorderableViews_borderLeftSize){
				setBorderLeftSize(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.BorderableViews_borderRight){
				right_drawable = typedArray.getDrawable(attr);
			}else if(attr == R.styleable.BorderableViews_borderRightColor){
				borderRightColorList = typedArray.getColorStateList(attr);
			}else if(attr == R.styleable.BorderableViews_borderRightSize){
				setBorderRightSize(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.BorderableViews_borderInsidePadding){
				insidePadding = typedArray.getBoolean(attr, insidePadding);
			}
		}
		// Recycled before the badge group is obtained; every needed value has already been copied
		// into a field or a local.
		typedArray.recycle();
		if(top_drawable != null)setBorderTopDrawable(top_drawable);
		if(bootom_drawable != null)setBorderBottomDrawable(bootom_drawable);
		if(left_drawable != null)setBorderLeftDrawable(left_drawable);
		if(right_drawable != null)setBorderRightDrawable(right_drawable);
		// Called on every path, so initBorderPaint runs once more after the width, colour and edge
		// attributes are all known.
		setBorderInsidePadding(insidePadding);
		//初始化红点属性
		typedArray = context.obtainStyledAttributes(attrs,R.styleable.Badge,
				defStyleAttr, 0);
		count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.Badge_badgePosition) {
				setBadgePostion(typedArray.getInt(attr, 0));
			} else if (attr == R.styleable.Badge_badgeColor) {
				setBadgeColor(typedArray.getColor(attr,android.R.color.black));
			} else if (attr == R.styleable.Badge_badgePadding) {
				setBadgePadding(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Badge_badgeMargin){
				setBadgeMargin(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Badge_badgeRadius){
				setBadgeRadius(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Badge_badgeResource){
				setBadgeResource(typedArray.getResourceId(attr, 0));
			}else if(attr == R.styleable.Badge_badgePaddingTopAdd){
				setBadgePaddingTopAdd(typedArray.getDimensionPixelSize(attr,0));
			}else if(attr == R.styleable.Badge_badgePaddingTopSub){
				setBadgePaddingTopSub(typedArray.getDimensionPixelSize(attr,0));
			}
		}
		//初始化角标的属性  目前角标就是文本
		typedArray = context.obtainStyledAttributes(attrs,R.styleable.Hint,
				defStyleAttr, 0);
		count = typedArray.getIndexCount();
		for (int i = 0; i < count; i++) {
			int attr = typedArray.getIndex(i);
			if (attr == R.styleable.Hint_hintPosition) {
				setHintPostion(typedArray.getInt(attr, 0));
			} else if (attr == R.styleable.Hint_hintColor) {
				setHintColor(typedArray.getColor(attr,android.R.color.black));
			} else if (attr == R.styleable.Hint_hintPadding) {
				setHintPadding(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Hint_hintMargin){
				setHintMargin(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Hint_hintRadius){
				setHintRadius(typedArray.getDimensionPixelSize(attr, 0));
			}else if(attr == R.styleable.Hint_hintResource){
				setHintResource(typedArray.getResourceId(attr, 0));
			}else if(attr == R.styleable.Hint_hintText){
				setHintText(typedArray.getString(R.styleable.Hint_hintText));
			}else if(attr == R.styleable.Hint_hintTextSize){
				setHintTextSize(typedArray.getDimensionPixelSize(attr,0));
			}else if(attr == R.styleable.Hint_hintWidth){
				setHintWidth(typedArray.getDimensionPixelSize(attr,0));
			}
		}
		typedArray.recycle();
	}

	@Override
	public void setBorderLeftSize(int border_size) {
		this.borderLeftSize = border_size;
		invalidate();
	}

	@Override
	public void setBorderRightSize(int border_size) {
		this.borderRightSize = border_size;
		invalidate();
	}

	@Override
	public void setBorderTopSize(int border_size) {
		this.borderTopSize = border_size;
		invalidate();
	}

	@Override
	public void setBorderBottomSize(int border_size) {
		this.borderBottomSize = border_size;
		invalidate();
	}

	@Override
	public void setBorderLeftDrawable(Drawable drawable) {
		this.borderLeftDrawable = drawable;
		invalidate();
	}

	@Override
	public void setBorderRightDrawable(Drawable drawable) {
		this.borderRightDrawable = drawable;
		invalidate();
	}

	@Override
	public void setBorderTopDrawable(Drawable drawable) {
		this.borderTopDrawable = drawable;
		invalidate();
	}

	@Override
	public void setBorderBottomDrawable(Drawable drawable) {
		this.borderBottomDrawable = drawable;
		invalidate();
	}


	@Override
	public void setBorderInsidePadding(boolean p) {
		borderInsidePadding = p;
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

	@Override
	public void setBorders(int flag) {
		// 位标志: 1=左, 2=右, 4=上, 8=下
		borderLeft = (flag & 1) != 0;
		borderRight = (flag & 2) != 0;
		borderTop = (flag & 4) != 0;
		borderBottom = (flag & 8) != 0;
		initBorderPaint();
	}
	/**
	 * Rebuilds the stroke paint from borderColor and borderWidth. Every setter that affects lines
	 * calls it, so during init it can run several times with partial values. While no edge is
	 * selected, the first guard returns and leaves any existing paint untouched.
	 */
	private void initBorderPaint(){
		if(!(borderBottom || borderRight || borderTop || borderLeft))return;
		// Color 0 is fully transparent ARGB and a width of 0 or less gives no stroke, so the paint
		// is dropped and line drawing is switched off.
		if((borderColor == 0 || borderWidth <= 0)){
			if(borderPaint != null){
				borderPaint = null;
				invalidate();
				setWillNotDraw(false);
			}
			return;
		}
		// Reuses the existing paint, so repeated calls only update its colour and width.
		if(borderPaint == null){
			borderPaint = new Paint();
		}
		borderPaint.setColor(borderColor);
		borderPaint.setStrokeWidth(borderWidth);
		// Clears the flag that lets a view skip onDraw, so the lines get painted.
		setWillNotDraw(false);
		invalidate();
	}
	@Override
	public void showBadge() {
		// A repeated call returns without a redraw.
		if(badgeVisible == true)return;
		badgeVisible = true;
		invalidate();
	}

	@Override
	public void hideBadge() {
		if(badgeVisible == false)return;
		badgeVisible = false;
		invalidate();
	}

	@Override
	public void setBadgePostion(int position) {
		if(badgePostion == position)return;
		// 位标志: 1=左上, 2=右上, 4=左下, 8=右下
		badgeTL = 1 == (position & 1);
		badgeTR = 2 == (position & 2);
		badgeBL = 4 == (position & 4);
		badgeBR = 8 == (position & 8);
		invalidate();
	}

	@Override
	public void setBadgePadding(int padding) {
		if(badgePadding == padding)return;
		badgePadding = padding;
		invalidate();
	}

	@Override
	public void setBadgeMargin(int margin) {
		if(badgeMargin  == margin)return;
		if(textbounds == null){
			textbounds = new Rect();
		}
		badgeMargin = margin;
		invalidate();
	}

	@Override
	public void setBadgeResource(int res_id) {
		if(badgeResourceId == res_id)return;
		badgeResourceId = res_id;
		invalidate();
	}

	@Override
	public void setBadgeRadius(int radius) {
		// A radius of 0 or less hides the circle in onDraw and stops onMeasure from updating the
		// centre.
		if(badgeRadius == radius)return;
		badgeRadius = radius;
		invalidate();
	}

	@Override
	public void setBadgeColor(int color) {
		if(badgeColor == color)return;
		badgeColor = color;
		// The badge paint is created on first use and is anti-aliased for a smooth
		// circle.
		getBadgePaint().setColor(badgeColor);
		invalidate();
	}
	private Paint getBadgePaint(){
		if(badgePaint == null){
			badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return badgePaint;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if(borderPaint != null){
			if(borderBottom){
				// Example: height 80 and bottom padding 10, with borders inside the padding, put
				// the bottom line at y=70. It runs from left+borderBottomPaddingLeft to
				// width-right-borderBottompaddingRight.
				canvas.drawLine(left+borderBottomPaddingLeft, getMeasuredHeight()-bottom, 
						getMeasuredWidth()-right-borderBottompaddingRight,getMeasuredHeight()-bottom, 
						borderPaint);
			}
			if(borderTop){
				canvas.drawLine(left+borderTopPaddingLeft, top,
						getMeasuredWidth()-right-borderTopPaddingRight, top, 
						borderPaint);
			}
			if(borderLeft){
				canvas.drawLine(left, top+borderLeftPaddingTop,
						left, getMeasuredHeight()-bottom-borderLeftPaddtiongBottom, 
						borderPaint);
			}
			if(borderRight){
				canvas.drawLine(getMeasuredWidth()-right, top+borderRightPaddingTop,
						getMeasuredWidth()-right, getMeasuredHeight()-bottom-borderRightPaddingBottom, 
						borderPaint);
			}
		}
		// A strip is drawn when either its colour list or its drawable is set. When both are set,
		// the drawable is painted over the colour.
		if(!(borderLeftColorList == null && borderLeftDrawable == null)){
			int l = left;
			int t = top;
			// The left strip grows inward from the left inset by borderLeftSize pixels and spans
			// the full inset height.
			int r = left + borderLeftSize;
			int btotom = getMeasuredHeight() - bottom;
			if(borderLeftColorList != null){
				// getColorForState picks the entry that matches the view's current states and
				// falls back to the list's default colour.
				ColorDrawableHelper.drawRect(canvas,l,t,r,
						btotom, getColorPaint(), borderLeftColorList.getColorForState(getDrawableState(),
								borderLeftColorList.getDefaultColor()));
			}
			if(borderLeftDrawable != null){
				// A stateful drawable gets the view's current state before each draw, so its look
				// follows pressed or selected states.
				if(borderLeftDrawable.isStateful()){
					borderLeftDrawable.setState(getDrawableState());
				}
				borderLeftDrawable.setBounds(l, t, r, btotom);
				borderLeftDrawable.draw(canvas);
			}
		}
		if(!(borderRightColorList == null && borderRightDrawable == null)){
			// Example: width 100, right inset 0 and borderRightSize 4 give a strip from x=96 to
			// x=100.
			int l = getMeasuredWidth() - right - borderRightSize;
			int t = top;
			int r = getMeasuredWidth() - right;
			int btotom = getMeasuredHeight() - bottom;
			if(borderRightColorList != null){
				ColorDrawableHelper.drawRect(canvas,l,t,r,
						btotom, getColorPaint(), borderRightColorList.getColorForState(getDrawableState(),
								borderRightColorList.getDefaultColor()));
			}
			if(borderRightDrawable != null){
				if(borderRightDrawable.isStateful()){
					borderRightDrawable.setState(getDrawableState());
				}
				borderRightDrawable.setBounds(l, t, r, btotom);
				borderRightDrawable.draw(canvas);
			}
		}
		if(!(borderTopColorList == null && borderTopDrawable == null)){
			int l = left ;
			int t = top ;
			int r = getMeasuredWidth()-right ;
			int b = top + borderTopSize;
			if(borderTopColorList != null){
				ColorDrawableHelper.drawRect(canvas,l, t,r,
						b, getColorPaint(), borderTopColorList.getColorForState(getDrawableState(),
								borderTopColorList.getDefaultColor()));
			}
			if(borderTopDrawable != null){
				if(borderTopDrawable.isStateful()){
					borderTopDrawable.setState(getDrawableState());
				}
				borderTopDrawable.setBounds(l, t, r, b);
				borderTopDrawable.draw(canvas);
			}
		}
		if(!(borderBottomColorList == null && borderBottomDrawable == null)){
			int l = left; 
			// Example: height 50, bottom inset 0 and borderBottomSize 3 give t=47, so the strip
			// covers y from 47 to 50.
			int t = getMeasuredHeight() - borderBottomSize - bottom; 
			int r = getMeasuredWidth() - right; 
			int b = getMeasuredHeight() - bottom;
			if(borderBottomColorList != null){
				ColorDrawableHelper.drawRect(canvas,l, t,r,
						b, getColorPaint(), borderBottomColorList.getColorForState(getDrawableState(),
								borderBottomColorList.getDefaultColor()));
			}
			if(borderBottomDrawable != null){
				int height = borderBottomSize;
				// With no size set, a drawable of intrinsic height 2 gets height 2, and t moves to
				// the measured height minus 2 minus bottom.
				if(height <= 0 && borderBottomDrawable.getIntrinsicHeight() > 0){
					height = borderBottomDrawable.getIntrinsicHeight();
					t = getMeasuredHeight() - height -bottom;
				}
				canvas.save();
				if(borderBottomDrawable.isStateful()){
					borderBottomDrawable.setState(getDrawableState());
				}
				// Translating to t and bounding the drawable from 0 to height puts it on the same
				// rows as bounds t to t+height. The inner save and restore keep this translation
				// from reaching the badge and hint.
				canvas.translate(0, t);
				borderBottomDrawable.setBounds(l, 0, r, height);
				borderBottomDrawable.draw(canvas);
				canvas.restore();
			}
		}
		// Restores the save made at the start of onDraw; the badge and hint are drawn on the
		// restored canvas.
		canvas.restore();
		if(badgeVisible){
			// The centre comes from onMeasure, so a radius set after the last layout draws at the
			// previously computed centre until the view is measured again.
			if(badgeRadius > 0)//画红点
				canvas.drawCircle(badgeCx, badgeCy, badgeRadius, getBadgePaint());
		}
		if(hintVisible){//画角标,暂时画文本
			// The hint text is drawn only when hintRadius is positive and a text is set. hintCx/hintCy
			// are the start and baseline of the text.
			if(hintRadius > 0 && hintText != null)
				canvas.drawText(hintText,hintCx,hintCy,getHintPaint());
		}
	}

	private Paint getColorPaint() {
		if(colorPaint == null){
			colorPaint = new Paint();
		}
		return colorPaint;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(borderInsidePadding){
			left = getPaddingLeft();
			right = getPaddingRight() ;
			top = getPaddingTop();
			bottom = getPaddingBottom();
		}else{
			left = right = top = bottom = 0;
		}
		if(badgeRadius > 0){
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// The left column wins when both a left and a right bit are set. With no position bit
			// set, the anchor stays at 0. Example: width 100, padding 12, top-right gives cx=88,
			// cy=12. A top corner is also shifted by the top offsets.
			badgeCx = (badgeBL || badgeTL) ? badgePadding : ((badgeTR | badgeBR) ? w - badgePadding : 0);
			// A bottom corner sits badgePadding above the bottom edge. A top corner moves by
			// badgePaddingTopSub minus badgePaddingTopAdd; for example, padding 12, Add 4 and Sub
			// 1 give cy=9.
			badgeCy = (badgeTL || badgeTR) ? badgePadding - badgePaddingTopAdd + badgePaddingTopSub : ((badgeBL | badgeBR) ? h - badgePadding : 0);
		}
		if(hintRadius > 0){
			int w = getMeasuredWidth();
			int h = getMeasuredHeight();
			// Example: width 100, hintPadding 20 and top-left give x=20 and baseline y=20.
			// Bottom-right with height 60 gives x=80 and y=40, and the text starts at the anchor,
			// so it runs from x=80 toward the right edge.
			hintCx = (hintBL || hintTL) ? hintPadding : ((hintTR | hintBR) ? w - hintPadding : 0);
			hintCy = (hintTL || hintTR) ? hintPadding : ((hintBL | hintBR) ? h - hintPadding : 0);
		}
	}

	@Override
	public void showHint() {
		// Same pattern as showBadge: a repeated call returns without a redraw.
		if(hintVisible == true)return;
		hintVisible = true;
		invalidate();
	}

	@Override
	public void hideHint() {
		if(hintVisible == false)return;
		hintVisible = false;
		invalidate();
	}

	@Override
	public void setHintPostion(int position) {
		if(hintPostion == position)return;
		// 位标志: 1=左上, 2=右上, 4=左下, 8=右下
		hintTL = 1 == (position & 1);
		hintTR = 2 == (position & 2);
		hintBL = 4 == (position & 4);
		hintBR = 8 == (position & 8);
		invalidate();
	}

	@Override
	public void setHintPadding(int padding) {
		if(hintPadding == padding)return;
		hintPadding = padding;
		invalidate();
	}

	@Override
	public void setHintMargin(int margin) {
		if(hintMargin == margin)return;
		if(hintbounds == null){
			hintbounds = new Rect();
		}
		hintMargin = margin;
		invalidate();
	}

	@Override
	public void setHintResource(int res_id) {
		if(hintResourceId == res_id)return;
		hintResourceId = res_id;
		invalidate();
	}

	@Override
	public void setHintRadius(int radius) {
		if(hintRadius == radius)return;
		hintRadius = radius;
		invalidate();
	}

	@Override
	public void setHintColor(int color) {
		if(hintColor == color)return;
		hintColor = color;
		// The colour is applied straight to the shared hint paint, which also carries the text
		// size used by drawText in onDraw.
		getHintPaint().setColor(hintColor);
		invalidate();
	}
	private Paint getHintPaint(){
		if(hintPaint == null){
			hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}
		return hintPaint;
	}

	@Override
	public void setHintText(String text) {
		// The check compares references, so an equal string held in a different object still
		// triggers a redraw.
		if(hintText == text)return;
		hintText = text;
		invalidate();
	}

	@Override
	public void setHintWidth(int width) {
		if(hintWidth == width)return;
		hintWidth = width;
		getHintPaint().setStrokeWidth(hintWidth);
		invalidate();
	}
	@Override
	public void setHintTextSize(float size) {
		// Exact float comparison: only an identical size skips the update.
		if(hintTextSize == size){
			return;
		}else{
			this.hintTextSize = size;
			getHintPaint().setTextSize(hintTextSize);
			invalidate();
		}
	}
	
	/**
	 * Example: with badgeCy 12 and a new Add value of 4, badgeCy becomes 8 at once, without
	 * waiting for a measure pass.
	 */
	public void setBadgePaddingTopAdd(int size){
		if(badgePaddingTopAdd == size)return;
		badgePaddingTopAdd = size;
		// The shift only applies when a top corner is selected. It acts on the current badgeCy,
		// and onMeasure keeps it when it sets badgeCy again.
		if(badgeTL || badgeTR){
			badgeCy -= badgePaddingTopAdd;
			invalidate();
		}
	}
	/**
	 * Moves the centre down instead of up: badgeCy 12 with a Sub value of 3 becomes 15.
	 */
	public void setBadgePaddingTopSub(int size){
		if(badgePaddingTopSub == size)return;
		badgePaddingTopSub = size;
		if(badgeTL || badgeTR){
			badgeCy += badgePaddingTopSub;
			invalidate();
		}
	}

	@Override
	public void setBorderTopPaddingLeft(int padding) {
		this.borderTopPaddingLeft = padding;
		invalidate();
	}

	@Override
	public void setBorderTopPaddingRight(int padding) {
		this.borderTopPaddingRight = padding;
		invalidate();
	}

	@Override
	public void setBorderBottomPaddingLeft(int padding) {
		this.borderBottomPaddingLeft = padding;
		invalidate();
	}

	@Override
	public void setBorderBottomPaddingRight(int padding) {
		this.borderBottompaddingRight = padding;
		invalidate();
	}

	@Override
	public void setBorderLeftPaddingTop(int padding) {
		this.borderLeftPaddingTop = padding;
		invalidate();
	}

	@Override
	public void setBorderLeftPaddingBottom(int padding) {
		this.borderLeftPaddtiongBottom = padding;
		invalidate();
	}

	@Override
	public void setBorderRightPaddingBottom(int padding) {
		this.borderRightPaddingBottom = padding;
		invalidate();
	}

	@Override
	public void setBorderRightPaddingTop(int padding) {
		this.borderRightPaddingTop = padding;
		invalidate();
	}
}
