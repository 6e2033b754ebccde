/*
 * Always four gray dots, the first pinLength filled; unlike the library, it reads no dot
 * attributes from XML.
 */
package com.andrognito.pinlockview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Replacement for the pinlockview library (not served by any registry here): four dots, as many
 * of them filled as digits entered.
 */
public class IndicatorDots extends View {
    private static final int DOTS = 4;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int pinLength;

    public IndicatorDots(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        paint.setStrokeWidth(3);
    }

    public void setPinLength(int pinLength) {
        this.pinLength = pinLength;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float step = getWidth() / (float) DOTS;
        float radius = Math.min(step, getHeight()) / 4;
        for (int i = 0; i < DOTS; i++) {
            paint.setStyle(i < pinLength ? Paint.Style.FILL : Paint.Style.STROKE);
            canvas.drawCircle(step * (i + 0.5f), getHeight() / 2f, radius, paint);
        }
    }
}
