/*
 * createTextViewFloater must run first, because it builds the TextView and the fixed-size
 * PopupWindow that every other method uses. showIndicator remembers the seek bar and either opens
 * the popup at the thumb or, if it is already shown, moves it there. moveIndicator changes the
 * text and follows the thumb only while the popup is shown, and hideIndicator closes it. getX and
 * getY turn the thumb bounds into window coordinates, using the bar's location in the window and
 * its padding.
 */
package com.xm.ui.widget.data;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsSeekBar;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import demo.xm.com.libxmfunsdk.R;

/**
 * Floating text bubble over a seek bar's thumb, shown in a PopupWindow and kept within the screen
 * width.
 */
public class BubbleIndicator {
    private Context mContext;
    private PopupWindow mPopupWindow;
    private TextView mTextView;
    private View mSeekBar;
    private int mDirection;
    /**
     * Cached at construction; call changeScreenSize after the display width changes.
     */
    private int mScreenWidth;
    /**
     * Filled by getLocationInWindow right before each position is computed, so the popup follows a
     * bar that has moved.
     */
    private int[] mLocation = new int[2];

    public BubbleIndicator(Context context) {
        mContext = context;
        changeScreenSize();
    }

    /**
     * Builds the bubble, sized once for the sample text (e.g. "100" for a 0-100 bar). attrs and
     * defStyleAttr are the seek bar's and do not style the bubble.
     */
    public void createTextViewFloater(Context context, AttributeSet attrs, int defStyleAttr, String sample) {
        // 4 dp in pixels; the horizontal padding is twice the vertical.
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        mTextView = new TextView(context);
        mTextView.setGravity(Gravity.CENTER);
        mTextView.setTextColor(Color.WHITE);
        mTextView.setBackgroundColor(ContextCompat.getColor(context, R.color.theme_color));
        mTextView.setPadding(padding * 2, padding, padding * 2, padding);
        mTextView.setText(sample);
        // Layout params let the text change while the bubble is not shown.
        mTextView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        mTextView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // The popup keeps this measured size, so later, longer text is not given more room.
        mPopupWindow = new PopupWindow(mTextView, mTextView.getMeasuredWidth(), mTextView.getMeasuredHeight());
    }

    /**
     * 0 puts the bubble above the thumb, any other value below it.
     */
    public void setDirection(int direction) {
        mDirection = direction;
    }

    public void showIndicator(View seekBar, Rect thumbBounds) {
        mSeekBar = seekBar;
        // An open popup is only moved; update refreshes the bar's location itself.
        if (mPopupWindow.isShowing()) {
            update(thumbBounds);
        } else {
            seekBar.getLocationInWindow(mLocation);
            mPopupWindow.showAtLocation(seekBar, Gravity.NO_GRAVITY, getX(thumbBounds), getY(thumbBounds));
        }
    }

    public void moveIndicator(Rect thumbBounds, int progress) {
        moveIndicator(thumbBounds, String.valueOf(progress));
    }

    public void moveIndicator(Rect thumbBounds, String content) {
        mTextView.setText(content);
        if (mPopupWindow.isShowing()) {
            update(thumbBounds);
        }
    }

    public void hideIndicator() {
        if (mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public void changeScreenSize() {
        mScreenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private void update(Rect thumbBounds) {
        mSeekBar.getLocationInWindow(mLocation);
        // Passing -1 for width and height keeps the popup's current size.
        mPopupWindow.update(getX(thumbBounds), getY(thumbBounds), -1, -1);
    }

    /**
     * Centered on the thumb, which a seek bar draws at its left padding less the thumb offset.
     */
    private int getX(Rect thumbBounds) {
        int offset = mSeekBar instanceof AbsSeekBar ? ((AbsSeekBar) mSeekBar).getThumbOffset() : 0;
        // Example: the bar at x 20 in the window, left padding 16, thumb offset 8, thumb centre
        // 100 and popup width 60 give 20 + 16 - 8 + 100 - 30 = 98.
        int x = mLocation[0] + mSeekBar.getPaddingLeft() - offset + thumbBounds.centerX()
                - mPopupWindow.getWidth() / 2;
        // Clamped so that the whole popup stays on screen: a raw x of -2 becomes 0.
        return Math.max(0, Math.min(x, mScreenWidth - mPopupWindow.getWidth()));
    }

    private int getY(Rect thumbBounds) {
        int top = mLocation[1] + mSeekBar.getPaddingTop();
        // With the bar at y 500, top padding 10, thumb top 0, thumb bottom 40 and popup height 30,
        // above gives 480 and below gives 550.
        return mDirection == 0 ? top + thumbBounds.top - mPopupWindow.getHeight() : top + thumbBounds.bottom;
    }
}
