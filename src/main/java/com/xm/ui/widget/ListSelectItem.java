/*
 * Horizontal, vertically centred, clickable row whose two children are created in the constructor;
 * callers change only the title text and whether the mark shows.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import demo.xm.com.libxmfunsdk.R;

/**
 * Clickable row built in code: a title on the left and a selected mark on the right.
 */
public class ListSelectItem extends LinearLayout {
    private TextView mTitle;
    private ImageView mRightImage;

    public ListSelectItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        mTitle = new TextView(context);
        // Zero width with weight 1 lets the title take all the space left over, which pushes the
        // mark to the right edge.
        addView(mTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        mRightImage = new ImageView(context);
        mRightImage.setImageResource(R.drawable.blue_dot);
        // GONE rather than INVISIBLE, so the hidden mark takes no space.
        mRightImage.setVisibility(GONE);
        addView(mRightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setTitle(String title) {
        mTitle.setText(title);
    }

    /**
     * 1 shows the selected mark, 0 hides it.
     */
    public void setRightImage(int state) {
        // Any state other than 1 hides the mark.
        mRightImage.setVisibility(state == 1 ? VISIBLE : GONE);
    }
}
