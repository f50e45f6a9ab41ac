/*
 * A SeekBar that owns a BubbleIndicator and passes it the thumb drawable's current bounds, so the
 * indicator is placed relative to the thumb. Callers show it with a direction, move it with the
 * progress or with their own text, and hide it. Size changes are passed to the indicator before
 * the SeekBar handles them.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.xm.ui.widget.data.BubbleIndicator;

public class BubbleSeekBar extends SeekBar {

    private Drawable mThumbDrawable;
    private BubbleIndicator mBubbleIndicator;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mBubbleIndicator = new BubbleIndicator(context);
        mBubbleIndicator.createTextViewFloater(context, attrs, defStyleAttr, "100");
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        // The super constructor calls this with the layout's thumb or the seek bar style's, so the
        // indicator methods have a thumb unless null is set here later.
        mThumbDrawable = thumb;
    }

    public void showIndicator(int direction) {
        mBubbleIndicator.setDirection(direction);
        // The direction is set before showing, so it applies to this showing.
        mBubbleIndicator.showIndicator(this, mThumbDrawable.getBounds());
    }

    public void moveIndicator() {
        // Passes getProgress() as the content, while the String overload lets callers show other
        // text at the same position.
        mBubbleIndicator.moveIndicator(mThumbDrawable.getBounds(), this.getProgress());
    }

    public void moveIndicator(String content) {
        mBubbleIndicator.moveIndicator(mThumbDrawable.getBounds(), content);
    }

    public void hideIndicator() {
        mBubbleIndicator.hideIndicator();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        mBubbleIndicator.changeScreenSize();
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
