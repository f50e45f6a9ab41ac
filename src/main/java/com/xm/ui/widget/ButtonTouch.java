/*
 * A tab-style button that inflates an icon, a label and two red badges into itself and shows them
 * in one of two states, normal (0) or selected (1). The constructor only reads attributes into
 * two-entry arrays. onFinishInflate finds the child views, applies the state picked by mBtnValue
 * and installs the touch listener, so every setter that touches a view needs inflation to have
 * finished. While pressed the button shows the selected state; on release it returns to its
 * resting state and reports a tab click with mPosition if the press was short.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class ButtonTouch extends LinearLayout {

    private ViewGroup mContentLayout; // 背景图
    private LinearLayout mLayout; // layout
    private ImageView mImage = null; // 按钮中间的小图标
    private TextView mText = null; // 按钮文字
    private ImageView mRedTip = null; // 右上角红色提示
    private ImageView mRedSecondTip = null;
    private float bottomTextTopPadding; // 文字距离图片的距离

    /**
     * Each two-entry array is indexed by state, 0 normal and 1 selected, and mBtnValue picks the
     * resting entry, so it must be 0 or 1.
     */
    private int mImageId[] = new int[2]; // 图标
    private int mTextColor[] = new int[2]; // 文字颜色
    private int[] mBgId = new int[2]; // 背景图片
    private int[] mPadding = new int[4]; // start end top bottom
    private float mTextSize; // 文字大小
    private String mTextStr; // 文字
    private int mBtnValue = 0;

    private int maxLines;
    private int orientation;

    public ButtonTouch(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.bottom_touch_btn, this);

        TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.ButtonTouch);
        mBtnValue = mTypedArray.getInteger(R.styleable.ButtonTouch_BtValue, 0);
        mImageId[0] = mTypedArray.getResourceId(R.styleable.ButtonTouch_BtImageNormalBg, 0);
        mImageId[1] = mTypedArray.getResourceId(R.styleable.ButtonTouch_BtImageSelectedBg, 0);
        mTextColor[0] = mTypedArray.getColor(R.styleable.ButtonTouch_BtTextNormalColor, 0);
        mTextColor[1] = mTypedArray.getColor(R.styleable.ButtonTouch_BtTextSelectedColor, 0);
        mBgId[0] = mTypedArray.getResourceId(R.styleable.ButtonTouch_BtBackgroundNor, 0);
        mBgId[1] = mTypedArray.getResourceId(R.styleable.ButtonTouch_BtBackgroundSel, 0);
        mPadding[0] = (int) mTypedArray.getDimension(R.styleable.ButtonTouch_BtPaddingStart, 0);
        mPadding[1] = (int) mTypedArray.getDimension(R.styleable.ButtonTouch_BtPaddingEnd, 0);
        mPadding[2] = (int) mTypedArray.getDimension(R.styleable.ButtonTouch_BtPaddingTop, 0);
        mPadding[3] = (int) mTypedArray.getDimension(R.styleable.ButtonTouch_BtPaddingBottom, 0);
        // The default is 12 sp converted to pixels by XUtils.sp2px. It is later applied in pixel
        // units, which matches getDimension's pixel result.
        mTextSize = mTypedArray.getDimension(R.styleable.ButtonTouch_BtTextSize, XUtils.sp2px(context, TITLE_TEXT_DEFAULT_SIZE));
        mTextStr = mTypedArray.getString(R.styleable.ButtonTouch_BtText);
        maxLines = mTypedArray.getInt(R.styleable.ButtonTouch_BtMaxLines, Integer.MAX_VALUE);
        // Applied to the inner ll_layout in onFinishInflate; the default 0 matches
        // LinearLayout.HORIZONTAL.
        orientation = mTypedArray.getInt(R.styleable.ButtonTouch_android_orientation, 0);
        bottomTextTopPadding = mTypedArray.getDimension(R.styleable.ButtonTouch_BtBottomTextTopPadding, 0);
        mTypedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContentLayout = findViewById(R.id.rl_button_touch);
        mLayout = findViewById(R.id.ll_layout);
        mImage = findViewById(R.id.btn_iv);
        mText = findViewById(R.id.btn_tv);
        mRedTip = findViewById(R.id.red_tip);
        mRedSecondTip = findViewById(R.id.red_second_tip);

        // A background id of 0 means none was given, so the layout's own background is kept.
        if (mBgId[mBtnValue] != 0) {
            mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
        }

        // Size, color, line limit and ellipsis are set only when the layout gave text. With no
        // BtText the label keeps the inflated layout's styling, even if setText is used later.
        if (mTextStr != null) {
            mText.setText(mTextStr);
            mText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            mText.setTextColor(mTextColor[mBtnValue]);
            mText.setMaxLines(maxLines);
            mText.setEllipsize(TextUtils.TruncateAt.END);
            if(bottomTextTopPadding != 0){
                mText.setPadding(0, (int) bottomTextTopPadding, 0, 0);
            }
        }
        mImage.setImageResource(mImageId[mBtnValue]);

        this.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                System.out.println("event.getAction()--" + event.getAction());
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The press start time, compared on ACTION_UP to tell a tap from a long
                        // hold.
                        mCurClickDownTime = System.currentTimeMillis();

                        mImage.setImageResource(mImageId[1]);
                        mText.setTextColor(mTextColor[1]);
                        if (mBgId[1] != 0) {
                            mContentLayout.setBackgroundResource(mBgId[1]);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        mImage.setImageResource(mImageId[mBtnValue]);
                        mText.setTextColor(mTextColor[mBtnValue]);
                        if (mBgId[mBtnValue] != 0) {
                            mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
                        }

                        // 按下时间不超过1秒认为点击
                        long diffTime = System.currentTimeMillis() - mCurClickDownTime;
                        System.out.println("event.getAction()--" + diffTime);
                        // A press of up to CLICK_TIMES (1000 ms) counts as a click: down at 0 and
                        // up at 800 ms reports the tab, but up at 1200 ms does not. Where the
                        // finger lifts is not checked.
                        if (mOnTabClickListener != null && diffTime <= CLICK_TIMES) {
                            mOnTabClickListener.onTabClick(v, mPosition);
                        }
                        break;
                    // A cancelled gesture only restores the resting look and never reports a
                    // click.
                    case MotionEvent.ACTION_CANCEL:
                        mImage.setImageResource(mImageId[mBtnValue]);
                        mText.setTextColor(mTextColor[mBtnValue]);
                        if (mBgId[mBtnValue] != 0) {
                            mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
                        }
                        break;
                }
                // Consuming every event keeps this view as the touch target through ACTION_UP. It
                // also means the view's own click and long-click handling never runs, so
                // onTabClick is the only click callback.
                return true;
            }
        });

        mLayout.setOrientation(orientation);
        // setPadding takes left, top, right, bottom, so the stored order start, end, top, bottom
        // is read as 0, 2, 1, 3. For stored {4, 8, 2, 6} the layout gets left 4, top 2, right 8,
        // bottom 6.
        mContentLayout.setPadding(mPadding[0], mPadding[2], mPadding[1], mPadding[3]);
    }

    /**
     * Changes the icon and text color at once but not the background, which updates on the next
     * release or background setter. A value other than 0 or 1 throws.
     */
    public void setValue(int value) {
        this.mBtnValue = value;
        mText.setTextColor(mTextColor[mBtnValue]);
        mImage.setImageResource(mImageId[mBtnValue]);
    }

    public int getValue() {
        return mBtnValue;
    }

    public void setPosition(int pos) {
        this.mPosition = pos;
    }

    /**
     * 右上角红色提示
     */
    public void setShowRightTopRedTip(boolean isShow) {
        if (mRedTip != null) {
            mRedTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 右上里面的红色提示
     */
    public void setShowRightRecondRedTip(boolean isShow) {
        if (mRedSecondTip != null) {
            mRedSecondTip.setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    public void setText(CharSequence text) {
        mText.setText(text);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * Only stores the id; the icon changes on the next press, release or setValue.
     */
    public void setNormalResource(int res) {
        mImageId[0] = res;
    }

    public void setSelectResource(int res) {
        mImageId[1] = res;
    }

    /**
     * Applies the background for the current state at once. If that entry is 0,
     * setBackgroundResource(0) removes the background.
     */
    public void setNormalBackground(int res) {
        mBgId[0] = res;
        mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
    }

    public void setSelectBackground(int res) {
        mBgId[1] = res;
        mContentLayout.setBackgroundResource(mBgId[mBtnValue]);
    }

    public void setNormalTextColor(int normalTextColor) {
        mTextColor[0] = normalTextColor;
    }

    public void setSelectTextColor(int selectTextColor) {
        mTextColor[1] = selectTextColor;
    }

    /**
     * Using one id for both states keeps the icon unchanged while pressed.
     */
    public void setImageResource(int res) {
        mImageId[0] = res;
        mImageId[1] = res;
        mImage.setImageResource(res);
    }

    /**
     * Reported to onTabClick; it stays 0 until setPosition is called.
     */
    private int mPosition;
    private static final float TITLE_TEXT_DEFAULT_SIZE = 12;
    private static final long CLICK_TIMES = 1000;
    private long mCurClickDownTime;

    private OnTabClickListener mOnTabClickListener;

    public interface OnTabClickListener {
        void onTabClick(View view, int position);
    }

    public void setOnClick(OnTabClickListener l) {
        mOnTabClickListener = l;
    }
}
