/*
 * A FrameLayout that, while its animator runs, draws a growing, fading circle in the accent colour
 * behind its children. startRippleAnimation asks for a redraw on every animation frame.
 * stopRippleAnimation cancels and clears the animator, so dispatchDraw stops drawing the circle.
 */
package com.galtetor.mystreaming.utils;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.galtetor.mystreaming.R;

public class RipplePulseLayout extends FrameLayout {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;

    public RipplePulseLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(context.getColor(R.color.colorAccent));
    }

    public void startRippleAnimation() {
        // Each two-second cycle runs f from 0 to 1 and repeats until stopped.
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(2000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> invalidate());
        animator.start();
    }

    public void stopRippleAnimation() {
        if (animator != null) animator.cancel();
        animator = null;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        if (animator != null) {
            float f = (float) animator.getAnimatedValue();
            paint.setAlpha((int) (160 * (1 - f)));
            // At f = 0.5 in a 200 by 100 view the radius is 25 and alpha 80. At f = 1 the circle
            // spans the shorter side and is fully transparent.
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f * f, paint);
        }
        // Drawn before the children, so the circle sits beneath them.
        super.dispatchDraw(canvas);
    }
}
