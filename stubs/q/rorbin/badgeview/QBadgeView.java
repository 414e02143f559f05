// Stand-in for badgeview's QBadgeView (q.rorbin.badgeview): draws a red badge (circle with a
// number or text, or a dot) over the corner of a bound target view, through the target's overlay.
package q.rorbin.badgeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

public class QBadgeView extends View implements Badge {

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final BadgeDrawable overlayDrawable = new BadgeDrawable();
    private String badgeText;
    private boolean showShadow = true;
    private int gravity = Gravity.TOP | Gravity.END;
    private float offsetX;
    private float offsetY;
    private View target;

    public QBadgeView(Context context) {
        super(context);
        backgroundPaint.setColor(0xFFE84E40);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(11));
        offsetX = dp(1);
        offsetY = dp(1);
        applyShadow();
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private float sp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, v, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View view) {
        if (target != null) {
            target.getOverlay().remove(overlayDrawable);
        }
        target = view;
        if (view != null) {
            overlayDrawable.setBounds(0, 0, view.getWidth(), view.getHeight());
            view.getOverlay().add(overlayDrawable);
            view.addOnLayoutChangeListener(new OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int l, int t, int r, int b, int ol, int ot, int or, int ob) {
                    if (v == target) {
                        overlayDrawable.setBounds(0, 0, r - l, b - t);
                    }
                }
            });
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNum) {
        if (badgeNum > 99) {
            badgeText = "99+";
        } else if (badgeNum > 0) {
            badgeText = String.valueOf(badgeNum);
        } else if (badgeNum == 0) {
            badgeText = null;
        } else {
            badgeText = "";
        }
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeText(String text) {
        badgeText = text;
        refresh();
        return this;
    }

    @Override
    public String getBadgeText() {
        return badgeText;
    }

    @Override
    public Badge setShowShadow(boolean showShadow) {
        this.showShadow = showShadow;
        applyShadow();
        refresh();
        return this;
    }

    private void applyShadow() {
        if (showShadow) {
            backgroundPaint.setShadowLayer(dp(1), dp(1), dp(1), 0x33000000);
        } else {
            backgroundPaint.clearShadowLayer();
        }
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        textPaint.setTextSize(isSpValue ? sp(size) : size);
        refresh();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        this.gravity = gravity;
        refresh();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        this.offsetX = isDpValue ? dp(offsetX) : offsetX;
        this.offsetY = isDpValue ? dp(offsetY) : offsetY;
        refresh();
        return this;
    }

    @Override
    public void hide(boolean animate) {
        badgeText = null;
        refresh();
    }

    private void refresh() {
        invalidate();
        overlayDrawable.invalidateSelf();
        if (target != null) {
            target.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawBadge(canvas, getWidth(), getHeight());
    }

    /** Draws the badge in a box of width x height (the target's size). */
    private void drawBadge(Canvas canvas, int width, int height) {
        if (badgeText == null) {
            return;
        }
        float radius;
        float textWidth = 0;
        if (badgeText.isEmpty()) {
            radius = dp(4);
        } else {
            textWidth = textPaint.measureText(badgeText);
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            radius = Math.max(fm.descent - fm.ascent, textWidth) / 2f + dp(2);
        }
        float halfWidth = Math.max(radius, textWidth / 2f + dp(4));
        int horizontal = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        int vertical = gravity & Gravity.VERTICAL_GRAVITY_MASK;
        float cx;
        if (horizontal == Gravity.LEFT) {
            cx = offsetX + halfWidth;
        } else if (horizontal == Gravity.CENTER_HORIZONTAL) {
            cx = width / 2f;
        } else {
            cx = width - offsetX - halfWidth;
        }
        float cy;
        if (vertical == Gravity.BOTTOM) {
            cy = height - offsetY - radius;
        } else if (vertical == Gravity.CENTER_VERTICAL) {
            cy = height / 2f;
        } else {
            cy = offsetY + radius;
        }
        RectF rect = new RectF(cx - halfWidth, cy - radius, cx + halfWidth, cy + radius);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);
        if (!badgeText.isEmpty()) {
            Paint.FontMetrics fm = textPaint.getFontMetrics();
            canvas.drawText(badgeText, cx, cy - (fm.ascent + fm.descent) / 2f, textPaint);
        }
    }

    /** Draws the badge over the target, in the target's overlay. */
    private final class BadgeDrawable extends Drawable {
        @Override
        public void draw(Canvas canvas) {
            Rect b = getBounds();
            canvas.save();
            canvas.translate(b.left, b.top);
            drawBadge(canvas, b.width(), b.height());
            canvas.restore();
        }

        @Override
        public void setAlpha(int alpha) {
            backgroundPaint.setAlpha(alpha);
            textPaint.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            backgroundPaint.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            return PixelFormat.TRANSLUCENT;
        }
    }
}
