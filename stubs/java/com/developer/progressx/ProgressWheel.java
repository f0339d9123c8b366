package com.developer.progressx;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the "progressx" library's {@code ProgressWheel} (an indeterminate spinning-arc
 * progress view; the library is not served by the registry). The app only inflates it from layouts
 * and shows or hides it, so this draws a quarter arc that turns while the view is visible.
 */
public class ProgressWheel extends View {

    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private float startAngle;

    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(3 * density);
        arcPaint.setColor(0xFF1A73E8);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float inset = arcPaint.getStrokeWidth();
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        canvas.drawArc(bounds, startAngle, 90, false, arcPaint);
        if (getVisibility() == VISIBLE) {
            startAngle = (startAngle + 6) % 360;
            postInvalidateOnAnimation();
        }
    }
}
