/*
 * Holds the current shape and paints it in the theme colour, centred in the view. Each changeShape
 * call advances one step and asks for a redraw.
 */
package com.xm.ui.widget.rotateloadingview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import demo.xm.com.libxmfunsdk.R;

/**
 * Loading figure that shows one of five solid shapes; RotateAnimController steps it through them.
 */
public class LoadingView extends View {

    public enum Shape {
        SHAPE_ONE, SHAPE_TWO, SHAPE_THREE, SHAPE_FOUR, SHAPE_FIVE
    }

    /**
     * Every new view starts on the circle.
     */
    private Shape mShape = Shape.SHAPE_ONE;
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Reused and reset for every polygon draw instead of allocating a new path in onDraw.
     */
    private Path mPath = new Path();

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setColor(ContextCompat.getColor(context, R.color.theme_color));
    }

    public Shape getShape() {
        return mShape;
    }

    /**
     * Steps to the next shape, after the fifth back to the first, and redraws.
     */
    public void changeShape() {
        Shape[] shapes = Shape.values();
        // Wraps by ordinal: SHAPE_FIVE is 4, and (4 + 1) % 5 gives 0, which is SHAPE_ONE.
        mShape = shapes[(mShape.ordinal() + 1) % shapes.length];
        invalidate();
    }

    /**
     * Circle, square, triangle, diamond and hexagon, each filling the view's smaller side.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The radius is half the smaller side: a 200 by 100 view gives centre (100, 50) and r 50.
        float r = Math.min(cx, cy);
        if (mShape == Shape.SHAPE_ONE) {
            canvas.drawCircle(cx, cy, r, mPaint);
            return;
        }
        if (mShape == Shape.SHAPE_TWO) {
            canvas.drawRect(cx - r, cy - r, cx + r, cy + r, mPaint);
            return;
        }
        // The others are regular polygons with a vertex straight up.
        int sides = mShape == Shape.SHAPE_THREE ? 3 : mShape == Shape.SHAPE_FOUR ? 4 : 6;
        // SHAPE_FOUR is a square standing on a vertex, which gives the diamond, and SHAPE_FIVE
        // draws six sides; reset clears the previous polygon.
        mPath.reset();
        for (int i = 0; i < sides; i++) {
            double angle = 2 * Math.PI * i / sides;
            float x = cx + (float) Math.sin(angle) * r;
            // Angles run clockwise from straight up, and y subtracts because screen y grows
            // downward. For 3 sides, i = 0 gives (cx, cy - r), and the other two vertices sit at
            // 120 and 240 degrees.
            float y = cy - (float) Math.cos(angle) * r;
            if (i == 0) {
                mPath.moveTo(x, y);
            } else {
                mPath.lineTo(x, y);
            }
        }
        mPath.close();
        canvas.drawPath(mPath, mPaint);
    }
}
