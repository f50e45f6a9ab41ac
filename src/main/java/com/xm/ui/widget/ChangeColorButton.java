/*
 * A touchable LinearLayout that builds its own children once inflation finishes: an image with up
 * to four text labels placed left, right, above and below it. The constructor only reads
 * attributes. onFinishInflate calls initView, which creates the views and registers this object as
 * its own touch, click and long-click listener, so setters that touch mTexts or mImage need
 * inflation to have finished. Touches tint the background and text while pressed, and when
 * checking is enabled they toggle a checked state that swaps the image. Clicks and long clicks are
 * forwarded to the caller's listeners.
 */
package com.xm.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.utils.XUtils;

import demo.xm.com.libxmfunsdk.R;

public class ChangeColorButton extends LinearLayout implements View.OnTouchListener, View.OnClickListener,
        View.OnLongClickListener {

    private int mColor;
    private int _imageID[] = new int[2];
    /**
     * Indexed by LEFT, RIGHT, BOTTOM and TOP (0 to 3), the same order as mTexts and _textVisiable.
     */
    private String _text[] = new String[4];
    private float _textSize;
    /**
     * Entries start null and are written only by the visibility setters; initView decides
     * visibility from whether the text is null instead.
     */
    private Boolean _textVisiable[] = new Boolean[4];
    private Boolean _imgVisiable;
    private int _btnAlpha;
    /**
     * Stored even when checking is disabled; only the image swap depends on _checkEnable.
     */
    private boolean _btnIsChecked = false;
    private int _textColor;
    private int _textPressedColor;
    private boolean _checkEnable;
    private boolean _alphaEnable;
    private ImageView mImage = null;
    private TextView mTexts[] = new TextView[4];
    private LinearLayout mLayoutOut;
    private LinearLayout mLayoutIn;
    /**
     * Slot indices into the four-entry arrays, so changing them changes which label goes where.
     */
    private static int LEFT = 0;
    private static int RIGHT = 1;
    private static int BOTTOM = 2;
    private static int TOP = 3;
    private static int BLACK = android.graphics.Color.BLACK;

    public ChangeColorButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChangeColorButton);
        _imageID[0] = typedArray.getResourceId(R.styleable.ChangeColorButton_colorBtnNormalImg, 0);
        _imageID[1] = typedArray.getResourceId(R.styleable.ChangeColorButton_colorBtnSelectedImg, 0);
        _text[LEFT] = typedArray.getString(R.styleable.ChangeColorButton_colorBtnLeftText);
        _text[RIGHT] = typedArray.getString(R.styleable.ChangeColorButton_colorBtnRightText);
        _text[BOTTOM] = typedArray.getString(R.styleable.ChangeColorButton_colorBtnBottomText);
        _text[TOP] = typedArray.getString(R.styleable.ChangeColorButton_colorBtnTopText);
        _textSize = typedArray.getDimension(R.styleable.ChangeColorButton_colorBtnTextSize, XUtils.sp2px(context, 12));
        _textColor = typedArray.getInt(R.styleable.ChangeColorButton_colorBtnTextColor, BLACK);
        // Defaults to the normal color, so without this attribute a press does not change the text
        // color.
        _textPressedColor = typedArray.getInt(R.styleable.ChangeColorButton_colorBtnTextPressedColor, _textColor);
        // The alpha of the black overlay shown while pressed, 0 to 255; the default 50 gives a
        // faint darkening.
        _btnAlpha = typedArray.getInt(R.styleable.ChangeColorButton_colorBtnAlpha, 50);
        _imgVisiable = typedArray.getBoolean(R.styleable.ChangeColorButton_colorBtnImgVisibility, true);
        _checkEnable = typedArray.getBoolean(R.styleable.ChangeColorButton_colorBtnCheckEnable, false);
        _alphaEnable = typedArray.getBoolean(R.styleable.ChangeColorButton_colorBtnAlphaEnable, true);
        typedArray.recycle();
    }

    public void setBtnLeftText(String msg) {
        this._text[LEFT] = msg;
        mTexts[LEFT].setText(_text[LEFT]);
    }

    // 设置右按钮文字
    public void setBtnRightText(String msg) {
        this._text[RIGHT] = msg;
        mTexts[RIGHT].setText(_text[RIGHT]);
    }

    public void setBtnBottomText(String msg) {
        this._text[BOTTOM] = msg;
        mTexts[BOTTOM].setText(_text[BOTTOM]);
    }

    public void setBtnTopText(String msg) {
        this._text[TOP] = msg;
        mTexts[TOP].setText(_text[TOP]);
    }

    // 设置左按钮文字显示
    public void setBtnLeftTextVisiable(Boolean value) {
        this._textVisiable[LEFT] = value;
        mTexts[LEFT].setVisibility(_textVisiable[LEFT] ? VISIBLE : GONE);
    }

    // 设置右按钮文字显示
    public void setBtnRightTextVisiable(Boolean value) {
        this._textVisiable[RIGHT] = value;
        mTexts[RIGHT].setVisibility(_textVisiable[RIGHT] ? VISIBLE : GONE);
    }

    // 设置下按钮文字显示
    public void setBtnBottomTextVisiable(Boolean value) {
        this._textVisiable[BOTTOM] = value;
        mTexts[BOTTOM].setVisibility(_textVisiable[BOTTOM] ? VISIBLE : GONE);
    }

    public void setBtnTopTextVisiable(Boolean value) {
        // Unlike the other visibility setters, this one ignores null, and the label keeps its
        // visibility.
        if (null != value) {
            this._textVisiable[TOP] = value;
            mTexts[TOP].setVisibility(_textVisiable[TOP] ? VISIBLE : GONE);
        }
    }

    // 设置默认状态图片显示
    public void setBtnNormalImg(int value) {
        // Stored only; it is shown at initView or on the next setChecked with checking enabled.
        this._imageID[0] = value;
    }

    // 设置选择状态图片显示
    public void setBtnSelectedImg(int value) {
        this._imageID[1] = value;
    }

    public void setBtImgVisiable(Boolean value) {
        this._imgVisiable = value;
        mImage.setVisibility(_imgVisiable ? VISIBLE : GONE);
    }

    // 设置透明度变化值（0-255）
    public void setBtnAlpha(int value) {
        // Only the upper bound is clamped: 300 becomes 255, and smaller values are kept as given.
        if (value >= 255) {
            value = 255;
        }
        this._btnAlpha = value;
    }

    // 设置按钮是否可以设定选中状态
    public void setCheckEnable(boolean value) {
        this._checkEnable = value;
    }

    public boolean getCheckEnable() {
        return _checkEnable;
    }

    // 设置按钮选中状态，仅可设置允许“可设置”状态属性之后
    public void setChecked(boolean value) {
        this._btnIsChecked = value;
        // For example, with checking disabled, setChecked(true) makes getChecked return true but
        // the image stays on _imageID[0]. The mImage check covers calls made before initView.
        if (_checkEnable && mImage != null) {
            mImage.setImageResource(_imageID[!_btnIsChecked ? 0 : 1]);
        }
    }

    public boolean getChecked() {
        return _btnIsChecked;
    }

    private void initView() {

        // Setting click and long-click listeners makes the layout clickable. That makes it accept
        // ACTION_DOWN, so it keeps receiving the later UP or CANCEL that onTouch needs.
        this.setOnTouchListener(this);
        this.setOnClickListener(this);
        this.setOnLongClickListener(this);

        this.mImage = new ImageView(getContext());
        mImage.setImageResource(_imageID[0]);
        mImage.setVisibility(_imgVisiable ? VISIBLE : GONE);

        for (int i = 0; i < 4; i++) {
            mTexts[i] = new TextView(getContext());
            mTexts[i].setText(_text[i]);
            mTexts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, _textSize);
            mTexts[i].setTextColor(_textColor);
            // Labels with no text start hidden, and setting text later does not show them, so the
            // visibility setters are needed too.
            mTexts[i].setVisibility(_text[i] == null ? GONE : VISIBLE);
            mTexts[i].setGravity(Gravity.CENTER);
        }

        // One shared params object, so each child is wrapped and centered within its row or
        // column.
        LinearLayout.LayoutParams lps = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lps.gravity = Gravity.CENTER;

        // The inner row holds left text, image and right text; the outer column stacks the top
        // text, that row and the bottom text.
        mLayoutIn = new LinearLayout(getContext());
        mLayoutIn.setOrientation(HORIZONTAL);
        mLayoutIn.addView(mTexts[LEFT], lps);
        mLayoutIn.addView(mImage, lps);
        mLayoutIn.addView(mTexts[RIGHT], lps);

        mLayoutOut = new LinearLayout(getContext());
        mLayoutOut.setOrientation(VERTICAL);
        mLayoutOut.addView(mTexts[TOP], lps);
        mLayoutOut.addView(mLayoutIn, lps);
        mLayoutOut.addView(mTexts[BOTTOM], lps);

        mLayoutOut.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        this.addView(mLayoutOut);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    // 触摸监听接口定义
    public interface OnColorBtnTouchListener {
        public void colorBtnOnTouch(MotionEvent ev);
    }

    private OnColorBtnTouchListener mColorBtnTouchLs = null;

    public void setOnColorBtnTouchListener(OnColorBtnTouchListener ls) {
        mColorBtnTouchLs = ls;
    }

    public interface OnColorBtnClickListener {
        public void colorBtnOnClick(View v);
    }

    private OnColorBtnClickListener mColorBtnClickLs = null;

    public void setOnColorBtnClickListener(OnColorBtnClickListener ls) {
        mColorBtnClickLs = ls;
    }

    public interface OnColorBtnLongClickListener {
        public void colorBtnOnLongClick(View v);
    }

    private OnColorBtnLongClickListener mColorBtnLongClickLs = null;

    public void setOnColorBtnLongClickListener(OnColorBtnLongClickListener ls) {
        mColorBtnLongClickLs = ls;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (_alphaEnable) {
                    // With _btnAlpha 50 this is argb(50, 0, 0, 0), about 20% black over the button
                    // while it is held.
                    mColor = Color.argb(_btnAlpha, 0, 0, 0);
                    setBackgroundColor(mColor);
                }
                for (int i = 0; i < 4; i++) {
                    mTexts[i].setTextColor(_textPressedColor);
                }
                if (mColorBtnTouchLs != null) {
                    mColorBtnTouchLs.colorBtnOnTouch(event);
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (_alphaEnable) {
                    // Alpha 0 makes the background fully transparent and removes the press
                    // overlay; any background set before the first press is replaced too.
                    mColor = Color.argb(0, 0, 0, 0);
                    setBackgroundColor(mColor);
                }
                for (int i = 0; i < 4; i++) {
                    mTexts[i].setTextColor(_textColor);
                }

                if (mColorBtnTouchLs != null) {
                    mColorBtnTouchLs.colorBtnOnTouch(event);
                }

                // Each release or cancel flips the checked state, and setChecked swaps the image
                // because _checkEnable is true here.
                if (_checkEnable) {
                    if (!_btnIsChecked) {
                        setChecked(true);
                    } else {
                        setChecked(false);
                    }
                }
                break;
        }
        // Returning false lets View's own handling run after this, so onClick and onLongClick
        // still fire.
        return false;
    }

    @Override
    public void onClick(View v) {
        if (mColorBtnClickLs != null) {
            mColorBtnClickLs.colorBtnOnClick(v);
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (mColorBtnLongClickLs != null) {
            mColorBtnLongClickLs.colorBtnOnLongClick(v);
        }
        // Returning true consumes the long click, so no click follows when the finger lifts.
        return true;
    }
}
