/*
 * Draws a button's background as one of two rounded GradientDrawables with a 1 px stroke, built
 * from layout attributes: index 0 is the normal look and index 1 the pressed or selected look. A
 * touch listener swaps between them during a press, and setSelected picks one that lasts.
 * setEnabled(false) replaces both with a light gray color until the button is enabled again.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.content.ContextCompat;

import demo.xm.com.libxmfunsdk.R;

public class BtnColorBK extends AppCompatButton {

    /**
     * Index 0 is the normal fill and index 1 the pressed/selected fill. The touch listener,
     * setEnabled and setSelected all index it directly, so it must keep exactly two entries.
     */
    private GradientDrawable gradientDrawables[] = new GradientDrawable[2];
    public BtnColorBK(Context context) {
        this(context,null);
    }
    public BtnColorBK(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
                R.styleable.BtnColorBK);
        // getDimension returns pixels, so with no attribute the radius is 5 px, not 5 dp.
        float corners = mTypedArray
                .getDimension(R.styleable.BtnColorBK_corners, 5);
        int[] colors = new int[2];
        colors[0] = mTypedArray.getInteger(
                R.styleable.BtnColorBK_no_press_solid,
                ContextCompat.getColor(context, R.color.line_color));
        colors[1] = mTypedArray.getInteger(
                R.styleable.BtnColorBK_pressed_solid, ContextCompat.getColor(context, R.color.theme_color));
        int strokeColor = mTypedArray.getInteger(
                R.styleable.BtnColorBK_stroke_color, -1);
        for (int i = 0; i < colors.length; i++) {
            gradientDrawables[i] = new GradientDrawable();
            gradientDrawables[i].setColor(colors[i]);
            gradientDrawables[i].setCornerRadius(corners);
            gradientDrawables[i].setStroke(1, strokeColor);
        }
        // The super constructor applies android:enabled before the drawables exist, so the look
        // for the current state is set here.
        setEnabled(isEnabled());
        // Android calls a touch listener only while the view is enabled, so a press never covers
        // the gray disabled background.
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        BtnColorBK.this
                                .setBackground(gradientDrawables[1]);
                        break;
                    // On release or cancel the look goes back to what setSelected chose, so a
                    // selected button keeps fill 1 after the finger lifts.
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        BtnColorBK.this
                                .setBackground(gradientDrawables[isSelected()?1
                                        :0]);
                        break;
                }
                // Returning false leaves the event to the button's own handling, so clicks and the
                // pressed state still work.
                return false;
            }
        });

        mTypedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // A failure here is only printed, and super.setEnabled below still runs. Enabling always
        // shows fill 0, even on a selected button, until setSelected is called again.
        try {
            if (enabled) {
                this.setBackgroundDrawable(gradientDrawables[0]);
            } else {
                setBackgroundColor(Color.LTGRAY);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            setBackgroundDrawable(gradientDrawables[1]);
        }else{
            setBackgroundDrawable(gradientDrawables[0]);
        }
        super.setSelected(selected);
    }
}
