/*
 * A self-animating view: each onDraw derives progress from the elapsed time, draws two expanding
 * rings, and schedules the next frame while the view is visible. Becoming visible again restarts
 * the cycle from the center.
 */
package com.quarino.jarod.tlin.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 录音中的动画：从中心向外加速扩散的圆环，可见时一直重绘
 */
public class AccelerateCircularView extends View {

    private static final long PERIOD = 1500;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long start = System.currentTimeMillis();

    public AccelerateCircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.rgb(0x2D, 0x8C, 0xF0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float max = Math.min(getWidth(), getHeight()) / 2f;
        // t is the fraction of the 1500 ms cycle that has elapsed. At 750 ms t is 0.5, so the
        // second ring is at phase 0 and the first ring is at a quarter of max radius with alpha
        // 127.
        float t = ((System.currentTimeMillis() - start) % PERIOD) / (float) PERIOD;
        // 两个相差半个周期的圆环，半径按 t*t 加速增长，越大越透明
        for (float phase : new float[]{t, (t + 0.5f) % 1f}) {
            paint.setStrokeWidth(max / 10);
            paint.setAlpha((int) (255 * (1 - phase)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, max * phase * phase, paint);
        }
        if (getVisibility() == VISIBLE) {
            // About 25 frames per second; the frame loop stops once the view is no longer VISIBLE.
            postInvalidateDelayed(40);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            // Resetting start makes the rings grow from the center again each time the view is
            // shown.
            start = System.currentTimeMillis();
            invalidate();
        }
    }
}
