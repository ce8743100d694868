// Stand-in for BadgeView (q.rorbin.badgeview): a small view drawing a red dot or number over its target.
// bindTarget puts the target and the badge into one frame that takes the target's place in its parent.
// A hidden badge is GONE.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class QBadgeView extends View implements Badge {
    private final Paint bgPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int number;
    private String text;
    private int gravity = Gravity.TOP | Gravity.END;
    private float offsetX;
    private float offsetY;

    public QBadgeView(Context context) {
        super(context);
        density = context.getResources().getDisplayMetrics().density;
        bgPaint.setColor(Color.RED);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        offsetX = offsetY = 1 * density;
        setVisibility(GONE);
    }

    public Badge bindTarget(View target) {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent != null && !(parent instanceof BadgeFrame)) {
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            parent.removeView(target);
            BadgeFrame frame = new BadgeFrame(getContext());
            frame.addView(target, new FrameLayout.LayoutParams(lp.width, lp.height));
            parent.addView(frame, index, lp);
            parent = frame;
        }
        if (parent != null) {
            parent.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return this;
    }

    /** The frame bindTarget puts in the target's place. */
    private static class BadgeFrame extends FrameLayout {
        BadgeFrame(Context context) {
            super(context);
        }
    }

    @Override
    public Badge setBadgeNumber(int number) {
        this.number = number;
        this.text = null;
        update();
        return this;
    }

    @Override
    public int getBadgeNumber() {
        return number;
    }

    @Override
    public Badge setBadgeText(String text) {
        this.text = text;
        update();
        return this;
    }

    @Override
    public String getBadgeText() {
        return text;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? offsetX * density : offsetX;
        this.offsetY = isDpValue ? offsetY * density : offsetY;
        invalidate();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        number = 0;
        text = null;
        update();
    }

    /** What the badge shows: "" for a dot, else the number or text; null when hidden. */
    private String label() {
        if (text != null) {
            return text;
        }
        if (number < 0) {
            return "";
        }
        return number == 0 ? null : number > 99 ? "99+" : String.valueOf(number);
    }

    private void update() {
        setVisibility(label() == null ? GONE : VISIBLE);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        String label = label();
        if (label == null) {
            return;
        }
        float h = label.isEmpty() ? 8 * density : 16 * density;
        float w = label.isEmpty() ? h : Math.max(h, textPaint.measureText(label) + 8 * density);
        int g = Gravity.getAbsoluteGravity(gravity, getLayoutDirection());
        float left = (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.LEFT ? offsetX
                : (g & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL ? (getWidth() - w) / 2
                : getWidth() - w - offsetX;
        int vg = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float top = vg == Gravity.BOTTOM ? getHeight() - h - offsetY
                : vg == Gravity.CENTER_VERTICAL ? (getHeight() - h) / 2 + offsetY : offsetY;
        canvas.drawRoundRect(left, top, left + w, top + h, h / 2, h / 2, bgPaint);
        if (!label.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(label, left + w / 2, top + h / 2 - (fm.ascent + fm.descent) / 2, textPaint);
        }
    }
}
