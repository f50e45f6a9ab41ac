/*
 * Robolectric tests for the custom widgets, most of them inflated from activity_example into a
 * newly set-up Activity for each test. Small helpers dispatch synthetic touches, read the fill
 * colour of a GradientDrawable background, read the resource id an ImageView's drawable was built
 * from, and walk down child indexes. Time on the main looper moves only through idle(), so layout,
 * posted work and animations run in a fixed order that the assertions can rely on. Each test
 * checks visible state after a press, release, cancel or setter: colours, icons, text, visibility
 * and popup position.
 */
package com.xm.ui.widget;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.xm.ui.widget.listselectitem.extra.view.ExtraSpinner;
import com.xm.ui.widget.rotateloadingview.LoadingView;
import com.xm.ui.widget.rotateloadingview.animcontroller.RotateAnimController;

import demo.xm.com.libxmfunsdk.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Icons are compared by these framework resource ids through res(), not by bitmap.
     */
    private static final int STAR_OFF = android.R.drawable.btn_star_big_off;
    private static final int STAR_ON = android.R.drawable.btn_star_big_on;
    private Activity activity;
    private float density;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        activity.setContentView(R.layout.activity_example);
        // Used to turn dp sizes from the layout into expected pixels.
        density = activity.getResources().getDisplayMetrics().density;
        // One 10 ms step lets the first layout pass and posted work finish before tests read sizes
        // or positions.
        idle(0);
    }

    /** idleFor jumps the clock, so time is advanced in frame-sized steps for animations. */
    private static void idle(long ms) {
        // The loop runs ms/10 + 1 steps: idle(100) advances 110 ms in eleven steps, and idle(0)
        // still advances 10 ms.
        for (long t = 0; t <= ms; t += 10) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private static void touch(View v, int action) {
        // A point at (1, 1), just inside the top-left corner, with down and event times both 0.
        MotionEvent e = MotionEvent.obtain(0, 0, action, 1, 1, 0);
        v.dispatchTouchEvent(e);
        // The event goes back to the pool only after dispatch has finished with it.
        e.recycle();
    }

    private static int fill(View v) {
        // Throws ClassCastException when the background is a ColorDrawable, which is why the
        // disabled checks read ColorDrawable instead.
        return ((GradientDrawable) v.getBackground()).getColor().getDefaultColor();
    }

    private static int res(ImageView v) {
        // The shadow remembers which resource the drawable was inflated from.
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    /**
     * child(v, 0, 1, 0) is the first child of the second child of the first child; every step
     * except the last must be a ViewGroup.
     */
    private static View child(View v, int... path) {
        for (int i : path) {
            v = ((ViewGroup) v).getChildAt(i);
        }
        return v;
    }

    @Test
    public void btnColorBKColours() {
        BtnColorBK b = activity.findViewById(R.id.btn_color_bk);
        // This layout instance rests grey and turns blue while pressed or selected; disabling
        // swaps in a plain LTGRAY ColorDrawable.
        assertEquals(0xFF9E9E9E, fill(b));
        touch(b, MotionEvent.ACTION_DOWN);
        assertEquals(0xFF1565C0, fill(b));
        touch(b, MotionEvent.ACTION_UP);
        assertEquals(0xFF9E9E9E, fill(b));
        b.setSelected(true);
        assertEquals(0xFF1565C0, fill(b));
        b.setEnabled(false);
        assertEquals(Color.LTGRAY, ((ColorDrawable) b.getBackground()).getColor());
    }

    @Test
    public void btnColorBKDisabledInLayoutOrBuiltInCode() {
        // enabled=false given as an attribute already takes effect at construction.
        BtnColorBK off = new BtnColorBK(activity,
                Robolectric.buildAttributeSet().addAttribute(android.R.attr.enabled, "false").build());
        assertEquals(Color.LTGRAY, ((ColorDrawable) off.getBackground()).getColor());
        // Built in code without attributes, the button uses other colours than the layout
        // instance: 0xFF2F80ED selected, 0xFFE0E0E0 normal.
        BtnColorBK b = new BtnColorBK(activity);
        b.setSelected(true);
        assertEquals(0xFF2F80ED, fill(b));
        // setEnabled(true) redraws the normal fill even though the button is still selected.
        b.setEnabled(true);
        assertEquals(0xFFE0E0E0, fill(b));
    }

    @Test
    public void bubbleSeekBarIndicator() {
        BubbleSeekBar s = activity.findViewById(R.id.bubble_seek_bar);
        // The bubble first reads "100"; moveIndicator() without text rewrites it from the current
        // progress.
        s.showIndicator(0);
        PopupWindow p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        TextView t = (TextView) p.getContentView();
        assertTrue(p.isShowing());
        assertEquals("100", t.getText().toString());
        int[] loc = new int[2];
        s.getLocationInWindow(loc);
        Rect thumb = s.getThumb().getBounds();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) t.getRootView().getLayoutParams();
        // Bar position in the window plus left padding, minus thumb offset, plus thumb centre
        // gives the thumb centre on screen; the bubble is centred on it, allowing 1 px for halving
        // an odd width.
        assertEquals(loc[0] + s.getPaddingLeft() - s.getThumbOffset() + thumb.centerX(), lp.x + p.getWidth() / 2, 1);
        // With showIndicator(0) the bubble's bottom edge sits on the thumb's top edge.
        assertEquals(loc[1] + s.getPaddingTop() + thumb.top, lp.y + p.getHeight());
        s.moveIndicator();
        assertEquals("40", t.getText().toString());
        int x = lp.x;
        s.setProgress(60);
        s.moveIndicator("sixty");
        assertEquals("sixty", t.getText().toString());
        // Custom text replaces the number, and the higher progress moves the bubble right.
        assertTrue(((WindowManager.LayoutParams) t.getRootView().getLayoutParams()).x > x);
        s.hideIndicator();
        assertFalse(p.isShowing());
    }

    @Test
    public void buttonTouchAttributesPressAndTap() {
        ButtonTouch b = activity.findViewById(R.id.button_touch);
        TextView tv = b.findViewById(R.id.btn_tv);
        ImageView iv = b.findViewById(R.id.btn_iv);
        View content = b.findViewById(R.id.rl_button_touch);
        assertEquals("ButtonTouch", tv.getText().toString());
        assertEquals(0xFF212121, tv.getCurrentTextColor());
        assertEquals(STAR_OFF, res(iv));
        assertEquals(LinearLayout.VERTICAL, ((LinearLayout) b.findViewById(R.id.ll_layout)).getOrientation());
        // Paddings come from dp attributes and are truncated to whole pixels, for example (int) (4
        // * density).
        assertArrayEquals(new int[]{(int) (4 * density), (int) (2 * density), (int) (6 * density), (int) (8 * density)},
                new int[]{content.getPaddingLeft(), content.getPaddingTop(), content.getPaddingRight(), content.getPaddingBottom()});
        List<Integer> taps = new ArrayList<>();
        b.setPosition(3);
        // The listener receives the position given by setPosition.
        b.setOnClick((v, pos) -> taps.add(pos));
        // Pressing swaps in STAR_ON and white text; releasing restores both and fires the click
        // with position 3.
        touch(b, MotionEvent.ACTION_DOWN);
        assertEquals(STAR_ON, res(iv));
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
        touch(b, MotionEvent.ACTION_UP);
        assertEquals(STAR_OFF, res(iv));
        assertEquals(List.of(3), taps);
        // setValue(1) holds the pressed look without any touch.
        b.setValue(1);
        assertEquals(STAR_ON, res(iv));
        assertEquals(Color.WHITE, tv.getCurrentTextColor());
        View tip = b.findViewById(R.id.red_tip);
        View second = b.findViewById(R.id.red_second_tip);
        assertEquals(View.GONE, tip.getVisibility());
        b.setShowRightTopRedTip(true);
        // The two red tips are switched independently of each other.
        b.setShowRightRecondRedTip(true);
        assertEquals(View.VISIBLE, tip.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        b.setShowRightRecondRedTip(false);
        assertEquals(View.GONE, second.getVisibility());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void changeColorButtonTextsPressCheckAndListeners() {
        ChangeColorButton c = activity.findViewById(R.id.change_color_button);
        TextView left = (TextView) child(c, 0, 1, 0);
        ImageView img = (ImageView) child(c, 0, 1, 1);
        assertEquals("Left", left.getText().toString());
        assertEquals(14 * density, left.getTextSize(), 0.5);
        assertEquals("Bottom", ((TextView) child(c, 0, 2)).getText().toString());
        assertEquals(View.VISIBLE, child(c, 0, 2).getVisibility());
        // Unset slots stay GONE while the bottom text shows.
        assertEquals(View.GONE, child(c, 0, 0).getVisibility());
        assertEquals(View.GONE, child(c, 0, 1, 2).getVisibility());
        touch(c, MotionEvent.ACTION_DOWN);
        // Pressed: a translucent black overlay, argb(50, 0, 0, 0), and blue text; release clears
        // the overlay to transparent 0.
        assertEquals(Color.argb(50, 0, 0, 0), ((ColorDrawable) c.getBackground()).getColor());
        assertEquals(0xFF1565C0, left.getCurrentTextColor());
        touch(c, MotionEvent.ACTION_UP);
        assertEquals(0, ((ColorDrawable) c.getBackground()).getColor());
        assertEquals(0xFF212121, left.getCurrentTextColor());
        // Each completed tap toggles the checked state and its icon; a second tap below unchecks
        // it.
        assertTrue(c.getChecked());
        assertEquals(STAR_ON, res(img));
        touch(c, MotionEvent.ACTION_DOWN);
        touch(c, MotionEvent.ACTION_UP);
        assertFalse(c.getChecked());
        assertEquals(STAR_OFF, res(img));
        List<String> calls = new ArrayList<>();
        c.setOnColorBtnClickListener(v -> calls.add("click"));
        c.setOnColorBtnLongClickListener(v -> calls.add("long"));
        // performClick and performLongClick reach their own listeners, in that order.
        c.performClick();
        c.performLongClick();
        assertEquals(List.of("click", "long"), calls);
    }

    @Test
    public void extraSpinnerRowsAndSelection() {
        ExtraSpinner<Integer> s = activity.findViewById(R.id.extra_spinner);
        // Names and values are parallel arrays; idle(100) lets the RecyclerView lay out one row
        // per entry.
        s.initData(new String[]{"Off", "On", "Auto"}, new Integer[]{0, 1, 2});
        idle(100);
        RecyclerView rv = s.findViewById(R.id.rv_extraspinner);
        assertEquals(3, rv.getChildCount());
        assertEquals("On", ((TextView) child(rv, 1, 0)).getText().toString());
        // Child 1 of each row is the selection mark, visible only on the selected row, which is
        // row 0 at first.
        assertEquals(View.VISIBLE, child(rv, 0, 1).getVisibility());
        assertEquals(View.GONE, child(rv, 1, 1).getVisibility());
        List<Object> clicks = new ArrayList<>();
        // The listener gets position, name and value: tapping row 1 gives [1, "On", 1].
        s.setOnExtraSpinnerItemListener((pos, key, value) -> clicks.addAll(List.of(pos, key, value)));
        rv.getChildAt(1).performClick();
        idle(100);
        assertEquals(List.of(1, "On", 1), clicks);
        assertEquals(View.GONE, child(rv, 0, 1).getVisibility());
        assertEquals(View.VISIBLE, child(rv, 1, 1).getVisibility());
        assertEquals(Integer.valueOf(1), s.getSelectedValue());
        // setValue selects by value and the name follows at once; the mark moves only after the
        // next idle.
        s.setValue(2);
        assertEquals(Integer.valueOf(2), s.getSelectedValue());
        assertEquals("Auto", s.getSelectedName());
        idle(100);
        assertEquals(View.GONE, child(rv, 1, 1).getVisibility());
        assertEquals(View.VISIBLE, child(rv, 2, 1).getVisibility());
        // A second tap before the rows are laid out again is dropped.
        rv.getChildAt(0).performClick();
        // This tap on row 1 is the dropped one, so row 0 stays selected.
        rv.getChildAt(1).performClick();
        idle(100);
        assertEquals(Integer.valueOf(0), s.getSelectedValue());
        // Names and values of different lengths are rejected with a RuntimeException.
        assertThrows(RuntimeException.class, () -> s.initData(new String[]{"a"}, new Integer[]{1, 2}));
    }

    @Test
    public void rotateAnimControllerStepsShapes() {
        // Frames wait for the clock, so the endless step loop cannot keep one idle call running.
        ShadowChoreographer.setPaused(true);
        LoadingView v = activity.findViewById(R.id.loading_view);
        RotateAnimController c = new RotateAnimController();
        // The controller steps the LoadingView through its shapes over time.
        c.createAnim(v);
        c.startAnim();
        idle(500);
        assertEquals(LoadingView.Shape.SHAPE_TWO, v.getShape());
        idle(350);
        assertEquals(LoadingView.Shape.SHAPE_THREE, v.getShape());
        // Stopping lets the step already under way finish: the shape reaches SHAPE_FOUR, then
        // holds for 2 seconds.
        c.stopAnim();
        idle(2000);
        assertEquals(LoadingView.Shape.SHAPE_FOUR, v.getShape());
        // Starting again mid-step, or stopping and starting, keeps one loop: one shape a step.
        c.startAnim();
        idle(150);
        // A second start while running must not add a loop, or shapes would advance twice per
        // step.
        c.startAnim();
        idle(350);
        assertEquals(LoadingView.Shape.SHAPE_FIVE, v.getShape());
        c.stopAnim();
        c.startAnim();
        idle(300);
        // The shape after SHAPE_FIVE is SHAPE_ONE, as in loadingViewWrapsToFirstShape.
        assertEquals(LoadingView.Shape.SHAPE_ONE, v.getShape());
    }
    @Test
    public void pressReleaseAndCheckRules() throws InterruptedException {
        BtnColorBK b = activity.findViewById(R.id.btn_color_bk);
        b.setSelected(true);
        touch(b, MotionEvent.ACTION_DOWN);
        touch(b, MotionEvent.ACTION_UP);
        // Pressing and releasing a selected button leaves it blue.
        assertEquals(0xFF1565C0, fill(b));
        b.setEnabled(true);
        // Enabling redraws the normal grey although the button is still selected.
        assertEquals(0xFF9E9E9E, fill(b));

        ButtonTouch t = activity.findViewById(R.id.button_touch);
        ImageView iv = t.findViewById(R.id.btn_iv);
        List<Integer> taps = new ArrayList<>();
        t.setOnClick((v, pos) -> taps.add(pos));
        touch(t, MotionEvent.ACTION_DOWN);
        // A cancel reverts the icon and fires no click.
        touch(t, MotionEvent.ACTION_CANCEL);
        assertEquals(STAR_OFF, res(iv));
        touch(t, MotionEvent.ACTION_DOWN);
        // The tap time is read from the wall clock.
        Thread.sleep(1100);
        // A release more than a second after the press is not a tap: the icon reverts and no click
        // fires.
        touch(t, MotionEvent.ACTION_UP);
        assertEquals(STAR_OFF, res(iv));
        assertTrue(taps.isEmpty());

        ChangeColorButton c = activity.findViewById(R.id.change_color_button);
        touch(c, MotionEvent.ACTION_DOWN);
        // A cancel does not toggle the checked state.
        touch(c, MotionEvent.ACTION_CANCEL);
        assertTrue(c.getChecked());
        // With checking disabled, a full tap leaves the checked state as it was.
        c.setCheckEnable(false);
        touch(c, MotionEvent.ACTION_DOWN);
        touch(c, MotionEvent.ACTION_UP);
        assertTrue(c.getChecked());
    }

    @Test
    public void bubbleSeekBarWithoutThumbAttributeTakesTheStyle() {
        // Built with no attributes, the bar still gets a thumb and progress drawable from its
        // style.
        BubbleSeekBar s = new BubbleSeekBar(activity, null);
        s.setProgress(30);
        ((ViewGroup) activity.findViewById(R.id.bubble_seek_bar).getParent()).addView(s);
        idle(0);
        assertNotNull(s.getThumb());
        assertNotNull(s.getProgressDrawable());
        assertTrue(s.getHeight() > 0);
        s.showIndicator(0);
        s.moveIndicator();
        PopupWindow p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertTrue(p.isShowing());
        assertEquals("30", ((TextView) p.getContentView()).getText().toString());
    }

    @Test
    public void bubbleBelowThumbKeptOnScreen() {
        BubbleSeekBar s = activity.findViewById(R.id.bubble_seek_bar);
        // moveIndicator before any showIndicator creates no popup.
        s.moveIndicator();
        PopupWindow p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        assertNull(p);
        s.setProgress(0);
        // showIndicator(1) places the bubble below the bar: its top edge sits at the thumb's
        // bottom.
        s.showIndicator(1);
        p = shadowOf(activity.getApplication()).getLatestPopupWindow();
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams();
        int[] loc = new int[2];
        s.getLocationInWindow(loc);
        assertEquals(loc[1] + s.getPaddingTop() + s.getThumb().getBounds().bottom, lp.y);
        // At progress 0 the bubble is kept from crossing the left screen edge, and at 100 from
        // crossing the right one.
        assertTrue(lp.x >= 0);
        s.setProgress(100);
        s.moveIndicator();
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        lp = (WindowManager.LayoutParams) p.getContentView().getRootView().getLayoutParams();
        assertTrue(lp.x + p.getWidth() <= width);
        s.hideIndicator();
        // After hiding, moveIndicator does not show the bubble again.
        s.moveIndicator("x");
        assertFalse(p.isShowing());
    }

    @Test
    public void extraSpinnerSelectionRules() {
        ExtraSpinner<Integer> s = activity.findViewById(R.id.extra_spinner);
        // Before initData a value selects nothing: the value is null and the name empty.
        s.setValue(1);
        assertNull(s.getSelectedValue());
        assertEquals("", s.getSelectedName());
        s.initData(new String[]{"Off", "On"}, new Integer[]{0, 1});
        // initData selects the first entry; the unknown 7 and null below leave it selected.
        assertEquals(Integer.valueOf(0), s.getSelectedValue());
        s.setValue(7);
        s.setValue(null);
        assertEquals("Off", s.getSelectedName());
    }

    @Test
    public void loadingViewWrapsToFirstShape() {
        LoadingView v = activity.findViewById(R.id.loading_view);
        // Five changes from the first shape come back to SHAPE_ONE.
        for (int i = 0; i < 5; i++) {
            v.changeShape();
        }
        assertEquals(LoadingView.Shape.SHAPE_ONE, v.getShape());
    }
}
