/*
 * Runs a looping loading animation on a LoadingView. startAnim posts rotateRunnable to the view,
 * and each step builds a 300 ms translation chosen by the view's current shape; when a step ends,
 * the listener changes the shape and builds the next step. The isAnimRunning flag, read and
 * written while holding the rotateRunnable lock, is checked before each step. createAnim must be
 * called first, because startAnim does nothing while the view is null.
 */
package com.xm.ui.widget.rotateloadingview.animcontroller;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;

import com.xm.ui.widget.listener.IAnimController;
import com.xm.ui.widget.rotateloadingview.LoadingView;

public class RotateAnimController implements IAnimController<LoadingView> {
    /**
     * The most recently started step, which startAnim checks to avoid starting a second chain.
     */
    private AnimatorSet mAnimatorSet = null;
    private static final int ANIMATION_DURATION = 300;
    /**
     * Static, so it is shared by every controller; each step moves the view between 0 and this
     * many pixels.
     */
    private static float mDistance = 1.0f;
    boolean isAnimRunning = false;
    LoadingView mLoadingView;

    @Override
    public void createAnim(LoadingView loadingView) {
        this.mLoadingView = loadingView;
    }

    @Override
    public void startAnim() {
        synchronized (rotateRunnable) {
            if (mLoadingView != null) {
                // Dropping any queued post first means repeated startAnim calls cannot queue two
                // chains.
                mLoadingView.removeCallbacks(rotateRunnable);
                // A step still in flight chains on by itself once isAnimRunning is set again, so
                // only a halted loop is started anew.
                if (mAnimatorSet == null || !mAnimatorSet.isRunning()) {
                    mLoadingView.post(rotateRunnable);
                }
                isAnimRunning = true;
            }
        }
    }

    private void startRotate() {
        synchronized (rotateRunnable) {
            // Checked at each step, so stopAnim does not cancel the current animation; the loop
            // halts when it ends, unless startAnim came first.
            if (!isAnimRunning) {
                return;
            }
        }
        ObjectAnimator translationAnimator = null;
        // The shape picks the axis and direction: for example SHAPE_ONE moves from 0 down to
        // mDistance on Y, and SHAPE_THREE moves back from mDistance to 0.
        switch (mLoadingView.getShape()) {
            case SHAPE_ONE:
                translationAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationY", 0,
                        mDistance);
                break;
            case SHAPE_TWO:
                translationAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationX",
                        mDistance, 0);
                break;
            case SHAPE_THREE:
                translationAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationY",
                        mDistance, 0);
                break;
            case SHAPE_FOUR:
                translationAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationX", 0,
                        mDistance);
                break;
            case SHAPE_FIVE:
                translationAnimator = ObjectAnimator.ofFloat(mLoadingView, "translationX", 0, mDistance);
                break;
            default:
                break;
        }
        translationAnimator.setDuration(ANIMATION_DURATION);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(ANIMATION_DURATION);
        animatorSet.play(translationAnimator);
        animatorSet.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // Advance to the next shape and keep the loop going
                mLoadingView.changeShape();
                startRotate();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }
        });
        // Stored so that startAnim can tell through isRunning whether a chain is still alive.
        mAnimatorSet = animatorSet;
        animatorSet.start();
    }

    @Override
    public void stopAnim() {
        synchronized (rotateRunnable) {
            if (mLoadingView != null) {
                // Only a step that has not started yet is cancelled; a running step finishes, and
                // its startRotate call then returns early.
                mLoadingView.removeCallbacks(rotateRunnable);
            }
            isAnimRunning = false;
        }
    }

    /**
     * Also serves as the lock for isAnimRunning in startAnim, stopAnim and startRotate.
     */
    Runnable rotateRunnable = new Runnable() {
        @Override
        public void run() {
            startRotate();
        }
    };

    @Override
    public LoadingView getLoadingView() {
        return mLoadingView;
    }
}
